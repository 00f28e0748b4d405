/*
 * Each step casts its untyped input itself, as ResizeStep expects a Bitmap.
 */
package unnamed;

/** One stage of the image import; runs on a background thread. */
public interface PipelineStep {
    Object apply(Object input) throws Exception;
}
