package hms.gui.basin;

/**
 * A utility class used by ScsPrecipPanel.
 */
class PrecipNameUpdater implements Runnable
{
	final ScsPrecipPanel panel;
	private final String text;

	/**
	 * Define PrecipNameUpdater to update the panel name.
	 *
	 * @param component ScsPrecipPanel owner.
	 * @param text new name.
	 */
	PrecipNameUpdater( final ScsPrecipPanel component, final String text )
	{
		panel = component;
		this.text = text;
	}

	@Override
	public void run() 
	{
		// Skips updates queued before release, whose panel fields may be null.
		if( panel.closed ) 
			return;
		panel.nameLabel.setText( text );
	}
}
