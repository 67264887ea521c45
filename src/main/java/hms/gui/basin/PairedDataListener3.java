/*
 * Watches a paired data store and asks a percent pattern panel to rebuild its pattern list
 * whenever a percent pattern record is added, removed or changed; records of other types are
 * ignored.
 */
package hms.gui.basin;

import hms.model.data.PairedData;
import hms.model.data.PairedDataType;

class PairedDataListener3 extends hms.model.data.DataEventAdapter
{
	final PercentPatternPanel outer;

	public PairedDataListener3(PercentPatternPanel outer, PercentPatternPanel panel, hms.model.data.PairedDataStore store)
	{
		super(store);
		this.outer = outer;
		this.panel = panel;
	}
	private PercentPatternPanel panel;

	@Override
	public void detach()
	{
		super.detach();
		// With the panel cleared, any later event throws a NullPointerException inside the
		// handler, which it catches, so events after detach do nothing.
		panel = null;
	}
	@Override
	public void onRecordAdded(PairedData data)
	{
		try
		{
			if (data.getPairedDataType().equals(PairedDataType.PERCENT_PATTERN))
				panel.refreshPatternList();
		}
		catch (NullPointerException ex){}
	}
	@Override
	public void onRecordRemoved(PairedData data)
	{
		try
		{
			if (data.getPairedDataType().equals(PairedDataType.PERCENT_PATTERN))
				panel.refreshPatternList();
		}
		catch (NullPointerException ex){}
	}
	@Override
	public void onRecordChanged(String newName, PairedData data)
	{
		try
		{
			if (data.getPairedDataType().equals(PairedDataType.PERCENT_PATTERN))
				panel.refreshPatternList();
		}
		catch (NullPointerException ex){}
	}
}
