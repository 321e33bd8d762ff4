package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One background thread: the tracking's tasks run in the order they are given. */
public final class TaskExecutor2
{
    private static TaskExecutor2 instance = new TaskExecutor2();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static TaskExecutor2 getInstance()
    {
        return instance;
    }

    public final void execute( Runnable task )
    {
        this.executor.execute( task );
    }
}
