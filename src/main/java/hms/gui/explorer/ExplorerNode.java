/*
 * Tree node for the explorer whose user object is normally a NodeData. Each single-flag test reads
 * that NodeData's type set and checks it for one ChangeFlags constant, and the group tests OR
 * several single-flag tests together, so one node can pass several tests at once. Nodes sort by
 * their project name through DataUtil's name comparator. Setting a String as the user object
 * renames the node through a new NodeData built from the current one. A user object that is not a
 * NodeData makes every test false.
 */
package hms.gui.explorer;

import hms.ChangeFlags;
import hms.NodeData;
import hms.model.data.DataUtil;

import javax.swing.tree.DefaultMutableTreeNode;

public class ExplorerNode extends DefaultMutableTreeNode implements Comparable {
		
	public ExplorerNode(Object userObject) {
		// The true argument lets this node hold children.
		super(userObject, true);
	}
	
	/**
	 * Both sides are cast without checks, so a non-ExplorerNode argument, or a user object that is
	 * not a NodeData, throws ClassCastException. The result is the comparator's value, so two
	 * names the comparator treats as equal compare as 0.
	 */
	public int compareTo(Object other) 
		throws ClassCastException {
		int result;
		ExplorerNode that = (ExplorerNode)other;
		String name = ((NodeData)this.getUserObject()).getProject().getName();
		String thatName = ((NodeData)that.getUserObject()).getProject().getName();
		result = DataUtil.getNameComparator().compare(name, thatName);

		return result;
	}

	public void setUserObject(Object o){
		if (o instanceof NodeData){
			super.setUserObject(o);
		}
		else if (o instanceof String) {
			// With a String, the current user object must already be a NodeData or this cast
			// throws. The name is set on the new NodeData built from it, and that new object then
			// replaces the old user object.
			NodeData temp = (NodeData)getUserObject();
			NodeData newData = new NodeData(temp);
			newData.getProject().setName((String)o);
			super.setUserObject(newData);
		}
		else {
			super.setUserObject(o);
		}
	}

	/**
	 * True when the node passes any of the five group tests. The order of the checks changes
	 * nothing, since every match sets the same result.
	 */
	public boolean isAnyItemType(){
		boolean result = false;
		if (isRunGroup())
			result = true;
		else if (isAnalysisGroup())
			result = true;
		else if (isMonteCarloNode())
			result = true;
		else if (isOptimizerNode())
			result = true;
		else if (isForecastGroup())
			result = true;			
		
		return result;				
	}

	/**
	 * A run and its ratio, start and save nodes all count as run groups.
	 */
	public boolean isRunGroup() {
		// The four tests check the RUN, RUN_RATIO, RUN_START and RUN_SAVE flags in turn, and any
		// one of them is enough.
		if (isSeriesItem())
			return true;
		if (isDepthAreaItem())
			return true;
		if (isForecastItem())
			return true;
		if (isSummaryItem())
			return true;
		return false;

	}
	
	/**
	 * Covers the OPT_TRIAL, OBJECTIVE_FUNCTION and OPT_PARAMETER flags through the basin, met and
	 * control tests.
	 */
	public boolean isAnalysisGroup() {
		if (isBasinItem())
			return true;
		if (isMetItem())
			return true;
		if (isControlItem())
			return true;
		return false;
	}

	/**
	 * Covers the UNCERTAINTY_ITEM and TRIAL_ITEM flags.
	 */
	public boolean isForecastGroup() {
		if (isRunItem())
			return true;
		if (isTrialItem())
			return true;
		
		return false;
		
	}

	public boolean isMonteCarloNode() {
		if(isScenarioItem())
			return true;
		return false;
	}

	public boolean isOptimizerNode(){
		if (isOptimizerRoot())
			return true;
		return false;
	}
	
	public boolean isOptimizerRoot(){
		// Every single-flag test below follows this pattern: a user object that is not a NodeData,
		// null included, gives false instead of throwing; otherwise the answer is whether
		// getType() contains the one flag.
		Object o = getUserObject();
		if ((o instanceof NodeData)) {
			if ((((NodeData)o).getType().contains(ChangeFlags.FORECAST))){
				return true;
			}
		}
		return false;
	}



	public boolean isRunItem() {
		Object o = getUserObject();
		if ((o instanceof NodeData)) {
			if ((((NodeData)o).getType().contains(ChangeFlags.UNCERTAINTY_ITEM))){
				    return true;
			}
		}
		return false;
	}

	public boolean isTrialItem() {
		Object o = getUserObject();
		if ((o instanceof NodeData)) {
			if ((((NodeData)o).getType().contains(ChangeFlags.TRIAL_ITEM))){
				    return true;
			}
		}
		return false;
	}
	
	public boolean isBasinItem() {
		Object o = getUserObject();
		if ((o instanceof NodeData)) {
			if ((((NodeData)o).getType().contains(ChangeFlags.OPT_TRIAL))){
				    return true;
			}
		}
		return false;
	}
	
	public boolean isMetItem() {
		Object o = getUserObject();
		if ((o instanceof NodeData)) {
			if ((((NodeData)o).getType().contains(ChangeFlags.OBJECTIVE_FUNCTION))){
				    return true;
			}
		}
		return false;
	}
	
	public boolean isControlItem() {
		Object o = getUserObject();
		if ((o instanceof NodeData)) {
			if ((((NodeData)o).getType().contains(ChangeFlags.OPT_PARAMETER))){
				    return true;
			}
		}
		return false;
	}
	
	public boolean isScenarioItem() {
		Object o = getUserObject();
		if ((o instanceof NodeData)) {
			if ((((NodeData)o).getType().contains(ChangeFlags.DEPTH_AREA))){
				    return true;
			}
		}
		return false;
	}
	
	public boolean isSeriesItem() {
		Object o = getUserObject();
		if ((o instanceof NodeData)) {
			if ((((NodeData)o).getType().contains(ChangeFlags.RUN))){
				    return true;
			}
		}
		return false;
	}
	
	public boolean isDepthAreaItem() {
		Object o = getUserObject();
		if ((o instanceof NodeData)) {
			if ((((NodeData)o).getType().contains(ChangeFlags.RUN_RATIO))){
				    return true;
			}
		}
		return false;
	}
	
	public boolean isForecastItem() {
		Object o = getUserObject();
		if ((o instanceof NodeData)) {
			if ((((NodeData)o).getType().contains(ChangeFlags.RUN_START))){
				    return true;
			}
		}
		return false;
	}
	
	public boolean isSummaryItem() {
		Object o = getUserObject();
		if ((o instanceof NodeData)) {
			if ((((NodeData)o).getType().contains(ChangeFlags.RUN_SAVE))){
				    return true;
			}
		}
		return false;
	}
}
