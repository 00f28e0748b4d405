/*
 * Lists the three kinds of data source: source, image and signature.
 */
package unnamed

enum class DataSourceType {
    SOURCE,
    IMAGE,
    SIGNATURE,
}
