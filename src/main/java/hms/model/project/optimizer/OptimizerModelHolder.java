package hms.model.project.optimizer;

import hms.model.ModelElement;
import hms.model.ModelListener;

/**
 * Keeps a reference to the optimization run while listening to a model element.
 */
class OptimizerModelHolder extends ModelListener
{
    /**
     * Only held and cleared here; no event handler in this class reads it.
     */
    private OptimizationRun2 optimizer = null;

    public OptimizerModelHolder(final ModelElement element, final OptimizationRun2 optimizer)
    {
        super(element);

        this.optimizer = optimizer;
    }

    @Override
    public void detach()
    {
        // The base listener is disposed before the reference is released.
        super.detach();

        optimizer = null;
    }

}// OptimizerModelHolder
