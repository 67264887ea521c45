/*
 * A model observer for a MonteCarloManager, whose notify methods pick out observers of this type
 * and call these empty hooks on selection, addition, removal, renaming and replacement of
 * analyses.
 */
package hms.model.montecarlo;

import hms.model.ModelObserver;

public class MonteCarloListener extends ModelObserver
{
	public MonteCarloListener(MonteCarloManager model)
	{
		super(model);
	}

	//
	// The following "on" methods should be handled in MonteCarloListener subclasses
	//
	public void onSelected(MonteCarloAnalysis a){}
	public void onDeselected(MonteCarloAnalysis a){}
	public void onAdded(MonteCarloAnalysis a){}
	public void onRemoving(MonteCarloAnalysis a){}
	public void onRemoved(MonteCarloAnalysis a){}
	/**
	 * onRenaming gets the new name before the change; onRenamed gets the old name after it.
	 */
	public void onRenaming(MonteCarloAnalysis a, String newName){}
	public void onRenamed(MonteCarloAnalysis a, String oldName){}
	public void onReplaced(MonteCarloAnalysis a){}
}
