package hms.gui.results;

import hms.model.project.AbstractSnapshot;

import javax.swing.SwingUtilities;

/**
 * This class provides a dialog frame that can be used to display
 * the peak summary panel. 
 */
public class ResultsDialog2 extends ResultsFrame5
{
	/**
	 * Constructor.
	 */
	public ResultsDialog2(AbstractSnapshot project, String runName)
	{
		super(project, runName);
	}

	/**
	 * Constructor.
	 */
	public ResultsDialog2(AbstractSnapshot project, String runName,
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
		// The content is built later on the event dispatch thread. The dialog is passed both as
		// the target and as the refresh owner.
		SwingUtilities.invokeLater(new DialogUpdater(this, this));
	}
}
