/*
 * Interface extending Component that declares no members of its own.
 */
package unnamed

interface ToolComponent : Component
