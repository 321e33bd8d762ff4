package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One background thread: the tracking's tasks run in the order they are given. */
public final class StatsExecutor
{
    private static StatsExecutor instance = new StatsExecutor();

    /**
     * One worker thread: tasks never overlap, and each task sees every earlier task's effects.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static StatsExecutor getInstance()
    {
        return instance;
    }

    public final void execute( Runnable task )
    {
        this.executor.execute( task );
    }
}
