/*
 * Internal window showing the objective function summary of one OptimizerTrial. The constructor
 * only sets up decorations and close handling; refreshContent must run first, because its queued
 * initializer creates the panel that printing and closing use. refresh and closeFrame both hide
 * the frame, unregister it from the dialog manager and dispose it.
 */
package hms.gui.results;

import hms.DialogStrings;
import hms.Hms;
import hms.gui.ManagedFrame;
import hms.gui.Closeable;
import hms.gui.Refreshable;
import hms.model.project.optimizer.OptimizerTrial;
import hms.util.PrintUtil;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

public class OptimizerSummaryInternalFrame extends JInternalFrame implements Refreshable, ManagedFrame, Closeable {
    protected OptimizerTrial optimizer;
    protected ObjectiveFunctionSummary panel;

    /**
     * Creates a OptimizerSummaryInternalFrame.
     */
    public OptimizerSummaryInternalFrame(OptimizerTrial optimizer) {
        super();
        setFrameIcon(DialogStrings.getIcon("EX_SummaryTable"));

        setClosable(true);
        setMaximizable(true);
        setIconifiable(true);
        setResizable(true);

        // The main application frame listens to this frame's internal-frame events, in addition to
        // the close listener added next.
        addInternalFrameListener(Hms.hmsFrame());
        addInternalFrameListener(new OptimizerSummaryFrameCloseListener(this));
        // The close button does nothing by itself; OptimizerSummaryFrameCloseListener calls
        // closeFrame instead.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        this.optimizer = optimizer;
    }

    /**
     * Discards the panel and disposes the frame.
     */
    @Override
    public void refresh() {
        // Unlike closeFrame, this also clears optimizer, skips releaseListeners and runs even when
        // the frame is hidden.
        setVisible(false);
        panel = null;
        optimizer = null;
        Hms.hmsDialogManager().unregister(this);
        dispose();
    }

    /**
     * Called when it is no longer needed
     */
    public void closeFrame() {
        // The visibility check makes a repeated close do nothing, since the first close hides the
        // frame and clears panel.
        if (isVisible()) {
            setVisible(false);
            panel.releaseListeners();
            panel = null;
            Hms.hmsDialogManager().unregister(this);
            dispose();
        }
    }

    /**
     * Prints the summary panel.
     */
    @Override
    public void printContents() {
        PrintUtil.print(panel, true);
    }

    /**
     * Returns the name of the OptimizerTrial
     */
    public String getOptimizerName() {
        return optimizer.getName();
    }

    public void refreshContent() {
        // The initializer receives this frame both as its target and as the owner handed to the
        // new summary.
        javax.swing.SwingUtilities.invokeLater(new OptimizerSummaryInternalFrameInitializer(this, this));
    }
}
