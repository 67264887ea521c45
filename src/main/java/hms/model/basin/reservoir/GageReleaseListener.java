/*
 * Receives gage-name changes from a GageReleaseMethod through onGageNameChanged, which here does
 * nothing.
 */
package hms.model.basin.reservoir;

import hms.model.basin.hydraulics.ElementListener;

public class GageReleaseListener
	extends ElementListener
{
	public GageReleaseListener(GageReleaseMethod method)
	{
		super(method);
	}

	public void onGageNameChanged(String newName)
	{
		
	}
}
