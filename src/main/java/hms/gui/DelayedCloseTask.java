package hms.gui;

/*
* Closes the window after waiting for its refresh delay.
*/
class DelayedCloseTask implements Runnable {

    @Override
	public void run() {
		 // Blocks the running thread for refreshDelay milliseconds. An interrupt ends the wait
		 // early, and the window still closes.
		 long delay = owner.window.refreshDelay;
		 try {Thread.sleep(delay);} catch (InterruptedException ie) {}
		 owner.window.close();
    }

    DelayedCloseTask(AnalysisFinishTask owner) {
        this.owner = owner;
    }

    final AnalysisFinishTask owner;

}
