package hms.gui.basin;

/**
 * A utility class used by ScsTransformPanel.
 */
class TransformLagUpdater implements Runnable
{
	final ScsTransformPanel panel;
	private final String text;

	/**
	 * Construct a TransformLagUpdater to update the panel's lag field.
	 * 
	 * @param component ScsTransformPanel owner.
	 * @param text new Lag Time.
	 */
	TransformLagUpdater( final ScsTransformPanel component, 
	final String text )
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
		// Shows the text that was captured when the update was queued.
		panel.lagField.setInitialText( text );
	}
}
