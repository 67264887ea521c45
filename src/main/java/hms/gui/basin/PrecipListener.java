package hms.gui.basin;

import hms.ParameterValue;
import hms.model.met.precip.PrecipEventHandler;
import hms.model.met.precip.ScsStormPrecipMethod;
import hms.model.met.precip.ScsStormType;

/**
 * A utility class used by ScsPrecipPanel.
 */
class PrecipListener extends PrecipEventHandler
{

	/**
	 * Nulled by dispose. Events that still arrive afterwards then throw a NullPointerException,
	 * which is caught below.
	 */
	private ScsPrecipPanel panel2;
	final ScsPrecipPanel panel;

	/**
	 * Construct a PrecipListener.
	 *
	 * @param panel ScsPrecipPanel owner.
	 * @param component ScsPrecipPanel to refresh on changes.
	 * @param function SCS storm precipitation method.
	 */
	public PrecipListener( ScsPrecipPanel panel, final ScsPrecipPanel component, 
	        final ScsStormPrecipMethod function )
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
	public void handleEvent( ParameterValue value )
	{
		// A catch for events delivered after dispose, or after the panel released its model.
		try
		{
			panel2.refreshDepth();
		}
		catch( NullPointerException npe )
		{
			// ignore.
		}
	}
	@Override
	public void handleType( final ScsStormType type )
	{
		try
		{
			panel2.refreshMethod();
		}
		catch( NullPointerException npe )
		{
			// ignore.
		}
	}
}
