/*
 * Runs one realization of a Monte Carlo analysis as a project compute. simulate opens a per-run
 * log, points DSS output at a per-run file, runs the basin model, and hands the results to the
 * analysis points given to setObservers; it then deletes the per-run DSS file, and on success also
 * the log and .out files. The run label, output path and log name are built from the analysis name
 * and run number on first use and then cached, so setAnalysis and setRunNumber must come before
 * that first use. Compute state lives in the analysis's compute queue returned by getState, and
 * after fireReset anything that reads the analysis can no longer run.
 */
package hms.model.montecarlo;

import hec.heclib.dss.HecDSSFileAccess;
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
import hms.model.project.ComputeRun;
import hms.model.project.ProjectSettings2;
import hms.model.project.SimulationVariant;
import hms.model.project.TimeWindow;
import hms.util.StringUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.List;

public class MonteCarloSimulation extends ProjectSettings2
{
  /**
   * Supplies the name, realization count, compute queue and input DSS file; setAnalysis replaces
   * it with the realization's own copy.
   */
  private MonteCarloAnalysis analysis;
  private int runNumber;
  /**
   * An empty string marks each of these cached names as not yet built, because the getters test
   * for length zero.
   */
  private String runLabel;
  private String dssPath;
  private String logName;
  /**
   * Holds AnalysisPoint objects, read with an unchecked cast; simulate needs it set, because
   * notifyObservers iterates it.
   */
  private List observers;
  private String failureReason = "";

  public MonteCarloSimulation(Project owner, MonteCarloAnalysis source,
      boolean doCopy)
  {
    super(owner, doCopy);
    this.analysis = source;
    runLabel = "";
    dssPath = "";
    logName = "";
  }

  private MonteCarloAnalysis getAnalysis()
  {
    return this.analysis;
  }

  /** The realization computes with its own copy of the analysis. */
  protected void setAnalysis(MonteCarloAnalysis copy)
  {
    this.analysis = copy;
  }

  /** The message of the error that stopped the last compute, or an empty string. */
  protected String getFailureReason()
  {
    return failureReason;
  }

	@Override
	public String getName()
	{
		return getAnalysis().getName() + "-" + getRunLabel();
	}
  
  // Releases all references held by this simulation
  public void fireReset()
  {
    super.release();
    
    // getName and getState read this field, so they cannot run after a reset.
    analysis = null;
    
    // Each release has its own try, so a missing basin, met or run settings, which shows up as a
    // NullPointerException, does not skip the releases after it.
    try
    {
      getBasin().releaseReferences();
    }
    catch (NullPointerException npex)
    {
    }
    
    try
    {
      getMet().releaseReferences();
    }
    catch (NullPointerException npex)
    {
    }
    
    try
    {
      getRunSettings().dispose();
    }
    catch (NullPointerException npex)
    {
    }
    
  }

  private String getRunLabel()
  {
    // The digit count of the realization count sets the padding width. For example, 1000
    // realizations give log10 = 3 and a width of 4, so run 7 becomes "#0007", while 250
    // realizations give "#007".
    if (runLabel.length() == 0)
    {
      int pow = (int)Math.log10(getAnalysis().getRealizations().getIntValue()) + 1;
      NumberFormat nf = NumberFormat.getIntegerInstance();
      nf.setMinimumIntegerDigits(pow);
      StringBuffer buf = new StringBuffer();
      buf.append("#");
      buf.append(nf.format(getRunNumber()));
      runLabel = buf.toString();
    }

    return runLabel;
  }

  @Override
  public String getName2()
  {
    // Built once as a safe file name from getName plus ".dss" in the montecarlo directory, then
    // reused by every later call.
    if (dssPath.length() == 0)
    {
      dssPath = StringUtil.resolvePath(DataUtil.getMonteCarloDirectory(),
          StringUtil.buildSafeFileName(getName(), ".dss"));
    }

    return dssPath;
  }

  @Override
  public void setActive(boolean active)
  {
  }

  @Override
  protected void execute()
  {
    ComponentSettings cs = getState();

    // Stop if the run attached to the state has been cancelled
    if (cs.getModel() != null)
    {
      // If a model is already recorded on the shared state and has been cancelled, this
      // realization stops by throwing, and simulate catches that.
      if (cs.getModel().checkCancelled())
      {
        throw new ModelRuntimeException();
      }
    }
    // Records this simulation on the state, so the next execute on the same state checks this one
    // for cancellation.
    cs.setModel(this);

    TimeWindow runWindow = getRunSettings().getTimeWindow();
    List ids = getComponents();

    // Each window is set before its model counts work over it.
    setMetWindow(runWindow.getStartTime(), runWindow.getEndTime());

    int metCount = getMet().countMissingData(ids);

    BasinModel bm = getBasin();

    setTimeWindow(runWindow.getStartTime(), runWindow.getEndTime());

    int basinCount = bm.countComputeItems(ids);

    // The met gaps plus the basin compute items become the first-stage total before applyState.
    int totalCount = metCount + basinCount;
    cs.setFirstStageTotal(totalCount);

    // Activate & Notify
    applyState(cs);
  }

  @Override
  public ComponentSettings getState()
  {
    // The compute state is kept by the analysis
    return getAnalysis().getComputeQueue();
  }

  @Override
  protected boolean simulate(boolean doCompute)
  {
    boolean result = false;
    // Cleared here so that getFailureReason reports only this run.
    failureReason = "";

    // We use the logger for each of the recomputes
    PrintWriter logger = openLogWriter();
    // Routes ErrorProcessor output into this run's log; openLogWriter may return null, and the
    // finally block allows for that.
    ErrorProcessor.setLogFileStream(logger);

    // We use the output file for each of the recomputes
    DataUtil.setDssFile(getName2());

		HecTime timeNow = new HecTime(0);
    
		try
		{
      timeNow.setCurrent();
      Object[] params =
      {
        getRunLabel(),
        getAnalysis().getName(),
        DataUtil.formatTime(timeNow, true)
      };
      
      this.initialize();

      validateWindow(); // throws ModelRuntimeException

      // If model is currently recomputing, then also recompute this run
      if (DataManager.getModel().isAlwaysComputeAllComponents())
      {
        // The caller's doCompute stands only when the model is not set to recompute everything and
        // the analysis is complete.
        doCompute = true;
      }
      else if (!this.analysis.isComplete())
      {
        doCompute = true;
      }

      BasinModel bm = this.getBasin();
      List ids = getComponents();

      this.prepareModels();

      execute();

      getState().finishFirstStage();

			prepareMeteorology(doCompute);

      ComputeRun ps = this.getRunSettings();
			TimeWindow tw = ps.getTimeWindow();
      // A separate HecTime from the window's start is passed to runComputation, and that same
      // object becomes the window start afterward.
      HecTime t = new HecTime(tw.getStartTime());
			SimulationVariant svt = ps.getSimulationVariant();
			 
      // The window's first and last values are used as the basin's compute thread count and batch
      // size.
      bm.setComputeThreads(tw.getFirstValue());
      bm.setComputeBatchSize(tw.getLastValue());

      bm.runComputation(ids, doCompute, t, false, svt);
      
			setTimeWindow(t, tw.getEndTime());
      resetWindow();
      prepareBasin(doCompute);

      // Send the results of this run to each analysis point
      notifyObservers(bm, getName2(), getAnalysis().getDssFile());

			// The per-run DSS output is deleted only after every analysis point has exported from
			// it and updated its statistics.
			deleteDssFile();

      result = true;
      getState().setFirstStageActive(result);
			
      // ResetTime
      timeNow.setCurrent();
      
      Object[] params2 =
      {
        getRunLabel(),
        getAnalysis().getName(),
        DataUtil.formatTime(timeNow, true)
      };

      this.finish(result);
		}
		catch (ModelRuntimeException mrex)
		{
      getState().setFirstStageActive(false);
      // A null message is stored as an empty string, so callers always get a non-null reason.
      failureReason = mrex.getMessage() == null ? "" : mrex.getMessage();
      
      // ResetTime
      timeNow.setCurrent();
      
      Object[] params =
      {
        this.getName(),
        DataUtil.formatTime(timeNow, true)
      };
      
      ErrorProcessor.notifyError(15903, params,
          ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);

      result = false;
      this.finish(result);
		}
		finally
		{
			// The log stream is detached before the writer closes, and the time cache is cleared
			// on every path. The log and .out files are deleted only when the run succeeded, so
			// they stay behind after a failure or an uncaught exception.
			this.cleanup();

      ErrorProcessor.setLogFileStream(null);
      if (logger != null)
      {
        logger.close();
      }

			DataUtil.clearTimeCache();
      
			if (result)
      {
				deleteLogFile();
        deleteOutFile();
      }
		}

		return result;
	}
	
  //
  // Monte Carlo handler methods
  //
  public void setObservers(List flowPoints)
  {
    // Stores the list reference as given.
    observers = flowPoints;
  }
  
  private void notifyObservers(BasinModel basinModel, String dssPath, 
      String inputPath)
  {
    // Dispatch a message to each observer, then update its statistics
    for (AnalysisPoint o : (List<AnalysisPoint>)observers)
    {
      // For each point, export comes before updateStatistics.
      o.exportRecords(dssPath, inputPath, this);
      o.updateStatistics(basinModel, inputPath);
    }
  }

  //
  // Per run computation logic
  //
  private void deleteDssFile()
  {
    // The path is normalized to forward slashes and closed through the DSS library before the file
    // is deleted; a failed delete is ignored.
    String dssName = getName2().replace('\\', '/');

    // Ensure it is closed...
    HecDSSFileAccess.close(dssName, false);
		File dssFile = new File(dssName);
		dssFile.delete();
  }
  
  private void deleteLogFile()
  {
    String filename = this.getLogFileName();
    String filePath = StringUtil.resolvePath(DataUtil.getMonteCarloDirectory(),
      filename);
    File logFile = new File(filePath);
    logFile.delete();
  }

  private void deleteOutFile()
  {
    // The .out file shares the output file's base name, so "x.dss" maps to "x.out".
    String path = StringUtil.stripExtension(this.getName2());
    path += ".out";
		File outFile = new File(path);
		outFile.delete();
  }

  
  protected void setRunNumber(int number)
  {
    runNumber = number;
  }
  
  protected int getRunNumber()
  {
    return this.runNumber;
  }
    
  protected String getLogFileName()
  {
    // On the first call this creates an empty log if it is missing and reports an error if
    // creation fails or the file is not readable and writable. The name is cached either way, so
    // these checks run only once.
    if (logName.length() == 0)
    {
      String filename = StringUtil.buildSafeFileName(getName(), ".log");
      
      String filePath = StringUtil.resolvePath(DataUtil.getMonteCarloDirectory(),
        filename);
      File logFile = new File(filePath);
      if (!logFile.exists())
      {
        try
        {
          logFile.createNewFile();
        }
        catch (IOException ioex)
        {
          ErrorProcessor.notifyError(15904,
              new Object[] { filename }, ErrorLevel.ERROR,
              ErrorDestination.DISPLAYLIST);
        }
      }
      
      if (!logFile.canWrite() || !logFile.canRead())
      {
        ErrorProcessor.notifyError(15905,
            new Object[] { filename }, ErrorLevel.ERROR,
            ErrorDestination.DISPLAYLIST);
      }
      
      logName = filename;
    }
    
    return logName;
  }
  
  @Override
  public PrintWriter openLogWriter()
  {
    // FileWriter overwrites any existing log; if opening fails, this prints the error and returns
    // null.
    String logName = this.getLogFileName();
    String logPath = StringUtil.resolvePath(DataUtil.getMonteCarloDirectory(),
        logName);
    
    PrintWriter result = null;
    
    File file = new File(logPath);
    
    try
    {
      result = new PrintWriter(new FileWriter(file));
    }
    catch (IOException ex)
    {
			System.out.println("MonteCarloSimulation.getLogFile: " +
			  "Exception creating PrintWriter for " + logName);
      System.out.println(ex.getMessage());
    }
    
    return result;
  }

  @Override
  protected void writeOutput()
	{
    // Not supported for a realization; any call throws UnsupportedOperationException.
    throw new UnsupportedOperationException();
	}
}
