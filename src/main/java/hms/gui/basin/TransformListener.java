package hms.gui.basin;

import hms.ParameterValue;
import hms.model.basin.transform.ScsTransform;
import hms.model.basin.transform.ScsListener;

/**
 *  A utility class used by ScsTransformPanel.
 */
class TransformListener extends ScsListener
{
	/**
	 * Nulled by dispose. Any event after that throws, and the exception is swallowed.
	 */
	private ScsTransformPanel panel2;
	final ScsTransformPanel panel;

	/**
	 * Construct a TransformListener.
	 *
	 * @param panel ScsTransformPanel owner.
	 * @param component ScsTransformPanel to refresh on changes.
	 * @param function SCS transform.
	 */
	public TransformListener( ScsTransformPanel panel, final ScsTransformPanel component, 
	        final ScsTransform function )
	{
		super( function );
		this.panel = panel;
		panel2 = component;
	}
	@Override
	public void detach()
	{
		super.detach();
		panel2 = null;
	}
	@Override
	public void setUnitgraphType( final ScsTransform.UnitgraphType type )
	{
		// The catch absorbs events delivered after dispose or after the panel's transform was
		// cleared.
		try
		{
			panel2.refreshType();
		}
		catch( NullPointerException npe )
		{
			// ignore.
		}
	}
	@Override
	public void setLagData( ParameterValue value )
	{
		try
		{
			panel2.refreshLag();
		}
		catch( NullPointerException npe )
		{
			// ignore.
		}
	}
}
