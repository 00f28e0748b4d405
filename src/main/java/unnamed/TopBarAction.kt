/*
 * Four constants naming top bar actions: Back, Close, Menu and Custom.
 */
package unnamed

enum class TopBarAction
{
    Back,
    Close,
    Menu,
    Custom
}
