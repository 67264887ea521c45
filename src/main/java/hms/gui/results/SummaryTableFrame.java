/*
 * Hosts a depth-area summary panel in a resizable frame and sends window closing to close.
 * showLater queues an initializer that sets the title, builds the panel with this frame as its
 * Refreshable and shows the frame. The panel's own close reaches refresh here. Both close and
 * refresh remove the frame from the dialog manager and dispose it.
 */
package hms.gui.results;

import hms.DialogStrings;
import hms.Hms;
import hms.gui.Closeable;
import hms.gui.Refreshable;
import hms.model.project.analysis.DepthAreaAnalysis;

import java.awt.AWTEvent;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Analysis Summary Table GUI frame.
 *
 */
public class SummaryTableFrame extends JFrame implements Refreshable, Closeable {

	protected DepthAreaAnalysis project;
	protected DepthAreaSummaryPanel panel;

	/**
	 * Constructor.
	 *
	 * @param project - Analysis Project
	 */
	public SummaryTableFrame(DepthAreaAnalysis project) {
		setIconImage(DialogStrings.getIcon("EX_SummaryTable").getImage());
		setResizable(true);
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		// Do-nothing closing leaves all teardown to close, through processWindowEvent.
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		this.project = project;
	}

	@Override
	public void processWindowEvent(WindowEvent e) {
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			close();
		} else {
			super.processWindowEvent(e);
		}
	}

	// REFRESHABLE METHODS TO REFRESH
	//-------------------------------

	@Override
	public void refresh() {
		setVisible(false);
		panel = null;
		project = null;
		Hms.hmsDialogManager().removeDialog((Closeable) this);
		dispose();
	}

	public void close() {
		// The visibility guard makes a second close, or a close after refresh, a no-op instead of
		// touching the cleared panel.
		if (isVisible()) {
			setVisible(false);
			panel.dispose();
			panel = null;
			Hms.hmsDialogManager().removeDialog((Closeable) this);
			dispose();
		}
	}

	public String getAnalysisName() {
		return project.getName();
	}

	/**
	 * Shows the dialog.
	 */
	public void showLater() {
		SwingUtilities.invokeLater(new SummaryTableInitializer(this, this));
	}
}
