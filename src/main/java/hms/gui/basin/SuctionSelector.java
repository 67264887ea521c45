package hms.gui.basin;

/**
 * Selects a grid name in the suction combo and records it as the preferred value. A null, empty or
 * unlisted name selects the none entry instead.
 */
class SuctionSelector implements Runnable
{	
	final LossRateGridPanel panel;
	private final String value;
	
	SuctionSelector ( LossRateGridPanel panel, String value )
	{
		this.panel = panel;
		this.value = value;
	}
	
	public void run()
	{
		if ( panel.closed == true )
			return;
		
		// explicitly set the selected item of the box to the new 
		// parameter grid, falling back to the none entry
		if ( value != null && value.length() > 0 )
		{
			panel.suctionBox.setSelectedItem ( value );
			panel.suctionBox.setSavedItem ( value );
			// A null selection means the name is not listed. Both the selection and the preferred
			// value just set are replaced.
			if ( panel.suctionBox.getSelectedItem() == null )
			{
				panel.suctionBox.setSelectedItem (
					hms.Messages.getString("LAA_Grid_None"));
				panel.suctionBox.setSavedItem (
					hms.Messages.getString("LAA_Grid_None"));
			}
		}
		else
		{
			panel.suctionBox.setSelectedItem (
				hms.Messages.getString("LAA_Grid_None"));
			panel.suctionBox.setSavedItem (
				hms.Messages.getString("LAA_Grid_None"));
		}
	}
}
