/*
 * Joins BaseSource and AnnotationHolder into one generic type and adds no members of its own.
 */
package unnamed

interface DualSource<T> : BaseSource, AnnotationHolder
