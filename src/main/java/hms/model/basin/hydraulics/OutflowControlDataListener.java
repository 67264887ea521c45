/*
 * Watches a time-series gage for a control structure: each change to its source, units, name,
 * contents, count or index makes the control refresh its basin's listeners. release drops the
 * control reference after the base release.
 */
package hms.model.basin.hydraulics;

import hms.model.data.AbstractGageListener;
import hms.model.data.TimeSeriesGage;

public class OutflowControlDataListener extends AbstractGageListener
{
	private OutflowControl control;
	/**
	 * Set from the first constructor argument and kept apart from control, which release clears.
	 */
	final OutflowControl owner;

	public OutflowControlDataListener(OutflowControl outflow, OutflowControl control, TimeSeriesGage gage)
	{
		super(gage);
		owner = outflow;
		this.control = control;
	}

	@Override
	public void release() {
		super.release();
		control = null;
	}

	@Override
	public void onSource(String p1)
	{
		control.refreshBasin();
	}

	@Override
	public void onUnits(String p1)
	{
		control.refreshBasin();
	}

	@Override
	public void onSourceAndName(String p1, String p2)
	{
		control.refreshBasin();
	}

	@Override
	public void onCleared()
	{
		control.refreshBasin();
	}

	@Override
	public void onCount(int p1)
	{
		control.refreshBasin();
	}

	@Override
	public void onIndex(int p1)
	{
		control.refreshBasin();		
	}
}
