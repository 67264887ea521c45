package hms.util;

import java.util.concurrent.ThreadFactory;

public class EngineThreadFactory implements ThreadFactory {
	
	/**
	 * The counter is not synchronised, so concurrent newThread calls could repeat a name.
	 */
	private int threadNumber = 0;
	
	@Override
	public Thread newThread(Runnable target) {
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
