package hms.model.project.optimizer;

/* 
 *	The CurrentTrialWatcher class notifies the manager's observers when the current
 *	trial is disabled, passing the result associated with it.
 */

class CurrentTrialWatcher extends ProjectAdapter
{
	private BasinOptimizerManager manager_;
	
public CurrentTrialWatcher(BasinOptimizerManager manager, OptimizerTrial optimizer)
{
	super(optimizer);
	manager_ = manager;
}
@Override
public void detach()
{
	super.detach();
	// The watcher no longer refers to the manager.
	manager_ = null;
}
@Override
public void setEnabled(boolean enabled)
{
	// Only false notifies observers that the trial's result was removed; true is ignored.
	if ( !enabled )
	{
		OptimizerTrial optimizer = (OptimizerTrial) snapshot;
		manager_.notifyResultRemoved(
			optimizer, optimizer.getSimulation(false));
	}
}

}
