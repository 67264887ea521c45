package hms.gui.basin;

/**
 * Selects a grid name in the max content combo and records it as the preferred value. A null,
 * empty or unlisted name selects the none entry instead.
 */
class MaxContentSelector implements Runnable
{
	final LossRateGridPanel panel;
	private final String value;
	
	MaxContentSelector ( LossRateGridPanel panel, String value )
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
			panel.maxContentBox.setSelectedItem ( value );
			panel.maxContentBox.setSavedItem ( value );
			// A null selection means the name is not listed. Both the selection and the preferred
			// value just set are replaced.
			if ( panel.maxContentBox.getSelectedItem() == null )
			{
				panel.maxContentBox.setSelectedItem (
					hms.Messages.getString("LAA_Grid_None"));
				panel.maxContentBox.setSavedItem (
					hms.Messages.getString("LAA_Grid_None"));
			}
		}
		else
		{
			panel.maxContentBox.setSelectedItem (
				hms.Messages.getString("LAA_Grid_None"));
			panel.maxContentBox.setSavedItem (
				hms.Messages.getString("LAA_Grid_None"));
		}		
	}
}
