/*
 * Extends ModelObserver with the BasinOptimizerManager as the observed model, adding empty
 * handlers for status, trial and message events that subclasses override as needed.
 */
package hms.model.project.optimizer;

import hms.model.ModelObserver;

/** Observer with empty default handlers for optimizer manager events.
 */
public class OptimizerManagerListener extends ModelObserver 
{
	public OptimizerManagerListener(BasinOptimizerManager ptm)
	{
		super(ptm);
	}

	@Override
	public void detach()
	{
		// Only defers to ModelObserver's detach.
		super.detach();
	}

	public void onStatusChanged(TrialOptimizerList selected_run)
	{
	}

	public void onValueAdded(OptimizerTrial trial)
	{
	}

	public void onValueRemoved(OptimizerTrial trial)
	{
	}

	public void onValueChanged(OptimizerTrial trial)
	{
	}
   
	public void onMessage(String msg)
	{
	}

	public void onNamedMessage(String nm, String msg)
	{
	}
   
	/**
	 * Optimized, started and finished events carry both the trial and its optimizer.
	 */
	public void onValueOptimized(OptimizerTrial trial, Optimizer optimizer)
	{
	}

	public void onValueStarted(OptimizerTrial trial, Optimizer optimizer)
	{
	}

	public void onValueFinished(OptimizerTrial trial, Optimizer optimizer)
	{
	}
}
