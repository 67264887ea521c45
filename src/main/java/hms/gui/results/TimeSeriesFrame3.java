/*
 * Detail frame whose content update is queued on the Swing event thread, where a
 * TimeSeriesFrameInitializer2 rebuilds the view; constructors delegate to ResultsDetailFrameBase.
 */
package hms.gui.results;

import hms.model.project.AbstractSnapshot;

import javax.swing.SwingUtilities;

public class TimeSeriesFrame3 extends ResultsDetailFrameBase {
	public TimeSeriesFrame3(AbstractSnapshot project, String ag) {
		super(project, ag);
	}
	public TimeSeriesFrame3(AbstractSnapshot project, String variant, String location) {
		super(project, variant, location);
	}
	@Override
	public void updateContent() {
		SwingUtilities.invokeLater(new TimeSeriesFrameInitializer2(this, this));
	}
}
