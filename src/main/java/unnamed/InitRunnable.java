/*
 * When run, posts one new AppEvent constructed with the value 70.
 */
package unnamed;

public final class InitRunnable implements Runnable
{
    @Override
    public void run()
    {
        AppEvent.post(new AppEvent(70));
    }
}
