/*
 * Posted by refreshTitle, rebuilds the frame on the event dispatch thread: formats the title
 * pattern with the trial name, empties the content pane, adds a new summary panel for the frame's
 * trial with the given owner, then sizes the frame to 520 by 360 and shows it. frame.trial must
 * still be set.
 */
package hms.gui.results;

import hms.Messages;
import hms.gui.Refreshable;

import java.awt.Container;
import java.text.MessageFormat;

class SummaryFrameSetup2 implements Runnable {
    final OptimizerSummaryFrame2 frame;

	private final Refreshable owner;
    SummaryFrameSetup2(final OptimizerSummaryFrame2 frame, Refreshable owner) {
        this.frame = frame;
		this.owner = owner;
    }

    @Override
    public void run() {
        String pattern = Messages.getString("OptParmSum_Title");
        Object[] arguments = {
                frame.trial.getTrialName()};
        String msg = MessageFormat.format(pattern, arguments);
        frame.setTitle(msg);
        Container c = frame.getContentPane();
        c.removeAll();
        frame.panel = new OptimizerSummaryPanel(owner, frame.trial);

        c.add(frame.panel);
        frame.setSize(520, 360);
        frame.setVisible(true);
        frame.getContentPane().setVisible(true);
    }
}
