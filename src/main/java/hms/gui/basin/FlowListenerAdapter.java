/*
 * Forwards value changes of a flow method to an editor's refreshRatio until release drops the
 * editor reference.
 */
package hms.gui.basin;

import hec.heclib.util.HecDouble;

/** Updates the element editor when the flow method changes */
class FlowListenerAdapter extends hms.model.basin.sedimentmethod.FlowListenerBase
{
	private ElementEditor owner;
	final ElementEditor parent;

	public FlowListenerAdapter(ElementEditor parent, ElementEditor owner,
							   hms.model.basin.sedimentmethod.FlowMethod flow)
	{
		super(flow);
		this.parent = parent;
		this.owner = owner;
	}

	@Override
	public void release()
	{
		super.release();
		// With owner null, later value events throw a NullPointerException that onValueChanged
		// catches, so they are ignored.
		owner = null;
	}

	@Override
	public void onValueChanged(HecDouble value)
	{
		try
		{
			owner.refreshRatio();
		}
		catch(NullPointerException e) {;}
	}
}
