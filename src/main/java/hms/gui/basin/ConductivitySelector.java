package hms.gui.basin;

/**
 * Selects a grid name in the conductivity combo and records it as the preferred value. A null,
 * empty or unlisted name selects the none entry instead.
 */
class ConductivitySelector implements Runnable
{		
	final LossRateGridPanel panel;
	private final String value;
	
	ConductivitySelector ( LossRateGridPanel panel, String value )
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
			panel.conductivityBox.setSelectedItem ( value );
			panel.conductivityBox.setSavedItem ( value );
			// A null selection means the name is not listed. Both the selection and the preferred
			// value just set are replaced.
			if ( panel.conductivityBox.getSelectedItem() == null )
			{
				panel.conductivityBox.setSelectedItem (
					hms.Messages.getString("LAA_Grid_None"));
				panel.conductivityBox.setSavedItem (
					hms.Messages.getString("LAA_Grid_None"));
			}
		}
		else
		{
			panel.conductivityBox.setSelectedItem (
				hms.Messages.getString("LAA_Grid_None"));
			panel.conductivityBox.setSavedItem (
				hms.Messages.getString("LAA_Grid_None"));
		}
	}
}
