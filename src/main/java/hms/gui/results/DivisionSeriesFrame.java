package hms.gui.results;

import hms.model.project.AbstractSnapshot;

import javax.swing.SwingUtilities;

/**
 *  Used to examine detailed Division simulation time series results<P>
 *  Uses a Frame
 */ 
public class DivisionSeriesFrame extends ResultsFrame
{
	/**
	 *  @param project  The project associated with this dialog
	 *  @param name 	The name of this object
	 */	
	public DivisionSeriesFrame (AbstractSnapshot project, String name)
	{			
		super(project, name);
	}
	
	/**
	 * @param project  The project associated with this dialog
	 * @param name 	The name of this object
	 * @param variantName  The name of this forecast 
	 */
	public DivisionSeriesFrame (AbstractSnapshot project, String name, String variantName)
	{	
		super(project, name, variantName);
	}	
	
	/**
	 *  Refreshes the dialog content.
	 */
	@Override
	public void refreshContent ()
	{
	    // The rebuild is queued on the Swing event thread, and the frame serves as its own
	    // Refreshable owner for the new panel.
	    SwingUtilities.invokeLater(new DivisionSeriesFrameInit(this, this));
	}
}
