package hms.model.basin.hydraulics;

import hms.model.data.AbstractGageListener;
import hms.model.data.TimeSeriesGage;

/**
 * Rebuilds the basin listeners on any change to the watched gage data.
 */
public class OutflowControlDataListener extends AbstractGageListener
{
	private OutflowControl control;
	final OutflowControl owner;

	public OutflowControlDataListener(OutflowControl outflow, OutflowControl control, TimeSeriesGage gage)
	{
		super(gage);
		owner = outflow;
		this.control = control;
	}

	@Override
	public void dispose() {
		super.dispose();
		// An event that arrives after dispose would throw, since control is null.
		control = null;
	}

	@Override
	public void dataChanged(String p1)
	{
		control.refreshBasin();
	}

	@Override
	public void dataRemoved(String p1)
	{
		control.refreshBasin();
	}

	@Override
	public void dataRenamed(String p1, String p2)
	{
		control.refreshBasin();
	}

	@Override
	public void dataCleared()
	{
		control.refreshBasin();
	}

	@Override
	public void intervalChanged(int p1)
	{
		control.refreshBasin();
	}

	@Override
	public void valueChanged(int p1)
	{
		control.refreshBasin();		
	}
}
