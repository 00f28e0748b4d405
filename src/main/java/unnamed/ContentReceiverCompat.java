/*
 * Registers the given MIME types on a view with a null content listener.
 */
package unnamed;

import android.view.View;

public final class ContentReceiverCompat
{
    public static void setReceiveContentMimeTypes(View view, String[] mimeTypes)
    {
        view.setOnReceiveContentListener(mimeTypes,null);
    }
}
