package hms.util;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Handles a task that the engine pool cannot take: it runs on the thread that submitted it, unless
 * the pool has been shut down, in which case it is dropped.
 */
public class EnginePoolHandler implements RejectedExecutionHandler {

	@Override
	public void rejectedExecution(Runnable task, ThreadPoolExecutor executor) {
		if (!executor.isShutdown()) {
			task.run();
		}
	}
}
