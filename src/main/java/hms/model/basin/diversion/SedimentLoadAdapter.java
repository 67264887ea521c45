/*
 * Listens to a gradation curve. Whenever the curve reports a change, it calls invalidateState on
 * the load-sediment diversion passed as its second constructor argument, which then notifies that
 * diversion's listeners.
 */
package hms.model.basin.diversion;

import hms.model.basin.sediment.CurveListener;
import hms.model.basin.sediment.GradationCurve;

class SedimentLoadAdapter extends CurveListener
{
	final SpecifiedLoadSediment diversionHost;
	SpecifiedLoadSediment diversion;

	SedimentLoadAdapter (SpecifiedLoadSediment host,SpecifiedLoadSediment ls,GradationCurve gc)
	{
		super(gc);

		diversionHost = host;
		diversion = ls;
	}

	public void onChanged ()
	{
		diversion.invalidateState();
	}
}
