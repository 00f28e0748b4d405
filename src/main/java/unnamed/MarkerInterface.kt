/*
 * Declares a marker type adding nothing beyond the AnnotationHolder contract.
 */
package unnamed

interface MarkerInterface: AnnotationHolder
