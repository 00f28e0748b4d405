/*
 * Declares an empty nested marker interface, Key, inside an empty Options interface.
 */
package unnamed;

public interface Options {
    public interface Key {
    }
}
