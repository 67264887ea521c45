/*
 * Passes change events from one reach on to an OptimizationRun2. Link and downstream changes mark
 * the whole run as changed. Changes to routing, channel loss, their methods, sediment routing,
 * enabled state and add-ability report this reach through componentModified. The run is kept from
 * construction until detach clears it.
 */
package hms.model.project.optimizer;

import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement;
import hms.model.basin.Reach;
import hms.model.basin.ReachObserver;
import hms.model.basin.RouteMethod;
import hms.model.basin.gainloss.ChannelLoss;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.basin.routing.RouteBase;

import java.util.List;

/**
 * Tells the optimization run when a watched reach changes its routing or losses.
 */
class RoutingLossListener extends ReachObserver
{
    /**
     * Set by the constructor and cleared by detach; no handler checks it for null.
     */
    protected OptimizationRun2 optimizer;

    public RoutingLossListener(final OptimizationRun2 r, final Reach reach,
                               final OptimizationRun2 optimizer)
    {
        super(reach);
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

    // Changes to the reach itself are reported for this component.
    @Override
    public void onRouteChanged(final RouteBase hydraulics)
    {
        optimizer.componentModified((BasinComponent) element);
    }

    @Override
    public void onChannelLossChanged(final ChannelLoss hydraulics)
    {
        optimizer.componentModified((BasinComponent) element);
    }

    @Override
    public void onEnabledChanged(final boolean haveBounds)
    {
        optimizer.componentModified((BasinComponent) element);
    }

    /**
     * Sediment routing changes are reported for this reach; the boolean is ignored, so turning it
     * on and off look the same to the run.
     */
    @Override
    public void onRouteSedimentChanged(final boolean possibleState)
    {
        optimizer.componentModified((BasinComponent) element);
    }

    public void canAddChanged(final boolean canAdd)
    {
        optimizer.componentModified((BasinComponent) element);
    }

    @Override
    public void setRouteMethod(final RouteMethod method)
    {
        // Overrides the inherited setter without calling super, so here choosing a route method
        // only produces the report and stores nothing.
        optimizer.componentModified((BasinComponent) element);
    }

    @Override
    public void setChannelLossMethod(final ChannelLossMethod method)
    {
        // Same as setRouteMethod: with no super call, the only effect is the per-component report.
        optimizer.componentModified((BasinComponent) element);
    }

}// RoutingLossListener
