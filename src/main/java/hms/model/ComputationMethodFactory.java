/*
 * Turns a category and a name into a concrete ComputationMethod, and looks up a parameter for an
 * existing method. Both methods switch on ComputationMethodCategory and hand the work to the
 * matching method type's static fromString or getMethodParameter. Any category without a case
 * reaches the default branch and throws IllegalArgumentException.
 * ComputationMethodCategory.UNDEFINED, which UndefinedMethod reports, has no case in either
 * switch, so it is one such category.
 */
package hms.model;

import hms.model.basin.RouteMethod;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.blend.BlendMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.diversion.DiversionMethod;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.basin.hydraulics.OutflowControlType;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.reservoir.ReservoirRouteMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.met.snow.SnowMethod;

/**
 * Factory for creating methods from string names.
 */
public class ComputationMethodFactory
{

	/**
	 * Create methods using string type names. This is typically done when a
	 * model file is being read.
	 * 
	 * @param category
	 *            The method category.
	 * @param name
	 *            The method name.
	 */
	public static ComputationMethod create(ComputationMethodCategory category, String name)
	{
		// Stays null only until a case assigns it. The value returned is whatever that type's
		// fromString gives back, and it is not checked here.
		ComputationMethod method = null;

		// A null category throws NullPointerException at the switch itself, before the default
		// branch can run.
		switch (category)
		{
		case BASEFLOW:
			method = BaseflowMethod.fromString(name);
			break;

		case BLENDING:
			method = BlendMethod.fromString(name);
			break;

		case CHANNEL_LOSS_GAIN:
			method = ChannelLossMethod.fromString(name);
			break;

		case CHANNEL_ROUTE:
			method = RouteMethod.fromString(name);
			break;

		case CANOPY:
			method = CanopyMethod.fromString(name);
			break;
		
		case CONTROL_STRUCTURE:
			method = OutflowControlType.fromString(name);
			break;

		case DIVERSION:
			method = DiversionMethod.fromString(name);
			break;

		case LOSS_RATE:
			method = LossRateMethod.fromString(name);
			break;
			
		case RESERVOIR:
			method = ReservoirRouteMethod.fromString(name);
			break;

		case SNOW:
			method = SnowMethod.fromString(name);
			break;

		case SURFACE:
			method = SurfaceMethod.fromString(name);
			break;
			
		case TRANSFORM:
			method = TransformMethod.fromString(name);
			break;
	
		// For example, create(ComputationMethodCategory.UNDEFINED, "Undefined") ends here and
		// throws, rather than returning UndefinedMethod.UNDEFINED.
		default:
			throw new java.lang.IllegalArgumentException("category = " + category.toString());
		}

		return method;
	}
	
	/**
	 * The category is read from the method itself, so each cast holds only while the method's
	 * class matches the category it reports. A mismatch throws ClassCastException. A null method
	 * throws NullPointerException on the next line.
	 */
	public static Parameter2 getMethodParameter(ComputationMethod method, String type, int index) {
		Parameter2 parm = null;
		ComputationMethodCategory category = method.category();
		switch (category)
		{
			case BASEFLOW:
				parm = BaseflowMethod.getMethodParameter((BaseflowMethod)method, type, index);
				break;
			case BLENDING:
				parm = BlendMethod.getMethodParameter((BlendMethod)method, type, index);
				break;
			case CANOPY:
				parm = CanopyMethod.getMethodParameter((CanopyMethod)method, type, index);
				break;
			case CHANNEL_LOSS_GAIN:
				parm = ChannelLossMethod.getMethodParameter((ChannelLossMethod)method, type, index);
				break;
			case CHANNEL_ROUTE:
				parm = RouteMethod.getMethodParameter((RouteMethod)method, type, index);
				break;
			case CONTROL_STRUCTURE:
				parm = OutflowControlType.getMethodParameter((OutflowControlType)method, type, index);
				break;
			case DIVERSION:
				parm = DiversionMethod.getMethodParameter((DiversionMethod)method, type, index);
				break;
			case LOSS_RATE:
				parm = LossRateMethod.getMethodParameter((LossRateMethod)method, type, index);
				break;
			case RESERVOIR:
				parm = ReservoirRouteMethod.getMethodParameter((ReservoirRouteMethod)method, type, index);
				break;
			case SNOW:
				parm = SnowMethod.getMethodParameter((SnowMethod)method, type, index);
				break;
			case SURFACE:
				parm = SurfaceMethod.getMethodParameter((SurfaceMethod)method, type, index);
				break;
			case TRANSFORM:
				parm = TransformMethod.getMethodParameter((TransformMethod)method, type, index);
				break;
			// UndefinedMethod.UNDEFINED lands here, so asking for its parameter throws instead of
			// returning null.
			default:
				throw new java.lang.IllegalArgumentException("category = " + category.toString());
		}
		return parm;
	}
}
