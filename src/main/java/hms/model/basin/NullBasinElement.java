/*
 * Subbasin element whose setters all have empty bodies, so any canopy, surface, loss, transform,
 * baseflow, sediment or water quality component, name, value or flag passed to it is discarded.
 * Only the constructor does work, handing the subbasin to AbstractBasinElement.
 */
package hms.model.basin;

import hec.heclib.util.HecDouble;

import hms.model.basin.baseflow.AbstractBaseflowMethod;
import hms.model.basin.canopy.Canopy;
import hms.model.basin.lossrate.LossRateBase;
import hms.model.basin.sediment.ErosionParams;
import hms.model.basin.surface.SurfaceComponent;
import hms.model.basin.transform.TransformComponent;
import hms.model.basin.waterquality.WaterQualityComponent;

/**
 * Subbasin element whose setters ignore their arguments.
 */
public class NullBasinElement extends AbstractBasinElement {
	public NullBasinElement(BasinElement2 subBasin) {
		super(subBasin);
	}
	public void setCanopy(Canopy canopy) {
	}
	public void setEnabled(boolean enable) {
	}
	public void setActive(boolean active) {
	}
	public void setSurface(SurfaceComponent surface) {
	}
	public void setLossRate(LossRateBase loss) {
	}
	public void setPaused(boolean pause) {
	}
	public void setTransform(TransformComponent transform) {
	}
	public void setBaseflow(AbstractBaseflowMethod baseflow) {
	}
	public void setSediment(ErosionParams erodible) {
	}
	public void setValue(HecDouble value) {
	}
	public void setName(String name) {
	}
	public void setVerbose(boolean verbose) {
	}
	public void setWaterQuality(WaterQualityComponent waterQuality) {
	}
}
