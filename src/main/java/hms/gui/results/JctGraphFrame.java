/*
 * Results frame that passes both constructors straight to ResultsFrame2. On refresh2 it queues a
 * JctGraphFrameLayoutTask on the Swing event thread, passing itself as both the frame to fill and
 * the graph's refresh parent.
 */
package hms.gui.results;

import hms.model.project.AbstractSnapshot;

import javax.swing.SwingUtilities;

public class JctGraphFrame extends ResultsFrame2 {

    public JctGraphFrame(final AbstractSnapshot target, String dId) {
        super(target, dId);
    }

    public JctGraphFrame(final AbstractSnapshot target, String dId, String fId) {
        super(target, dId, fId);
    }

    @Override
    public void refresh2() {
	SwingUtilities.invokeLater(new JctGraphFrameLayoutTask(this, this));
    }
}
