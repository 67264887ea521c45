package hms.gui.results;

import hms.model.project.AbstractSnapshot;

import javax.swing.SwingUtilities;

/**
 * A frame that displays tabular time series results for a project element.
 */
public class ResultsFrame9 extends ResultsDetailFrameBase
{
	//---------------------------------------------------------------- constructors
	
	/**
	 * Creates a new instance.
	 */
	public ResultsFrame9(AbstractSnapshot project, String forecastLabel)
	{
		super(project, forecastLabel);
	}

	/**
	 * Creates a new instance.
	 */
	public ResultsFrame9(AbstractSnapshot project, String forecastLabel, String depthAreaLabel)
	{
		super(project, forecastLabel, depthAreaLabel);
	}
	
	//---------------------------------------------------------------- inherited methods

	@Override
	public void updateContent()
	{
		// Rebuilds the content later on the event dispatch thread. The frame is both the target
		// and the Refreshable owner.
		SwingUtilities.invokeLater(new ResultsFrameUpdater(this, this));
	}
	
}
