package hms.gui.basin;

/**
 * A utility class used by ScsTransformPanel.
 */
class TransformNameUpdater implements Runnable
{
	final ScsTransformPanel panel;
	private final String text;

	/**
	 * Define TransformNameUpdater to update the panel name.
	 *
	 * @param component ScsTransformPanel owner.
	 * @param text new name.
	 */
	TransformNameUpdater( final ScsTransformPanel component,
	final String text )
	{
		panel = component;
		this.text = text;
	}

	@Override
	public void run() 
	{
		// Ignores rename events that arrive after release.
		if( panel.closed ) 
			return;
		panel.nameLabel.setText( text );
	}
}
