/*
 * Three-valued result type with SHOWN, SKIPPED and FAILED cases.
 */
package unnamed

enum class SaveOutcome {
    SHOWN,

    SKIPPED,

    FAILED,
}
