/*
 * Results frame whose content refresh is queued on the Swing event thread, where a
 * SeriesFrameInitializer rebuilds the view; both constructors delegate to ResultsFrame.
 */
package hms.gui.results;

import hms.model.project.AbstractSnapshot;

import javax.swing.SwingUtilities;

public class SeriesFrame extends ResultsFrame {
	public SeriesFrame(AbstractSnapshot project, String ag) {
		super(project, ag);
	}
	public SeriesFrame(AbstractSnapshot project, String variant, String location) {
		super(project, variant, location);
	}
	@Override
	public void refreshContent() {
		SwingUtilities.invokeLater(new SeriesFrameInitializer(this, this));
	}
}
