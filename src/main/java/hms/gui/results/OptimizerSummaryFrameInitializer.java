/*
 * Fills the frame when run: titles it with the optimizer's name, empties the content pane, stores
 * a new ObjectiveFunctionSummary in frame.panel, then sizes and shows it. The frame's panel is
 * null until this has run.
 */
package hms.gui.results;

import hms.Messages;
import hms.gui.Refreshable;

import java.awt.Container;
import java.text.MessageFormat;

/**
 * Builds the objective function summary content of an OptimizerSummaryFrame.
 */
class OptimizerSummaryFrameInitializer implements Runnable {
    final OptimizerSummaryFrame frame;
    private final Refreshable owner;

    OptimizerSummaryFrameInitializer(OptimizerSummaryFrame optimizerSummaryFrame, Refreshable refreshable) {
        frame = optimizerSummaryFrame;
        owner = refreshable;
    }

    @Override
    public void run() {
        String titleFormat = Messages.getString("ObjFunSum_Title");
        // frame.optimizer must be non-null here; refresh sets it to null.
        final Object[] args = new Object[]{frame.optimizer.getName()};
        frame.setTitle(MessageFormat.format(titleFormat, args));
        Container content = frame.getContentPane();
        content.removeAll();
        frame.panel = new ObjectiveFunctionSummary(owner, frame.optimizer);
        content.add(frame.panel);
        // Fixed 520 by 360 size, not derived from the screen or a parent.
        frame.setSize(520, 360);
        frame.setVisible(true);
        frame.getContentPane().setVisible(true);
    }
}
