package hms.gui.results;

import hms.DialogStrings;
import hms.Hms;
import hms.gui.Closeable;
import hms.gui.Refreshable;
import hms.model.project.optimizer.OptimizerTrial;

import java.awt.AWTEvent;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class OptimizerSummaryFrame extends JFrame implements Refreshable, Closeable {
    protected OptimizerTrial optimizer;
    protected ObjectiveFunctionSummary panel;

    /**
     * Creates a OptimizerSummaryFrame.
     */
    public OptimizerSummaryFrame(OptimizerTrial optimizer) {
        super();
        setIconImage(DialogStrings.getIcon("EX_SummaryTable").getImage());
        setResizable(true);
        // Window events must be enabled for processWindowEvent to receive them.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        // Closing goes through closeFrame instead of the default close handling.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        this.optimizer = optimizer;
    }

    @Override
    public void processWindowEvent(WindowEvent e) {
        // Closing is handled here instead of by the default close operation
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            closeFrame();
        } else {
             // Allow the superclass to handle the event
            super.processWindowEvent(e);
        }
    }

    /**
     * Discards the panel and disposes the frame.
     */
    @Override
    public void refresh() {
        // Unlike closeFrame, this does not call release on the panel. Because the optimizer is
        // cleared, getOptimizerName and a pending initializer would fail afterwards.
        setVisible(false);
        panel = null;
        optimizer = null;
        Hms.hmsDialogManager().unregister((Closeable) this);
        dispose();
    }

    /**
     * Called when it is no longer needed
     */
    public void closeFrame() {
        // Acts only while visible. A second close, or a close after refresh, does nothing, so the
        // cleared panel is never released twice.
        if (isVisible()) {
            setVisible(false);
            panel.releaseListeners();
            panel = null;
            Hms.hmsDialogManager().unregister((Closeable) this);
            dispose();
        }
    }

    /**
     * Returns the name of the OptimizerTrial
     */
    public String getOptimizerName() {
        // Requires that refresh has not run, because refresh clears the optimizer.
        return optimizer.getName();
    }

    public void refreshContent() {
        // Content is built later on the event thread, with this frame as its own refresh owner.
        javax.swing.SwingUtilities.invokeLater(new OptimizerSummaryFrameInitializer(this, this));
    }
}
