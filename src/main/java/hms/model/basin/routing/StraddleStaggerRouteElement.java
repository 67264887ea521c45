package hms.model.basin.routing;

import hms.ParameterValue;

/**
 * \class StraddleStaggerRouteElement - Route element that receives lag and span updates.
 */
public class StraddleStaggerRouteElement extends RouteComponent
{
	/** Define its route pointer.
	 * @param parent
	 */
	public StraddleStaggerRouteElement(RouteBase parent)
	{	super(parent);
	}
	/** Called when the lag value changes.
	 * @param newValue
	 */
	public void updateLag(ParameterValue newValue){}
	/** Called when the span value changes.
	 * @param newValue
	 */
	public void updateSpan(ParameterValue newValue){}
}
