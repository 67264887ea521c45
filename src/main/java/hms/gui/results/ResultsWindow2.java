package hms.gui.results;

import hms.model.project.AbstractSnapshot;

import javax.swing.SwingUtilities;

/**
 * A frame that displays tabular time series results for a project element.
 */
public class ResultsWindow2 extends ResultsFrame
{
	//---------------------------------------------------------------- constructors
	
	/**
	 * Creates a new instance.
	 */
	public ResultsWindow2(AbstractSnapshot project, String forecastLabel)
	{
		super(project, forecastLabel);
	}

	/**
	 * Creates a new instance.
	 */
	public ResultsWindow2(AbstractSnapshot project, String forecastLabel, String depthAreaLabel)
	{
		super(project, forecastLabel, depthAreaLabel);
	}
	
	//---------------------------------------------------------------- inherited methods

	@Override
	public void refreshContent()
	{
		// Defers the rebuild to the event dispatch thread. The window passes itself as both target
		// and owner.
		SwingUtilities.invokeLater(new ResultsWindowUpdater(this, this));
	}
	
}
