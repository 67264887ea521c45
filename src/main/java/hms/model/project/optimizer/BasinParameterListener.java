package hms.model.project.optimizer;

import hms.model.basin.AbstractBasinElement;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement;

import java.util.List;

/**
 * Tells the optimization run when a watched basin component changes.
 */
class BasinParameterListener extends AbstractBasinElement
{
    /**
     * Null after dispose; events arriving later would throw.
     */
    protected OptimizationRun2 optimizer;

    /**
     * r is never read; only optimizer is kept.
     */
    public BasinParameterListener(final OptimizationRun2 r,
                                  final BasinComponent basin,
                                  final OptimizationRun2 optimizer)
    {

        super(basin);
        this.optimizer = optimizer;
    }

    @Override
    public void detach()
    {
        // Detach from the component before the run reference is cleared.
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

    // Changes to the component itself are reported for this component.
    @Override
    public void onEnabledChanged(final boolean haveBounds)
    {
        // The cast requires the watched object to be a BasinComponent.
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

}// BasinParameterListener
