/*
 * Tree node for a compute entry whose NodeData flags say which kind it is. Nodes are ordered by
 * the name of their NodeData project, compared with the shared name collator. updateRunningState
 * looks that name up in the matching manager of DataManager.getProject() and caches whether the
 * compute is active. isRunning only returns the cached value, so it stays stale until
 * updateRunningState runs again.
 */
package hms.gui.explorer;

import hms.ChangeFlags;
import hms.NodeData;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.forecast.Forecast;
import hms.model.montecarlo.MonteCarloAnalysis;
import hms.model.project.Run;
import hms.model.project.analysis.AnalysisMethod;
import hms.model.project.analysis.DepthAreaAnalysis;
import hms.model.project.optimizer.OptimizerTrial;

import java.text.Collator;

import javax.swing.tree.DefaultMutableTreeNode;

public class ForecastTreeNode extends DefaultMutableTreeNode
    implements Comparable {
        
	private boolean running = false;
		
	public ForecastTreeNode(Object userObject) {
		super(userObject, true);
	}
	/*----------------------------------------------------------
	 * Comparable methods
	 *---------------------------------------------------------*/
	@Override
	public int compareTo(Object o) 
		throws ClassCastException {		
		// Both nodes must hold NodeData, and an argument that is not a ForecastTreeNode throws
		// ClassCastException, as declared.
		Collator coll = DataUtil.getNameComparator();
		ForecastTreeNode b = (ForecastTreeNode) o;		
		String aStr = ((NodeData) getUserObject()).getProject().getName();
		String bStr = ((NodeData) b.getUserObject()).getProject().getName();
		return coll.compare(aStr, bStr);  
	}
	
	/*----------------------------------------------------------
	 * Running related methods
	 *---------------------------------------------------------*/
	protected boolean isRunning() {
	    // Returns the value set by the last updateRunningState call, or false before any call.
	    return running;
	}
    protected boolean updateRunningState() {
    	// Reset first, so a compute that has finished or been removed reads false on this update.
    	running = false;
    	NodeData data = (NodeData) this.getUserObject();  	
		// Kinds are tested in the order run, optimizer, analysis, forecast, Monte Carlo, so a node
		// with several flags is looked up only as the first one that matches.
		if (this.isRunNode()) {
			String runName = data.getProject().getName();
			// A name with no matching run leaves running false rather than failing.
			Run run = DataManager.getProject().getRunManager().findRun(runName);
			if ((run != null) && run.isActive()) {
				running = true;
			}
		}			
		else if (this.isOptimizerNode()) {	
			String trialName = data.getProject().getName();
			OptimizerTrial trial = DataManager.getProject().basinOptimizerManager().findTrialByName(trialName);
			if ((trial != null) && trial.isActive()) {
				running = true;
			}
		}
		else if (this.isAnalysisNode()) {				
			String analysisName = data.getProject().getName();				
			// Only depth-area analyses are searched, and the result is cast to DepthAreaAnalysis.
			DepthAreaAnalysis analysis = (DepthAreaAnalysis) DataManager.getProject().getAnalysisManager().findAnalysis(analysisName, AnalysisMethod.DEPTH_AREA, false);
			if ((analysis != null) && analysis.isActive()) {
				running = true;
			}
		}
		else if (this.isForecastNode()) {			
			String forecastName = data.getProject().getName();
			Forecast forecast = DataManager.getProject().getForecastManager().getForecastByName(forecastName);
			if ((forecast != null) && forecast.isActive()) {
				running = true;
			}	
		}
		else if (this.isMonteCarloNode()) {
			String analysisName = data.getProject().getName();
			MonteCarloAnalysis analysis = DataManager.getProject().getMonteCarloManager().findAnalysis(analysisName);
			if ((analysis != null) && analysis.isActive()) {
				running = true;
			}	
		}
		else {
			// A node with none of the five flags counts as running, so updateRunningState returns
			// true for it.
			running = true;
		}		    		    
	    return running;	    
    }
    
    // utilities to parse node data
	public boolean isRunNode() {
		// A user object that is not NodeData makes every is...Node check return false, whereas
		// updateRunningState casts without checking and would throw ClassCastException for it.
		Object data = this.getUserObject();
		if (data instanceof NodeData) {
			if (((NodeData) data).getType().contains(ChangeFlags.RUN)) {
				return true; 
			}
		}
		return false;
	}

	public boolean isOptimizerNode() {
		Object data = this.getUserObject();
		if (data instanceof NodeData) {
			if (((NodeData) data).getType().contains(ChangeFlags.OPTIMIZE)) {
				return true; 
			}
		}
		return false;
	}
	
	public boolean isAnalysisNode() {
		Object data = this.getUserObject();
		if (data instanceof NodeData) {
			if (((NodeData) data).getType().contains(ChangeFlags.ANALYSIS)) {
				return true; 
			}
		}
		return false;
	}
	
	public boolean isForecastNode() {   
		Object data = this.getUserObject();
		if (data instanceof NodeData) {
			if (((NodeData) data).getType().contains(ChangeFlags.FORECAST)) {
				return true; 
			}
		}
		return false;
	}
	
	public boolean isMonteCarloNode() {
		Object data = this.getUserObject();
		if (data instanceof NodeData) {
			if (((NodeData) data).getType().contains(ChangeFlags.UNCERTAINTY)) {
				return true; 
			}
		}
		return false;
	}

	// The kind of compute the node stands for, as the results views ask it.
	public boolean isRun() { return isRunNode(); }
	public boolean isTrial() { return isOptimizerNode(); }
	public boolean isForecast() { return isForecastNode(); }
	public boolean isDepthArea() { return isAnalysisNode(); }
}
