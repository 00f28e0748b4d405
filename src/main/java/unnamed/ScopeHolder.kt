/*
 * Marker interface with a nested child marker; both extend ScopeMarker and declare no members.
 */
package unnamed

interface ScopeHolder : ScopeMarker {
    interface ScopeHolderChild : ScopeMarker
}
