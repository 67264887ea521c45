/*
 * A detail window for a reach time series; updateContent defers the rebuild to the Swing event
 * thread through a ReachTimeSeriesWindowUpdater, which gets the window as both target and parent
 * context.
 */
package hms.gui.results;

import hms.model.project.AbstractSnapshot;

import javax.swing.SwingUtilities;

public class ReachTimeSeriesWindow extends ResultsDetailFrameBase
{
    public ReachTimeSeriesWindow(AbstractSnapshot project, String runTitle)
    {
        super(project, runTitle);
    }

    public ReachTimeSeriesWindow(AbstractSnapshot project, String reach, String runTitle)
    {
        super(project, reach, runTitle);
    }

    @Override
    public void updateContent()
    {
        SwingUtilities.invokeLater(new ReachTimeSeriesWindowUpdater(this, this));
    }
}
