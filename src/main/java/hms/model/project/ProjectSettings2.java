package hms.model.project;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.analysis.ComputeResults;
import hms.model.ModelElement;
import hms.model.ModelRuntimeException;
import hms.model.Project;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinModel;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataSource2;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataReference;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.Meteorology;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.snow.SnowMethod;
import hms.util.StringUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

/**
 * This is an abstract base class to provide execution services
 * to a simulation run task.
 */
public abstract class ProjectSettings2 implements Callable {

    // cached references
    private Project manager;        // reference to Project
    private boolean saveResults;    // flag to save results to disk
    private BasinModel basin;       // model of hydrologic basin
    private Meteorology met;        // meteorology parameters
    private ComputeRun runSettings; // run configurations
    /**
     * components is set from outside and becomes null after cleanup.
     */
    private List components;        // basin components

    // run data specific flags
    private boolean timesSet;		// indicates start and end times were set
    private HecTime startTime;      // calculation period - start time
    private HecTime endTime;        // calculation period - end time

    // thread safe list structure for listeners
    private List listeners;			// listeners notified of reset and active changes

    // execution state flags
    private volatile boolean cancelled; 		// indicates if cancelled
    /**
     * This flag limits the cancel note to once per run. initialize clears it.
     */
    private boolean warned; 		// indicates if cancelled warning was output
    private boolean skipped;        // indicates the run is skipping computations

    // computation results access
    private HecTime currentTime; 	// compute time reached; undefined for a full compute
    private HecTime createdTime; 	// time this task was created

    /**
     * Constructor. Used internally by the subclasses.
     * @param manager The Project being computed.
     * @param save Flag to save results to disk.
     */
    public ProjectSettings2(Project manager, boolean save) {
        this.manager = manager;
        this.saveResults = save;

        this.timesSet = false;
        this.startTime = new HecTime( 1 );
        this.endTime = new HecTime( 1 );
        this.skipped = false;

        this.currentTime = new HecTime( 10 );
        this.createdTime = new HecTime( 10 );
        // The creation time is fixed at construction and later used as the run's execution time.
        this.createdTime.setCurrent();

        // The list itself is the lock. Any code that adds listeners must synchronize on it too.
        this.listeners = new ArrayList();
    }


    /**
     * Returns copy of the thread safe listener list. The normal list
     * is synchronized before the copy to prevent adding to the list
     * while iterating from the copy.
     * @return List of listeners.
     */
    protected List getListeners() {
        // Listeners are called on a copy, so they run without the lock held and may change the
        // list.
        List copy = null;
        synchronized (this.listeners) {
            copy = new ArrayList(this.listeners);
        }
        return copy;
    }

    /**
     * Release references on cleanup.
     */
    protected void release() {
        // Only the project reference is cleared here.
        this.manager = null;
    }


    /**
     * Returns a reference to the Project.
     * @return The parent Project.
     */
    protected Project getProject() {
        return this.manager;
    }


    /** Gets the directory of this project from the manager.
     * @return the directory of this project. */
    protected String getProjectDirectory() {
        return this.getProject().projectDirectory();
    }

    /** A copy of the compute time reached; undefined unless a compute time was set.
     * @return A new HecTime. */
    public HecTime getCurrentTime() {
        return new HecTime( this.currentTime );
    }

    /** 
     * Sets the compute time reached by a simulation run.
     * @param time The compute time.
     */
    public void setCurrentTime(HecTime time) {
        // The caller's object is stored without copying, while getCurrentTime returns copies.
        this.currentTime = time;
    }

    /**
     * Returns the date and time this task was created.
     * @return The creation date and time.
     */
    public HecTime getCreatedTime() {
        // The internal object is returned, not a copy.
        return this.createdTime;
    }


    /**
     * Returns reference to the basin model.
     * @return The basin model for this compute item.
     */
    public BasinModel getBasin() {
        return this.basin;
    }


    /**
     * Sets the basin model. The basin model is cross referenced to
     * this simulation run.
     * @param basin The basin model for the simulation run.
     */
    public void setBasin(BasinModel basin) {
        // Passing null does not unlink the previous basin. That is why cleanup calls
        // setSimulationRun(null) before setBasin(null).
        this.basin = basin;
        if (this.basin != null) {
            this.basin.setSimulationRun(this);	
        }
    }


    /**
     * Returns reference to the meteorology model.
     * @return The meteorology model for this compute item.
     */
    public Meteorology getMet() {
        return this.met;
    }


    /**
     * Sets the meteorology model. The model is cross-referenced
     * to the simulation run.
     * @param met The meteorology model.
     */
    public void setMet(Meteorology met) {
        this.met = met;
        if (this.met != null) {
            this.met.setRun(this);
        }	
    }


    /**
     * Gets run configuration that specifies how the run
     * will be computed.
     * @return run configuration.
     */
    public ComputeRun getRunSettings() {
        return this.runSettings;
    }

    /**
     * Sets the run configuration that specifies how the run
     * will be specified.
     * @param config run configuration
     */
    public void setRunSettings(ComputeRun config) {
        this.runSettings = config;
    }


    /**
     * Returns the basin components for this run.
     * @return List of components. Components are of interface BasinComponent
     */
    public List getComponents() {
        return this.components;
    }

    /**
     * Sets the basin components for this run.
     * @param components List of BasinComponent values.
     */
    public void setComponents(List components) {
        this.components = components;
    }

    /**
     * Returns only the sub-basins from the basin components list.
     * @return List of sub-basins
     */
    public List getSubBasins() {
        // iterate through components and get sub basins
        List subbasins = new ArrayList();
        // This fails after cleanup because components is then null.
        Iterator iterator = getComponents().iterator();
        while (iterator.hasNext()) {
            BasinComponent item = (BasinComponent) iterator.next();
            if (item.getComponentType().equals(ComponentType.SUB_BASIN)) {
                subbasins.add(item);
            }
        }
        return subbasins;
    }


    /**
     * Gets the name of this compute item.
     * @return The display name of this compute item.
     */
    abstract public String getName();


    /**
     * Opens the log file of the run settings for writing.
     * @return A writer to the log file, or null if it cannot be opened.
     */
    public PrintWriter openLogWriter() {
        ComputeRun runsettings = this.getRunSettings();
        // A null path means no log and returns null. An empty path is reported and aborts the run.
        // An IOException also returns null, and the run proceeds without a log.
        String path = StringUtil.resolvePath(this.getProjectDirectory(), runsettings.ensureLogFile());
        if (path != null) {
            if (path.length() == 0) {
                // notify of invalid log file, cannot continue
                Object[] s1args = new Object[1];
                s1args[0] = runsettings.ensureLogFile();
                ErrorProcessor.notifyError(15255, s1args,
                        ErrorLevel.ERROR,
                        ErrorDestination.DISPLAYLIST);
                throw new ModelRuntimeException(ErrorProcessor.getMessage(15255, s1args));
            }
            File logfile = new File(path);
            try {
                return new PrintWriter(new FileWriter(logfile));
            } catch (IOException ex) {
                return null;
            }
        }
        return null;
    }


    /**
     * Checks the time window of the run settings. An exception is
     * thrown to abort the run if the time window is invalid.
     */
    protected void validateWindow() {
        TimeWindow window = this.getRunSettings().getTimeWindow();
        int tstep = window.getInterval();
        if (checkTimeWindow(window.getStartTime(), window.getEndTime(), tstep) > 0) {
            // The error is already reported by checkTimeWindow, so the exception carries no
            // message.
            throw new ModelRuntimeException();
        }
    }


    /**
     * Checks a time window and reports an error if it is invalid.
     * @param start Calculation start time.
     * @param end Calculation end time.
     * @param tstep Time step.
     * @return The number of errors found.
     */
    protected int checkTimeWindow(HecTime start, HecTime end, int tstep) {
        int nerrors = 0;
        if (! StringUtil.isIntervalBetween(start, end, tstep)) {
            Object[] s1args = new Object[3];
            s1args[0] = DataUtil.formatTime(start, false);
            s1args[1] = DataUtil.formatTime(end, false);
            s1args[2] = Integer.toString(tstep);
            ErrorProcessor.notifyError(15257, s1args,
                    ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
            nerrors++;
        }
        return nerrors;
    }


    /**
     * Whether this run skips computations.
     * @return true if the run should be skipped.
     */
    protected boolean isSkipped() {
      return skipped;
    }

    /**
     * Sets the skip flag.
     * @param skipped New value for the flag.
     */
    public void setSkipped(boolean skipped) {
      this.skipped = skipped;
    }


    /**
     * Sets the active state of this run.
     * @param val Boolean active flag. 
     */
    abstract public void setActive(boolean val);
    
    /**
     * Indicates that the entire basin is about to be executed.
     */
    abstract protected void execute();
                  
    /**
     * Returns the current compute state of this run.
     * @return State of this simulation run.
     */
    abstract public ComponentSettings getState();
    
    /**
     * Passes the compute state to the basin elements and the
     * meteorology model.
     * @param config State of this simulation run
     */
    protected void applyState(ComponentSettings config) {
        List elements = this.getComponents();

        // set the element parameters
        BasinModel basin = this.getBasin();
        basin.applyParameterSet(elements, config);

        // set the meteorology compute control
        Meteorology met = this.getMet();
        met.setComputeControl(config);
    }


    /**
     * Resets the compute manager for all elements in the basin
     * model.
     */
    protected void resetModels() {
        List elements = this.getComponents();

        // reset the element parameters
        this.getBasin().resetComputeManager(elements);

        // reset the meteorology compute control
        this.getMet().clearComputeControl();
    }


    /**
     * Prepares the meteorologic and basin models for computation.
     */
    public void prepareModels() {
        // update the grid names and cache
        DataManager.getParameterGridManager().refreshGrids();

        // retrieve the model components
        Meteorology met = this.getMet();
        BasinModel basin = this.getBasin();

        // The meteorology model must list this basin by name, or the run aborts.
        if (! met.containsBasinModel(basin.name())) {
            // notify of error, cannot continue
            Object[] s1args = new Object[2];
            s1args[0] = met.name();
            s1args[1] = basin.name();
            ErrorProcessor.notifyError(15256, s1args,
                    ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);

            String message = ErrorProcessor.getMessage(15256, s1args);
            throw new ModelRuntimeException(message);
        }

        // execute all basin elements and meteorology
        basin.getComputeOptions().reset();         // reset options
        met.setGriddedPrecipFile( StringUtil.resolvePath(this.getProjectDirectory(), basin.getGridCellFile()) );	// set gridded precipit. file
        // This call dispatches to the subclass, and SimulationTask overrides it.
        this.applyParameters(this.getComponents(), this.getRunSettings());
        met.initializeFromRun(this);
        // The basin copy of the run is joined to the meteorology copy, each subbasin to its own.
        basin.setMeteorology(met);
        basin.prepareComputation(this);

        // elements with input errors report them, and the run stops before computing
        if (basin.checkElementConnections(this.getComponents()) > 0) {
            throw new ModelRuntimeException();
        }
    }


    /**
     * Releases all references for this task,
     * prior to removal from the manager.
     */
    public void cleanup() {
        // resetModels dereferences both the basin and the meteorology model, so it requires both
        // to still be set. It must run before they are cleared below.
        resetModels();

        Meteorology met = this.getMet();
        if (met != null) {
            met.releaseReferences();
            met.setRun(null);
            this.setMet(null);
        }

        BasinModel basin = this.getBasin();
        if (basin != null) {
            basin.releaseReferences();
            basin.setSimulationRun(null);
            this.setBasin(null);
        }

        this.setComponents(null);
    }


    /**
     * Fires the listener reset methods.
     */
    private void fireReset() {
        Iterator iterator = this.getListeners().iterator();

        // notify all listeners of reset
        while (iterator.hasNext()) {
            ChangeHook hook = (ChangeHook) iterator.next();
            hook.onChange();
        }
    }

    /**
     * Fires the listener active changed methods.
     * @param state The state of the active flag.
     */
    private void fireActiveChanged(boolean state) {
        Iterator iterator = this.getListeners().iterator();

        // notify all listeners of the active state
        while (iterator.hasNext()) {
            ChangeHook hook = (ChangeHook) iterator.next();
            hook.onChangeFlag(state);
        }
    }
    

    /**
     * Resets the state flags and notifies the listeners of the reset.
     */
    protected void initialize() {
        // set compute item to unfinished state
        setActive(false);
        setCancelled(false);
        setWarned(false);
        // a stop asked for from outside the run (the plug-in's cancelCompute) ended the compute it
        // stopped, and its note is given again for the next one
        ModelElement.setComputeEnabled(false);
        ModelElement.setAutoSaveEnabled(false);

        // notify components that results will be reset
        fireReset();
    }


    /**
     * Abstract method for running the compute item. Called
     * from the runSimulation method.
     * @param saveResults Flag to save results to disk.
     * @return true if the run was successfully completed.
     */
    abstract protected boolean simulate(boolean saveResults);


    /**
     * Executes cleanup and notification methods after
     * running a compute item.
     * @param active Indicates whether compute item was run. Sets the
     * active flag on the valid grids.
     */
    protected void finish(boolean active) {
        // set active flag if run succeeded
        setActive(active);

        // notify listeners of the active state
        fireActiveChanged(active);
    }


    /**
     * Executes the computation based on the data and method
     * specified through the current settings. This is used as
     * an entry point to the simulation in batch mode.
     * @return true if the run was successfully completed.
     */
    public Boolean runSimulation()
            throws Exception {
        boolean result = false;

        try {
            // Every Throwable is reported and turned into false, so the caller never sees an
            // exception despite the throws clause.
            result = simulate(this.saveResults);

        } catch (Throwable t) {
            // notify of exception
            ErrorProcessor.notifyError(t);
        }

        return new Boolean(result);
    }


    /**
     * Halts the calculations in process.
     */
    public void cancel() {
        // This only sets a flag. Computation stops only where checkCancelled is polled.
        setCancelled(true);
    }
    

    /**
     * Checks the cancel status of the run.
     * @return The cancelled state of the run.
     */
    public boolean checkCancelled() {
        // The note is issued only once per run, while the flag keeps returning true.
        if (this.cancelled && ! isWarned()) {
            Object[] s1args = new Object[1];
            s1args[0] = getName();
            ErrorProcessor.notifyError(15250, s1args,
                    ErrorLevel.NOTE,
                    ErrorDestination.DISPLAYLIST);
            this.setWarned(true);
        }
        return this.cancelled;
    }


    /**
     * Sets the cancel flag value.
     * @param val New value for the flag.
     */
    private void setCancelled(boolean val) {
        this.cancelled = val;
    }


    /**
     * Gets the cancel warning flag value.
     * @return Flag value.
     */
    private boolean isWarned() {
        return this.warned;
    }

    /**
     * Sets the cancel warning flag value.
     * @param val New value for the flag.
     */
    private void setWarned(boolean val) {
        this.warned = val;
    }
  
    
    /**
     * Generates the meteorologic data set. An exception is thrown to
     * abort the run if no correctly configured meteorologic model
     * is found.
     * @param saveResults If true, save results in dss.
     */
    protected void prepareMeteorology(boolean saveResults) {
        Meteorology met = this.getMet();
        ComputeRun runsettings = this.getRunSettings();
        
        // set compute output variant
        SimulationVariant variant = new SimulationVariant( runsettings.getSimulationVariant() );
        variant.setExecutionTime( runsettings.getExecutionTime() );

        // check if force computations
        if (DataManager.getModel().isAlwaysComputeAllComponents()) {
            saveResults = true;
        }

        // set run options
        if ( runsettings.getRunOptions().equals(RatioType.PRECIP_RATIO) ) {
            // Only the precipitation ratio type scales precipitation. Every other type resets the
            // multiplier to 1.0.
            met.setPrecipMultiplier( runsettings.getRatioSettings().getValue().value() );
        } else {
            met.setPrecipMultiplier( 1.0 );
        }

        // get the sub-basins
        List subbasins = BasinModel.filterByType(getComponents(), ComponentType.SUB_BASIN);

        // check for valid snowmelt model
        if (! met.getSnowMethod().equals(SnowMethod.NONE) &&
                ! met.getSnowMethod().isGridded() &&
                BasinModel.allSubBasinsFlagged(subbasins) ) {

            // notify of error from inconfigured snowmelt model
            Object[] s1args = new Object[2];
            s1args[0] = met.name();
            s1args[1] = this.getBasin().name();
            ErrorProcessor.notifyError(15251, s1args,
                    ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);

            throw new ModelRuntimeException(ErrorProcessor.getMessage(15251, s1args));
        }

        // check for valid sub-basins
        if (met.getPrecipMethod().isGridded()
                && ! met.isIncludeAllBasins()
                && ! BasinModel.allSubBasinsUnflagged(subbasins) ) {

            // This early return also skips the output F part reset at the end of the method.
            return;
        }

        // check for sub-basin objects
        if (subbasins.size() > 0) {

            // check for valid precipitation model
            if (met.getPrecipMethod().equals(PrecipMethod.NONE_PRECIP)) {

                // notify of error from inconfigured precipitation model
                Object[] s2args = new Object[2];
                s2args[0] = this.getBasin().name();
                s2args[1] = met.name();
                ErrorProcessor.notifyError(15252, s2args,
                        ErrorLevel.ERROR,
                        ErrorDestination.DISPLAYLIST);
                throw new ModelRuntimeException(ErrorProcessor.getMessage(15252, s2args));
            }

            // set the time window based on run settings and execute meteorology
            TimeWindow window = runsettings.getTimeWindow();
            // The meteorology window is reset to the full run window, even after the basin has
            // been set to a sub-window.
            setMetWindow(window.getStartTime(), window.getEndTime());

            // execute meteorology calculations
            met.runComputation(subbasins, saveResults, variant);

        } else if (! met.getPrecipMethod().equals(PrecipMethod.NONE_PRECIP)) {
            // notify of uncomputeable precipitation model
            Object[] s3args = new Object[2];
            s3args[0] = met.name();
            s3args[1] = this.getBasin().name();
            ErrorProcessor.notifyError(15253, s3args,
                    ErrorLevel.NOTE,
                    ErrorDestination.DISPLAYLIST);
        }

        // The F part is cleared when it equals the variant's F part, ignoring case.
        if (variant.getOutputFPart().equalsIgnoreCase( runsettings.getRecordKey() )) {
            runsettings.getSimulationVariant().setOutputFPart( "" );
        }
    }
    
    
    /**
     * Sets the flow ratio options of the basin model and computes it.
     * An exception is thrown to abort the run if the computation fails.
     * @param saveResults If true, save results in dss.
     */
    protected void prepareBasin(boolean saveResults) {
        BasinModel basin = this.getBasin();
        ComputeRun runsettings = this.getRunSettings();			   
        SimulationVariant variant = runsettings.getSimulationVariant();

        // check if force computations
        if (DataManager.getModel().isAlwaysComputeAllComponents()) {
            saveResults = true;
        }

        // set run options
        if ( runsettings.getRunOptions().equals(RatioType.FLOW_RATIO) ) { 
            if (runsettings.isUseFlowRatioForSubbasins() ) {
                basin.setSubBasinParameter(runsettings.getRatioSettings().getValue().value());
            }
            else {
                // The same constant is passed whenever the flow ratio does not apply to
                // sub-basins.
                basin.setSubBasinParameter (-3.4028234663852886E38);
            }
            if (runsettings.isUseFlowRatioForSources()) {
                basin.setSourceParameter(runsettings.getRatioSettings().getValue().value() );
            }
            else {
                // The same constant is passed whenever the flow ratio does not apply to sources.
                basin.setSourceParameter (-3.4028234663852886E38);
            }
        } 
        else {

            // A non-flow ratio type sets both parameters to the not-applied constant.
            basin.setSubBasinParameter (-3.4028234663852886E38);
            basin.setSourceParameter (-3.4028234663852886E38);
        }

        // compute the basin
        boolean result = 
                ( basin.computeSubBasinFlows(this.getComponents(), saveResults, variant) >= 0 );
        // The error is assumed to have been reported already, because the exception carries no
        // message.
        if (!result) {
            throw new ModelRuntimeException();
        }

        if (variant.getOutputFPart().equalsIgnoreCase( runsettings.getRecordKey() )) {
            runsettings.getSimulationVariant().setOutputFPart( "" );
        }
    }


    /**
     * Returns the DSS file specified in the run settings.
     * @return The DSS file of the run settings.
     */
    public String getName2() {
        ComputeRun runsettings = this.getRunSettings();
        return runsettings.getDssFile();
    }

    /**
     * Returns the output F part specified in the run settings.
     * @return receiver.getRunSettings().getOutputFPart()
     */
    public String getOutputPath() { 
        ComputeRun runsettings = this.getRunSettings();
        return runsettings.getRecordKey(); 
    }

    /** Gets the start time of the compute run.
     * @return the start time of the compute run. */
    public synchronized HecTime getStartTime() { 
        HecTime time = null;

        if (this.isTimesSet()) {
            // Once any window has been set this returns the cached object itself, and timesSet is
            // never cleared in this class.
            time = this.startTime;

        } else {
            TimeWindow window = this.getRunSettings().getTimeWindow();
            time = window.getStartTime();
        }

        return time;
    }

    /** Gets the end time of the compute run.
     * @return the end time of the compute run. */
    public synchronized HecTime getEndTime() { 
        HecTime time = null;

        if (this.isTimesSet()) {
            time = this.endTime;

        } else {
            TimeWindow window = this.getRunSettings().getTimeWindow();
            time = window.getEndTime();
        }

        return time;
    }

    /**
     * Returns the compute time step.
     * @return The time step.
     */
    public int getTimeStep() {
        ComputeRun runsettings = this.getRunSettings();
        TimeWindow window = runsettings.getTimeWindow();
        return window.getInterval();
    }
    
    /**
     * Returns the java TimeZone object for this run.
     * @return The time zone.
     */
    public TimeZone getTimeZone() {
        ComputeRun runsettings = this.getRunSettings();
        TimeWindow window = runsettings.getTimeWindow(); 
        return window.getTimeZone();
    }

    /** 
     * Gets the getTimeZone offset amount for the compute run. Offset will be 0 minutes if time zone is null.
     * @return An int value representing the offset in minutes. */
    public int getTimeZoneOffset() { 
        int tzoffset =0;
        
    	TimeZone timezone = getTimeZone();
        if (timezone != null) {
            final int msec_per_min = 60 * 1000;
            // getRawOffset excludes daylight saving. For example, a raw offset of -21600000 ms
            // divided by 60000 gives -360 minutes.
            tzoffset = timezone.getRawOffset() / msec_per_min;
        }

        return tzoffset;
    }



    /**
     * Sets the time window for the basin model components.
     * @param start Calculation start time.
     * @param end Calculation end time.
     */
    protected void setTimeWindow(HecTime start, HecTime end) {
        // get the run time step
        int tstep = this.getTimeStep();

        // set time window on basin model
        List elements = this.getComponents();
        this.getBasin().setTimeWindow(elements, start, end, tstep);

        // update computed start and end time
        this.setTimes(start, end);
    }

    /**
     * Resets the time window on models after compute.
     */
    protected void resetWindow() {
        List elements = this.getComponents();
        this.getBasin().finishElements(elements);
    }


    /**
     * Sets the time window for the meteorology model only.
     * @param start Calculation start time.
     * @param end Caclulation end time.
     */
    protected void setMetWindow(HecTime start, HecTime end) { 
        // get the run time step
        int tstep = this.getTimeStep();

        // set time window on meteorology model
        this.getMet().setTimeWindow(start, end, tstep);

        // update computed start and end time
        this.setTimes(start, end);
    }


    /** 
     * Sets the times from the specified start and end times.
     * @param start The start time of the compute run.
     * @param end The end time of the compute run. 
     */
    public synchronized void setTimes(HecTime start, HecTime end) {
        // The values are copied into the existing objects rather than replacing them. References
        // already returned by getStartTime or getEndTime therefore see the new window.
        this.startTime.set(start);
        this.endTime.set(end);

        // set flag to indicate that time window has been cached
        this.setTimesSet(true);
    }


    /**
     * Checks if the times have been set.
     * @return true if times have been set.
     */
    private boolean isTimesSet() {
        return this.timesSet;
    }

    /**
     * Sets the state of the times flag.
     * @param val New flag value.
     */
    private void setTimesSet(boolean val) {
        this.timesSet = val;
    }


    /**
     * Returns the total number of compute time steps.
     * @return The number of time steps.
     */
    public int getTimeSteps() {
        HecTime start = this.getStartTime();
        HecTime end = this.getEndTime();
        int interval = this.getTimeStep();

        // Integer division drops a partial last step. For example, a value difference of 1450 with
        // an interval of 60 gives 24.
        return ( end.value() - start.value()) / interval;
    }


    /**
     * Applies parameters to this compute item and all components of the
     * basin model.
     * @param components List of BasinComponents to include in compute.
     * Cross-reference to values is loaded from map.
     * @param config Run configuration for method parameters.
     */
    protected void applyParameters(List components, ComputeRun config) {
        // refresh the gridded link cache
        Meteorology met = this.getMet();
        // The base version saves only linked sources from the meteorology data set.
        Iterator elements = met.getModelDataSet().iterator();

        // apply data sources from dss
        while (elements.hasNext()) {
            PairedDataReference element = (PairedDataReference) elements.next();

            if (element.type.dataType() == 2) {

                ParameterGrid data = DataManager.findParameterGrid(
                        element.name, (ParameterGridType) element.type);
                if (data != null) {
                    DataSource2 source = data.getDataSource();

                    // save to dss
                    if (source.isLinked()) {
                        source.save();
                    }
                }

            } else if (element.type.dataType() == 0) {

                TimeSeriesGage data = DataManager.findTimeSeriesGage(
                        element.name, (TimeSeriesGageType) element.type);

                if (data != null) {
                    DataSource2 source = data.getDataSource();

                    // save to dss
                    if (source.isLinked()) {
                        source.save();
                    }
                }
            }
        }

        // Component references are gathered into a fresh collection, and only when the run is not
        // skipped.
        if (!isSkipped()) {
            // iterate through components
            DataCollection collect = new DataCollection();

            for (BasinComponent comp : (List<BasinComponent>) components) {
                comp.addDataReferences(collect);
            }

            elements = collect.iterator();

            // extract parameter grid data
            while (elements.hasNext()) {
                PairedDataReference element = (PairedDataReference) elements.next();

                if (element.type.dataType() == 2) {

                    // refresh the data source - gridded data
                    ParameterGrid data = DataManager.findParameterGrid(
                            element.name, (ParameterGridType) element.type);
                    if (data != null) {
                        DataSource2 source = data.getDataSource();

                        // save to dss
                        if (source.isLinked()) {
                            source.save();
                        }
                    }

                } else if (element.type.dataType() == 0) {

                    // refresh the data source - gage data
                    TimeSeriesGage data = DataManager.findTimeSeriesGage(
                            element.name, (TimeSeriesGageType) element.type);
                    if (data != null) {
                        DataSource2 source = data.getDataSource();

                        // save to dss
                        if (source.isLinked()) {
                            source.save();
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns an instance of computation results for cache access
     * to a simulation run's compute results.
     * @return ComputeResults access to RunOutput.
     */
    protected ComputeResults getComputeCache() {
        return this.getRunSettings().getRunHandle();
    }

    /**
     * Write the results of the simulation run.
     */
    protected void writeOutput() {
        // write run output
        List components = this.getComponents();
        ComputeResults cache = this.getComputeCache();
        // Results are stamped with the task's creation time.
        cache.updateElements(components, this.getCreatedTime());
    }


    /**
     * Called when running using an ExecutorService.
     * Initiates the runSimulation method. 
     */
    public Object call() throws Exception {
        // Lets an ExecutorService run the simulation. The result is the Boolean from
        // runSimulation.
        return runSimulation();
    }

}
