/*
 * Keeps a SubbasinPanel in step with a subbasin element: each method-change callback refreshes
 * only the panel section for that kind of method, and an area change refreshes the displayed
 * subbasin name. The new method value passed in is not read, and none of these overrides calls the
 * superclass version. detach clears the panel, after which each callback throws a
 * NullPointerException inside its try and is dropped.
 */
package hms.gui.basin;

import hms.ParameterValue;
import hms.model.basin.BasinElement2;
import hms.model.basin.NullBasinElement;
import hms.model.basin.SubbasinQualityMethod;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.sediment.ErosionMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformMethod;

/** Listens to a subbasin element and refreshes the matching parts of the panel. */
class BasinMethodAdapter extends NullBasinElement {
  /**
   * Target of every refresh call; nulled by detach, whereas the final owner is kept.
   */
  protected SubbasinPanel panel;
  final SubbasinPanel owner;
  
  public BasinMethodAdapter(SubbasinPanel owner, SubbasinPanel panel, BasinElement2 element) {
    super(element);
    this.owner = owner;
    this.panel = panel;
  }
  /** Release resources for garbage collection. */
  @Override
  public void detach() {
    super.detach();
    panel = null;
  }

	// updates subbasin name
  @Override
  public void onAreaChanged(ParameterValue value) {
	// An area change leads to no area-field update here; the ParameterValue argument is ignored.
	try {
	  panel.updateSubbasinName();
	} catch (NullPointerException npe) {
	
	}
  }

  /**
   * Each setter below maps one method kind to one refresh: canopy, surface, loss rate, transform,
   * baseflow, erosion and quality.
   */
  @Override
  public void setCanopyMethod(CanopyMethod newMethod) {
    try {
      panel.refreshCanopy();
    } catch (NullPointerException npe) {

    }
  }

  @Override
  public void setSurfaceMethod(SurfaceMethod newMethod) {
    try {
		panel.refreshSurface();
    } catch (NullPointerException npe) {

    }
  }

  @Override
  public void setLossRateMethod(LossRateMethod newMethod) {
	try {
	  	panel.refreshLoss();
	} catch (NullPointerException npe) {
	
	}
  }

  @Override
  public void setTransformMethod(TransformMethod newMethod) {
	try {
	  panel.refreshTransform();
    } catch (NullPointerException npe) {

    }
  }

  @Override
  public void setBaseflowMethod(BaseflowMethod newMethod) {
    try {
        panel.refreshBaseflow();
    } catch (NullPointerException npe) {

    }
  }

  @Override
  public void setErosionMethod(ErosionMethod newMethod) {
        try {
          panel.refreshErosion();
        } catch (NullPointerException npe) {

        }
  }

  @Override
  public void setSubbasinQualityMethod(SubbasinQualityMethod newMethod) {
    try {
        panel.refreshQuality();
    } catch (NullPointerException npe) {

    }
  }
}
