package hms.model.project.optimizer;

import hms.model.basin.AbstractBasinElement;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement;

import java.util.List;

/**
 * Tells the optimization run when a watched basin component changes.
 */
class BasinStateListener extends AbstractBasinElement
{

    /**
     * Null until the constructor runs and again after dispose.
     */
    protected OptimizationRun2 optimizer = null;

    /**
     * r is ignored; events go only to the optimizer argument.
     */
    public BasinStateListener(final OptimizationRun2 r, final BasinComponent basin,
                              final OptimizationRun2 optimizer)
    {
        super (basin);
        this.optimizer = optimizer;
    }

    @Override
    public void detach()
    {
        // Detach first, then drop the run, so a late event cannot arrive after the field is
        // cleared.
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
        // Bounds, state and can-add changes are scoped to this component rather than the whole
        // run, unlike the structural events above.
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


}// BasinStateListener
