/*
 * Runs one simulation from a MonteCarloSettings object and writes the result out as a standalone
 * project in a compute directory. compute() clones the active run's meteorology and basin, and
 * sets the time window from the settings and the run's interval. For a Monte Carlo run it also
 * applies variable set 1 under the settings' seed. It then simulates and saves a project file.
 * Next it copies gages, grids, paired data and the data variant into that directory, releases the
 * clones, closes the output DSS file and restores the analysis seed. Several lookups are cached in
 * fields on first use and cleared or disposed by dispose().
 */
package hms.model.montecarlo;

import hec.heclib.dss.HecDataManager;
import hec.heclib.util.HecTime;
import hec.heclib.util.stringContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.analysis.OutputResults;
import hms.analysis.ComputeResults;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinModel;
import hms.model.basin.Basin2;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataSet;
import hms.model.data.DataSource2;
import hms.model.data.DataSourceProperties;
import hms.model.data.DataUtil;
import hms.model.data.DataVariant;
import hms.model.data.DssProject;
import hms.model.data.ModelVariant;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;
import hms.model.data.PairedData;
import hms.model.data.PairedDataReference;
import hms.model.data.PairedDataStore;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.MetProxy;
import hms.model.met.Meteorology;
import hms.model.project.AbstractSnapshot;
import hms.model.project.ComponentSettings;
import hms.model.project.ComponentType;
import hms.model.project.ComputeRun;
import hms.model.project.ComputeType;
import hms.model.project.ControlSpec;
import hms.model.project.ProjectSettings2;
import hms.model.project.RatioType;
import hms.model.project.ProjectFile;
import hms.model.project.ProjectSettings;
import hms.model.project.Run;
import hms.model.project.SimulationVariant;
import hms.model.project.TimeWindow;
import hms.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.jdom.Element;

/**
 * Passed as the snapshot argument to the SimulationRun built in compute; most overrides answer
 * from the settings or return fixed values.
 */
public class MonteCarloComputation
    extends AbstractSnapshot
{
  private MonteCarloSettings settings;
  /**
   * Cached by getMonteCarlo and cleared by dispose.
   */
  private MonteCarloAnalysis monteCarloRun;
  /**
   * Cached by getRunProject; it is used when the settings do not select a Monte Carlo compute.
   */
  private Run run;
  /**
   * Built with the project time zone; compute fills in start, end and interval through
   * getTimeWindow.
   */
  private TimeWindow projectTiming;
  private ProjectSettings projectOptions;
  /**
   * Created lazily by getWorker and disposed in dispose.
   */
  private ComponentSettings worker;
  /**
   * Resolved once from the settings' base directory; later changes to the settings are not picked
   * up.
   */
  private String computeDirectory;
  /**
   * Set only by ensureLogFile.
   */
  private String logFileName;
  private SimulationVariant dssPaths;
  /**
   * Returned as the record key; empty until compute copies in the settings' variant name.
   */
  private String variant;
  private OutputResults dataSource;

  public MonteCarloComputation(MonteCarloSettings settings)
  {
    this.settings = settings;
    monteCarloRun = null;
    // Reads the project time zone here, so a project must already be open when this object is
    // built.
    TimeZone tz = DataManager.getProject().projectTimeZone();
    projectTiming = new TimeWindow(tz);
    projectOptions = new ProjectSettings();
    variant = "";
    dataSource = null;
  }

  @Override
  public void dispose()
  {
    monteCarloRun = null;
    // The null check is needed because worker exists only after getWorker has been called.
    if (worker != null)
    {
      worker.dispose();
      worker = null;
    }
    super.dispose();
  }

  /**
   * Returns the result of the simulation; the copy and save steps after it run even when the
   * simulation fails.
   */
  public boolean compute()
  {
    int maxScenario = 0;
    long time1 = System.currentTimeMillis();
    // Creates the directory on first use if it is missing.
    String dstir = getComputeDirectory();
    // This is the Monte Carlo analysis or the plain run, chosen by the settings' compute type.
    ComputeRun cr = getActiveRun();
    SimulationRun cc = new SimulationRun(null, this, true);
    // This local shadows the variant field; it is the cached SimulationVariant that carries the
    // run, data variant and output file names.
    SimulationVariant variant = getSimulationVariant();
    variant.setSimulationVariant(getRunName());

    variant.setDataVariantName(getDataVariantName());
    variant.setOutputFPart(getDssFile());

    String modelName = cr.getMetName();
    MetProxy mp = DataManager.getProject().getMetProxy(modelName);
    // The data is copied and the reference released right away, so the simulation works on a clone
    // and the project's meteorology is left untouched.
    Meteorology met = mp.acquireData();
    Meteorology clone = new Meteorology(met);
    mp.releaseReference();
    MetProxy cloneP = new MetProxy(clone);
    // The cloned proxy is pointed at the compute directory.
    cloneP.setDirectory(dstir);
    cc.setMet(clone);

    modelName = cr.getBasinName();
    Basin2 bp = DataManager.getProject().getBasinProxy(modelName);
    // The basin goes through the same acquire, copy and release pattern as the meteorology.
    BasinModel basin = bp.getModel();
    BasinModel clone2 = new BasinModel(basin);
    bp.release();
    Basin2 cloneB = new Basin2(clone2);
    cc.setBasin(clone2);
    // This element list is later walked by applyGridAndGageStats to gather data references.
    List elements = clone2.getElementsOfType(ComponentType.UNSPECIFIED);
    cc.setElements(elements);

    // The local shadows the field but refers to the same object, so the field itself gets these
    // times.
    TimeWindow projectTiming = getTimeWindow();
    projectTiming.setStartTime(getStartTime());
    projectTiming.setEndTime(getEndTime());
    // Start and end come from the settings, while the interval comes from the active run's own
    // window.
    projectTiming.setInterval(cr.getTimeWindow().getInterval());

    MonteCarloSettings monteCarloSettings = getSettings();
    setVariant(monteCarloSettings.getVariantName());

    // the analysis seed is put back once the compute is done
    long current = 0;
    if (getRunComputeType() == ComputeType.MONTE_CARLO)
    {
      MonteCarloAnalysis analysis = getMonteCarlo();
      current = analysis.getSeed();
      long seed = monteCarloSettings.getSeed();
      ErrorProcessor.notifyError(16850,
          new Object[]{Long.toString(seed),
                       Integer.toString(monteCarloSettings.getSampleCount()),
                       Integer.toString(monteCarloSettings.getRunCount()),
                       Integer.toString(monteCarloSettings.getStepCount())},
          ErrorLevel.NOTE,
          ErrorDestination.DISPLAYLIST);
      // The settings' seed overrides both the analysis seed and the run statistics seed for this
      // compute.
      analysis.setSeed(seed);
      analysis.getRunStatistics().setSeed(seed);
      List simList = analysis.getAnalysisVariables();
      // Only the variable set at index 1 is applied, which matches the ordinate 1 written out by
      // addParameterVariables.
      int listIndex = 1;
      List orderedModelContexts = analysis.copyOrdered(simList);
      analysis.applyVariables(listIndex, cc, orderedModelContexts);
      // The cloned basin is reloaded from the compute directory after the variables are applied.
      cloneB.loadFromDirectory(dstir);
    }

    // One event is fired before simulating, and a second one carrying the outcome is fired after.
    fireDataEvent((ProjectSettings2) cc);
    boolean isok = cc.simulate(true);
    fireDataEventFlagged(cc, isok);

    // time2 marks the end of the simulation; the total reported below runs from here.
    long time2 = System.currentTimeMillis();
    ErrorProcessor.notifyError("Compute took " +
                               Double.toString( (time2 - time1) / 1000.0) +
                               " sec", ErrorLevel.NOTE, ErrorDestination.
                               DISPLAYLIST);

    // The project file is written before the data managers are copied beside it.
    saveProject(cc);

    long tx = System.currentTimeMillis();
    copyGageManager(dstir, cc);
    long ty = System.currentTimeMillis();
    ErrorProcessor.notifyError("Copy GageManager took " +
                               Double.toString( (ty - tx) / 1000.0) +
                               " sec", ErrorLevel.NOTE,
                               ErrorDestination.DISPLAYLIST);

    copyGridManager(dstir, cc);
    // Each interval starts at the previous ty reading, so the four reported times follow one
    // another without gaps.
    tx = ty;
    ty = System.currentTimeMillis();
    ErrorProcessor.notifyError("Copy GridManager took " +
                               Double.toString( (ty - tx) / 1000.0) +
                               " sec", ErrorLevel.NOTE,
                               ErrorDestination.DISPLAYLIST);

    copyPairedData(dstir);
    tx = ty;
    ty = System.currentTimeMillis();
    ErrorProcessor.notifyError("Copy PairedData took " +
                               Double.toString( (ty - tx) / 1000.0) +
                               " sec", ErrorLevel.NOTE,
                               ErrorDestination.DISPLAYLIST);

    copyDataVariant(cc, dstir);
    tx = ty;
    ty = System.currentTimeMillis();
    ErrorProcessor.notifyError("Copy DataVariant took " +
                               Double.toString( (ty - tx) / 1000.0) +
                               " sec", ErrorLevel.NOTE,
                               ErrorDestination.DISPLAYLIST);

    // This total covers saveProject and all four copies; for example, time2 = 1000 ms and ty =
    // 4500 ms gives 3.5 sec.
    ErrorProcessor.notifyError("Create HMS project took " +
                               Double.toString( (ty - time2) / 1000.0) +
                               " sec", ErrorLevel.NOTE,
                               ErrorDestination.DISPLAYLIST);

    cloneP.dispose(false);
    cloneB.closeModel(false);
    cc.cleanup();

    // The output DSS name is normalized into the container before closing, so the close call gets
    // the same form of the name.
    stringContainer container = new stringContainer();
    HecDataManager.cleanDSSFileName(cc.getName2(), container);
    HecDataManager.close(container.toString(), true);

    // The seed is restored only for Monte Carlo runs; in every other case current stays 0 and is
    // not used.
    if (getRunComputeType() == ComputeType.MONTE_CARLO)
    {
      getMonteCarlo().setSeed(current);
    }

    return isok;
  }

  public ComponentSettings getWorker()
  {
    if (worker == null) {
      worker = new ComponentSettings(1);
    }
    return worker;
  }

  public String getComputeDirectory()
  {
    if (computeDirectory == null)
    {
      computeDirectory = getSettings().getBaseDirectory();
      File fDir = new File(computeDirectory);
      if (!fDir.exists())
      {
        fDir.mkdirs();
      }
    }
    return computeDirectory;
  }

  /**
   * Writes a new gage manager file into the directory, keeping the project manager's file name.
   * Gages with read-only sources have their records copied into the directory's DSS file, limited
   * to the run window. All other gages are recreated with the new manager as owner.
   */
  private void copyGageManager(String directory, SimulationRun cc)
  {
    DssProject dp = DataManager.getTimeSeriesGageManager();
    final String oldPName = StringUtil.getFileName(dp.getFilePath());
    final String flName = StringUtil.resolvePath(directory, oldPName);

    final DssProject proxy = new DssProject(null,
                                            directory,
                                            null);
    proxy.setFilePath(flName);

    // The destination DSS file is the project's DSS file name placed under the compute directory.
    String fileName = StringUtil.resolvePath(directory,
                                   StringUtil.getFileName(DataManager.getProject().
        projectDSSFileName()));

    HecTime startTimeS = cc.getStartTime();
    HecTime endTimeS = cc.getEndTime();

    Iterator iter = dp.getAllGages().iterator();
    while (iter.hasNext()) {
      TimeSeriesGage gage = (TimeSeriesGage) iter.next();

      if (gage.getDataSource().isReadOnly())
      {
        TimeSeriesGage proxyGage = gage.copyGage(fileName, proxy,
                                               startTimeS, endTimeS);
        DataSource2 source = proxyGage.getDataSource();
        ModelVariant mvar = source.getCurrentVariant();
        List data = mvar.getTimeWindows();
        // Existing windows are cleared so the copy holds only the single simulation window.
        data.clear();
        mvar.addTimeWindow(startTimeS, endTimeS);

        // Gages with uncertainty get the same single window on their uncertainty variant.
        if (source.hasUncertainty())
        {
          mvar = source.getUncertaintyVariant();
          data = mvar.getTimeWindows();
          data.clear();
          mvar.addTimeWindow(startTimeS, endTimeS);
        }

        proxy.replaceGage(proxyGage);
      }
      else
      {
        TimeSeriesGage proxyGage = new TimeSeriesGage(gage,
            gage.getName2(), proxy);
        proxy.replaceGage(proxyGage);
      }
    }
    // The file is saved before release, using the path set above.
    proxy.saveToFile(flName);
    proxy.release();
  }

  /**
   * Copies grids with the same pattern as copyGageManager. Read-only grids are copied within the
   * run window, and no time windows are rewritten here.
   */
  private void copyGridManager(String directory, SimulationRun cc)
  {
    DataSet gm = DataManager.getParameterGridManager();
    final String oldPName = StringUtil.getFileName(gm.getGridFilePath());
    final String flName = StringUtil.resolvePath(directory, oldPName);

    final DataSet proxy = new DataSet(null,
                                      directory,
                                      null
        );
    proxy.setFilePath(flName);

    String fileName = StringUtil.resolvePath(directory,
                                   StringUtil.getFileName(DataManager.getProject().
        projectDSSFileName()));
    HecTime startTimeS = cc.getStartTime();
    HecTime endTimeS = cc.getEndTime();

    Iterator iter = gm.getAllGrids().iterator();
    while (iter.hasNext()) {
      ParameterGrid gage = (ParameterGrid) iter.next();
      if (gage.getDataSource().isReadOnly())
      {
        ParameterGrid proxyGage = gage.copyRecordsInWindow(fileName, proxy, startTimeS,
                                               endTimeS);
        proxy.replaceGrid(proxyGage);
      }
      else
      {
        ParameterGrid proxyGage = new ParameterGrid(gage,
            gage.getBPart(), proxy);
        proxy.replaceGrid(proxyGage);
      }
    }
    proxy.saveToFile(flName);
    proxy.release();
  }

  /**
   * Copies every paired data entry into the directory's DSS file and saves a new store there;
   * save() takes no path because setFilePath already fixed it.
   */
  private void copyPairedData(String directory)
  {
    PairedDataStore pds = DataManager.getPairedDataManager();
    final String oldPName = StringUtil.getFileName(pds.resolveFilePath());
    final String flName = StringUtil.resolvePath(directory, oldPName);

    final PairedDataStore proxy = new PairedDataStore(null,
                                                 directory,
                                                 null);
    proxy.setFilePath(flName);

    String fileName = StringUtil.resolvePath(directory,
                                   StringUtil.getFileName(DataManager.getProject().
        projectDSSFileName()));

    Iterator iter = pds.getAllEntries().iterator();
    while (iter.hasNext()) {
      PairedData pf = (PairedData) iter.next();
      PairedData proxyPd = pf.copyTo(fileName);
      proxy.replaceEntry(proxyPd);
    }
    proxy.save();
    proxy.release();
  }

  /**
   * Writes a clone of the named data variant, with limits updated from the run's sources, to
   * directory/<last part of the data variant directory>/<original file name>.
   */
  private void copyDataVariant(SimulationRun cc, String directory)
  {
    DataVariant dv = DataManager.getParameterManager().findVariant(getDataVariantName());
    DataVariant clone = new DataVariant(dv);

    applyGridAndGageStats(clone, cc);

    final String oldPName = StringUtil.getFileName(dv.getFilePath());
    // Only the final name of the data variant directory is kept and rebased under the compute
    // directory.
    final String flName = StringUtil.resolvePath(directory,
                                   StringUtil.getFileName(DataUtil.getDataVariantDirectory()));

    File fDir = new File(flName);
    if (!fDir.exists())
    {
      fDir.mkdirs();
    }

    clone.writeFile(StringUtil.resolvePath(flName, oldPName), true );
  }

  /**
   * Gathers the references of every simulated element into the basin summary. For each grid (data
   * type 2) or time series gage (data type 0) it copies the source's lower and upper limits into
   * the matching entry of dv. This happens only when the source has uncertainty and dv has that
   * entry; references of other data types are skipped.
   */
  private void applyGridAndGageStats(DataVariant dv, SimulationRun cc)
  {
    DataCollection importedData = cc.getBasin().getSummary();
    java.util.Iterator iter = cc.getElements().iterator();
    while (iter.hasNext()) {
      BasinComponent element = (BasinComponent) iter.next();
      element.addDataReferences(importedData);
    }

    // Declared outside the loop and overwritten on each grid reference.
    ParameterGrid gage = null;
    Iterator rec = importedData.iterator();
    while (rec.hasNext())
    {
      PairedDataReference ref = (PairedDataReference) rec.next();
      if (ref.type.dataType() == 2)
      {
        gage = DataManager.findParameterGrid(ref.name,
            (ParameterGridType) ref.type);
        if (gage != null)
        {
          DataSource2 source = gage.getDataSource();
          DataSourceProperties dsp = dv.findGridSource(gage.getName2(),
              gage.getGridType());
          if (source.hasUncertainty() && dsp != null)
          {
            dsp.setLowerLimit(source.getLowerLimit());
            dsp.setUpperLimit(source.getUpperLimit());
          }
        }
      }
      else if (ref.type.dataType() == 0)
      {
        TimeSeriesGage tgage = DataManager.findTimeSeriesGage(ref.name,
            (TimeSeriesGageType) ref.type);
        if (tgage != null)
        {
          DataSource2 source = tgage.getDataSource();
          DataSourceProperties dsp = dv.findTimeSeriesSource(tgage.getName2(),
              tgage.getGageType());
          if (source.hasUncertainty() && dsp != null)
          {
            dsp.setLowerLimit(source.getLowerLimit());
            dsp.setUpperLimit(source.getUpperLimit());
          }
        }
      }
    }
  }

  private MonteCarloSettings getSettings()
  {
    return settings;
  }

  public HecTime getStartTime()
  {
    return getSettings().getStartTime();
  }

  public HecTime getEndTime()
  {
    return getSettings().getEndTime();
  }

  private String getRunName()
  {
    return getSettings().getName();
  }

  private ComputeType getRunComputeType()
  {
    return getSettings().getComputeTypeValue();
  }

  /**
   * Picks the Monte Carlo analysis or the plain run by compute type; both are found by the
   * settings' name.
   */
  private ComputeRun getActiveRun()
  {
    if (getRunComputeType() == ComputeType.MONTE_CARLO)
    {
      return getMonteCarlo();
    }
    return getRunProject();
  }

  /**
   * A null lookup result is not cached, so the search repeats on the next call.
   */
  private MonteCarloAnalysis getMonteCarlo()
  {
    if (monteCarloRun == null)
    {
      monteCarloRun = DataManager.getProject().getMonteCarloManager().findAnalysis(getRunName());
    }
    return monteCarloRun;
  }

  private Run getRunProject()
  {
    if (run == null)
    {
      run = DataManager.getProject().getRunManager().findRun(getRunName());
    }
    return run;
  }

  @Override
  public String getName()
  {
    return getRunName();
  }

  /**
   * Reports MONTE_CARLO even when the settings select another compute type.
   */
  @Override
  public ComputeType getComputeType()
  {
    return ComputeType.MONTE_CARLO;
  }

  @Override
  public String getBasinName()
  {
    return getActiveRun().getBasinName();
  }

  @Override
  public String getMetName()
  {
    return getActiveRun().getMetName();
  }

  @Override
  public String getDssFile()
  {
    return getSettings().getDssFileName();
  }

  @Override
  public String getRecordKey()
  {
    return variant;
  }

  public void setVariant(String variant)
  {
    this.variant = variant;
  }

  @Override
  public TimeWindow getTimeWindow()
  {
    return projectTiming;
  }

  @Override
  public RatioType getRunOptions()
  {
    return RatioType.NO_RATIO;
  }

  @Override
  public ParameterValue getRatioSettings()
  {
    // A ratio of 1.0 goes with the NO_RATIO option returned above.
    ParameterValue pv = new ParameterValue();
    pv.setValueInSystem(1.0d, 0);
    return pv;
  }

  @Override
  public boolean isUseFlowRatioForSubbasins()
  {
    return false;
  }

  @Override
  public boolean isUseFlowRatioForSources()
  {
    return false;
  }

  public String getLogFileName()
  {
    return logFileName;
  }

  /**
   * Makes sure the log file exists in the compute directory and is
   * readable and writable.
   *
   * @return the log file name
   */
  @Override
  public String ensureLogFile()
  {
    String runName = getName();
    String fileName = getLogFileName();

    if (fileName == null || fileName.length() == 0)
    {
      // With no stored name and an empty run name, the null or empty name is returned without
      // touching the disk.
      if (runName.length() == 0)
      {
        return fileName;
      }
      // A file name is built from the run name with a .log extension.
      fileName = StringUtil.buildSafeFileName(runName, ".log");
    }

    String dstDir = getComputeDirectory();
    String fullPath = StringUtil.resolvePath(dstDir, fileName);
    java.io.File flg = new java.io.File(fullPath);
    if (!flg.exists())
    {
      try
      {
        flg.createNewFile();
      }
      catch (IOException ex1)
      {
        ErrorProcessor.notifyError(15600,
                                   new Object[]
                                   {fileName},
                                   ErrorLevel.ERROR,
                                   ErrorDestination.DISPLAYLIST);
      }
    }
    // This check runs even after a failed create, so both errors can be reported for one file.
    if (!flg.canWrite() || !flg.canRead())
    {
      ErrorProcessor.notifyError(15601,
                                 new Object[]
                                 {fileName},
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
    }
    // The name is stored even when an error was reported.
    logFileName = fileName;
    return fileName;
  }

  @Override
  public boolean isSaveStateAtEndOfRunFlag()
  {
    // Start and save states are never used here; the methods down to getSaveTime return fixed
    // empty or false values.
    return false;
  }

  @Override
  public String getStartStateName()
  {
    return "";
  }

  @Override
  public String getSaveStateName()
  {
    return "";
  }

  @Override
  public boolean isStartStateLoaded()
  {
    return false;
  }

  @Override
  public HecTime getSaveTime()
  {
    return new HecTime();
  }

  @Override
  public String getDataVariantName()
  {
    // The data variant name is the settings' run name value, not getRunName.
    return getSettings().getRunNameValue();
  }

  @Override
  public SimulationVariant getSimulationVariant()
  {
    if (dssPaths == null)
    {
      dssPaths = new SimulationVariant();
    }
    return dssPaths;
  }

  @Override
  public ComputeResults getRunHandle()
  {
    if( dataSource == null )
    {
      dataSource = new OutputResults( this );
    }
    return dataSource;
  }

  /**
   * @param monteCarlo Element
   */
  public void addParameterVariables(Element monteCarlo)
  {
    // Appends one ParameterVariable element per analysis variable, holding its target name,
    // parameter display name and ordinate 1 with units.
    Iterator iter = getMonteCarlo().getAnalysisVariables().iterator();
    while( iter.hasNext() )
    {
      org.jdom.Element node;
      org.jdom.Element pv;
      org.jdom.Element value;
      ModelContext p = (ModelContext )iter.next();

      pv = new org.jdom.Element( "ParameterVariable" );
      monteCarlo.addContent( pv );
      node = new org.jdom.Element( "TargetName" );
      node.addContent( p.getTargetName() );
      pv.addContent( node );
      node = new org.jdom.Element("ParameterName");
      node.addContent( p.getParameter().getType().getDisplayString( false ));
      pv.addContent( node );

      value = new org.jdom.Element("Value");
      value.setAttribute( "units", p.getParameter().getValue().getUnits());
      value.addContent( p.getOrdinate( 1 ).toString());
      pv.addContent( value );
    }
  }

  /**
   * Writes a project file into the compute directory with the open project's name and description.
   * It holds the simulated basin and meteorology, a control over the settings' window and a run
   * tying them together.
   */
  private void saveProject(SimulationRun cc)
  {
    String newName = DataManager.getProject().name();
    String description = DataManager.getProject().description();
    ProjectFile pb = new ProjectFile(newName,
                                           description,
                                           getComputeDirectory());
    // Only the file name part of the simulation's output DSS path is stored.
    pb.setDssFileName(StringUtil.getFileName(cc.getName2()));
    pb.upsertBasin(cc.getBasin());
    pb.upsertPrecipitation(cc.getMet());

    final ControlSpec spec = pb.createControl("FRA Event",
                                               getStartTime(),
                                               getEndTime(),
                                               cc.getTimeStep());
    pb.upsertControl(spec);

    Run run = new Run(getRunName());
    run.setMetName(cc.getMet().name(), false);
    run.setBasinName(cc.getBasin().name(), false);
    run.setControlName(spec.name(), false);
    // The run links met, basin and control by name and carries the same data variant name written
    // by copyDataVariant.
    run.setDataVariantName(getDataVariantName());

    pb.replaceRun(run);

    pb.save();
  }

}
