package hms.gui.results;

import hms.model.project.AbstractSnapshot;

import javax.swing.SwingUtilities;

/**
 *  Used to examine detailed Division simulation time series results<P>
 *
 */ 
public class DivisionSeriesDialog extends ResultsDetailFrameBase
{
	/**
	 *  @param project  The project associated with this dialog
	 *  @param name 	The name of this object
	 */	
	public DivisionSeriesDialog (AbstractSnapshot project, String name)
	{			
		super(project, name);
	}
	
	/**
	 * @param project  The project associated with this dialog
	 * @param name 	The name of this object
	 * @param variantName  The name of this forecast 
	 */
	public DivisionSeriesDialog (AbstractSnapshot project, String name, String variantName)
	{	
		super(project, name, variantName);
	}	
	
	/**
	 *  Refreshes the dialog content.
	 */
	@Override
	public void updateContent () 
	{
		// The rebuild is queued on the Swing event thread, and the dialog serves as its own
		// Refreshable owner for the new panel.
		SwingUtilities.invokeLater(new DivisionSeriesDialogInit(this, this));
	}
}
