package hms.model.project.optimizer;

import hec.heclib.dss.HecDSSFileAccess;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecDataManager;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.AppVersion;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.analysis.ComputeResults;
import hms.analysis.TrialResultBuilder;
import hms.model.ModelException;
import hms.model.basin.Basin;
import hms.model.basin.Basin2;
import hms.model.basin.BasinModel;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinWatcher;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.met.MetProxy;
import hms.model.met.Meteorology;
import hms.model.project.AbstractSnapshot;
import hms.model.project.ComponentSettings;
import hms.model.project.RatioType;
import hms.model.project.ComputeType;
import hms.model.project.ControlSpec;
import hms.model.project.ParameterStore;
import hms.model.project.Run;
import hms.model.project.SimulationVariant;
import hms.model.project.TimeWindow;
import hms.model.project.optimizer.objective.FirstLagAutocorrelation;
import hms.model.project.optimizer.objective.HeteroscedasticMaxLikelihood;
import hms.model.project.optimizer.objective.MaxAbsoluteResidual;
import hms.model.project.optimizer.objective.MeanAbsoluteResidual;
import hms.model.project.optimizer.objective.MeanSquaredResidual;
import hms.model.project.optimizer.objective.NashSutcliffe;
import hms.model.project.optimizer.objective.ObjectiveFunction;
import hms.model.project.optimizer.objective.ObjectiveFunctionType;
import hms.model.project.optimizer.objective.PeakWeightedRmsError;
import hms.model.project.optimizer.objective.PercentErrorPeakFlow;
import hms.model.project.optimizer.objective.PercentErrorVolume;
import hms.model.project.optimizer.objective.RmsError;
import hms.model.project.optimizer.objective.RmsLogs;
import hms.model.project.optimizer.objective.SumAbsoluteResiduals;
import hms.model.project.optimizer.objective.SumSquaredResiduals;
import hms.model.project.optimizer.objective.TimeWeightedObjectiveFunction;
import hms.model.project.optimizer.objective.VarianceAbsoluteResidualObjectiveFunction;
import hms.util.PropertyRecord;
import hms.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

/**
 * A basin optimizer trial.
 *
 * The trial consists of all the information needed to perform a model
 * optimization trial on a basin run. In addition to the information describing
 * the trial, there is an optimization run object which executes the trial and
 * holds the results.
 */
public class OptimizerTrial extends AbstractSnapshot implements Comparable {

   /** The optimization trial name. */
   private String trialName;

   /** The description of the trial. */
   private String description;

   /** The default location for the trial. */
   private String location;

   /** The name of the file written so the program can read existing optimizations. */
   private String optimizerFile;

   /** The name of the file to write all of the optimization results. */
   private String outputFile;

   /** The name of the log file. */
   private String logFile;

   /** The name of the dss file for this optimization. */
   private String dssFile;

   /** The unit system (1 = English, 2 = SI). */
   private int unitSystem;

   /** The flow pattern that applies to the optimizer trial. */
   private Basin flowPatternType;

   /** The search method to use to get the parameter value which gives the optimum objective function value. */
   private SearchMethod searchMethod;

   /** The objective function to use in evaluating the parameter value. */
   private ObjectiveFunction objectiveFunction;

   /** The objective function value from the most recent run. */
   private HecDouble objectiveValue;

   /** The list of the components and parameters for the optimization trial. */
   private List parameters;

   /** The name of the run that was last used in the optimization trial. */
   private String runName;

   /** The name of the basin that was last used in the optimization trial. */
   private String basinName;

   /** The name of the meteorology which was used for the last optimization trial. */
   private String metName;

   /** The time window for the optimization trial. */
   private TimeWindow timeWindow;

   /** Storage for parameters. */
   private ParameterStore parameterStore;

   /** The model that performs the work of the optimization trial. */
   private volatile OptimizationRun2 simulation;

   /** Held while the simulation is made (getSimulation). */
   private final Object simulationLock = new Object();

   /** Indicates whether a simulation is being created or not. */
   private boolean creatingSimulation;

   /** The basin model for the simulation. */
   private BasinModel basin;

   /** The basin to use with the optimizer trial. */
   private Basin2 basinProxy;

   /** Listens for basin events. */
   private BasinWatcher basinListener;

   /** Listens for basin events and forwards them. */
   private BasinEventForwarder basinWatcher;

   /** Listens for basin compute mgr events and forwards them. */
   private ComputeEventForwarder stateWatcher;

   /** The limits to apply to the optimization trial. */
   private ComponentSettings optimizationLimits;

   /** The interface to use for retrieving time-series data from the snapshot. */
   private TrialResultBuilder timeSeriesSource;

   /** TRUE if the trial is loaded from a file, false otherwise. */
   private boolean loaded = false;

   /**
    * Constructor
    * @param name The trial name.
    */
   public OptimizerTrial(String name) {

      trialName = name;

      description = "";

      // The .optim and .optout names are derived from the trial name. rename() must recompute them
      // in the same way, or the trial file would still be written under the old name.
      optimizerFile = StringUtil.buildSafeFileName(name, ".optim");
      outputFile = StringUtil.buildSafeFileName(name, ".optout");

      // This runs after trialName is set because the log name is derived from it. An empty trial
      // name leaves logFile as "" and creates no file.
      ensureLogFile();

      // resolveDssFile creates an empty dss file on disk if none exists yet, so constructing a
      // trial can write to the project directory.
      resolveDssFile(trialName);

      // Zero matches neither 1 (English) nor 2 (SI). writeTimestamps writes any value other than 1
      // as "SI".
      unitSystem = 0;

      flowPatternType = Basin.NONE;

      parameters = new ArrayList();

      searchMethod = new UnivariateGradientSearch();

      objectiveFunction = new PeakWeightedRmsError();

      objectiveValue = new HecDouble();

      parameterStore = new ParameterStore();

      // The time window starts in the project time zone, which is read from DataManager at
      // construction time.
      TimeZone tz = DataManager.getProject().projectTimeZone();
      timeWindow = new TimeWindow(tz);

      basinName = "";
      metName = "";
      location = "";
      runName = "";

      simulation = null;

      optimizationLimits = null;
      timeSeriesSource = null;
   }

   /**
    * Constructor
    * @param other The trial to copy.
    * @param name The new trial name.
    */
   public OptimizerTrial(OptimizerTrial other, String name) {

      super(other);

      trialName = name;

      description = other.description;

      optimizerFile = StringUtil.buildSafeFileName(name, ".optim");
      outputFile = StringUtil.buildSafeFileName(name, ".optout");

      // The copy starts with no log name. A log name is derived from the new trial name only when
      // readLog or ensureLogFile is called later.
      logFile = "";

      resolveDssFile(trialName);

      // The source's parameters as edited on its simulation, as its file would be written.
      if (other.getSimulation(false) != null) other.loadParameters(other.getSimulation(false));
      unitSystem = other.unitSystem;

      flowPatternType = other.flowPatternType;

      parameters = copyParameters(other.getParameters() );

      searchMethod = copySearchMethod(other.getSearchMethod() );
      objectiveFunction = copyObjectiveFunction(other.getObjectiveFunction() );
      objectiveValue = new HecDouble(other.getObjectiveValue() );

      parameterStore = new ParameterStore(other.getParameterStore() );

      timeWindow = new TimeWindow(other.getTimeWindow() );

      // The names are blanked first so that the setters below see a change and run their side
      // effects: they dispose any simulation, update the basin and met links, and fire change
      // events. If these fields were left null, the collator and compareToIgnoreCase comparisons
      // in the setters would have no string to compare against.
      basinName = "";
      metName = "";
      location = "";
      setBasinName(other.getBasinName() );
      setMetName(other.getMetName() );
      setLocation(other.location);

      runName = other.runName;

      simulation = null;

      // Watchers exist only when the basin model resolves. The simulation is eagerly created only
      // in that case, so a copy that names an unknown basin has no simulation yet.
      createWatchers();
      if (basinWatcher != null) getSimulation(true);

      // Limits and the analysis source are not copied. Both are rebuilt lazily on first use.
      optimizationLimits = null;
      timeSeriesSource = null;
   }

   /**
    * Gets the dss file name from the passed in argument.
    * If the specified name doesn't exist, create a new file
    * with the name.
    *
    * @param trialName The name of the trial.
    * @return The dss file used for the trial.
    */
   private String resolveDssFile(String trialName) {

      // The field is cleared first. If the project directory lookup throws and the project dss
      // fallback also throws, dssFile stays "" and is not left holding a stale name.
      try {
         dssFile = "";
         String dssName = StringUtil.buildSafeFileName(trialName, ".dss");
         dssFile = StringUtil.resolvePath(DataManager.getProject().projectDirectory(), dssName);
      }
      catch (NullPointerException e) {
         try {
            dssFile = DataManager.getProject().projectDSSFileName();
         }
         catch (NullPointerException e2) {
         }
      }

      // A missing dss file is created by opening and then closing an HecDataManager on it. Later
      // reads and writes can then assume the file exists.
      if (!HecDSSFileAccess.doesDSSFileExist(dssFile) ) {
         HecDataManager dssFileHandle = new HecDataManager(dssFile);
         dssFileHandle.close();
         dssFileHandle = null;
      }

      return dssFile;
   }

   /**
    * Cleans up any resources used by the trial.
    */
   @Override
   public void dispose() {

      super.dispose();

      // The dss handle is closed before the simulation is disposed. Passing true to
      // HecDataManager.close applies to every open handle for this file path.
      HecDataManager.close(getDssFile(), true);

      // Cleanup the simulation
      if (simulation != null) {
         simulation.dispose();
         simulation = null;
      }

      // Cleanup the basin listener
      if (basinListener != null) {
         basinListener.detach();
         basinListener = null;
      }

      // Cleanup the basin event forwarder
      if (basinWatcher != null) {
         basinWatcher.detach();
         basinWatcher = null;
      }

      // The basin is released last, after the listeners that observe it have been detached.
      releaseBasin();
   }

   /**
    * Returns the compute type of the snapshot.
    * @return The compute type of the snapshot.
    */
   @Override
   public ComputeType getComputeType() {
      return ComputeType.TRIAL;
   }

   /**
    * Sets up listeners for basin and state events
    */
   final void createWatchers() {
      // Any old forwarders are detached first, so repeated calls never leave two forwarders
      // attached to the same basin.
      if (basinWatcher != null) {
         basinWatcher.detach();
         basinWatcher = null;
      }
      if (stateWatcher != null) {
         stateWatcher.detach();
         stateWatcher = null;
      }

      BasinModel basinModel = getBasin();
      // Without a resolvable basin model, both watchers stay null. Callers test basinWatcher to
      // learn whether a basin is available.
      if (basinModel != null) {
         basinWatcher = new BasinEventForwarder(this, basinModel, this);
         stateWatcher = new ComputeEventForwarder(this, basinModel.getComputeManager(), this);
      }
   }

   /**
    * Detaches listeners from basin and state events
    */
   final void clearWatchers() {
      if (basinWatcher != null) {
         basinWatcher.detach();
         basinWatcher = null;
      }
      if (stateWatcher != null) {
         stateWatcher.detach();
         stateWatcher = null;
      }
   }

   /**
    * Compares this object with another
    * @param obj The object to compare to.
    * @return True if the objects are equal, false otherwise.
    */
   @Override
   public boolean equals(Object obj) {

      boolean result = false;

      if (obj == null) return result;

      // Only trial names are compared, using the project name collator. A non-trial argument is
      // handed to the superclass equals instead of returning false.
      try {
         OptimizerTrial other = (OptimizerTrial) obj;
         if (DataUtil.getNameComparator().equals(trialName, other.trialName) == false)
            return result;
         else
            result = true;
      }
      catch (ClassCastException cce) {
         result = super.equals(obj);
      }

      return result;
   }

   /**
    * Returns the hash code for this object
    * @return The hash code for this object
    */
   @Override
   public int hashCode() {
      // The hash uses the raw name, while equals uses the collator. Two names the collator treats
      // as equal but that differ in their characters can therefore hash differently.
      int code = trialName.hashCode();
      return code;
   }

   /**
    * Gets the name of the file that logs optimization messages to disk.
    * @return The log file name.
    */
   public String getLogFile() {
      return logFile;
   }

   /**
    * Reads the log file into memory.
    *
    * @return A list of strings read from the log.
    */
   public java.util.List readLog() {

      // This returns null when no log name can be derived, which happens when the trial name is
      // empty.
      List fileData = null;

      if (logFile.length() == 0) {
         ensureLogFile();
      }

      if (logFile != null && logFile.length() > 0) {
         fileData = StringUtil.readLines(DataUtil.getOptimizerDirectory(),
                                                logFile);
      }

      return fileData;
   }

   /**
    * Sets the name of the log file to use.
    * @param value The name of the log file to use.
    */
   public void setLogFile(String value) {

      // An equal name under the collator is a no-op. A null on either side skips the check and is
      // assigned directly.
      if (logFile != null && value != null) {
         if (DataUtil.getNameComparator().equals(logFile, value)) {
            return;
         }
      }

      logFile = value;
   }

   /**
    * Gets the log file name. Generates the log file name if needed.
    */
   @Override
   public String ensureLogFile() {

      // This derives the log name if needed and makes sure the file exists under the optimizer
      // directory. Failures are reported through ErrorProcessor and never thrown, so the name is
      // returned even if the file is unusable.
      String currPath = null;
      File writable = null;

      // A null log name is normalized to "", so every later path can call length() on it.
      if (logFile == null) logFile = "";

      if (logFile.length() == 0) {
         if (trialName.length() == 0) return logFile;
         logFile = StringUtil.buildSafeFileName(trialName, ".log");
      }

      currPath = StringUtil.resolvePath(DataUtil.getOptimizerDirectory(),
                                                              logFile);
      writable = new File(currPath);

      // A failed create reports error 13305 and then continues. The permission check below will
      // then usually report 13304 as well.
      if (writable.exists() == false) {
         try {
            writable.createNewFile();
         }
         catch (IOException ex) {
            ErrorProcessor.notifyError(13305,
                                       new Object[] {logFile},
                                       ErrorLevel.ERROR,
                                       ErrorDestination.DISPLAYLIST);
         }
      }

      if (writable.canWrite() == false || writable.canRead() == false)
         ErrorProcessor.notifyError(13304,
                                    new Object[] {logFile},
                                    ErrorLevel.ERROR,
                                    ErrorDestination.DISPLAYLIST);

      return logFile;
   }

   /**
    * Returns the name of this object as it is used to identify
    * it in the dss file.
    * @return The name of this object.
    */
   @Override
   public String getRecordKey() {
      // The key tags every dss record that belongs to this trial. deleteDssRecords matches on it,
      // so a change to this prefix would orphan records already written.
      String value = "OPT:" + StringUtil.sanitizeName(getTrialName() );
      return value;
   }

   /**
    * Creates a simulation variant based on this trial.
    *
    * @return A new SimulationVariant that has the same values as the trial.
    */
   @Override
   public SimulationVariant getSimulationVariant() {

      // The variant carries only the key and the execution time. Its label is left empty.
      SimulationVariant result;

      result = new SimulationVariant();

      result.setSimulationVariant("");
      result.setSimulationVariant("");
      result.setOutputFPart(getRecordKey() );
      result.setExecutionTime(getExecutionTime() );

      return result;
   }

   // *********************************************************************
   // Methods that apply to a snapshot
   // *********************************************************************

   /**
    * Sets the dss file name to use.
    *
    * @param filename The actual dss file name, including extension.
    */
   public void setDssFile(String filename) {

      // The comparison ignores case, so a name that differs only in case counts as unchanged. If
      // dssFile is null, no comparison is made.
      if (dssFile != null) {
         if (dssFile.equalsIgnoreCase(filename) )
            return;
      }

      String absFile = StringUtil.toAbsolutePath(filename);
      File dss = new File(absFile);

      // A file that cannot be read or written is replaced by the trial's default dss file. The
      // requested name is then discarded.
      if (!dss.canRead() || !dss.canWrite()) {
         filename = resolveDssFile(trialName);
      }

      dssFile = filename;

      if (HecDSSFileAccess.doesDSSFileExist(dssFile) == false) {
         HecDataManager temp = new HecDataManager(dssFile);
         temp.close();
         temp = null;
      }

      // Cached dss data is cleared before listeners are told, so no listener reads stale data from
      // the old file.
      DataUtil.closeDssFiles();
      notifyDssFileChanged(dssFile);
   }

   /**
    * Returns the dss file used to store data from model runs.
    * @return The dss file used to store data from model runs.
    */
   @Override
   public String getDssFile() {
      return dssFile;
   }

   @Override
   public String getName() {
      return getTrialName();
   }

   /**
    * Returns the name of the optimizer trial.
    * @return The name of the optimizer trial.
    */
   public synchronized String getTrialName() {
      return trialName;
   }

   /**
    * Gets the trial description.
    * @return The description of the trial.
    */
   public synchronized String getDescription() {
      return description;
   }

   /**
    * Returns the name of the basin used for the last
    * optimization.
    *
    * @return The name of the basin model.
    */
   @Override
   public synchronized String getBasinName() {
      return basinName;
   }

   /**
    * Returns the name of the meteorologic model to use in
    * optimization trials.
    *
    * @return The name of the met model.
    */
   @Override
   public synchronized String getMetName() {
      return metName;
   }
   
   /**
    * Sets the time window used for a simulation run.
    */
    private void setTimeWindow(TimeWindow value) {
      // The window is stored as a copy, so later changes to the caller's window do not reach the
      // trial.
      timeWindow = new TimeWindow(value);
      notifyTimeWindowChanged(timeWindow);
   }

   /**
    * Gets the time window used for a simulation run.
    */
   @Override
   public synchronized TimeWindow getTimeWindow() {
      // The live window is returned, not a copy. Changes made through it bypass the change
      // notifications.
      return timeWindow;
   }

   /**
    * Returns the time that the optimization is scheduled to start.
    */
   public synchronized HecTime getSimulationStart() {
      return timeWindow.getStartTime();
   }

   /**
    * Returns the time that the optimization is scheduled to end.
    */
   public synchronized HecTime getSimulationEnd() {
      return timeWindow.getEndTime();
   }

   /**
    * Gets the current simulation interval.
    * @return The simulation interval
    */
   public synchronized int getSimulationInterval() {
      return timeWindow.getInterval();
   }

   /**
    * Gets the time zone for the simulation.
    * @return The simulation time zone
    */
   public synchronized TimeZone getSimulationTimeZone() {
      return timeWindow.getTimeZone();
   }

   @Override
   public String getDataVariantName() {
      return "";
   }

   protected String getOptimizerFile() {
      return optimizerFile;
   }

   protected String getOutputFile() {
      return outputFile;
   }

   /**
    * Gets the location for the trial.
    *
    * @return The location for the trial.
    */
   public synchronized String getLocation() {
      return location;
   }

   /**
    * Gets the list of basin locations from the basin model.
    *
    * @return The names of the basin locations.
    */
   public synchronized List getBasinLocations() {

      // This returns null when no basin name is set or the basin cannot be resolved.
      List result = null;
      BasinModel temp = null;

      if (basinName != null && basinName.length() > 0) {
         temp = getBasin();
         if (temp != null) {
            // The names of the elements with observed flow, where the trial wizard puts a trial
            // and where its compute finds the observed flow; the objective editor lists them.
            result = new ArrayList();
            for (Object element : temp.getComponents()) {
               if (((BasinComponent) element).hasFlowGage()) result.add(((BasinComponent) element).getName());
            }
            temp = null;
         }
      }

      return result;
   }

   /**
    * Creates the optimization run that computes this trial. Called from
    * within the getSimulation method.
    *
    * @param basin Basin model to use with simulation
    * @param met The meteorology model to use with simulation
    * @return The optimization run for the trial
    */
   protected OptimizationRun2 createSimulation(BasinModel basin, Meteorology met) {
      // This is an overridable factory used only from getSimulation. The basin and met arguments
      // may be null when their names do not resolve.
      return new OptimizationRun2(basin, met, this);
   }

   /**
    * Returns the optimization model for this run.
    *
    * @param create Whether or not to create the model if one does not exist.
    * @return The OptimizationRun2 for the run, or null.
    */
   public OptimizationRun2 getSimulation(boolean create) {

      // creatingSimulation is set around construction and the loaded event, which lets callbacks
      // that fire during that window detect the in-progress create. One thread at a time makes it
      // (the results manager's pool tasks ask for it too), so no caller edits a copy that another
      // replaces; its own lock, as a basin opening asks for the trial's names.
      if (simulation == null && create) synchronized (simulationLock) {
         if (simulation != null) return simulation;
         creatingSimulation = true;
         simulation = createSimulation(getBasin(), getMetModel());
         notifyLoadedChanged(true);
         creatingSimulation = false;
      }

      return simulation;
   }

   /**
    * Gets the ComponentSettings to use with this optimization trial.
    *
    * @return The ComponentSettings to use with this optimization trial.
    */
   public synchronized ComponentSettings getOptimizationLimits() {

      // The limits are built lazily. The 2 passed to the ComponentSettings constructor is kept as
      // it stands.
      if (optimizationLimits == null) {
         optimizationLimits = new ComponentSettings(2);
      }

      return optimizationLimits;
   }

   /**
    * Gets the list of component/parameters that are used with the optimization trial.
    *
    * @return The list of component parameter results from the optimization.
    */
   protected java.util.List getParameters() {
      return parameters;
   }

   /**
    * Creates a list of new copies based on the list passed in.
    * The list must contain instances of OptimizerParameter2
    *
    * @param source The list of parameters to copy.
    */
   private java.util.List copyParameters(java.util.List source) {
      // Every element is cast to OptimizerParameter2, so any other type in the source list throws
      // ClassCastException. An empty source gives an empty list.
      java.util.List p = new ArrayList();

      Iterator i = source.iterator();
      while (i.hasNext() ) {
         p.add(
            new OptimizerParameter2((OptimizerParameter2)i.next() )
         );
      }

      return p;
   }

   /**
    * Updates the trial state so it reflects the results of the most recently
    * executed optimization run.
    *
    * @param source The optimization run to copy the results from.
    */
   protected void copyFromSimulation(OptimizationRun2 source) {
      // The target simulation is created if needed so that the results have somewhere to go. The
      // time window and parameters are copied even if creation returns null.
      OptimizationRun2 target = getSimulation(true);

      if (target != null) target.copyFrom(source);

      setTimeWindow( source.getSettings().getTimeWindow() );
      loadParameters(source);
   }

   /**
    * Sets the parameter results from the optimization to the parameters in the trial.
    */
   private void loadParameters(OptimizationRun2 source) {
      java.util.List fromSim = null;
      OptimizerParameter2 toTrial = null;

      java.util.List params = getParameters();

      // The trial's list is replaced in place, not merged. Parameters that are absent from the run
      // are dropped.
      params.clear();
      fromSim = source.getParameters();
      // The run's parameters hold its basin's units, which the trial file names with them.
      unitSystem = getBasin().getUnitSystem();

      Iterator i = fromSim.iterator();
      while (i.hasNext() ) {
         toTrial = new OptimizerParameter2(
            (OptimizerParameter)i.next() );
         params.add(toTrial);
      }
   }

   /**
    * This returns the first parameter whose component and parameter names both match. The match is
    * exact and case-sensitive, unlike the collator comparisons used elsewhere. It returns null
    * when nothing matches.
    */
   private OptimizerParameter2 findParameter(String component, String parameter) {

      OptimizerParameter2 result = null;
      OptimizerParameter2 compare = null;

      java.util.List list = getParameters();

      Iterator i = list.iterator();
      while (i.hasNext() ) {
         compare = (OptimizerParameter2) i.next();

         if (compare.getComponentName().equals(component) && compare.getParameterName().equals(parameter)) {
            result = compare;
            break;
         }
      }

      return result;
   }

   /**
    * Sets the flow pattern type for the optimizer trial.
    * @param value The flow pattern type for the trial.
    */
   private void setFlowPatternType(Basin value) {
      flowPatternType = value;
   }

   /**
    * Gets the search method to use in optimizing the model.
    *
    * @return The search method to use in optimizing.
    */
   protected SearchMethod getSearchMethod() {
      return searchMethod;
   }

   /**
    * Sets the search method to use in optimizing a model.
    * @param value The search method to use.
    */
   protected void setSearchMethod(SearchMethodType value) {

      // Selecting the type that is already in use keeps the current instance and its settings.
      if (searchMethod != null
          && searchMethod.getMethodType().equals(value) ) {
         return;
      }

      // A change of type builds a fresh method with default settings. readSearchMethod fills in
      // saved values only after this call.
      switch (value) {

         case NELDER_MEAD:
            searchMethod = new NelderMeadSearch();
            break;

         case UNIVARIATE_GRADIENT:
            searchMethod = new UnivariateGradientSearch();
            break;

         default:
            throw new IllegalArgumentException(
               "Unknown search method type " + value);
      }
   }

   /**
    * Copies the SearchMethod passed in.
    */
   private SearchMethod copySearchMethod(SearchMethod source) {

      SearchMethod result = null;
      SearchMethodType type = null;

      // The type tag picks the copy constructor, so the type tag and the concrete class must agree
      // or the cast below throws.
      type = source.getMethodType();

      switch (type) {

         case NELDER_MEAD:
            result = new NelderMeadSearch( (NelderMeadSearch)source);
            break;

         case UNIVARIATE_GRADIENT:
            result = new UnivariateGradientSearch(
               (UnivariateGradientSearch)source);
            break;

         default:
            throw new IllegalArgumentException(
               "Unknown search method type " + type);
      }

      return result;
   }

   /**
    * Gets the objective function to use in optimizing the model.
    *
    * @return The objective function to use in optimizing.
    */
   protected ObjectiveFunction getObjectiveFunction() {
      return objectiveFunction;
   }

   /**
    * Sets the objective function to use in optimizing a model.
    * @param value The objective function to use.
    */
   protected void setObjectiveFunction(ObjectiveFunctionType value) {

      // Selecting the type that is already in use keeps the current instance.
      if (objectiveFunction != null
          && objectiveFunction.getType().equals(value) ) {
         return;
      }

      // Each new function is constructed from the previous one, whatever its type, so that
      // settings can carry over between function types.
      switch (value) {
         case FIRST_LAG_AUTOCORRELATION:
            objectiveFunction = new FirstLagAutocorrelation(objectiveFunction);
            break;
         case HETEROSCEDASTIC_MAX_LIKELIHOOD:
            objectiveFunction = new HeteroscedasticMaxLikelihood(objectiveFunction);
            break;
         case MAX_ABSOLUTE_RESIDUAL:
            objectiveFunction = new MaxAbsoluteResidual(objectiveFunction);
            break;
         case MEAN_ABSOLUTE_RESIDUAL:
            objectiveFunction = new MeanAbsoluteResidual(objectiveFunction);
            break;
         case MEAN_SQUARED_RESIDUAL:
            objectiveFunction = new MeanSquaredResidual(objectiveFunction);
            break;
         case NASH_SUTCLIFFE:
            objectiveFunction = new NashSutcliffe(objectiveFunction);
            break;
         case PEAK_WEIGHTED_RMS_ERROR:
            objectiveFunction = new PeakWeightedRmsError(objectiveFunction);
            break;
         case PERCENT_ERROR_PEAK_FLOW:
            objectiveFunction = new PercentErrorPeakFlow(objectiveFunction);
            break;
         case PERCENT_ERROR_VOLUME:
            objectiveFunction = new PercentErrorVolume(objectiveFunction);
            break;
         case RMS_ERROR:
            objectiveFunction = new RmsError(objectiveFunction);
            break;
         case RMS_LOGS:
            objectiveFunction = new RmsLogs(objectiveFunction);
            break;
         case SUM_ABSOLUTE_RESIDUALS:
            objectiveFunction = new SumAbsoluteResiduals(objectiveFunction);
            break;
         case SUM_SQUARED_RESIDUALS:
            objectiveFunction = new SumSquaredResiduals(objectiveFunction);
            break;
         case TIME_WEIGHTED_OBJECTIVE_FUNCTION:
            objectiveFunction = new TimeWeightedObjectiveFunction(objectiveFunction);
            break;
         case VARIANCE_ABSOLUTE_RESIDUAL:
            objectiveFunction = new VarianceAbsoluteResidualObjectiveFunction(objectiveFunction);
            break;
         default:
            throw new IllegalArgumentException(
               "Unknown objective function type: " + value);
      }
   }

   /**
    * Copies the objective function passed in.
    */
   private ObjectiveFunction copyObjectiveFunction(ObjectiveFunction source) {

      ObjectiveFunction result = null;
      ObjectiveFunctionType type = null;

      // The type tag picks the cast and copy constructor. A mismatch between the tag and the class
      // throws ClassCastException.
      type = source.getType();

      switch (type) {
         case FIRST_LAG_AUTOCORRELATION:
            result = new FirstLagAutocorrelation((FirstLagAutocorrelation) source);
            break;
         case HETEROSCEDASTIC_MAX_LIKELIHOOD:
            result = new HeteroscedasticMaxLikelihood((HeteroscedasticMaxLikelihood) source);
            break;
         case MAX_ABSOLUTE_RESIDUAL:
            result = new MaxAbsoluteResidual((MaxAbsoluteResidual) source);
            break;
         case MEAN_ABSOLUTE_RESIDUAL:
            result = new MeanAbsoluteResidual((MeanAbsoluteResidual) source);
            break;
         case MEAN_SQUARED_RESIDUAL:
            result = new MeanSquaredResidual((MeanSquaredResidual) source);
            break;
         case NASH_SUTCLIFFE:
            result = new NashSutcliffe((NashSutcliffe) source);
            break;
         case PEAK_WEIGHTED_RMS_ERROR:
            result = new PeakWeightedRmsError((PeakWeightedRmsError) source);
            break;
         case PERCENT_ERROR_PEAK_FLOW:
            result = new PercentErrorPeakFlow((PercentErrorPeakFlow) source);
            break;
         case PERCENT_ERROR_VOLUME:
            result = new PercentErrorVolume((PercentErrorVolume) source);
            break;
         case RMS_ERROR:
            result = new RmsError((RmsError) source);
            break;
         case RMS_LOGS:
            result = new RmsLogs((RmsLogs) source);
            break;
         case SUM_ABSOLUTE_RESIDUALS:
            result = new SumAbsoluteResiduals((SumAbsoluteResiduals) source);
            break;
         case SUM_SQUARED_RESIDUALS:
            result = new SumSquaredResiduals((SumSquaredResiduals) source);
            break;
         case TIME_WEIGHTED_OBJECTIVE_FUNCTION:
            result = new TimeWeightedObjectiveFunction((TimeWeightedObjectiveFunction) source);
            break;
         case VARIANCE_ABSOLUTE_RESIDUAL:
            result = new VarianceAbsoluteResidualObjectiveFunction(source);
            break;
         default:
            throw new IllegalArgumentException(
               "Unknown objective function type " + type);
      }

      return result;
   }

   /**
    * Sets the name of the basin for this run.
    *
    * @param value The name of the basin model.
    */
   public void setBasinName(String value) {

      // Names are compared with the collator, so a change that the collator ignores leaves the
      // simulation in place.
      if (DataUtil.getNameComparator().equals(basinName, value) ) return; // no change

      basinName = value;

      // Updating the name requires clearing the simulation
      // which may have a link to the old basin model.
      if (simulation != null) {
         simulation.dispose();
         simulation = null;
      }

      attachBasin(basinName);

      notifyBasinChanged(value);
   }

   /**
    * Sets the name of the meteorologic model to use for
    * optimization trials.
    *
    * @param value The name of the met model.
    */
   public void setMetName(String value) {

      // metName must not be null here. The comparison ignores case.
      if (metName.compareToIgnoreCase(value) == 0) return;

      metName = value;

      // An existing simulation is given the new met model in place. If the name does not resolve,
      // the simulation keeps its old met model.
      if (simulation != null) {
         Meteorology temp = getMetModel();
         if (temp != null) simulation.setMeteorology(temp);
      }

      attachMet(metName);

      notifyMetChanged(value);
   }

   /**
    * Should be called when the basin or met are changed.
    * @param basinMod The basin that changed.
    */
   public void refresh(String basinMod) {

      // A null or empty name is treated as "nothing changed", and the computed flows are kept.
      if (basinMod == null || basinMod.length() < 1) return;

      if (simulation != null) {
         simulation.reloadComponents();
      }

      clearExecutionTime();
   }

   /**
    * Sets the name of a parameter's location.
    * @param parameterName The name of the parameter, which is the same as the sub-component name
    * @param locationName The name of the location to set.
    */
   public void setParameterLocation(String parameterName, String locationName) {

      if (parameterName == null || parameterName.length() < 1) return;
      if (locationName == null || locationName.length() < 1) return;

      // Update the trial location
      if (DataUtil.getNameComparator().equals(location, parameterName) ) {
         setLocation(locationName);
      }
      else if (simulation != null) {
         simulation.renameComponent(parameterName, locationName);
      }

      clearExecutionTime();
   }

   /**
    * Sets the location default for this trial.
    *
    * @param value The location to use by default.
    */
   public void setLocation(String value) {

      if (DataUtil.getNameComparator().equals(location, value) ) return;

      location = value;

      // A location change also re-applies the met model to the simulation.
      if (simulation != null) {

         simulation.setCurrentComponent(value);
         Meteorology temp = getMetModel();
         if (temp != null) simulation.setMeteorology(temp);
      }

      notifyLocationChanged(value);
   }

   /**
    * Gets the objective value obtained from the last run.
    * @return The objective value obtained from the last run.
    */
   public HecDouble getObjectiveValue() {
      return objectiveValue;
   }

   /**
    * Sets the objective value after the last run.
    * @param value The new objective value.
    */
   private void setObjectiveValue(HecDouble value) {
      // This copies the value into the existing HecDouble, so references handed out by
      // getObjectiveValue see the update.
      objectiveValue.set(value);
   }

   /**
    * Uses the name of the optimization run to get the
    * list of data values to use for the run. If the run is
    * already set, then no action is taken.
    *
    * @param name The name of the optimization run.
    * @throws hms.model.ModelException if the run can't be found.
    */
   protected void setOptimizationRun(String name)
      throws hms.model.ModelException {

      // runName must not be null. The comparison ignores case.
      if (runName.compareToIgnoreCase(name) == 0) return; // no change

      // The name is set before the lookup and reset to "" on failure. A retry with the same name
      // is therefore not skipped as "no change".
      runName = name;

      Run opRun = null;
      try {

         // A NullPointerException from the manager chain is treated the same as an unknown run.
         opRun = DataManager.getProject().getRunManager().findRun(name);
      }
      catch (NullPointerException wasnull) {
         opRun = null;
      }

      if (opRun == null) {
         ErrorProcessor.notifyError(13303,
                                    new Object[] {name, trialName},
                                    ErrorLevel.ERROR,
                                    ErrorDestination.DISPLAYLIST);
         runName = "";
         throw new hms.model.ModelException(
            ErrorProcessor.getMessage(13303,
                                      new Object[] {name, trialName}) );
      }

      // Any running compute is cancelled before the simulation is cleared. clearSimulation also
      // writes the trial file.
      if (getSimulation(false) != null) getOptimizationLimits().updateModel();

      // Updating the name requires clearing the simulation
      // which may have a link to the old basin model.
      clearSimulation();

      // Update the basin and met model values
      setBasinName(opRun.getBasinName() );
      setMetName(opRun.getMetName() );

      // Update the time window from the run's control specifications
      ControlSpec control = DataManager.getProject().openControl(
         opRun.getControlName() );
      if (control != null) {
         setTimeWindow(control.getTimeWindow() );
      }
   }

   /**
    * Sets the name of a trial
    *
    * @param value The new name of the trial
    */
   private void setTrialName(String value) {
      trialName = value;
   }

   /**
    * Sets the trial description.
    * @param value The trial description.
    */
   public void setDescription(String value) {

      // A null on either side skips the equality check. The value is then assigned and the change
      // event fires.
      if (description != null && value != null) {
         if (DataUtil.getNameComparator().compare(description, value) == 0) {

            return;
         }
      }

      description = value;
      notifyDescriptionChanged(description);
   }

   /**
    * Stores a time provided as the new simulation start time.
    *
    * @param value The time to set for the simulation start time.
    */
   public void setStartTime(HecTime value) {

      // An equal start time is a no-op and fires no event.
      if (getSimulationStart().equalTo(value) ) return;

      timeWindow.setStartTime(value);
      notifySimulationStartChanged(getSimulationStart() );
   }

   /**
    * @param time A string representation of the simulation start time
    */
   public void setSimulationStartTime(String time) {

      if (getSimulationStart().time().compareToIgnoreCase(time) == 0) return;

      timeWindow.setStartTimeOfDay(time);
      notifySimulationStartChanged(getSimulationStart() );
   }

   /**
    * @param date A string representation of the simulation start date
    */
   public void setSimulationStartDate(String date) {

      // The date is parsed into a copy of the current start, so the time of day is kept. Only a
      // change of calendar day, shown by a different julian value, counts as a change.
      HecTime temp = new HecTime(getSimulationStart());
      temp.set(date);

      if (getSimulationStart().julian() == temp.julian()) return;

      timeWindow.setStartDate(date);
      notifySimulationStartChanged(getSimulationStart() );
   }

   /**
    * Stores a time provided as the new simulation end time.
    *
    * @param value The time to set for the simulation end time.
    */
   public void setEndTime(HecTime value) {

      if (getSimulationEnd().equalTo(value) ) return;

      timeWindow.setEndTime(value);
      notifySimulationEndChanged(getSimulationEnd() );
   }

   /**
    * @param time A string representation of the simulation end time
    */
   public void setSimulationEndTime(String time) {

      if (getSimulationEnd().time().compareToIgnoreCase(time) == 0) return;

      timeWindow.setEndTimeOfDay(time);
      notifySimulationEndChanged(getSimulationEnd() );
   }

   /**
    * @param date A string representation of the simulation end date
    */
   public void setSimulationEndDate(String date) {

      // This uses the same copy-and-compare-julian approach as the start date.
      HecTime temp = new HecTime(getSimulationEnd());
      temp.set(date);

      if (getSimulationEnd().julian() == temp.julian()) return;

      timeWindow.setEndDate(date);
      notifySimulationEndChanged(getSimulationEnd() );
   }

   /**
    * @param interval The time interval for the simulation
    */
   public void setSimulationInterval(int interval) {

      if (getSimulationInterval() == interval) return;

      // The cache hook is called only when an interval was already set. The first time an interval
      // is assigned, it is skipped.
      if (getSimulationInterval() > 0) resetIntervalCache();

      timeWindow.setInterval(interval);
      notifyIntervalChanged(getSimulationInterval() );
   }

   /**
    * @param tz The time zone for the simulation
    */
   public synchronized void setSimulationTimeZone(TimeZone tz) {

      // When the old zone is null, the new zone is always applied, even when that new zone is also
      // null.
      TimeZone oldTZ = getSimulationTimeZone();
      if (oldTZ != null) {
         if (oldTZ.equals(tz)) return;
      }

      timeWindow.setTimeZone(tz);
      notifyTimeZoneChanged(getSimulationTimeZone() );
   }

   /**
    * Gets the unit system.
    * @return The unit system.
    */
   protected int getUnitSystem() {
      return unitSystem;
   }

   /**
    * Placeholder called before the simulation interval changes; does nothing.
    */
   private void resetIntervalCache() {
   }

   public boolean hasSimulation() {
      if (simulation != null) return true;

      return false;
   }

   /**
    * Sets the loaded flag for the trial.
    * @param value Whether the trial is loaded from a file.
    */
   protected void setLoaded(boolean value) {
      loaded = value;
   }

   // *********************************************************************
   // Implementation methods for Comparable interface
   // *********************************************************************

   /**
    * Compares this object to another, using the optimizer name.
    * @param obj The object to compare against.
    * @return The result of the comparison.
    */
   public int compareByName(OptimizerTrial obj) {
      OptimizerTrial other = obj;
      String first = getTrialName();
      String second = other.getTrialName();
      return DataUtil.getNameComparator().compare(first, second);
   }

   // *********************************************************************
   // Methods that run the Optimization TrialRun
   // *********************************************************************

   /**
    * clearSimulation
    * Call this method when unconnecting from the model
    * @postcondition listening object notified of event
    */
   protected void setCurrentRun(OptimizationRun2 run) {
      // The run just computed lets its basin and met copies go as its compute ends, so its results
      // are copied to the trial's simulation, which stays on the trial's own models. The trial file
      // written next takes them from there.
      getSimulation(true).copyFrom(run);
      setObjectiveValue(run.getFinalObjectiveValue());
   }

   protected void clearSimulation() {

      // Releasing a simulation first persists the trial file and tells listeners it is unloaded.
      // Only then is the simulation disposed.
      if (simulation != null) {
         writeTrialFile(false);
         notifyLoadedChanged(false);
         simulation.dispose();
         simulation = null;
      }

   } // end clearSimulation

   /**
    * Writes the persistent properties of the trial to disk.
    *
    * @param replace TRUE if this is overwriting an existing trial file.
    */
   protected void writeTrialFile(boolean replace) {

      PrintWriter output = null;
      String path = getTrialFile();
      FileWriter dataOut = null;

      // An IOException is printed and swallowed, so callers cannot tell that the write failed.
      try {
         dataOut = new FileWriter(path);
         output = new PrintWriter(dataOut);

         writeTimestamps(output);
      }
      catch (IOException ex1) {
         System.out.println("File IO Exception: " + path);
         System.out.println(ex1.getMessage() );
         ex1.printStackTrace();
      }
      finally {
         // Closing the PrintWriter also closes the underlying FileWriter.
         if (output != null) output.close();
      }
   }

   /**
    * Writes the trial to the specified writer to disk.
    * This is used by methods that save context information to file.
    */
   @Override
   protected void writeTimestamps(PrintWriter output) {

      output.println("Trial Name: " + getTrialName() );
      output.println("     Description: " + getDescription() );
      output.println("     Location: " + getLocation() );
      output.println("     Version: " + AppVersion.getVersionString(3) );
      output.println("     Filepath Separator: "
         + System.getProperty("file.separator") );
      output.println("     Optimizer File: " + getOptimizerFile() );
      // The dss path is stored relative to the project base path. readTrialFields joins it back
      // onto the project directory.
      if (dssFile.length() > 0) {
         String savedName = StringUtil.relativePath(
            DataUtil.getProjectDirectory(), dssFile);
         output.println("     DSS File: " + savedName);
      }

      super.writeTimestamps(output);

      output.println();
      output.println("     Basin Name: " + getBasinName() );
      output.println("     Met Name: " + getMetName() );

      HecTime temp = getSimulationStart();
      if (temp.isDefined()) {
         output.println();
         output.println("     Simulation Start Date: " + temp.date() );
         output.println("     Simulation Start Time: " + temp.time() );
      }

      temp = getSimulationEnd();
      if (temp.isDefined()) {
         output.println();
         output.println("     Simulation End Date: " + temp.date() );
         output.println("     Simulation End Time: " + temp.time() );
      }

      output.println();
      final int saveInterval = getSimulationInterval();
      if (saveInterval > 0) {
         output.println("     Simulation Time Interval: " + saveInterval);
      }

      final TimeZone tz = getTimeWindow().getTimeZone();
      if (tz != null) {
         output.println("     Simulation Time Zone: " + tz.getID() );
      }
      output.println("End: ");
      output.println();

      getSearchMethod().writeProperties(output);
      output.println();
      getObjectiveFunction().writeSummary(output);
      output.println();

      output.println("Optimize Location: " + getLocation() );
      // If a simulation exists, the trial's parameter list is refreshed from it before writing,
      // and with it the unit system written here. Writing therefore replaces the in-memory
      // parameters. With no simulation, the list kept by the trial is written.
      OptimizationRun2 temp2 = getSimulation(false);
      if (temp2 != null) loadParameters(temp2);
      // unitSystem is written as "English" only when it is 1. Any other value, including the
      // initial 0, is written as "SI".
      output.println(
         "     Unit System: "
         + (unitSystem == 1 ? "English" : "SI") );

      HecDouble objValue = getObjectiveValue();
      if (objValue.isDefined()) {
         output.println();
         output.println("     Objective Function Value: " + objValue);
      }

      java.util.List params = getParameters();
      Iterator listItem = params.iterator();
      OptimizerParameter2 toWrite = null;

      while (listItem.hasNext() ) {
         toWrite = (OptimizerParameter2) listItem.next();
         output.println();
         toWrite.writeSummary(output);

      }

      output.println("End:");

   } // end writeTimestamps

   /**
    * Rename
    * Renames the input optimizer
    * @param newName The new name for the optimizer
    * @return int indicating whether old trialFile deletion succeeded.
    */
   protected int rename(String newName) {

      int result = 0;

      // The old name, key and file path are captured before any field changes, because the cleanup
      // at the end must act on them.
      String oldName = trialName;
      String oldKey = getRecordKey();
      String oldFile = getTrialFile();

      // Make sure the simulation object exists and then update things
      getSimulation(true);

      // The computed records go with the trial, to the file and key of its new name.
      copyRecordsTo(StringUtil.resolvePath(DataManager.getProject().projectDirectory(),
            StringUtil.buildSafeFileName(newName, ".dss")), "OPT:" + StringUtil.sanitizeName(newName));

      trialName = newName;
      optimizerFile = StringUtil.buildSafeFileName(newName, ".optim");
      outputFile = StringUtil.buildSafeFileName(newName, ".optout");

      // Get rid of the existing log file and set the new one
      if (logFile != null && logFile.length() > 0)
         new File(StringUtil.resolvePath(DataUtil.getOptimizerDirectory(), logFile)).delete();
      setLogFile("");
      ensureLogFile();

      resolveDssFile(trialName);
      // and its results are listed again under the new name, which the results file takes.
      timeSeriesSource = null;
      if (hasExecutionTime())
         getRunHandle().updateElements(simulation.getComponents(), getExecutionTime());

      // Flag the simulation and write the trial file under the new name.
      simulation.setChanged("", true);
      // The trial file is written under the new name before the old file is deleted. If the delete
      // fails, the trial stays readable.
      writeTrialFile(false);

      // Get the listener list and notify each entry
      notifyNameChanged(oldName, newName);

      // Here we need to delete the old file
      File unused = new File(oldFile);
      // A failed delete is reported as a note and makes the method return -1. The rename itself
      // still stands.
      if (unused.delete() == false) {
         ErrorProcessor.notifyError(10849,
                                    new Object[] {oldFile},
                                    ErrorLevel.NOTE,
                                    ErrorDestination.DISPLAYLIST);
        result = -1;
      }

      // Delete the dss records stored under the old trial key.
      deleteDssRecords(oldKey);

      return result;
   }

   /**
    * Removes this trial from the current dss file.
    *
    * @return The number of records that were deleted.
    */
   public int deleteFromDss() {
      return deleteDssRecords(getRecordKey());
   }

   /**
    * Deletes all records in the optimization dss file that match the key name.
    * Removing records from the dss file does not have any impact on
    * the optimizer files stored on disk. When using this method, only
    * the dss files are affected.
    *
    * @param key A string that identifies data associated with this trial in the dss file.
    *
    * @return An integer value indicating how many records were removed.
    */
   private int deleteDssRecords(String key) {

      HecDataManager temp = null;
      HecDSSUtilities util = null;
      Vector catalog = null;
      int status = 0;

      temp = new HecDataManager(getDssFile() );

      // Only the last of the six pathname parts is filtered, and it is matched against the key.
      // The other five parts are left empty.
      catalog = StringUtil.filterDssPathList(StringUtil.getDssPathnames(temp),
                                     "",
                                     "",
                                     "",
                                     "",
                                     "",
                                     key);

      util = new HecDSSUtilities();
      util.setDSSFileName(temp.DSSFileName() );
      // The return value is whatever HecDSSUtilities.delete reports for the catalog passed in.
      status = util.delete(catalog);
      util.done();

      temp.done();
      temp = null;
      catalog = null;

      DataUtil.closeDssFiles();

      return status;
   }

   /**
    * Sets whether saving the trial is permitted.
    * @param value TRUE to enable saving.
    */
   private void setSavePermitted(boolean value) {

      DataManager.getProject().basinOptimizerManager().setSavePermitted(value);
   }

   /**
    * Loads the optimizer trial using the file name passed in.
    *
    * @param target A File that points to the optimizer trial to read.
    * @throws hms.model.ModelException If the file couldn't be opened.
    */
   protected void loadFromFile(File target)
      throws hms.model.ModelException {

      // The trial is inactive while the setters below fire during loading, and is reactivated only
      // on success. An IOException leaves it inactive.
      setActive(false);

      final String projectSep = DataManager.getProject().savedFilepathSeparator();

      try {
         FileReader fileIn = new FileReader(target);
         BufferedReader dataIn = new BufferedReader(fileIn);
         List tempList = new ArrayList(25);

         // Each block is dispatched on the name of its first record. A block whose first record is
         // not recognized is skipped silently.
         while (StringUtil.readRecords(dataIn, tempList, false, false) > 0) {
           PropertyRecord firstEntry = (PropertyRecord) tempList.get(0);

           if (firstEntry.key.equalsIgnoreCase("TrialName") ) {
             readTrialFields(tempList, projectSep);
           }
           else if (firstEntry.key.equalsIgnoreCase("SearchMethod") ) {
             readSearchMethod(tempList);
           }
           else if (firstEntry.key.equalsIgnoreCase("ObjectiveFunction") ) {
             readObjectiveFunction(tempList);
           }
           else if (firstEntry.key.equalsIgnoreCase("OptimizeLocation") ) {
             readOptimizeLocation(tempList);
           }
         } // end while file still has data

         fileIn.close();

      }
      catch (IOException ex1) {
        System.out.println("File IO Exception: " + target.getName() );
        System.out.println(ex1.getMessage() );
        ex1.printStackTrace();
        ErrorProcessor.notifyError(13309,
           new Object[] {target.getName() },
           ErrorLevel.ERROR,
           ErrorDestination.DISPLAYLIST);
        throw new ModelException(
           ErrorProcessor.getMessage(
              13309,
              new Object[] {target.getName() }));
      }

      // A read-only trial file turns off saving for the whole basin optimizer manager, not just
      // for this trial.
      if (target.canWrite() == false) {
         setSavePermitted(false);
      }

      setActive(true);
   } // end loadFromFile

   /**
    * Reads the optimizer properties from the list of data provided.
    *
    * @param data A list of strings read from a file.
    * @param sep The separator character used on disk for file paths within the project
    */
   private void readTrialFields(java.util.List data, String sep)
      throws ModelException {

      // The superclass reads its timestamp records first and, presumably, marks them used. The
      // loop below skips any record already marked used.
      super.readTimestamps(data);

      int kx = 0;
      final int listSize = data.size();
      PropertyRecord tempRecord = null;

      while (kx < listSize) {
         tempRecord = (PropertyRecord) data.get(kx);

         if (!tempRecord.used && tempRecord.key != null &&
             tempRecord.key.length() >= 1) {

            if (tempRecord.key.equalsIgnoreCase("OptimizerFile") ) {
               tempRecord.used = true;
            }
            else if (tempRecord.key.equalsIgnoreCase("ResultsFile") ) {
               tempRecord.used = true;
            }
            else if (tempRecord.key.equalsIgnoreCase("Location") ||
                     tempRecord.key.equalsIgnoreCase("LocationName") ) {
               setLocation(tempRecord.value);
               tempRecord.used = true;
            }
            else if (tempRecord.key.compareToIgnoreCase("DssFile") == 0) {
               // If the project dss name ends with the saved value, the project file is used as
               // is. Otherwise the saved value is treated as relative to the project directory,
               // with its stored separators converted to the current ones.
               String projName = DataManager.getProject().projectDSSFileName();
               if (projName.endsWith(tempRecord.value)) {
                   setDssFile( projName );
               } else {
                   setDssFile(StringUtil.resolvePath(DataManager.getProject().projectDirectory(),
                         StringUtil.replaceWithSeparator(tempRecord.value, sep)));
               }
               tempRecord.used = true;
            }
            else if (tempRecord.key.compareToIgnoreCase("optimizationrun") == 0) {
               // A run name that cannot be found throws ModelException, which aborts the rest of
               // this block.
               setOptimizationRun(tempRecord.value);
               setLoaded(true);
               tempRecord.used = true;
            }
            else if (tempRecord.key.compareToIgnoreCase("trialnumber") == 0) {
               /* Old file field; only marks the trial as loaded */
               setLoaded(true);
               tempRecord.used = true;
            }
            else if (tempRecord.key.compareToIgnoreCase("trialid") == 0) {
               /* Read the trial stored in the file */
               setTrialName(tempRecord.value);
               setLoaded(true);
               tempRecord.used = true;
            }
            else if (tempRecord.key.compareToIgnoreCase("description") == 0) {
               setDescription(tempRecord.value);
               tempRecord.used = true;
            }
            else if (tempRecord.key.equalsIgnoreCase("BasinName") ) {
               setBasinName(tempRecord.value);
               tempRecord.used = true;
            }
            else if (tempRecord.key.equalsIgnoreCase("MetName") ) {
               setMetName(tempRecord.value);
               tempRecord.used = true;
            }
            else if (tempRecord.key.equalsIgnoreCase("LastModifiedDate") ) {
               tempRecord.used = true;
            }
            else if (tempRecord.key.equalsIgnoreCase("LastModifiedTime") ) {
               tempRecord.used = true;
            }
            else if (tempRecord.key.equalsIgnoreCase("LastOptimizationDate") ) {
               tempRecord.used = true;
            }
            else if (tempRecord.key.equalsIgnoreCase("LastOptimizationTime") ) {
               tempRecord.used = true;
            }
            else if (tempRecord.key.equalsIgnoreCase("SimulationStartDate") ) {
               setSimulationStartDate(tempRecord.value);
               tempRecord.used = true;
            }
            else if (tempRecord.key.equalsIgnoreCase("SimulationStartTime") ) {
               setSimulationStartTime(tempRecord.value);
               tempRecord.used = true;
            }
            else if (tempRecord.key.equalsIgnoreCase("SimulationEndDate") ) {
               setSimulationEndDate(tempRecord.value);
               tempRecord.used = true;
            }
            else if (tempRecord.key.equalsIgnoreCase("SimulationEndTime") ) {
               setSimulationEndTime(tempRecord.value);
               tempRecord.used = true;
            }
            else if (tempRecord.key.equalsIgnoreCase("SimulationTimeInterval") ) {
               // A value that is not an integer throws NumberFormatException. That exception
               // escapes loadFromFile, because it is not an IOException.
               setSimulationInterval(Integer.parseInt(tempRecord.value));
               tempRecord.used = true;
            }
            else if (tempRecord.key.equalsIgnoreCase("SimulationTimeZone") ) {
               setSimulationTimeZone(TimeZone.getTimeZone(tempRecord.value));
               tempRecord.used = true;
            }
            else if (tempRecord.key.equalsIgnoreCase("End") ) { tempRecord.used = true; }
         }

         ++kx;
      }

   } // end readTrialFields

   /**
    * Reads the Objective Function for the optimization trial from
    * the list of data provided.
    *
    * @param data A list of strings read from an optimizer file.
    */
   private void readObjectiveFunction(java.util.List data) {

      PropertyRecord item = (PropertyRecord) data.get(0);
      ObjectiveFunction objFunc = null;

      if (item.key.equalsIgnoreCase("ObjectiveFunction") ) {
         item.used = true;
         // The type is set first, which builds a fresh function. The function then reads its own
         // settings from the same block.
         setObjectiveFunction(
            ObjectiveFunctionType.fromString(item.value));

         objFunc = getObjectiveFunction();
         if (objFunc != null) objFunc.parseProperties(data);
      }
   }

   /**
    * Reads the Search Method for the optimization trial from
    * the list of data provided.
    * @param data A list of strings read from an optimizer file.
    */
   private void readSearchMethod(java.util.List data) {

      PropertyRecord item = (PropertyRecord) data.get(0);
      SearchMethod temp = null;

      if (item.key.equalsIgnoreCase("SearchMethod") ) {

         item.used = true;
         // The type is set first, and the method then reads its settings from the same block.
         setSearchMethod(
            SearchMethodType.fromString(item.value) );

         temp = getSearchMethod();
         if (temp != null) temp.readProperties(data);
      }
   }

   /**
    * Reads the parameters and sets their values to the parameters declared
    * in the list of data passed in.
    *
    * @param data A list of strings read from an optimizer file.
    */
   private void readOptimizeLocation(java.util.List data) {

      final java.util.List params = getParameters();
      // Reading replaces all parameters. Record order matters in this block: Component must come
      // before its Parameter, and values apply to the most recent Parameter.
      params.clear();

      String currComponent = "";
      String currParameter = "";
      OptimizerParameter2 currItem = null;

      ParameterValue num = new ParameterValue();
         // Numbers are parsed with unit system 2, whatever UnitSystem says.
         num.setSystem(2);

      Iterator listItem = data.iterator();
      PropertyRecord tempRecord = null;

      while (listItem.hasNext() ) {
         tempRecord = (PropertyRecord) listItem.next();

         if (tempRecord.key.equalsIgnoreCase("OptimizeLocation") ) {
            tempRecord.used = true;
         }
         else if (tempRecord.key.equalsIgnoreCase("UnitSystem") ) {
            // An unrecognized UnitSystem value leaves the current unitSystem unchanged.
            if (tempRecord.value.equalsIgnoreCase("SI") ) unitSystem = 2;
            else if (tempRecord.value.equalsIgnoreCase("English") ) {
               unitSystem = 1;
            }

            tempRecord.used = true;
         }
         else if (tempRecord.key.equalsIgnoreCase("ObjectiveFunctionValue") ) {
            num.parseValue(tempRecord.value);
            setObjectiveValue(num.getValue());
            tempRecord.used = true;
         }
         else if (tempRecord.key.compareToIgnoreCase("Component") == 0) {
            currComponent = tempRecord.value;
            tempRecord.used = true;
         }
         else if (tempRecord.key.compareToIgnoreCase("Parameter") == 0) {
            currParameter = tempRecord.value;
            tempRecord.used = true;

            currItem = new OptimizerParameter2();
            currItem.setComponentName(currComponent);
            currItem.setParameterName(currParameter);

            params.add(currItem);
         }
         else if (tempRecord.key.compareToIgnoreCase("InitialValue") == 0) {
            // A value that appears before any Parameter record is marked used and discarded.
            if (currItem != null) {
               num.parseValue(tempRecord.value);
               currItem.setInitialValue(num.getValue());
            }
            tempRecord.used = true;
         }
         else if (tempRecord.key.compareToIgnoreCase("MinimumConstraint") == 0) {
            if (currItem != null) {
               num.parseValue(tempRecord.value);
               currItem.setMinimumConstraint(num.getValue());
            }
            tempRecord.used = true;
         }
         else if (tempRecord.key.compareToIgnoreCase("MaximumConstraint") == 0) {
            if (currItem != null) {
               num.parseValue(tempRecord.value);
               currItem.setMaximumConstraint(num.getValue());
            }
            tempRecord.used = true;
         }
         else if (tempRecord.key.compareToIgnoreCase("Locked") == 0) {
            if (currItem != null) {
               // Any value that contains "yes", ignoring case, locks the parameter, for example
               // "Yes" or "YES". Anything else unlocks it.
               int temp = tempRecord.value.toLowerCase().indexOf("yes");
               if (temp > -1) currItem.setLocked(true);
               else currItem.setLocked(false);
            }
            tempRecord.used = true;
         }
         else if (tempRecord.key.compareToIgnoreCase("OptimizedValue") == 0) {
            if (currItem != null) {
               num.parseValue(tempRecord.value);
               currItem.setOptimizedValue(num.getValue());
            }
            tempRecord.used = true;
         }
         else if (tempRecord.key.compareToIgnoreCase("PartialDerivative") == 0) {
            tempRecord.used = true;
         }
         else if (tempRecord.key.compareToIgnoreCase("Sensitivity") == 0) {
            if (currItem != null) {
               num.parseValue(tempRecord.value);
               currItem.setSensitivity(num.getValue());
            }
            tempRecord.used = true;
         }
         else if (tempRecord.key.compareToIgnoreCase("LocalFlowPatternType") == 0) {

            // In this reader the flow pattern is set on the trial, not on the current parameter.
            final Basin temp = Basin.fromString(tempRecord.value);
            setFlowPatternType(temp);

            tempRecord.used = true;
         }
         else if (tempRecord.key.compareToIgnoreCase("End") == 0) {
            tempRecord.used = true;
         }

      } // end while list not empty

   } // end readOptimizeLocation

   /**
    * validateFile
    * Reads the trial file and reports every record that is not recognized.
    * @return 0 if all records were recognized, -1 otherwise.
    */
   protected int validateFile(File target) {

      int result = 0;
      int failures = 0;
      String path = target.getAbsolutePath();
      FileReader file = null;

      try {
         file = new FileReader(path);
         java.util.List parts = new ArrayList(25);
         PropertyRecord tempRecord = null;
         BufferedReader dataIn = new BufferedReader(file);

         // This reads blocks until readRecordBlock returns 0, and each unused record is reported
         // as a warning. In a TrialName block every record counts as recognized without any check.
         while (StringUtil.readRecords(dataIn, parts, false, false) != 0) {
            tempRecord = (PropertyRecord) parts.get(0);

            if (tempRecord.key.equalsIgnoreCase("TrialName") ) {
               Iterator i = parts.iterator();

               while (i.hasNext() ) { ( (PropertyRecord) i.next() ).used = true; }
            }
            else if (tempRecord.key.equalsIgnoreCase("OptimizeLocation") ) {
               tempRecord.used = true;
               // A location block is applied as well as checked: recognized values update
               // parameters and the objective value.
               validateLocationFields(parts);
            }

            Iterator i = parts.iterator();

            while (i.hasNext() ) {
               tempRecord = (PropertyRecord) i.next();
               if (!tempRecord.used) {
                  ErrorProcessor.notifyError(13301,
                                             new Object[] {
                                             ( (PropertyRecord) parts.get(0) ).value,
                                             tempRecord.key + ": " + tempRecord.value},
                                             ErrorLevel.WARNING,
                                             ErrorDestination.DISPLAYLIST);
                  ++failures;
               }
            }

         } // end while list not empty
      }
      catch (FileNotFoundException notExist) {
         // A missing file returns 0.
         return result;
      }
      catch (Exception ex1) {
         ex1.printStackTrace();
      }
      finally {
         if (file != null) {
            try { file.close(); }
            catch (IOException ex) {}
            file = null;
         }
      }

      if (failures > 0) result = -1;
      return result;

   } // end validateFile

   /**
    * validateLocationFields
    * Marks the recognized records of an optimize location block and applies their values.
    */
   protected void validateLocationFields(java.util.List data) {

      String currComponent = "";
      String currParameter = "";
      OptimizerParameter2 currItem = null;

      // The units default to 2. Only "English" switches them to 1, and any other value keeps 2.
      int units = 2;
      final ParameterValue num = new ParameterValue();
            num.setSystem(2);

      Iterator listItem = data.iterator();
      PropertyRecord tempRecord = null;

      while (listItem.hasNext() ) {
         tempRecord = (PropertyRecord) listItem.next();

         // Records already marked used are skipped, including the block's first record, which
         // validateFile marks before this call.
         if (tempRecord.used) { continue; }
         else if (tempRecord.key.compareToIgnoreCase("UnitSystem") == 0) {

            if (tempRecord.value.equalsIgnoreCase("English") ) {
               units = 1;
            }

            tempRecord.used = true;
         }
         else if (tempRecord.key.equalsIgnoreCase("SimulatedPeakFlow") ) {
            tempRecord.used = true;
         }
         else if (tempRecord.key.equalsIgnoreCase("ObservedPeakFlow") ) {
            tempRecord.used = true;
         }
         else if (tempRecord.key.equalsIgnoreCase("SimulatedTimeOfPeak") ) {
            tempRecord.used = true;
         }
         else if (tempRecord.key.equalsIgnoreCase("ObservedTimeOfPeak") ) {
            tempRecord.used = true;
         }
         else if (tempRecord.key.equalsIgnoreCase("SimulatedVolume") ) {
            tempRecord.used = true;
         }
         else if (tempRecord.key.equalsIgnoreCase("ObservedVolume") ) {
            tempRecord.used = true;
         }
         else if (tempRecord.key.compareToIgnoreCase("ObjectiveFunctionValue") == 0) {
            num.parseValue(tempRecord.value);
            setObjectiveValue(num.getValue());
            tempRecord.used = true;
         }
         else if (tempRecord.key.compareToIgnoreCase("Component") == 0) {
            currComponent = tempRecord.value;
            tempRecord.used = true;
         }
         else if (tempRecord.key.compareToIgnoreCase("Parameter") == 0) {
            currParameter = tempRecord.value;
            tempRecord.used = true;

            // Parameters are merged: an existing component/parameter pair is updated in place, and
            // only an unknown pair is appended.
            currItem = findParameter(
               currComponent, currParameter);

            if (currItem == null) {
               currItem = new OptimizerParameter2();
               currItem.setComponentName(currComponent);
               currItem.setParameterName(currParameter);
               getParameters().add(currItem);
            }

         }
         else if (tempRecord.key.compareToIgnoreCase("InitialValue") == 0) {
            if (currItem != null) {
               num.parseValue(tempRecord.value);
               currItem.setInitialValue(num.getValue());
            }
            tempRecord.used = true;
         }
         else if (tempRecord.key.compareToIgnoreCase("MinimumConstraint") == 0) {
            if (currItem != null) {
               num.parseValue(tempRecord.value);
               currItem.setMinimumConstraint(num.getValue());
            }
            tempRecord.used = true;
         }
         else if (tempRecord.key.compareToIgnoreCase("MaximumConstraint") == 0) {
            if (currItem != null) {
               num.parseValue(tempRecord.value);
               currItem.setMaximumConstraint(num.getValue());
            }
            tempRecord.used = true;
         }
         else if (tempRecord.key.compareToIgnoreCase("Locked") == 0) {
            if (currItem != null) {
               int temp = tempRecord.value.toLowerCase().indexOf("yes");
               if (temp > -1) currItem.setLocked(true);
               else currItem.setLocked(false);
            }
            tempRecord.used = true;
         }
         else if (tempRecord.key.compareToIgnoreCase("OptimizedValue") == 0) {
            if (currItem != null) {
               num.parseValue(tempRecord.value);
               currItem.setOptimizedValue(num.getValue());
            }
            tempRecord.used = true;
         }
         else if (tempRecord.key.compareToIgnoreCase("PartialDerivative") == 0) {
            tempRecord.used = true;
         }
         else if (tempRecord.key.compareToIgnoreCase("Sensitivity") == 0) {
            if (currItem != null) {
               num.parseValue(tempRecord.value);
               currItem.setSensitivity(num.getValue());
            }
            tempRecord.used = true;
         }
         else if (tempRecord.key.compareToIgnoreCase("LocalFlowPatternType") == 0) {

            // Here the flow pattern goes to the current parameter, and it is ignored when no
            // parameter has been read yet.
            if (currItem != null) {
               final Basin temp = Basin.fromString(tempRecord.value);
               currItem.setBasin(temp);
            }

            tempRecord.used = true;
         }
         else if (tempRecord.key.compareToIgnoreCase("End") == 0) {
            tempRecord.used = true;
         }
      } // end while list not empty

   } // end validateLocationFields

   /**
    * Returns the path and filename of the optimizer file.
    * Uses the program delimiter character for path locations. If the
    * file exists, but isn't readable or writable a message
    * is set to the error logger.
    * @return The path name of the optimizer file for the trial
    */
   private String getTrialFile() {

      String path = StringUtil.resolvePath(
         DataUtil.getOptimizerDirectory(),
         getOptimizerFile());

      File opFile = new File(path);

      // An existing file without read or write permission is reported. The path is still returned,
      // so the write that follows will fail in writeTrialFile.
      if (opFile.exists() && (!opFile.canRead() ||
                              !opFile.canWrite()) ) {
         ErrorProcessor.notifyError(13302,
                                    new Object[] {path},
                                    ErrorLevel.ERROR,
                                    ErrorDestination.DISPLAYLIST);
      }

      return path;

   } // end getTrialFile

   /**
    * Sets up the links to the basin proxy object.
    *
    * @return A BasinModel for the basin to use in the optimization run.
    * This could be null if the model was not set or is invalid.
    */
   protected BasinModel getBasin() {
      // The basin model is cached after the first successful lookup. A null result is retried on
      // every call.
      if (basin == null) {
         ensureBasinProxy();
         Basin2 temp = DataManager.getProject().getBasinProxy(
            getBasinName());

         // The model comes from a second proxy lookup by name, separate from the basinProxy set up
         // just above.
         if (temp != null) basin = temp.getModel();
      }

      return basin;
   }

   /**
    * Cleans up the basin model associated with the trial run.
    */
   private void releaseBasin() {
      // The proxy is released only when a model was obtained. Each release is paired with a
      // successful getBasin.
      if (basinProxy != null && basin != null) {
         basinProxy.release();
         basin = null;
      }
   }

   /**
    * Gets the proxy for the basin model object used with the trial.
    *
    * @return A proxy BasinModel to use with the trial snapshot run.
    */
   private Basin2 ensureBasinProxy() {
      if (basinProxy == null) {
         basinProxy = updateBasinProxy(getBasinName() );
      }
      return basinProxy;
   }

   /**
    * Insures that the basin proxy used by the trial run has the most
    * recent model object for the basin name specified.
    *
    * @param name The name of the basin desired.
    * @return A Basin2 for the basin model to use in the trial snapshot run.
    */
   private Basin2 updateBasinProxy(String name) {

      if (basinProxy != null) {
         // A proxy for the same name, under the collator, is kept as it is, together with its
         // listener and model.
         if (DataUtil.getNameComparator().equals(name, basinProxy.getName() ) )
         { return basinProxy; }

         if (basin != null) {
            basinProxy.release();
            basin = null;
         }

         // A non-null proxy here always has a listener, because both are assigned together below.
         basinListener.detach();
         basinListener = null;
         basinProxy = null;
      }

      // An empty name leaves both the proxy and its listener null.
      if (name != null && name.length() > 0) {
         basinProxy = DataManager.getProject().getBasinProxy(name);
         basinListener = new BasinRunForwarder(basinProxy, this);
      }

      return basinProxy;
   }

   /**
    * Gets the met model named by the trial.
    * @return The met model, or null if it can't be found.
    */
   public Meteorology getMetModel() {

      Meteorology result = null;
      MetProxy temp = DataManager.getProject().getMetProxy(getMetName());

      // The reference is kept: released, the proxy would empty the model the caller goes on using.
      if (temp != null) {
         result = temp.acquireData();
      }

      temp = null;

      return result;
   }

   // *********************************************************************
   // Event firing methods
   // *********************************************************************

   /**
    * Notifies all objects registered as listeners to this trial that
    * the trial was renamed.
    *
    * @param oldName The previous name of the trial.
    * @param newName The new name of the trial.
    */
   private void notifyNameChanged(String oldName, String newName) {

      // Events fire only when updateModifiedTime reports a change. Listeners that are not
      // TrialListeners are skipped by catching ClassCastException. Iteration runs over a copy, so
      // listeners may unregister during the callback.
      if (updateModifiedTime((HecTime) null) == true) {
         Iterator itr = super.copyListeners().iterator();
         while (itr.hasNext() ) {
            try {
               ( (TrialListener) itr.next() )
                  .trialRenamed(oldName, newName);
            }
            catch (ClassCastException cce) {}
         }
      }
   } // end notifyNameChanged

   /**
    * Notifies all objects registered as listeners to this trial of
    * a change in the basin name on this trial.
    *
    * @param value The name of the basin model to use with
    * this optimization trial.
    */
   private void notifyBasinChanged(String value) {
      if (updateModifiedTime((HecTime) null) == true) {
         Iterator itr = super.copyListeners().iterator();
         while (itr.hasNext() ) {
            try {
               ( (TrialListener) itr.next() ).basinChanged(value);
            }
            catch (ClassCastException cce) {}
         }
      }
   }

   /**
    * Notifies all objects registered as listeners to this trial of
    * a change in the met model name used for this trial.
    *
    * @param value The name of the met model to use with
    * this optimization trial.
    */
   private void notifyMetChanged(String value) {
      if (updateModifiedTime((HecTime) null) == true) {
         Iterator itr = super.copyListeners().iterator();
         while (itr.hasNext() ) {
            try {
               ( (TrialListener) itr.next() ).metChanged(value);
            }
            catch (ClassCastException cce) {}
         }
      }
   }

   /**
    * Notifies all objects registered as listeners to this trial of
    * a change to the description.
    *
    * @param value The new description for the run.
    */
   private void notifyDescriptionChanged(String value) {
      if (updateModifiedTime((HecTime) null) == true) {
         Iterator itr = super.copyListeners().iterator();
         while (itr.hasNext() ) {
            try {
               ( (TrialListener) itr.next() ).descriptionChanged(value);
            }
            catch (ClassCastException cce) {}
         }
      }
   }

   /**
    * Notifies all objects registered as listeners to this trial of
    * a change to the start time for the run.
    *
    * @param newTime The new start time for the run.
    */
   private void notifySimulationStartChanged(HecTime newTime) {
      if (updateModifiedTime((HecTime) null) == true) {
         Iterator itr = super.copyListeners().iterator();
         while (itr.hasNext() ) {
            try {
               ( (TrialListener) itr.next() )
                  .simulationStartChanged(newTime);
            }
            catch (ClassCastException cce) {}
         }
      }
   }

   /**
    * Notifies all objects registered as listeners to this trial of
    * a change to the end time for the run.
    *
    * @param newTime The new end time for the run.
    */
   private void notifySimulationEndChanged(HecTime newTime) {
      if (updateModifiedTime((HecTime) null) == true) {
         Iterator itr = super.copyListeners().iterator();
         while (itr.hasNext() ) {
            try {
               ( (TrialListener) itr.next() )
                  .simulationEndChanged(newTime);
            }
            catch (ClassCastException cce) {}
         }
      }
   }

   /**
    * @param newInterval The new interval for the run
    */
   private void notifyIntervalChanged(int newInterval) {
      if (updateModifiedTime((HecTime) null) == true) {
         Iterator itr = super.copyListeners().iterator();
         while (itr.hasNext() ) {
            try {
               ( (TrialListener) itr.next() )
                  .intervalChanged(newInterval);
            }
            catch (ClassCastException cce) {}
         }
      }
   }

   /**
    * @param newTZ The new timezone for the run
    */
   private void notifyTimeZoneChanged(TimeZone newTZ) {
      if (updateModifiedTime((HecTime) null) == true) {
         Iterator itr = super.copyListeners().iterator();
         while (itr.hasNext() ) {
            try {
               ( (TrialListener) itr.next() )
                  .timeZoneChanged(newTZ);
            }
            catch (ClassCastException cce) {}
         }
      }
   }

   private void notifyTimeWindowChanged(TimeWindow window) {
      if (updateModifiedTime((HecTime) null) == true) {
         Iterator itr = super.copyListeners().iterator();
         while (itr.hasNext() ) {
            try {
               ( (TrialListener) itr.next() ).timeWindowChanged(window);
            }
            catch (ClassCastException cce) {}
         }
      }
   }

   /**
    * Notifies all objects registered as listeners to this trial of
    * a change to the name of the run location for matching up
    * flows to observed results.
    *
    * @param value The name of the location that matches up to flows.
    */
   private void notifyLocationChanged(String value) {
      if (updateModifiedTime((HecTime) null) == true) {
         Iterator itr = super.copyListeners().iterator();
         while (itr.hasNext() ) {
            try {
               ( (TrialListener) itr.next() )
                  .locationChanged(value);
            }
            catch (ClassCastException cce) {}
         }
      }
   }

   /**
    * Fires an event that notifies all objects registered as listeners to this trial
    * that the trial's simulation has been created or released.
    *
    * @param value TRUE if the simulation was created, false if it was released.
    */
   private void notifyLoadedChanged(boolean value) {
      // The loaded event fires even when the modified time does not change.
      Iterator itr = super.copyListeners().iterator();
      while (itr.hasNext() ) {
         try {
            ( (TrialListener) itr.next() )
               .loadedChanged(value);
         }
         catch (ClassCastException cce) {}
      }
   }

   /**
    * Fires an event that notifies all objects registered as listeners to this trial
    * that the dss file of the trial has changed.
    *
    * @param newValue The new dss file name.
    */
   private void notifyDssFileChanged(String newValue) {
      if (updateModifiedTime((HecTime) null) == true) {
         Iterator itr = super.copyListeners().iterator();
         while (itr.hasNext() ) {
            try {
               ( (TrialListener) itr.next() )
                  .dssFileChanged(newValue);
            }
            catch (ClassCastException cce) {}
         }
      }
   }

   /**
    * Fires an event that notifies all objects registered as listeners to this trial
    * that the trial has started computing.
    */
   protected void notifyComputeStarted() {
      // Compute start events fire unconditionally and do not change the modified time.
      Iterator itr = super.copyListeners().iterator();
      while (itr.hasNext() ) {
         try {
            ( (TrialListener) itr.next() ).computeStarted();
         }
         catch (ClassCastException cce) {}
      }
   }

   /**
    * Fires an event that notifies all objects registered as listeners to this trial
    * that the trial has finished computing.
    */
   protected void notifyComputeFinished() {
      Iterator itr = super.copyListeners().iterator();
      while (itr.hasNext() ) {
         try {
            ( (TrialListener) itr.next() ).computeFinished();
         }
         catch (ClassCastException cce) {}
      }
   }

   /**
    * Adds a listener to be notified on every Event
    *
    * @param newListener A listener to be notified of all events fired
    * by this trial.
    */
   protected void addListener(TrialListener newListener) {
      super.addListener(newListener);
   }

   /**
    * Adds a listener to be notified on every Event
    *
    * @param newListener A listener to be notified of all events fired
    * by this trial.
    * @param atHead TRUE if the listener goes to the head of the list.
    */
   protected void addListenerFlagged(TrialListener newListener, boolean atHead) {
      if (!atHead) {
         super.addListener(newListener);
         return;
      }
      synchronized(listeners) {
         listeners.add(0, newListener);
      }
   }

   // *********************************************************************
   // Methods that apply to a snapshot
   // *********************************************************************

   /**
    * Gets the default value to use for new parameter values.
    * @return The default value for a new parameter.
    */
   @Override
   public ParameterValue getRatioSettings() {
      ParameterValue result = new ParameterValue();
      // New parameter values default to 1.0.
      result.setValueInSystem(1.0, 0);
      return result;
   }

   /**
    * Returns the type of compute mode associated with the snapshot.
    * @return The compute mode associated with the snapshot.
    */
   @Override
   public RatioType getRunOptions() {
      return RatioType.NO_RATIO;
   }

   /**
    * Always returns false because the trial is not read-only.
    * @return False.
    */
   @Override
   public boolean isUseFlowRatioForSubbasins() {
      return false;
   }

   /**
    * Gets the last time associated with the optimizer snapshot.
    * @return A null (undefined) HecTime.
    */
   @Override
   public HecTime getSaveTime() {
      // A new HecTime is undefined. Callers must check isDefined before using it.
      HecTime result = new HecTime();
      return result;
   }

   /**
    * Returns the key use to identify the snapshot in the source storage.
    * @return The empty string.
    */
   @Override
   public String getStartStateName() {
      return "";
   }

   /**
    * Always returns false because the object is not writable.
    * @return False.
    */
   @Override
   public boolean isUseFlowRatioForSources() {
      return false;
   }

   /**
    * Always returns false because the object is not current.
    * @return False.
    */
   @Override
   public boolean isSaveStateAtEndOfRunFlag() {
      return false;
   }

   /**
    * Always returns false because the object is not new.
    * @return False.
    */
   @Override
   public boolean isStartStateLoaded() {
      return false;
   }

   /**
    * Returns empty string because there is no label associated with the source data.
    * @return The empty string.
    */
   @Override
   public String getSaveStateName() {
      return "";
   }

   /**
    * Returns the object used to store parameters for the snapshot.
    * @return The object used to store parameters for the snapshot.
    */
   public ParameterStore getParameterStore() {
      return parameterStore;
   }

   /**
    * Returns the interface to use for retrieving data from the snapshot.
    * @return The interface to use for retrieving data from the snapshot.
    */
   @Override
   public synchronized ComputeResults getRunHandle() {
      // The analysis source is created lazily, once for the compute and the explorer alike, and then reused.
      if (timeSeriesSource == null)
         timeSeriesSource = new TrialResultBuilder(this);
      return timeSeriesSource;
   }

@Override
public int compareTo(Object o1) {
    // A non-trial argument throws ClassCastException. Ordering uses the name collator, which is
    // the same comparison equals uses.
    return this.compareByName((OptimizerTrial)o1);
}

} // end class OptimizerTrial
