package hms.gui.results;

import hms.model.project.AbstractSnapshot;

import javax.swing.SwingUtilities;

/**
 * This class provides a frame that can be used to display
 * the peak summary panel. 
 */
public class ResultsFrame8 extends ResultsDialog
{
	/**
	 * Constructor.
	 */
	public ResultsFrame8(AbstractSnapshot project, String runName)
	{
		super(project, runName);
	}

	/**
	 * Constructor.
	 */
	public ResultsFrame8(AbstractSnapshot project, String runName,
		String alternativeName)
	{
		super(project, runName, alternativeName);
	}

	/**
	 * Builds the frame's contents. 
	 */
	@Override
	public void build()
	{
		// The content is built later on the event dispatch thread. The frame is passed both as the
		// target and as the refresh owner.
		SwingUtilities.invokeLater(new FrameUpdater(this, this));
	}
}
