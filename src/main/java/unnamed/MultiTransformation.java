/*
 * Chains transformations. transform passes each output into the next step and recycles
 * intermediate results, while the cache key, equality and hash all come from the ordered list. Two
 * chains therefore match only when they hold equal members in the same order.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

public final class MultiTransformation<T> implements Transformation<T> {
    public final List<Transformation<T>> transformations;

    @SafeVarargs
    public MultiTransformation(@NonNull Transformation<T>... transformationArr) {
        // An empty argument list is rejected. Arrays.asList gives a fixed-size list backed by the
        // passed array.
        if (transformationArr.length != 0) {
            this.transformations = Arrays.asList(transformationArr);
        } else {
            throw new IllegalArgumentException("MultiTransformation must contain at least one Transformation");
        }
    }

    @Override
    @NonNull
    public final Resource transform(@NonNull RequestContext requestContext, @NonNull Resource resource, int width, int height) {
        Resource current = resource;
        for (Transformation transformation : this.transformations) {
            Resource transformed = transformation.transform(requestContext, current, width, height);
            // The previous result is recycled only when it is an intermediate: neither the
            // caller's input nor the value this step returned. For A→B→B, the second step returns
            // B unchanged, so B is kept. The caller's resource is never recycled here.
            if (!(current == null || current.equals(resource) || current.equals(transformed))) {
                current.recycle();
            }
            current = transformed;
        }
        return current;
    }

    @Override
    public final void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Every member writes into the same digest in list order, so reordering the chain changes
        // the disk cache key.
        for (Transformation transformation : this.transformations) {
            transformation.updateDiskCacheKey(messageDigest);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof MultiTransformation) {
            return this.transformations.equals(((MultiTransformation) obj).transformations);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.transformations.hashCode();
    }
}
