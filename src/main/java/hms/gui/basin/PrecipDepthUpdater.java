package hms.gui.basin;

/**
 * A utility class used by ScsPrecipPanel.
 */
class PrecipDepthUpdater implements Runnable
{
	final ScsPrecipPanel panel;
	private final String text;

	/**
	 * Construct a PrecipDepthUpdater to update the panel's depth field.
	 *
	 * @param component ScsPrecipPanel owner.
	 * @param text new Depth.
	 */
	PrecipDepthUpdater( final ScsPrecipPanel component, final String text )
	{
		panel = component;
		this.text = text;
	}
	@Override
	public void run()
	{
		// Skips updates that arrive after the panel has closed.
		if( panel.closed ) 
			return;
		// Sets the text received at queue time, even if the model changed since then.
		panel.depthField.setInitialText( text );
	}
}
