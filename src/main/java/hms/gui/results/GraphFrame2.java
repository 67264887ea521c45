package hms.gui.results;

import hms.model.project.AbstractSnapshot;

import javax.swing.SwingUtilities;

/**
 * A frame that displays graphical time series results for a project element.
 */
public class GraphFrame2 extends ResultsFrame2
{
	//---------------------------------------------------------------- constructors

	/**
	 * Creates a new instance.
	 */
	public GraphFrame2(AbstractSnapshot project, String forecastLabel)
	{
		super(project, forecastLabel);
	}

	/**
	 * Creates a new instance.
	 */
	public GraphFrame2(AbstractSnapshot project, String forecastLabel, String depthAreaLabel)
	{
		super(project, forecastLabel, depthAreaLabel);
	}

	//---------------------------------------------------------------- inherited methods

	@Override
  public void refresh2()
	{
		// Rebuilds the graph content later on the event dispatch thread. The frame serves as both
		// target and owner.
		SwingUtilities.invokeLater(new GraphFrameUpdater(this, this));
	}

}
