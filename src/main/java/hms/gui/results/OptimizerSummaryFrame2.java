package hms.gui.results;

import hms.Hms;
import hms.Icons;
import hms.gui.ManagedFrame;
import hms.gui.Closeable;
import hms.gui.Refreshable;
import hms.model.project.optimizer.OptimizerTrial;
import hms.util.GuiUtil;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

public class OptimizerSummaryFrame2 extends JInternalFrame 
	implements Refreshable, ManagedFrame, Closeable {
	
	protected OptimizerTrial trial;
	protected OptimizerSummaryPanel panel;
		
	public OptimizerSummaryFrame2 (OptimizerTrial trial) {
		setFrameIcon(Icons.getIcon("EX_SummaryTable"));
		setClosable(true);
		setMaximizable(true);
		setIconifiable(true);
		setResizable(true);
		addInternalFrameListener(Hms.hmsFrame());
		addInternalFrameListener(new SummaryFrameClosingListener(this));
		// Closing does nothing by default. The SummaryFrameClosingListener calls closeFrame, which
		// releases the panel and disposes the frame.
		setDefaultCloseOperation(this.DO_NOTHING_ON_CLOSE);
		
		this.trial = trial;
	}

	/**
	 * Listeners call this method to signal events that have made the component
	 * obsolete.
	 */
	@Override
	public void refresh() {
		setVisible(false);
		panel = null;
		trial = null;
		Hms.hmsDialogManager().unregister(this);
		dispose();
	}

	/**
	 * Clean up on close.  If canceled, do nothing when invoked again,
	 * because frame will already have been disposed and closed event
	 * can't be vetoed.
	 */
	public void closeFrame() {
		// The first call hides the frame, so a repeated closing event skips the cleanup.
		if (isVisible()) {
			setVisible(false);
			// Detaches the panel's model, engine and trial listeners before the panel is dropped.
			panel.releaseResources();
			panel = null;
			
			Hms.hmsDialogManager().unregister(this);
			dispose();
		}	
	}
	
	@Override
	public void printContents() {
		GuiUtil.print(panel, true);
	}
	
	public String getTrialName() {
		return trial.getTrialName();
	}

	/**
	 * Rebuilds the title and content on the event dispatch thread.
	 */
	public void refreshTitle() {
		// Posted with invokeLater because the setup touches Swing components. The frame acts as
		// both the target and the owner the panel refreshes.
		SwingUtilities.invokeLater(new SummaryFrameSetup2(this, this));
	}
}
