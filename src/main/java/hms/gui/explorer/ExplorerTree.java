/*
 * Explorer tree that shows tooltips for each node and cancels an in-progress rename on Escape.
 * getToolTipText finds the node under the mouse and picks a tooltip builder from the node's type
 * tests. The builder looks the item up by the node's name in the matching manager of the project
 * given through setProject. The getComputeTooltip setting picks the form: 5 lists the item's
 * linked basin, met and control names, 4 gives its description cut to 40 characters, and any other
 * value gives no tooltip. Until a project is set, no tooltip is shown.
 */
package hms.gui.explorer;

import hms.Messages;
import hms.NodeData;
import hms.model.Project;
import hms.model.data.DataManager;
import hms.model.ProgramSettings;
import hms.model.forecast.Forecast;
import hms.model.montecarlo.MonteCarloAnalysis;
import hms.model.project.Run;
import hms.model.project.analysis.AnalysisMethod;
import hms.model.project.analysis.DepthAreaAnalysis;
import hms.model.project.optimizer.OptimizerTrial;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.TreeCellEditor;
import javax.swing.KeyStroke;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreePath;

public class ExplorerTree extends JTree{

	
	/**
	 * Source of the run, trial, analysis, forecast and Monte Carlo managers that the tooltip
	 * builders search; null until setProject is called.
	 */
	private Project project; 
	public ExplorerTree(){
	    // register with the tooltip manager so that tooltips are shown for this tree
	    ToolTipManager.sharedInstance().registerComponent(this);
	}

	public void setProject(Project project){
		this.project = project;
	}

	/**
	 * All key events that are not consumed will be sent to this method so that inputs
	 * can be explicitly matched.  This has been extended to deal with the escape key
	 * so that a user can cancel a name change
	 * @return  boolean  true if the component wishes to process the keystroke
	 */	  		
	protected boolean processKeyBinding(KeyStroke ks, 
										KeyEvent e,
										int condition,
										boolean pressed) {
		// Escape cancels the edit before normal key handling. If the tree has no cell editor,
		// this throws.
		if(e.getKeyCode()==KeyEvent.VK_ESCAPE){
			// This assumes the tree's editor is an EditableCellEditor; any other editor type makes
			// the cast throw ClassCastException.
			TreeCellEditor editor = this.getCellEditor();
			// The editor commits a cancelled edit as its field loses the focus, unless told not to.
			((EditableCellEditor) editor).suppressCommit();
			editor.cancelCellEditing();
		}
		// The Escape event still goes on to the normal bindings after the cancel. The branch above
		// runs for every Escape event passed here, whether pressed or released.
		return super.processKeyBinding(ks, e, condition, pressed);
	}

	public String getToolTipText(MouseEvent evt) {
	String tip = null;
	// A point that is not over any row gives a null path, and so no tooltip.
	TreePath path = getPathForLocation(evt.getX(), evt.getY());
	if(project==null)
		tip=null;
	else if (path==null)
		tip = null;
	else{
		
	Object current;
	NodeData instanceForNode;


	ProgramSettings dm = DataManager.getModel(); 
		
		current = path.getLastPathComponent();
		// Every row is assumed to be an ExplorerNode holding a NodeData; the name read from it is
		// the key each builder uses for its lookup.
		instanceForNode = (NodeData) ((ExplorerNode) current).getUserObject();
    
		// display mode 5 shows the full tooltip, 4 shows the short description
		if( ((ExplorerNode) current).isRunGroup() ){
			
			// The type tests run in this order and the first one that passes wins, so a node that
			// passes both the run-group test and a later test gets the run tooltip.
			if(dm.getComputeTooltip() == 5){
				tip = runToolTip(instanceForNode.getProject().getName());				
			}

			else if(dm.getComputeTooltip() == 4){
				tip = runShortToolTip(instanceForNode.getProject().getName());
			}
			else tip = null;		
		}
	
		else if( ((ExplorerNode) current).isBasinItem() ){
			
			// Of the analysis group, only basin-flagged nodes get a tooltip here; met and control
			// nodes fall through to the final branch and get null unless they pass a later test.
			if(dm.getComputeTooltip() == 5){
				tip = optimizerToolTip(instanceForNode.getProject().getName());				
			}
			else if(dm.getComputeTooltip() == 4){
				tip = optimizerDescription(instanceForNode.getProject().getName());
			}
			else tip = null;
			
		}

	
		else if( ((ExplorerNode) current).isScenarioItem() ){

			if(dm.getComputeTooltip() == 5){
				// Scenario-flagged nodes are looked up as depth-area analyses.
				tip = analysisToolTip(instanceForNode.getProject().getName());				
			}
			else if(dm.getComputeTooltip() == 4){
				tip = analysisDescription(instanceForNode.getProject().getName());
			}
			else tip = null;
			
		}

		else if( ((ExplorerNode) current).isOptimizerRoot() ){
			
		
			if(dm.getComputeTooltip() == 5){
				tip = forecastToolTip(instanceForNode.getProject().getName());				
			}
			else if(dm.getComputeTooltip() == 4){
				tip = forecastDescription(instanceForNode.getProject().getName());
			}
			else tip = null;
			
		}

	
		else if( ((ExplorerNode) current).isRunItem() ){
			
			if(dm.getComputeTooltip() == 5){
				// Nodes that pass isRunItem are looked up in the Monte Carlo manager by name.
				tip = monteCarloToolTip(instanceForNode.getProject().getName());				
			}
			else if(dm.getComputeTooltip() == 4){
				tip = monteCarloDescription(instanceForNode.getProject().getName());
			}
			else 
				tip = null;
			
		}

	
		else {
			// Nodes of other kinds return null.
			tip = null;
			
		}
	}
	return tip;
	}
	
	
	/**
	 * Adds a "label name " piece for each linked name that is not null and not empty, so the
	 * result ends in a space. With basin B1 and control C1 set and no met, it is the basin label +
	 * " B1 " + the control label + " C1 ". It is null when the run is not found or has none of the
	 * three names.
	 */
	protected String  runToolTip(String nodeName) {
		Run run;
		String runstring = new String();

		run = project.getRunManager().findRun(nodeName);
		if (run == null) {
			return null;
		}
		else{

		if(run.getBasinName()!=null && run.getBasinName().length() > 0)
			runstring = runstring.concat(Messages.getString("PE2_ToolTip_Basin") + " " + run.getBasinName() + " ");
		if(run.getMetName()!=null && run.getMetName().length() > 0)
			runstring = runstring.concat(Messages.getString("PE2_ToolTip_Met") + " " + run.getMetName() + " ");
		if(run.getControlName()!=null && run.getControlName().length() > 0)
			runstring = runstring.concat(Messages.getString("PE2_ToolTip_Control") + " " + run.getControlName() + " ");

		if(runstring.length()>0)
			return runstring;
		else return null;
		}
	}
	
	/**
	 * Null when the run is not found or its description is null or empty; otherwise the
	 * description is returned, cut as below.
	 */
	protected String  runShortToolTip(String nodeName) {
		Run run;
		String runstring = null;

		run = project.getRunManager().findRun(nodeName);
		if (run == null){ 
			return null;
		}
		if (run.getDescription() == null || run.getDescription().length() <= 0){ 
			return null;
		}
		runstring = run.getDescription();
		
		// Text longer than 40 characters keeps its first 37 and gains "...", so the result is
		// never longer than 40: a 55-character description becomes 37 characters plus three dots,
		// while a 40-character one is kept whole.
		if (runstring.length()>40)
			runstring = runstring.substring(0,37) + "...";
		return runstring;
		
	}
	
	/**
	 * Follows the same rules as runToolTip but lists only the basin and met names, read from the
	 * optimizer trial found by name.
	 */
	protected String  optimizerToolTip(String nodeName) {
		OptimizerTrial run;
		String runstring = new String();

		run = project.basinOptimizerManager().findTrialByName(nodeName);
		if (run == null) {
			return null;
		}
		else{

		if(run.getBasinName()!=null && run.getBasinName().length() > 0)
			runstring = runstring.concat(Messages.getString("PE2_ToolTip_Basin") + " " + run.getBasinName() + " ");
		if(run.getMetName()!=null&& run.getMetName().length() >0)
			runstring = runstring.concat(Messages.getString("PE2_ToolTip_Met") + " " + run.getMetName() + " ");

		if(runstring.length()>0)
			return runstring;
		else return null;
		}
	}
	
	/**
	 * Uses the same null rules and 40-character cut as runShortToolTip, for an optimizer trial.
	 */
	protected String optimizerDescription(String nodeName) {
		OptimizerTrial run;
		String runstring = null;
		
		run = project.basinOptimizerManager().findTrialByName(nodeName);
		if (run == null){ 
			return null;
		}
		if (run.getDescription() == null || run.getDescription().length() <= 0){ 
			return null;
		}
		runstring = run.getDescription();	
		if (runstring.length()>40)
			runstring = runstring.substring(0,37) + "...";
		return runstring;	
	}

	
	protected String analysisToolTip(String nodeName){
		
		// The analysis manager is asked for a depth-area analysis with false as the last argument,
		// and the result is cast to DepthAreaAnalysis, so any other returned type throws
		// ClassCastException.
		DepthAreaAnalysis da = (DepthAreaAnalysis)project.getAnalysisManager().findAnalysis(nodeName, AnalysisMethod.DEPTH_AREA, false);
		if(da !=null){
			String attachedRun = da.getRunName();
			// When the analysis is found, a missing or empty run name gives the no-run message in
			// place of null.
			if(attachedRun!=null && attachedRun.length() > 0)
			return new String(Messages.getString("PE2_ToolTip_Run") + " " + attachedRun);
			else return Messages.getString("PE2_ToolTip_NoRun");
		}
		return null;
	}
	
	protected String analysisDescription(String nodeName){
		
		DepthAreaAnalysis da = (DepthAreaAnalysis)project.getAnalysisManager().findAnalysis(nodeName, AnalysisMethod.DEPTH_AREA, false);
		String run = null; 
		if(da !=null){
			if(da.getDescription() == null || da.getDescription().length() <= 0){ 
				return null;
			}
			run = da.getDescription();	
			if (run.length()>40)
				run = run.substring(0,37) + "...";
			return run;	
		}
		// run is still null whenever this line is reached, so an analysis that is not found gives
		// null.
		return run;
	}
	
	
	protected String forecastToolTip(String nodeName) {
		Forecast run;
		String runstring = new String();

		// The forecast is found by name, and its basin and met model names fill the tooltip in the
		// same way as for runs.
		run = project.getForecastManager().getForecastByName(nodeName);
		if (run == null) {
			return null;
		}
		else {
		if(run.getBasinModelName()!=null&& run.getBasinModelName().length() > 0)
			runstring = runstring.concat(Messages.getString("PE2_ToolTip_Basin") + " " + run.getBasinModelName() + " ");
		if(run.getMetModelName()!=null&& run.getMetModelName().length() >0)
			runstring = runstring.concat(Messages.getString("PE2_ToolTip_Met") + " " + run.getMetModelName() + " ");

		if(runstring.length()>0)
			return runstring;
		else return null;
		}
	}
	
	protected String forecastDescription(String nodeName) {
		Forecast run;
		String runstring = null;
		
		run = project.getForecastManager().getForecastByName(nodeName);
		if (run == null){ 
			return null;
		}
		if (run.getDescription() == null || run.getDescription().length() <= 0){ 
			return null;
		}
		runstring = run.getDescription();	
		if (runstring.length()>40)
			runstring = runstring.substring(0,37) + "...";
		return runstring;	
	}
	

	
	protected String monteCarloToolTip(String nodeName) {
		MonteCarloAnalysis run;
		String runstring = new String();

		// The Monte Carlo analysis is found by name; its basin and met names build the tooltip as
		// in optimizerToolTip.
		run = project.getMonteCarloManager().findAnalysis(nodeName);
		if (run == null) {
			return null;
		}
		else{

		if(run.getBasinName()!=null && run.getBasinName().length() > 0)
			runstring = runstring.concat(Messages.getString("PE2_ToolTip_Basin") + " " + run.getBasinName() + " ");
		if(run.getMetName()!=null&& run.getMetName().length() >0)
			runstring = runstring.concat(Messages.getString("PE2_ToolTip_Met") + " " + run.getMetName() + " ");

		if(runstring.length()>0)
			return runstring;
		else return null;
		}
	}
	
	protected String monteCarloDescription(String nodeName) {
		MonteCarloAnalysis run;
		String runstring = null;
		
		run = project.getMonteCarloManager().findAnalysis(nodeName);
		if (run == null){ 
			return null;
		}
		if (run.getDescription() == null || run.getDescription().length() <= 0){ 
			return null;
		}
		runstring = run.getDescription();	
		if (runstring.length()>40)
			runstring = runstring.substring(0,37) + "...";
		return runstring;	
	}
	

	
	

}
