/*
 * Single-method interface that reports, with no arguments, whether something is ready.
 */
package unnamed;

public interface ReadyCheck
{
    boolean isReady();
}
