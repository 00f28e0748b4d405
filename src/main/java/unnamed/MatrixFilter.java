/*
 * A single-method check consulted before a zoom step is applied.
 */
package unnamed;

import android.graphics.Matrix;

/** Decides whether one zoom step (a scale matrix) may be applied. */
public interface MatrixFilter {
    boolean accept(Matrix step);
}
