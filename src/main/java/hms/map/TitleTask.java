/*
 * Sets a BasinMapFrame's title and schedules a map refresh, but only while the frame has a basin.
 */
package hms.map;

class TitleTask implements Runnable {
	final BasinMapFrame frame;
	private final String title;


	/**
	 * Task to update title.
	 */
	TitleTask(BasinMapFrame window, String s){
		this.frame = window;
		this.title = s;
	}


	public void run() {
		if(frame.basin != null){
			frame.setTitle(title);
			frame.scheduleRefresh();
		}
	}
}
