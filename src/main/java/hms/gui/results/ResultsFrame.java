/*
 * Base for internal results frames inside the main application window, holding a snapshot and the
 * summary panel that shows it. Each constructor registers the main frame as a listener, plus a
 * close listener that calls closeIfVisible. The second constructor also stores the calculation
 * name as the depth-area or forecast name, chosen by compute type. Printing and copying go through
 * the panel, and cut and paste are off. Subclasses supply refreshContent. Both refresh and
 * closeIfVisible hide, unregister and dispose the frame, but only closeIfVisible releases the
 * panel.
 */
package hms.gui.results;

import hms.DialogStrings;
import hms.Hms;
import hms.gui.ClipboardTarget;
import hms.gui.Closeable;
import hms.gui.ManagedFrame;
import hms.gui.Refreshable;
import hms.model.project.AbstractSnapshot;
import hms.model.project.ComputeType;
import hms.util.PrintUtil;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;

import javax.swing.JInternalFrame;

public abstract class ResultsFrame extends JInternalFrame implements ClipboardTarget, Refreshable, ManagedFrame, Closeable {
	protected AbstractSnapshot project;
	protected String forecastName;
	protected String depthAreaName;
	protected String label;
	protected ResultsSummaryPanel view;

	public ResultsFrame(AbstractSnapshot project, String label) {
		super();
		setFrameIcon(DialogStrings.getIcon("EX_TimeSeriesTable"));
		setClosable(true);
		setMaximizable(true);
		setIconifiable(true);
		setResizable(true);
		addInternalFrameListener(Hms.hmsFrame());
		addInternalFrameListener(new FrameCloseListener(this));
		// Closing is left to the registered close listener rather than the default hide or
		// dispose.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		this.project = project;
		forecastName = "";
		depthAreaName = "";
		this.label = label;
	}

	public ResultsFrame(AbstractSnapshot project, String calcName, String label) {
		super();
		setFrameIcon(DialogStrings.getIcon("EX_TimeSeriesTable"));
		setClosable(true);
		setMaximizable(true);
		setIconifiable(true);
		setResizable(true);
		addInternalFrameListener(Hms.hmsFrame());
		addInternalFrameListener(new ParamFrameCloseListener(this));
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		this.project = project;
		// Compute types other than depth area and forecast leave both names null.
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
	public void refresh() {
		setVisible(false);
		view = null;
		project = null;
		Hms.hmsDialogManager().removeDialog(this);
		dispose();
	}

	public void closeIfVisible() {
		// Once hidden, the frame skips this block, so a repeated closing event does not release
		// the view again.
		if (isVisible()) {
			setVisible(false);
			view.release();
			view = null;
			Hms.hmsDialogManager().removeDialog(this);
			dispose();
		}
	}

	public abstract void refreshContent();

	/**
	 * Takes 65% of the parent's width and 85% of its height, so a 1000 by 800 parent gives 650 by
	 * 680; with no parent, the NullPointerException is caught and 600 stays.
	 */
	protected void sizeToParent() {
		int width = 600;
		try {
			width = (int) (.65 * getParent().getWidth());

		} catch (NullPointerException e) {
		}
		int height = 600;
		try {
			height = (int) (.85 * getParent().getHeight());

		} catch (NullPointerException e) {
		}
		setSize(width, height);
	}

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

	@Override
	public void printContents() {
		PrintUtil.print(this.view, true);
	}

	@Override
	public boolean canCopy() {
		return true;
	}

	/**
	 * Export does nothing, and importData always declines.
	 */
	@Override
	public void exportData(Transferable transferable) {
	};

	@Override
	public boolean importData(Transferable transferable) {
		return false;
	}

	/**
	 * Copying puts the view's table on the clipboard; the view must be set. Pasting is not supported.
	 */
	@Override
	public boolean canPaste() {
		return false;
	}

	@Override
	public void copyTo(Clipboard cb) {
		this.view.transferToClipboard(cb);
	}

	@Override
	public boolean canCut() {
		return false;
	}

	@Override
	public void cutTo(Clipboard clipboard) {
	}

	@Override
	public void pasteFrom(Clipboard cb) {
	}
}
