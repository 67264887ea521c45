/*
 * Supplies a do-nothing base listener for basin components. It attaches to a component through the
 * ModelListener constructor. Every setter and change callback below has an empty body, so a
 * subclass overrides only the notifications it needs and the rest are silently ignored.
 */
package hms.model.basin;

import hms.ParameterValue;
import hms.model.ModelListener;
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

import java.util.List;

public class AbstractBasinElement extends ModelListener {
	public AbstractBasinElement(BasinComponent basincomponent) {
		super(basincomponent);
	}

	/**
	 * Adds nothing to the superclass detach. A subclass that holds extra references can override
	 * this, but it should still call super.detach() as this does.
	 */
	@Override
	public void detach() {
		super.detach();
	}

	/**
	 * The property, method and series setters below all have empty bodies, so a call on this base
	 * class stores nothing.
	 */
	public void setProperties(List list) {
	}

	public void setPrecipitation(BasinElement basinelement) {
	}

	public void setEvaporation(ComponentConnection componentconnection) {
	}

	public void setCanopyMethod(CanopyMethod canopymethod) {
	}

	public void setSurfaceMethod(SurfaceMethod surfacemethod) {
	}

	public void setLossRateMethod(LossRateMethod lossratemethod) {
	}

	public void setTransformMethod(TransformMethod transformmethod) {
	}

	public void setBaseflowMethod(BaseflowMethod baseflowmethod) {
	}

	public void setErosionMethod(ErosionMethod erosionmethod) {
	}

	public void setSubbasinQualityMethod(SubbasinQualityMethod subbasinqualitymethod) {
	}

	public void setRouteMethod(RouteMethod routemethod) {
	}

	public void setChannelLossMethod(ChannelLossMethod channellossmethod) {
	}

	public void setSedimentRouteMethod(SedimentRouteMethod sedimentroutemethod) {
	}

	public void setDiversionMethod(DiversionMethod diversionmethod) {
	}

	public void setDiversionSedimentMethod(DiversionSedimentMethod diversionsedimentmethod) {
	}

	public void setSourceFlowMethod(SourceFlowMethod sourceflowmethod) {
	}

	public void setSourceSedimentMethod(SourceSedimentMethod sourcesedimentmethod) {
	}

	public void setSourceQualityMethod(SourceQualityMethod sourcequalitymethod) {
	}

	public void setSeries(ParameterValue data) {
	}

	/**
	 * Label, reference, note and comment text each come with an enabled flag. This base drops both
	 * the text and the flag.
	 */
	public void setLabel(String s) {
	}

	public void setLabelEnabled(boolean flag) {
	}

	public void setReference(String s) {
	}

	public void setReferenceEnabled(boolean flag) {
	}

	public void setNote(String s) {
	}

	public void setNoteEnabled(boolean flag) {
	}

	public void setComment(String s) {
	}

	public void setCommentEnabled(boolean flag) {
	}

	public void setAttributes(BasinAttributes attributes) {
	}

	public void setSeriesNamed(ParameterValue data, String s) {
	}

	/**
	 * Gage settings come in enabled/name pairs for flow, stage and sediment gages, and none of
	 * them are kept here.
	 */
	public void setFlowGageEnabled(boolean flag) {
	}

	public void setFlowGageName(String s) {
	}

	public void setStageGageEnabled(boolean flag) {
	}

	public void setStageGageName(String s) {
	}

	public void setSedimentGageEnabled(boolean flag) {
	}

	public void setSedimentGageName(String s) {
	}

	/**
	 * The on...Changed methods are notification hooks rather than setters. The base ignores them,
	 * so an override receives the changed value only through its arguments.
	 */
	public void onEnabledChanged(boolean flag) {
	}

	public void onLinksChanged(List links) {
	}

	public void onDownstreamChanged(BasinElement link) {
	}

	public void onDiversionChanged(ComponentConnection link) {
	}

	public void onStageFlowChanged(BasinAttributes table) {
	}

	public void onReferenceChanged(ParameterValue flow, String label) {
	}

	public void onPictureChanged(String s) {
	}

	public void onAreaChanged(ParameterValue area) {
	}
}
