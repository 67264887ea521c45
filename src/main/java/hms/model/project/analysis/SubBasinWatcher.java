/*
 * Observes one live sub-basin for a depth-area point. Property and downstream edits rebuild the
 * point's whole set of copies. Every other setter or change callback shown copies the live
 * sub-basin into the copy with the same name via runComponent. These cover area, canopy, surface,
 * loss rate, transform, baseflow, sediment, their methods, and the enabled, active, verbose and
 * paused flags. Each call is wrapped so that, once detach has nulled the point, the resulting
 * NullPointerException is caught and the event is dropped.
 */
package hms.model.project.analysis;

import hms.ParameterValue;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement;
import hms.model.basin.NullBasinElement;
import hms.model.basin.BasinElement2;
import hms.model.basin.baseflow.AbstractBaseflowMethod;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.Canopy;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.lossrate.LossRateBase;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.sediment.ErosionMethod;
import hms.model.basin.sediment.ErosionParams;
import hms.model.basin.surface.SurfaceComponent;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformComponent;
import hms.model.basin.transform.TransformMethod;

import java.util.List;

class SubBasinWatcher extends NullBasinElement {
	/**
	 * Nulled by detach; callbacks after that do nothing.
	 */
	protected DepthAreaElement point;
	/**
	 * Set once and kept after detach.
	 */
	final DepthAreaElement parent;

	public SubBasinWatcher(DepthAreaElement parent, BasinElement2 subBasin, DepthAreaElement pap) {
		super(subBasin);
		this.parent = parent;
		point = pap;
	}

	@Override
	public void detach() {
		super.detach();
		point = null;
	}

	@Override
	public void setProperties(List components) {
		try {
			// A full rebuild also drops the met model set on sub-basin copies, because
			// refreshComponents does not reapply it.
			point.refreshComponents();
		} catch (NullPointerException npe) {
		}
	}

	@Override
	public void onDownstreamChanged(BasinElement group) {
		try {
			point.refreshComponents();
		} catch (NullPointerException npe) {
		}
	}

	@Override
	public void onAreaChanged(ParameterValue area) {
		try {
			// Copies the whole sub-basin, not just the area, into the copy matched by name.
			point.runComponent((BasinComponent) element);
		} catch (NullPointerException npe) {
		}
	}

	@Override
	public void setCanopy(Canopy canopy) {
		try {
			// The component setters from here on copy properties, not the passed object itself.
			point.runComponent((BasinComponent) element);
		} catch (NullPointerException npe) {
		}
	}

	@Override
	public void setSurface(SurfaceComponent surface) {
		try {
			point.runComponent((BasinComponent) element);
		} catch (NullPointerException npe) {
		}
	}

	@Override
	public void setLossRate(final LossRateBase lossrate) {
		try {
			this.point.runComponent((BasinComponent) element);
		} catch (final NullPointerException npe) {
		}
	}

	@Override
	public void setTransform(TransformComponent transform) {
		try {
			point.runComponent((BasinComponent) element);
		} catch (NullPointerException npe) {
		}
	}

	@Override
	public void setBaseflow(AbstractBaseflowMethod baseflow) {
		try {
			point.runComponent((BasinComponent) element);
		} catch (NullPointerException npe) {
		}
	}

	@Override
	public void setSediment(ErosionParams sediment) {
		try {
			point.runComponent((BasinComponent) element);
		} catch (NullPointerException npe) {
		}
	}

	@Override
	public void setEnabled(boolean dirty) {
		try {
			// Flag changes are handled like parameter changes: the full property copy runs again.
			point.runComponent((BasinComponent) element);
		} catch (NullPointerException npe) {
		}
	}

	@Override
	public void setActive(boolean showResults) {
		try {
			point.runComponent((BasinComponent) element);
		} catch (NullPointerException npe) {
		}
	}

	@Override
	public void setVerbose(boolean verbose) {
		try {
			point.runComponent((BasinComponent) element);
		} catch (NullPointerException npe) {
		}
	}

	@Override
	public void setPaused(boolean dirty) {
		try {
			point.runComponent((BasinComponent) element);
		} catch (NullPointerException npe) {
		}
	}

	@Override
	public void setCanopyMethod(CanopyMethod canopyMethod) {
		try {
			// The method setters behave like the component setters and copy the live sub-basin by
			// name.
			point.runComponent((BasinComponent) element);
		} catch (NullPointerException npe) {
		}
	}

	@Override
	public void setSurfaceMethod(SurfaceMethod surfaceMethod) {
		try {
			point.runComponent((BasinComponent) element);
		} catch (NullPointerException npe) {
		}
	}

	@Override
	public void setLossRateMethod(LossRateMethod lrMethod) {
		try {
			point.runComponent((BasinComponent) element);
		} catch (NullPointerException npe) {
		}
	}

	@Override
	public void setTransformMethod(TransformMethod transformMethod) {
		try {
			point.runComponent((BasinComponent) element);
		} catch (NullPointerException npe) {
		}
	}

	@Override
	public void setBaseflowMethod(BaseflowMethod baseflowMethod) {
		try {
			point.runComponent((BasinComponent) element);
		} catch (NullPointerException npe) {
		}
	}

	@Override
	public void setErosionMethod(ErosionMethod erosionMethod) {
		try {
			// Like the setters above, this goes through runComponent, which returns 0 without
			// change when no copy has this name.
			point.runComponent((BasinComponent) element);
		} catch (NullPointerException npe) {
		}
	}

}
