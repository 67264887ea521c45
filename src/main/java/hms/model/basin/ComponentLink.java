/*
 * Observes one basin component and turns each of its change callbacks into a notification on the
 * owning BasinModel, passing that component along. The link holds the model only until detach,
 * which drops it, so callbacks must stop once the link is detached.
 */
package hms.model.basin;

import hec.heclib.util.HecTime;

import hms.model.CanvasPosition;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.diversion.DiversionMethod;
import hms.model.basin.diversion.DiversionSedimentMethod;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.sediment.ErosionMethod;
import hms.model.basin.sediment.SedimentRouteMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformMethod;

/**
 * Relays events from a basin component to its BasinModel
 */
class ComponentLink
	extends AbstractBasinElement
{
	/**
	 * Target of every relayed notification; null after detach, when any callback would throw
	 * NullPointerException.
	 */
	private BasinModel model;
	
	/**
	 * The component goes to the superclass as the observed element, which getBasin later casts
	 * back.
	 */
	public ComponentLink(BasinComponent parentBasin, BasinModel mdl)
	{
		super(parentBasin);
		this.model = mdl;
	}
	
	@Override
	public void detach()
	{
		super.detach();
		this.model = null;
	}

	public BasinComponent getBasin()
	{
		// Casts the element handed to the superclass in the constructor back to BasinComponent.
		return (BasinComponent) this.getElement();
	}

	@Override
	public void onStringPairChanged(String oldName, String newName)
	{
		// The model receives the component together with its previous name; the new name is not
		// forwarded.
		model.notifyElementRenamed(this.getBasin(), oldName);
	}

	@Override
	public void onTimeChanged(HecTime modTime)
	{
		// Every change of the component is relayed as an update.
		model.notifyElementUpdated(this.getBasin());
	}

	@Override
	public void setCanopyMethod(CanopyMethod added)
	{
		// Setters forward only the component; the newly set method object is not passed on.
		model.notifyElementCreated(this.getBasin());
	}

	@Override
	public void setSurfaceMethod(SurfaceMethod added)
	{
		model.notifyUpstreamChanged(this.getBasin());
	}

	@Override
	public void setLossRateMethod(LossRateMethod added)
	{
		model.notifyDownstreamChanged(this.getBasin());
	}

	@Override
	public void setTransformMethod(TransformMethod added)
	{
		model.notifyOutflowChanged(this.getBasin());
	}

	@Override
	public void setBaseflowMethod(BaseflowMethod added)
	{
		model.notifyInflowChanged(this.getBasin());
	}

	/** The component became or stopped being a computation point. */
	@Override
	public void onEnabledChanged(boolean computationPoint)
	{
		// Only the component is forwarded; the flag value itself is dropped.
		model.notifyParameterChanged(this.getBasin());
	}

	@Override
	public void setErosionMethod(ErosionMethod added)
	{
		// Erosion method changes share the same parameter-changed notification as the enabled
		// flag.
		model.notifyParameterChanged(this.getBasin());
	}

	@Override
	public void setSubbasinQualityMethod(SubbasinQualityMethod added)
	{
		model.notifyDataChanged(this.getBasin());
	}
	
	//
	// link into reach glue
	//
	@Override
	public void setRouteMethod(RouteMethod added)
	{
		// Each reach-side method setter maps to one reach notification; the method object passed
		// in is not forwarded.
		model.notifyReachAdded(this.getBasin());
	}

	@Override
	public void setChannelLossMethod(ChannelLossMethod added)
	{
		model.notifyReachChanged(this.getBasin());
	}

	@Override
	public void setSedimentRouteMethod(SedimentRouteMethod added)
	{
		model.notifyReachRemoved(this.getBasin());
	}
	
	//
	// link into diversion glue
	//
	@Override
	public void setDiversionMethod(DiversionMethod added)
	{
		// Diversion and source setters likewise relay to the model's matching notifications with
		// only the component.
		model.notifyDiversionAdded(this.getBasin());
	}

	@Override
	public void setDiversionSedimentMethod(DiversionSedimentMethod added)
	{
		model.notifyDiversionUpdated(this.getBasin());
	}

	// 
	// link into source glue
	//
	@Override
	public void setSourceFlowMethod(SourceFlowMethod added)
	{
		model.notifySourceAdded(this.getBasin());
	}

	@Override
	public void setSourceSedimentMethod(SourceSedimentMethod added)
	{
		model.notifySourceUpdated(this.getBasin());
	}

	@Override
	public void setSourceQualityMethod(SourceQualityMethod added)
	{
		model.notifySourceRemoved(this.getBasin());
	}

	@Override
	public void onPositionChanged(CanvasPosition position)
	{
		// A position change is relayed as an update.
		model.notifyElementUpdated(this.getBasin());
	}
}
