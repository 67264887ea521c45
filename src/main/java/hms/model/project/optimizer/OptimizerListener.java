/*
 * Base listener that registers itself with an optimizer when it is built and removes itself on
 * detach; every handler is empty, so a subclass overrides only the events it needs.
 */
package hms.model.project.optimizer;

import hms.model.project.optimizer.objective.ObjectiveFunctionType;

public class OptimizerListener
{
    protected Optimizer optimizer;

    /**
     * OptimizerListener
     */
    public OptimizerListener(Optimizer optimizer)
    {
        this.optimizer = optimizer;
        // Registration happens in the constructor, so the optimizer must not be null.
        this.optimizer.addListener(this);
    }

    /**
     * detach
     */
    public void detach()
    {
        try
        {
            // After a first detach, optimizer is null; the caught NullPointerException makes a
            // second detach do nothing.
            optimizer.removeListener(this);
            optimizer = null;
        }
        catch(NullPointerException npe)
        {
        }
    }

    /**
     * onObjectiveChanged
     */
    public void onObjectiveChanged(ObjectiveFunctionType type)
    {
    }

    /**
     * onRunReset
     */
    public void onRunReset()
    {
    }
 
    /**
     * onMethodChanged
     */
    public void onMethodChanged(SearchMethodType type)
    {
    }

    /**
     * onComplete
     */
    public void onComplete()
    {
    }

    /**
     * onInitialized
     */
    public void onInitialized()
    {
    }

    /**
     * onParameterChanged
     */
    public void onParameterChanged(ListenerRegistry lr)
    {
    }
}
