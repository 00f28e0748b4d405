/*
 * Declares a factory that returns a non-null ModelLoader for a given ModelRequest.
 */
package unnamed;

public interface ModelLoaderFactory<T, Y> {
    @androidx.annotation.NonNull
    ModelLoader<T, Y> resolve(@androidx.annotation.NonNull ModelRequest modelRequest);
}
