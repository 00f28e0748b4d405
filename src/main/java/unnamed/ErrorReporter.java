package unnamed;

/** Counts render errors and passes each on to the handler installed before it. */
public final class ErrorReporter implements RenderStats.ExceptionHandler {
    public RenderStats.ExceptionHandler previous;

    @Override
    public void onException(Throwable error) {
        RenderStats.exceptionCount.incrementAndGet();
        if (previous != null) previous.onException(error);
    }
}
