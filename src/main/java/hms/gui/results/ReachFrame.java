/*
 * Reach results window whose build queues a ReachFrameUpdater on the Swing event thread, with this
 * frame as both target and owner.
 */
package hms.gui.results;

import hms.model.project.AbstractSnapshot;

import javax.swing.SwingUtilities;

public class ReachFrame extends ResultsDialog {

    public ReachFrame(AbstractSnapshot project, String title) {
        super(project, title);
    }


    public ReachFrame(AbstractSnapshot project, String title, String variant) {
        super(project, title, variant);
    }

    @Override
    public void build() {
        SwingUtilities.invokeLater(new ReachFrameUpdater(this, this));
    }

}
