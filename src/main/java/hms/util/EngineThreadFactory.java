package hms.util;

import java.util.concurrent.ThreadFactory;

public class EngineThreadFactory implements ThreadFactory {
	
	/**
	 * The counter is guarded by newThread's lock, so concurrent calls get distinct names.
	 */
	private int threadNumber = 0;
	
	@Override
	public synchronized Thread newThread(Runnable target) {
		Thread t = new Thread(target);
		String name = "HMS-ENGINE-" + this.threadNumber++;
		t.setName(name);
		// priority above normal.
		int pri = 7;
		if (pri > 10)
			pri = 10;
		t.setPriority(pri);
		return t;
	}

}
