/*
 * Reach summary window whose build queues a ReachSummaryUpdater on the Swing event thread, passing
 * this frame as both frame and owner.
 */
package hms.gui.results;

import hms.model.project.AbstractSnapshot;

import javax.swing.SwingUtilities;

public class ReachSummaryFrame extends ResultsDialog {

    public ReachSummaryFrame(AbstractSnapshot project, String title) {
        super(project, title);
    }


    public ReachSummaryFrame(AbstractSnapshot project, String title, String depthArea) {
        super(project, title, depthArea);
    }

    @Override
    public void build() {
        SwingUtilities.invokeLater(new ReachSummaryUpdater(this, this));
    }


}
