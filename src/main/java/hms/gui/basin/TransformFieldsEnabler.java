package hms.gui.basin;

/**
 * A utility class used by ScsTransformPanel.
 */
class TransformFieldsEnabler implements Runnable
{
	final ScsTransformPanel panel;
	private final boolean enabled;

	/**
	 * Construct a TransformFieldsEnabler to enable or disable the ScsTransformPanel
	 * fields.
	 * 
	 * @param component ScsTransformPanel owner.
	 * @param enabled true to enable fields, false to disable.
	 */
	TransformFieldsEnabler( final ScsTransformPanel component, 
	final boolean enabled )
	{
		panel = component;
		this.enabled = enabled;
	}

	@Override
	public void run() 
	{
		// This does not check closed, so a queue entry that runs after release still touches the
		// fields.
		if( enabled )
		{
			panel.typeBox.setEnabled( true );
			panel.lagField.setEnabled( true );
		}
		else
		{
			panel.typeBox.setEnabled( false );
			panel.lagField.setEnabled( false );
		}
	}
}
