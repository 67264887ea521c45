package hms.util.task;

import hms.Hms;
import hms.gui.AnalysisFrame;
import hms.model.data.DataManager;
import hms.model.project.analysis.AnalysisMethod;
import hms.model.project.analysis.DepthAreaAnalysis;

import java.awt.Point;

/**
 * Helper class used to show and update an analysis frame.
 */
class AnalysisFrameRunnable implements Runnable {

	// parent
	final OpenPathsTask owner;

	private final String name;
	private final Point location;
	private final int offsetX;
	private final int offsetY;
	private final boolean hideOnOpen;

	/**
	 * Create an open analysis runnable.
	 * 
	 * @param owner parent task
	 * @param name frame to update
	 * @param location location in screen space
	 * @param offsetX optional X offset
	 * @param offsetY optional Y offset
	 * @param hideOnOpen skip page and visibility setup if true
	 */
	AnalysisFrameRunnable(final OpenPathsTask owner, String name, Point location, int offsetX, int offsetY, boolean hideOnOpen) {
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
		// The analysis is fetched or created as depth area. The cast holds only for that method.
		DepthAreaAnalysis analysis = (DepthAreaAnalysis)DataManager.getProject().getAnalysisManager().findAnalysis(name, AnalysisMethod.DEPTH_AREA, true);
		AnalysisFrame frame;
		if(Hms.hmsFrame() != null) {
			frame = new AnalysisFrame(Hms.hmsFrame(), DataManager.getProject(), analysis, Hms.hmsFrame());
		}
		else {
			frame = new AnalysisFrame(DataManager.getProject(), analysis);
		}
		// offsetY moves both axes, so the frame moves diagonally. For example, offsetX=0 and
		// offsetY=250 place it 300 pixels right and down of the corner.
		frame.setLocation(location.x + 50 + offsetX + offsetY, location.y + 50 + offsetY);
		// Frames marked hideOnOpen are not shown here, but they are still displayed by showProgress.
		if(!hideOnOpen) {
			frame.setVisible(true);
		}
		frame.showProgress();
	}
}
