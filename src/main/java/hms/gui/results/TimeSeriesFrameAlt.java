/*
 * Time-series table window whose refreshContent queues a TimeSeriesFrameAltUpdater on the Swing
 * event thread, passing this frame as both frame and owner.
 */
package hms.gui.results;

import hms.model.project.AbstractSnapshot;

import javax.swing.SwingUtilities;

public class TimeSeriesFrameAlt extends ResultsFrame {

    public TimeSeriesFrameAlt(AbstractSnapshot project, String label) {
        super(project, label);
    }


    public TimeSeriesFrameAlt(AbstractSnapshot project, String forecast, String label) {
        super(project, forecast, label);
    }


    @Override
    public void refreshContent() {
        SwingUtilities.invokeLater(new TimeSeriesFrameAltUpdater(this, this));
    }


}
