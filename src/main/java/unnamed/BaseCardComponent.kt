/*
 * Abstract subclass of ComponentBase that adds no members of its own.
 */
package unnamed

abstract class BaseCardComponent : ComponentBase() {

}
