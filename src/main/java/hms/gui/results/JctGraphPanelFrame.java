/*
 * ResultsFrameBase frame whose layoutContent queues a JctGraphPanelLayoutTask on the Swing event
 * thread, passing itself as both the frame to fill and the graph's refresh parent.
 */
package hms.gui.results;

import hms.model.project.AbstractSnapshot;

import javax.swing.SwingUtilities;

public class JctGraphPanelFrame extends ResultsFrameBase {

    public JctGraphPanelFrame(final AbstractSnapshot target, String dId) {
        super(target, dId);
    }

    public JctGraphPanelFrame(final AbstractSnapshot target, String dId, String fId) {
        super(target, dId, fId);
    }

    @Override
    public void layoutContent() {
	SwingUtilities.invokeLater(new JctGraphPanelLayoutTask(this, this));
    }
}
