/*
 * Runs one optimization trial as a project compute. It sizes the progress stages from the trial's
 * search settings, prepares the basin and meteorology over the run's time window, and hands the
 * search to the OptimizationRun2 given through setCurrentSearch. When the search ends without
 * errors and without being cancelled, it saves the history and the trial file. The trial supplies
 * the run's name, its state (the optimization limits) and its output targets. Both check and
 * simulate call through the current search, so setCurrentSearch must come first, and both end in
 * cleanup whatever the outcome.
 */
package hms.model.project.optimizer;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelRuntimeException;
import hms.model.Project;
import hms.model.basin.BasinModel;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.project.ComponentSettings;
import hms.model.project.ProjectSettings2;
import hms.model.project.TimeWindow;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

public class OptimizationRun extends ProjectSettings2 {
    /**
     * Trial this run computes; it supplies the name, the state, the DSS file and the trial file.
     */
    OptimizerTrial trial = null;
    /**
     * Search engine driven by check and simulate; null until setCurrentSearch is called.
     */
    OptimizationRun2 currentSearch = null;
    

	public OptimizationRun( Project project, OptimizerTrial parent, boolean findLocal) {
        super(project, findLocal);
        trial = parent;
        currentSearch = null;
    }

    private OptimizerTrial getTrial() {
    	return trial;
    }
    
    private String getTrialName() {
    	return getTrial().getTrialName();
    }
    
    private OptimizationRun2 getCurrentSearch() {
    	return currentSearch;
    }
    
    protected void setCurrentSearch(OptimizationRun2 search) {
    	currentSearch = search;    	
    }
    
    @Override
    public String getName() {
    	return getTrialName();
    }
    
    
    /**
     * Activation writes the trial file rather than selecting anything; overwrite is passed
     * straight through.
     */
    @Override
    public void setActive(boolean overwrite) {
    	trial.writeTrialFile(overwrite);
    }
        
    /**
     * Sizes the two progress stages in the trial's limits before a compute. The first stage counts
     * missing meteorologic data over the components plus the basin elements. The second estimates
     * search steps: univariate gradient uses 3 × iterations × parameters, Nelder Mead uses
     * parameters + 1 + 3 × iterations, and any other method uses the iteration count. For 3
     * parameters and 50 iterations that gives 450 or 154.
     */
    @Override
    protected void execute(){
		ComponentSettings settings = getState();
		settings.setModel(this);
		
		TimeWindow simWindow = getRunSettings().getTimeWindow();		
		List events = getComponents();
	    // The met window is set before counting missing data, so the count covers the simulation
	    // window.
	    setMetWindow(simWindow.getStartTime(), simWindow.getEndTime());
	    int count = getMet().countMissingData(events);		
        setTimeWindow(simWindow.getStartTime(), simWindow.getEndTime());
        count += getBasin().getElementCount();
        settings.setFirstStageTotal(count);

        // compute time steps
        OptimizerTrial optimizer = getTrial();
        int paramCount = optimizer.getParameters().size();
        SearchMethod search = optimizer.getSearchMethod();
        int maxSteps = search.getMaxIterations().getIntValue();
        if (search.getMethodType().equals(SearchMethodType.UNIVARIATE_GRADIENT)) {
        	maxSteps  = 3 * search.getMaxIterations().getIntValue() * paramCount;
        } else if (search.getMethodType().equals(SearchMethodType.NELDER_MEAD)) {
            maxSteps = paramCount +1 + 3 * search.getMaxIterations().getIntValue();
        } 

        // Each integer parameter with a positive maximum multiplies the step estimate by that
        // maximum; for example, 154 steps and a maximum of 4 give 616.
        Iterator params = optimizer.getParameters().iterator();        
        while (params.hasNext()) {
        	OptimizerParameter2 param = (OptimizerParameter2)params.next();        	
            if (param.isInteger()){
            	int max = (int)param.getMaximumConstraint().value();
            	if  (max > 0)
            		maxSteps *= max;
            }
        }

        // Adds 2 × parameters + 1 evaluations; 450 steps with 3 parameters give a total of 457.
        settings.setSecondStageTotal(maxSteps + (2*paramCount+1));
        applyState(settings);
	}
    
    /**
     * State comes from the trial's optimization limits rather than from project settings.
     */
    @Override
	public ComponentSettings getState(){
		return getTrial().getOptimizationLimits();
	}
	
    /**
     * Checks the trial on this run's models, joined as its compute joins them, and lets them go.
     * @return The number of errors found; a window or an element that stops a compute counts one.
     */
    protected int check() {
        try {
            validateWindow();
            prepareModels();
            return getCurrentSearch().validate();
        } catch (ModelRuntimeException me) {
            return 1;
        } finally {
            cleanup();
        }
    }

    /**
     * Returns true after any search that runs to its end, including a cancelled one or one with
     * errors. Returns false only when a ModelRuntimeException is caught, after a warning and
     * finish(false). The log writer, error-log stream and current run set at the start are
     * released in the finally block.
     */
    @Override
    protected boolean simulate(boolean recompute) {
    	PrintWriter screenLogFile = openLogWriter();
        ErrorProcessor.setLogFileStream(screenLogFile);
        DataUtil.setCurrentRun(trial);

        HecTime time = new HecTime(0);

        try {
        	time.setCurrent();
        	Object[] eObj = {getTrialName(), DataUtil.formatTime(time, true)};
        	ErrorProcessor.notifyError(15351, eObj, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
            initialize();
            validateWindow();
            
            // force a recompute when requested or when the trial is incomplete
            if (getBasin().isRecomputeRequired()) {
            	recompute = true;
            } else {
            	if (!trial.isComplete())
            		recompute = true;            	
            }
            prepareModels();
               
            // Sizes the progress stages, then restarts the second stage's count before meteorology
            // and the search begin.
            execute();
            getState().resetSecondStage();
			prepareMeteorology(recompute);
			
			// reapply the time window to the basin model
			TimeWindow simWindow = getRunSettings().getTimeWindow();
	        BasinModel basin = getBasin();
	        basin.setFirstValue(simWindow.getFirstValue());
	        basin.setLastValue(simWindow.getLastValue());
	        setTimeWindow(simWindow.getStartTime(), simWindow.getEndTime());
			
            
            OptimizationRun2 currentRun = getCurrentSearch();
        	// optimize(false) returns an error count; only a zero count without cancellation leads
        	// to the history and trial file being saved.
        	int errorCount = currentRun.optimize(false);		
    		OptimizerTrial trial = this.getTrial();
            // Cancellation is checked first, so a cancelled run clears the execution time even
            // when the search reported no errors.
            if (checkCancelled()) {
            	trial.clearExecutionTime();            	
            } else  if (errorCount == 0) {
				currentRun.finish();
				currentRun.writeHistory(trial.getDssFile());
				trial.setCurrentRun(currentRun);
				// The execution time is stored before the trial file is written with overwrite on.
				trial.storeExecutionTime(getCreatedTime());
				trial.writeTrialFile(true);

            } 
            writeOutput();
            // the listeners (the Results tab) were told of the time before the output was written
            trial.storeExecutionTime(trial.getExecutionTime());
            getState().setSecondStageActive(true);
            
            HecTime now = new HecTime(0);
            now.setCurrent();
			Object[] eObj1 = {getTrialName(), DataUtil.formatTime(now, true)};
			ErrorProcessor.notifyError(15352, eObj1, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
            finish(true);
        } catch (ModelRuntimeException me) {
        	// On failure the second stage is marked inactive and the execution time cleared before
        	// the warning is posted.
        	getState().setSecondStageActive(false);
        	getTrial().clearExecutionTime();
            HecTime now = new HecTime(0);
            now.setCurrent();
			Object[] eObj1 = {getTrialName(), DataUtil.formatTime(now, true)};
			ErrorProcessor.notifyError(15353, eObj1, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			finish(false);
			return false;
        } finally {
        	// Runs on success, on the caught failure and on any other exception.
        	cleanup();
            ErrorProcessor.setLogFileStream(null);
            if (screenLogFile != null) {
                screenLogFile.close();
            }
            DataUtil.clearCurrentRun();
        }
        return true;
    }
}
