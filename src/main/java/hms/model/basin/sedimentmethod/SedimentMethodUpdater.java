/*
 * Passes gradation-curve changes on to a sediment method: onChanged calls refreshSediment, and
 * detach unhooks from the curve and drops the method reference.
 */
package hms.model.basin.sedimentmethod;

import hms.model.basin.sediment.CurveListener;
import hms.model.basin.sediment.GradationCurve;

class SedimentMethodUpdater extends CurveListener
{
	SedimentMethodBase method;

	SedimentMethodUpdater(SedimentMethodBase method, SedimentMethodBase m, GradationCurve curve)
	{
		super(curve);

		this.method = m;
	}

	@Override
	public void detach()
	{
		super.detach();
		method = null;
	}

	@Override
	public void onChanged()
	{
		method.refreshSediment();
	}
}
