/*
 * Base for top-level results windows that show a summary panel for one snapshot and handle their
 * own closing. The second constructor files the calculation name under the depth-area or forecast
 * name according to the snapshot's compute type. Subclasses fill the panel through updateContent.
 * Both close and refresh unregister the window and dispose it, but only close releases the panel
 * first.
 */
package hms.gui.results;

import hms.DialogStrings;
import hms.Hms;
import hms.gui.Closeable;
import hms.gui.Refreshable;
import hms.model.project.AbstractSnapshot;
import hms.model.project.ComputeType;

import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public abstract class ResultsDetailFrameBase extends JFrame implements Refreshable, Closeable {
	protected AbstractSnapshot project;
	protected String forecastName;
	protected String depthAreaName;
	protected String label;
	protected ResultsSummaryPanel view;

	public ResultsDetailFrameBase(AbstractSnapshot project, String label) {
		super();
		setIconImage(DialogStrings.getIcon("EX_TimeSeriesTable").getImage());
		setResizable(true);
		// Window events must be enabled and the default close turned off so that
		// processWindowEvent alone decides what closing does.
		enableEvents(java.awt.AWTEvent.WINDOW_EVENT_MASK);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		this.project = project;
		forecastName = "";
		depthAreaName = "";
		this.label = label;
	}

	public ResultsDetailFrameBase(AbstractSnapshot project, String calcName,
			String label) {
		super();
		setIconImage(DialogStrings.getIcon("EX_TimeSeriesTable").getImage());
		setResizable(true);
		enableEvents(java.awt.AWTEvent.WINDOW_EVENT_MASK);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		this.project = project;
		// For any other compute type neither name is assigned, so both stay null.
		if (project.getComputeType().equals(ComputeType.DEPTH_AREA)) {
			depthAreaName = calcName;
			forecastName = "";
		} else if (project.getComputeType().equals(ComputeType.FORECAST)) {
			forecastName = calcName;
			depthAreaName = "";
		}
		this.label = label;
	}

	@Override
	public void processWindowEvent(WindowEvent e) {
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			close();
		} else {
			super.processWindowEvent(e);
		}
	}

	@Override
	public void refresh() {
		setVisible(false);
		view = null;
		project = null;
		Hms.hmsDialogManager().removeDialog((Closeable) this);
		dispose();
	}

	public void close() {
		setVisible(false);
		// The subclass must have set view before close runs, since it is released here.
		view.release();
		view = null;
		Hms.hmsDialogManager().removeDialog((Closeable) this);
		dispose();
	}

	protected void applyDefaultSize() {
		setSize(600, 800);
	}

	public abstract void updateContent();

	public String getLabel() {
		return label;
	}

	public String getDepthAreaName() {
		return depthAreaName;
	}

	public String getSubtitle() {
		return "";
	}

	public String getProjectName() {
		return project.getName();
	}

	public ComputeType getComputeType() {
		return project.getComputeType();
	}
}
