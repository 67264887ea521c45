/*
 * Passes change events from one subbasin and its process parts on to an OptimizationRun2. Link and
 * downstream changes mark the whole run as changed. Changes to area, enabled, active or paused
 * state, and the canopy, surface, loss-rate, transform, baseflow and sediment parts or their
 * methods report this subbasin through componentModified. Most of these are inherited setters
 * overridden with no call to super, so they report the change but store nothing. The run is held
 * from construction until detach clears it.
 */
package hms.model.project.optimizer;

import hms.ParameterValue;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement;
import hms.model.basin.BasinElement2;
import hms.model.basin.NullBasinElement;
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

/**
 * Tells the optimization run when a watched subbasin or one of its processes changes.
 */
class SubbasinProcessListener extends NullBasinElement
{
    /**
     * Set by the constructor and cleared by detach; every handler uses it without a null check.
     */
    protected OptimizationRun2 optimizer;

    public SubbasinProcessListener(final OptimizationRun2 r, final BasinElement2 basin,
                                   final OptimizationRun2 optimizer)
    {
        // The superclass is given a BasinElement2, but each handler casts the inherited element to
        // BasinComponent, so the watched object must be both for the casts to succeed.
        super(basin);
        this.optimizer = optimizer;
    }

    @Override
    public void detach()
    {
        super.detach();
        optimizer = null;
    }

    // Structural changes mark the whole run as modified.
    @Override
    public void onLinksChanged(final List coll)
    {
        optimizer.setChanged("", true);
    }

    @Override
    public void onDownstreamChanged(final BasinElement e)
    {
        optimizer.setChanged("", true);
    }

    // Changes to the subbasin itself are reported for this component.
    @Override
    public void onAreaChanged(final ParameterValue pv)
    {
        optimizer.componentModified((BasinComponent) element);
    }

    /**
     * Because super is not called, replacing the canopy here only reports the subbasin as
     * modified.
     */
    @Override
    public void setCanopy(final Canopy canopy)
    {
        optimizer.componentModified((BasinComponent) element);
    }

    @Override
    public void setSurface(final SurfaceComponent surface)
    {
        optimizer.componentModified((BasinComponent) element);
    }

    /**
     * Enabling and disabling are reported the same way; the flag is not read and not passed to the
     * superclass.
     */
    @Override
    public void setEnabled(final boolean enable)
    {
        optimizer.componentModified((BasinComponent) element);
    }

    @Override
    public void setActive(final boolean active)
    {
        optimizer.componentModified((BasinComponent) element);
    }

    @Override
    public void onEnabledChanged(final boolean enabled)
    {
        optimizer.componentModified((BasinComponent) element);
    }

    /**
     * A pause is treated like any other edit to this subbasin, and the flag value does not affect
     * the report.
     */
    @Override
    public void setPaused(final boolean pause)
    {
        optimizer.componentModified((BasinComponent) element);
    }

    @Override
    public void setCanopyMethod(final CanopyMethod method)
    {
        optimizer.componentModified((BasinComponent) element);
    }

    @Override
    public void setSurfaceMethod(final SurfaceMethod method)
    {
        optimizer.componentModified((BasinComponent) element);
    }

    @Override
    public void setLossRate(final LossRateBase loss)
    {
        optimizer.componentModified((BasinComponent) element);
    }

    @Override
    public void setLossRateMethod(final LossRateMethod method)
    {
        optimizer.componentModified((BasinComponent) element);
    }

    @Override
    public void setTransform(final TransformComponent transform)
    {
        optimizer.componentModified((BasinComponent) element);
    }

    @Override
    public void setTransformMethod(final TransformMethod method)
    {
        optimizer.componentModified((BasinComponent) element);
    }

    /**
     * Replacing the baseflow object and changing the baseflow method both produce the same
     * per-component report, with no super call.
     */
    @Override
    public void setBaseflow(final AbstractBaseflowMethod method)
    {
        optimizer.componentModified((BasinComponent) element);
    }

    @Override
    public void setBaseflowMethod(final BaseflowMethod method)
    {
        optimizer.componentModified((BasinComponent) element);
    }

    /**
     * Sediment parameters and the erosion method below are reported like the hydrologic processes,
     * so they count as changes to this subbasin.
     */
    @Override
    public void setSediment(final ErosionParams erodible)
    {
        optimizer.componentModified((BasinComponent) element);
    }

    @Override
    public void setErosionMethod(final ErosionMethod method)
    {
        optimizer.componentModified((BasinComponent) element);
    }

}// SubbasinProcessListener
