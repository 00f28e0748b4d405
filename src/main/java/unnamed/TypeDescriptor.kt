/*
 * Marker interface with two type parameters and no members declared.
 */
package unnamed

interface TypeDescriptor<T, D>
