package hms.model.project.optimizer;

import hms.ParameterValue;

/* This simplifies implementation of a trial listener by providing empty 
 * implementations of OptimizerListener's methods.
 */
public class TrialAdapter extends OptimizerListener
{
	
public TrialAdapter(OptimizationRun2 component)
{
	super(component);
}
/**
 * Subclasses override only the callbacks they need; the rest ignore events.
 */
public void onNotice(ParameterValue parm) {}
public void onTrialEvent(OptimizerParameter opParm) {}
public void onTrialEventCleared(OptimizerParameter opParm) {}

}
