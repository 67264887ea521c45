/*
 * Passes change events from one diversion on to an OptimizationRun2. Events that change how the
 * element is wired into the network mark the whole run as changed. Events about the diversion's
 * own diverter, method or state report this component through componentModified. The run is kept
 * in a field from construction until detach clears it, so detach has to come after the last event.
 */
package hms.model.project.optimizer;

import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement;
import hms.model.basin.ComponentConnection;
import hms.model.basin.Diversion;
import hms.model.basin.DiversionAdapter;
import hms.model.basin.diversion.DiversionMethod;
import hms.model.basin.diversion.Diverter;

import java.util.List;

/**
 * Tells the optimization run when a watched diversion changes.
 */
class DiversionBasinListener extends DiversionAdapter
{

    /**
     * Set by the constructor and cleared by detach; every handler uses it without a null check.
     */
    protected OptimizationRun2 optimizer;

    public DiversionBasinListener(final OptimizationRun2 r,
                                  final Diversion diversion,
                                  final OptimizationRun2 optimizer)
    {
        // Handlers cast the inherited element field to BasinComponent, so the watched element must
        // be one for those casts to succeed.
        super(diversion);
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

    @Override
    public void onDiversionChanged(final ComponentConnection connection)
    {
        // A changed diversion connection reroutes flow between elements, so it is treated like a
        // link change rather than as an edit to this component alone.
        optimizer.setChanged("", true);
    }

    // Changes to the diversion itself are reported for this component.
    @Override
    public void onDiversionUpdated(final Diverter diverter)
    {
        optimizer.componentModified((BasinComponent) element);
    }

    @Override
    public void onDiversionMethodChanged(final DiversionMethod method)
    {
        // Swapping the diversion method and updating the diverter both end in the same
        // per-component report.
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

}// DiversionBasinListener
