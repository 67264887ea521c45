package hms.gui.results;

import hms.model.project.AbstractSnapshot;

import javax.swing.SwingUtilities;

/**
 * A frame that displays graphical time series results for a project element.
 */
public class TitledResultsFrame extends ResultsFrameBase
{
	//---------------------------------------------------------------- constructors
	
	/**
	 * Creates a new instance.
	 */
	public TitledResultsFrame(AbstractSnapshot project, String forecastLabel)
	{
		super(project, forecastLabel);
	}

	/**
	 * Creates a new instance.
	 */
	public TitledResultsFrame(AbstractSnapshot project, String forecastLabel, String depthAreaLabel)
	{
		super(project, forecastLabel, depthAreaLabel);
	}
	
	//---------------------------------------------------------------- inherited methods

	@Override
	public void layoutContent()
	{
		// Defers the content layout to the event dispatch thread. The frame is passed as both
		// target and owner.
		SwingUtilities.invokeLater(new GraphFrameInitializer2(this, this));
	}
	
}
