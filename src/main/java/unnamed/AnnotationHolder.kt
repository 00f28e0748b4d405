/*
 * Declares one read-only property through which implementers expose a list of annotations.
 */
package unnamed

import java.lang.annotation.Annotation

interface AnnotationHolder {
    val annotations: List<Annotation>
}
