/*
 * Forwards constant flow method events to a percent pattern panel: a flow change refreshes the
 * basin state, and a pattern change disables the panel's fields.
 */
package hms.gui.basin;

import hec.heclib.util.HecDouble;

class BasinPanelListener3 extends hms.model.basin.sedimentmethod.ConstantFlowListener
{
	final PercentPatternPanel outer;

	public BasinPanelListener3(PercentPatternPanel outer, PercentPatternPanel basinPanel2, hms.model.basin.sedimentmethod.ConstantFlowMethod method)
	{
		super(method);
		this.outer = outer;
		this.panel = basinPanel2;
	}
	private PercentPatternPanel panel;

	@Override
	public void release()
	{
		super.release();
		// Once released, the panel is null, so later events throw a NullPointerException that each
		// handler catches and drops.
		panel = null;
	}
	@Override
	public void onFlowChanged(HecDouble flow)
	{
		try
		{
			panel.refreshBasinState();
		}
		catch (NullPointerException ex){}
	}
	@Override
	public void onPatternChanged(String name)
	{
		try
		{
			PercentPatternPanel.setFieldsEnabled(panel, false);
		}
		catch (NullPointerException ex){}
	}
}
