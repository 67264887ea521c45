package hms.map;


class ShownTask implements Runnable {
	final BasinMapFrame frame;
	private final boolean shown;


	/**
	 * Task to show or hide the basin map frame.
	 */
	ShownTask(BasinMapFrame window, boolean flag){
		this.frame = window;
		this.shown = flag;
	}


	public void run() {
		frame.setVisible(shown);
	}
}
