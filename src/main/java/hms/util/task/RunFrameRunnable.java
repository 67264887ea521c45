package hms.util.task;

import hms.Hms;
import hms.gui.RunFrame;
import hms.model.data.DataManager;
import hms.model.project.Run;

import java.awt.Point;

/**
 * Helper class used to show and update an run frame.
 */
class RunFrameRunnable implements Runnable {

	// parent
	final OpenRunsTask owner;

	private final String name;
	private final Point location;
	private final int offsetX;
	private final int offsetY;
	private final boolean hideOnOpen;

	/**
	 * Create an open run runnable.
	 * 
	 * @param owner parent task
	 * @param name frame to update
	 * @param location location in screen space
	 * @param offsetX optional X offset
	 * @param offsetY optional Y offset
	 * @param hideOnOpen skip page and visibility setup if true
	 */
	RunFrameRunnable(final OpenRunsTask owner, String name, Point location, int offsetX, int offsetY, boolean hideOnOpen) {
		this.owner = owner;
		this.name = name;
		this.location = location;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.hideOnOpen = hideOnOpen;
	}

	/** 
     * {@inheritDoc} 
     */
	@Override
	public void run() {
		// A missing run gives null, and the next line throws on the event thread.
		Run run = DataManager.getProject().getRunManager().findRun(name);
		RunFrame frame;
		if(Hms.hmsFrame() != null) {
			frame = new RunFrame(Hms.hmsFrame(), run.getName(), run.getBasinName(), run.getMetName(), run.getControlName(), Hms.hmsFrame());
		}
		else {
			frame = new RunFrame(run.getName(), run.getBasinName(), run.getMetName(), run.getControlName());
		}
		// The frame is placed 50 pixels past the corner plus the offsets, with offsetY applied on
		// both axes.
		frame.setLocation(location.x + 50 + offsetX + offsetY, location.y + 50 + offsetY);
		// Frames marked hideOnOpen skip being shown before the start.
		if(!hideOnOpen) {
			frame.setVisible(true);
		}
		frame.start();
	}
}
