package unnamed

import android.content.Context

/**
 * Adds no members; all behavior comes from ContextPreferenceWriter.
 */
internal class CustomContextView(context: Context) : ContextPreferenceWriter(context)
