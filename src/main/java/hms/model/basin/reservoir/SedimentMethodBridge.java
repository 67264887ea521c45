/*
 * Forwards each change of the watched gradation curve to the owner's onSedimentUpdated, which
 * notifies the sediment method's listeners.
 */
package hms.model.basin.reservoir;

import hms.model.basin.sediment.CurveListener;
import hms.model.basin.sediment.GradationCurve;

class SedimentMethodBridge
	extends CurveListener
{
	SpecifiedReleaseSediment owner;
	final SpecifiedReleaseSediment host;

	SedimentMethodBridge(SpecifiedReleaseSediment _host, SpecifiedReleaseSediment _owner, GradationCurve curve)
	{
		super(curve);
		host = _host;
		owner = _owner;
	}

	public void onChanged()
	{
		owner.onSedimentUpdated();
	}

}
