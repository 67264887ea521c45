/*
 * Passes change events from one source component on to an OptimizationRun2. Link and downstream
 * changes mark the whole run as changed. Area, enabled, state and add-ability changes report only
 * this component through componentModified. The run stays in a field until detach sets it back to
 * null.
 */
package hms.model.project.optimizer;

import hms.ParameterValue;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement;
import hms.model.basin.SourceComponent;
import hms.model.basin.SourceMethodListener;

import java.util.List;

/**
 * Tells the optimization run when a watched source component changes.
 */
class MeteorologyListener extends SourceMethodListener
{

    /**
     * Starts as null, the same value detach restores; handlers use it without checking, so events
     * are expected only between construction and detach.
     */
    protected OptimizationRun2 optimizer = null;

    public MeteorologyListener(final OptimizationRun2 r, final SourceComponent source,
                               final OptimizationRun2 optimizer)
    {
        super(source);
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

    // Changes to the source itself are reported for this component.
    @Override
    public void onAreaChanged(final ParameterValue pv)
    {
        // The inherited element is cast to BasinComponent, which throws ClassCastException if the
        // watched source is not one.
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

}// MeteorologyListener
