/*
 * Wraps a thread pool as an ExecutorService that forwards every call to it unchanged.
 * newAnimationExecutor sizes the pool from the processor count, which it caches in a static field,
 * and builds threads through DefaultThreadFactory. Each worker thread lowers its own priority, can
 * forbid network use on itself, and hands any Throwable from its task to an UncaughtHandler.
 * Because the core size is zero, idle workers end after the keep-alive.
 */
package unnamed;

import android.os.StrictMode;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class AnimationExecutor implements ExecutorService
{
    final public ExecutorService delegate;
    /**
     * Processor count capped at 4, where zero means it has not been computed yet; concurrent first
     * calls may each compute and write it.
     */
    public static volatile int cpuCount;
    /**
     * 10 seconds, i.e. 10,000 ms, used as the idle keep-alive for pool threads.
     */
    final public static long keepAliveMillis=TimeUnit.SECONDS.toMillis(10);

    @VisibleForTesting
    public AnimationExecutor(ThreadPoolExecutor delegate)
    {
        this.delegate=delegate;
    }

    public static AnimationExecutor newAnimationExecutor()
    {
        if(cpuCount==0)
            cpuCount=Math.min(4,Runtime.getRuntime().availableProcessors());
        // Example: 8 processors give cpuCount 4 and a maximum of 2 threads; 2 processors give
        // cpuCount 2 and a maximum of 1.
        int maxThreadCount=cpuCount>=4 ? 2 : 1;
        // The PriorityBlockingQueue orders waiting tasks by their natural ordering, so tasks
        // passed to execute need to be Comparable with one another.
        return new AnimationExecutor(new ThreadPoolExecutor(0,maxThreadCount,keepAliveMillis,
                TimeUnit.MILLISECONDS,new PriorityBlockingQueue<Runnable>(),
                new DefaultThreadFactory("animation",true)));
    }

    /**
     * Names threads from the factory name plus a count starting at 0; newThread is synchronized,
     * so concurrent calls never reuse a count.
     */
    public static final class DefaultThreadFactory implements ThreadFactory
    {
        public int threadCount;
        final public String threadName;
        final public UncaughtHandler uncaughtHandler;
        final public boolean preventNetworkOperations;

        public DefaultThreadFactory(String name, boolean preventNetworkOperations)
        {
            this.threadName=name;
            uncaughtHandler=UncaughtHandler.DEFAULT;
            this.preventNetworkOperations=preventNetworkOperations;
        }

        @Override
        public synchronized Thread newThread(@NonNull Runnable runnable)
        {
            Thread result=new Thread(runnable,"glide-"+threadName+"-thread-"+threadCount)
            {
                @Override
                public void run()
                {
                    // This is set inside run because setThreadPriority without a thread id applies
                    // to the calling thread, which here is the new worker.
                    android.os.Process.setThreadPriority(9);
                    // penaltyDeath ends the process on any network call detected from this thread;
                    // thread policies apply per thread, so this also has to happen inside run.
                    if(preventNetworkOperations)
                        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                                .detectNetwork().penaltyDeath().build());
                    // Task failures are caught and handed to the handler instead of propagating;
                    // the DEFAULT handler ignores them, so they disappear without trace.
                    try { super.run(); } catch(Throwable t) { uncaughtHandler.handle(t); }
                }
            };
            threadCount++;
            return result;
        }
    }

    public interface UncaughtHandler
    {
        void handle(Throwable t);

        UncaughtHandler DEFAULT=new UncaughtHandler() { @Override public void handle(Throwable t) {} };
    }

    /**
     * Every ExecutorService method from here on forwards straight to delegate.
     */
    @Override
    public boolean awaitTermination(long timeout, @NonNull TimeUnit unit) throws InterruptedException{
        return delegate.awaitTermination(timeout,unit);
    }

    @Override
    public void execute(@NonNull Runnable command){
        delegate.execute(command);
    }

    @Override
    @NonNull
    public <T> List<Future<T>> invokeAll(@NonNull Collection<? extends Callable<T>> tasks) throws InterruptedException{
        return delegate.invokeAll(tasks);
    }

    @Override
    @NonNull
    public <T> List<Future<T>> invokeAll(@NonNull Collection<? extends Callable<T>> tasks,
                                         long timeout, @NonNull TimeUnit unit) throws InterruptedException{
        return delegate.invokeAll(tasks,timeout,unit);
    }

    @Override
    @NonNull
    public <T> T invokeAny(@NonNull Collection<? extends Callable<T>> tasks) throws InterruptedException, ExecutionException{
        return delegate.invokeAny(tasks);
    }

    @Override
    public <T> T invokeAny(@NonNull Collection<? extends Callable<T>> tasks, long timeout,
                           @NonNull TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException{
        return delegate.invokeAny(tasks,timeout,unit);
    }

    @Override
    public boolean isShutdown(){
        return delegate.isShutdown();
    }

    @Override
    public boolean isTerminated(){
        return delegate.isTerminated();
    }

    @Override
    public void shutdown(){
        delegate.shutdown();
    }

    @Override
    @NonNull
    public List<Runnable> shutdownNow(){
        return delegate.shutdownNow();
    }

    @Override
    public <T> Future<T> submit(@NonNull Callable<T> task){
        return delegate.submit(task);
    }

    @Override
    @NonNull
    public Future<?> submit(@NonNull Runnable task)
    {
        return delegate.submit(task);
    }

    @Override
    @NonNull
    public <T> Future<T> submit(@NonNull Runnable task, T result){
        return delegate.submit(task,result);
    }

    @Override
    public String toString(){
        return delegate.toString();
    }
}
