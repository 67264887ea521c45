/*
 * Listener for a ReservoirSediment method whose gage-name callback does nothing.
 */
package hms.model.basin.reservoir;

public class SedimentReleaseListener
	extends SedimentListener
{
	public SedimentReleaseListener(ReservoirSediment method)
	{
		super(method);
	}

	public void onGageNameChanged(String newName){};
}
