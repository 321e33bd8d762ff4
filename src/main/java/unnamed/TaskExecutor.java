package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** 后台任务执行 */
public final class TaskExecutor {
	/**
	 * Cached pool: tasks may run at once, each on an idle or new thread.
	 */
	private static final ExecutorService executor = Executors.newCachedThreadPool();

	public static void execute(Runnable task) {
		executor.execute(task);
	}
}
