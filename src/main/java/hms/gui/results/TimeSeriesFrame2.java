/*
 * Time-series table window whose updateContent queues a TimeSeriesFrameUpdater on the Swing event
 * thread, with this frame as both target and owner.
 */
package hms.gui.results;

import hms.model.project.AbstractSnapshot;

import javax.swing.SwingUtilities;

public class TimeSeriesFrame2 extends ResultsDetailFrameBase {

    public TimeSeriesFrame2(AbstractSnapshot project, String label) {
        super(project, label);
    }


    public TimeSeriesFrame2(AbstractSnapshot proj, String variant, String label) {
        super(proj, variant, label);
    }

    @Override
    public void updateContent() {
        SwingUtilities.invokeLater(new TimeSeriesFrameUpdater(this, this));
    }


}
