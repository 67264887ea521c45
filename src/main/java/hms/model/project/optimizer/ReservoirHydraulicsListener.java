/*
 * Passes change events from one reservoir on to an OptimizationRun2. Link and downstream changes
 * mark the whole run as changed. Routing attach and detach, outflow-control changes, resets,
 * enabled and state changes report this reservoir through componentModified. The run is held from
 * construction until detach clears it, and every handler relies on that field being set.
 */
package hms.model.project.optimizer;

import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement;
import hms.model.basin.ReservoirObserver;
import hms.model.basin.ReservoirElement;
import hms.model.basin.hydraulics.OutflowControl;
import hms.model.basin.reservoir.ReservoirRouting;

import java.util.List;

/**
 * Tells the optimization run when a watched reservoir changes.
 */
class ReservoirHydraulicsListener extends ReservoirObserver
{
    /**
     * Holds the run that receives the reports; after detach it is null, so a later event would
     * fail here.
     */
    protected OptimizationRun2 optimizer;

    public ReservoirHydraulicsListener(final OptimizationRun2 r,
                                       final ReservoirElement res,
                                       final OptimizationRun2 optimizer)
    {
        super(res);
        this.optimizer = optimizer;
    }

    @Override
    public void detach()
    {
        // The superclass detach runs first, and only then is the run reference dropped.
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

    // Changes to the reservoir itself are reported for this component.
    @Override
    public void onRouteAttached(final ReservoirRouting hydraulics)
    {
        // Attaching and detaching a routing both report the same component, so the run cannot tell
        // these two events apart.
        optimizer.componentModified((BasinComponent) element);
    }

    @Override
    public void onRouteDetached(final ReservoirRouting hydraulics)
    {
        optimizer.componentModified((BasinComponent) element);
    }

    @Override
    public void onOutflowControlChanged(final OutflowControl hydraulics)
    {
        optimizer.componentModified((BasinComponent) element);
    }

    @Override
    public void onReset()
    {
        // A reset is reported as a change to this reservoir only, not as a change to the whole
        // run.
        optimizer.componentModified((BasinComponent) element);
    }

    @Override
    public void onEnabledChanged(final boolean haveBounds)
    {
        optimizer.componentModified((BasinComponent) element);
    }

    public void stateChanged(final boolean possibleState)
    {
        optimizer.componentModified((BasinComponent) element);
    }

    public void canAddChanged(final boolean canAdd)
    {
        optimizer.componentModified((BasinComponent) element);
    }

}// ReservoirHydraulicsListener
