package hms.gui.results;

import hms.model.project.AbstractSnapshot;

import javax.swing.SwingUtilities;

/**
 * Display the summary results in a window.
 */
public class SummaryWindow3 extends ResultsDialog
{
    /**
     * Constructor: SummaryWindow3
     */
    public SummaryWindow3(AbstractSnapshot project, String forecastName)
    {
        // Summary without a depth-area name; the updater checks which name is set.
        super(project, forecastName);
    }
    
    public SummaryWindow3(AbstractSnapshot project, String forecastName, String depthAreaName)
    {
        // Depth-area summary; this name takes priority over the forecast name in the updater.
        super(project, forecastName, depthAreaName);
    }


    /**
     * Update the contents of the dialog.
     */
    @Override
    public void build()
    {
        // Update the gui on the event thread.
        SwingUtilities.invokeLater(new SummaryWindowUpdater(this, this));
    }
}
