package hms.util;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class EngineExecutors {

	private static ExecutorService singleExecutor;
	private static ExecutorService pool;
	private static EngineThreadFactory threadFactory = new EngineThreadFactory();
	private static EnginePoolHandler poolHandler;
    private static int coreCount;
		
	// initialize the engine executors to a factory that allows the threads to be labeled.
	static {
		// initialize the single executor.
		singleExecutor = Executors.newSingleThreadExecutor(threadFactory);
		poolHandler = new EnginePoolHandler();
		// One processor is kept back from the engine's core threads.
		coreCount = Runtime.getRuntime().availableProcessors() - 1;
		// and the pool.  Make sure we have at least 2 core threads but no more than 4: a pool task
		// (a rename) hands part of its work to the pool and waits for it (StringUtil.filterDssPathList),
		// which a single thread never runs.
		int coreSize = Math.max(coreCount, 2);
		coreSize = Math.min(coreSize, 4);
		int maxPoolSize = 2 * Runtime.getRuntime().availableProcessors();
		long keepAlive = (long)120;
		TimeUnit units = TimeUnit.SECONDS;
		// The queue is unbounded, so the pool queues extra tasks rather than growing past its core
		// size; maxPoolSize is then not reached.
		LinkedBlockingQueue queue = new LinkedBlockingQueue();
		pool = new ThreadPoolExecutor(coreSize, maxPoolSize, keepAlive, units, queue, poolHandler);
	}

	/**
	 * Wait for the running threads to stop executing but end the engine
	 * run environment.
	 * 
	 * @see <code>ExecutorService.shutdown</code>
	 */	
	public static void shutdownAll() {
		// wait a bit for the pool to shutdown, then shutdown the serial executor.
		pool.shutdown();
		try {
			// The pool goes first and the serial executor after. Each wait is at most 10 seconds,
			// and an interrupt is swallowed without restoring the flag.
			pool.awaitTermination((long)10, TimeUnit.SECONDS);
		} catch (InterruptedException ignored) {}
		singleExecutor.shutdown();
		try {
			singleExecutor.awaitTermination((long)10, TimeUnit.SECONDS);
		} catch (InterruptedException ignored) {}
	}
	
	/**
	 * Submit the <code>Callable</code> task to be run sequentially, the order
	 * in which the tasks are submitted.
	 * 
	 * @param task
	 */
	public static Future submitSerial(Callable task) {
		// use the normal mechanism in this case.
		return singleExecutor.submit(task);
	}
	
	/**
	 * Submit the <code>Runnable</code> task to be run in parallel with other tasks on
	 * the threads allocated to the engine.
	 * 
	 * @param task
	 */
	public static Future submitToPool(Runnable task) {
		return pool.submit(task);
	}
	
	/**
	 * Submit the <code>Callable</code> task to be run in parallel with other tasks on
	 * the threads allocated to the engine.
	 * 
	 * @param task
	 */
	public static Future submitParallel(Callable task) {
		return pool.submit(task);
	}
	


}
