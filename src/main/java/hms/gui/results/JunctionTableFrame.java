/*
 * A ResultsFrame for one junction element. refreshContent queues a ResultsFrameInitializer,
 * passing the frame as both target and owner, and the content is built later on the event thread.
 */
package hms.gui.results;

import hms.model.project.AbstractSnapshot;

import javax.swing.SwingUtilities;

public class JunctionTableFrame extends ResultsFrame {
    public JunctionTableFrame(AbstractSnapshot project, String elementLabel) {
        super(project, elementLabel);
    }

    public JunctionTableFrame(AbstractSnapshot project, String elementLabel, String depthAreaName) {
        super(project, elementLabel, depthAreaName);
    }

    @Override
    public void refreshContent() {
        SwingUtilities.invokeLater(new ResultsFrameInitializer(this, this));
    }
}
