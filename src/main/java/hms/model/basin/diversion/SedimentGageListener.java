/*
 * Hands its diversion base to the parent listener; gage-name change notices do nothing.
 */
package hms.model.basin.diversion;

public class SedimentGageListener extends DiversionListener
{
	public SedimentGageListener (DiversionBase base)
	{
		super(base);
	}

	public void onGageNameChanged (String name) {}
}
