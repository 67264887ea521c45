package hms.gui.basin;

/**
 * Runnable that selects the optimizer's location in the location box, or the first entry when the
 * given text is empty.
 */
class InitialValueUpdater implements Runnable
{
	final BasinOptimizerPanel panel;
	private final String text;
	
	InitialValueUpdater(BasinOptimizerPanel panel,
						String text)
	{
		this.panel = panel;
		this.text = text;
	}

	@Override
	public void run()
	{
		// Dropped once the panel is closed.
		if (panel.closed) return;
		
		//
		// Select the location held by the optimizer, or the first item
		// when no location is given.
		//

		if (text.length() > 0)
		{
			panel.locationBox.setSelectedItem(panel.optimizer.getLocation());
			panel.locationBox.setSavedItem(panel.optimizer.getLocation());
		}
		else
		{
			panel.locationBox.setSelectedIndex(0);
			panel.locationBox.setSavedItem((String)panel.locationBox.getSelectedItem());
		}
	}
}
