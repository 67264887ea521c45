/*
 * Passes its diverter to the parent element; gage-name updates are accepted and ignored.
 */
package hms.model.basin.diversion;

public class FlowGageListener extends DiversionElement
{
	public FlowGageListener (Diverter div)
	{
		super(div);
	}

	public void setGageName (String gageName)
	{}
}
