/*
 * Tracks results for the project's optimizer trials and answers lookups of their elements.
 * Construction attaches a TrialComputeListener and wraps each trial already known; dispose closes
 * the listener. Element names come from the trial's simulation, and element results come from the
 * TrialResultBuilder held as the trial's run handle. Warnings go to the display list when a trial
 * or element is missing. Each update, time change or state change submits a parallel task that
 * marks the trial's elements current, not current or unavailable; each task gets a basin proxy
 * from here and releases it itself.
 */
package hms.analysis;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinModel;
import hms.model.data.DataUtil;
import hms.model.project.AbstractSnapshot;
import hms.model.project.ComponentType;
import hms.model.project.optimizer.BasinOptimizerManager;
import hms.model.project.optimizer.OptimizationRun2;
import hms.model.project.optimizer.OptimizerTrial;
import hms.util.EngineExecutors;

import java.util.Iterator;
import java.util.List;

public class TrialResultsManager extends ComputeManager
{
  private TrialComputeListener trialListener;
  
  public TrialResultsManager(Project project)
  {
    super(project);
    // The listener is created first; then every trial the optimizer manager already holds is
    // wrapped once.
    trialListener = new TrialComputeListener(this, getBasinOptimizerManager(), this);
        
    for (Iterator iter = getBasinOptimizerManager().getTrials().iterator(); iter.hasNext();)
    {
      OptimizerTrial trial = (OptimizerTrial)iter.next();
      addWrapper(trial);
    }
  }

  public void dispose()
  {
    // dispose is meant to run once; a second call finds trialListener null.
    super.dispose();
    trialListener.close();
    trialListener = null;
  }

  /**
   * With onlyComputedResults true, names are returned only for a trial that has an execution time;
   * otherwise the result is an empty array.
   */
  public String[] getElementNames(String trialName, boolean onlyComputedResults)
  {
    OptimizerTrial trial = getTrial(trialName);
    OptimizationRun2 simulation = getAlternative(trial);
  
    // A missing trial or simulation gives warning 13402 with the trial name and an empty array.
    if((trial == null) || (simulation == null))
    {
      Object args[] = {trialName};
      ErrorProcessor.notifyError(13402, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }
    else if(!onlyComputedResults || trial.hasExecutionTime()) 
    {
      // Names follow the order of the simulation's components.
      List elements = simulation.getComponents();
      String elementNames[] = new String[elements.size()];
      
      for(int index = 0; index < elementNames.length; index++)
        elementNames[index] = ((BasinComponent)elements.get(index)).getName();
      
      return elementNames;
    } 
    
    return new String[0];
  }

  /**
   * Returns an element only when every enabled check passes. With onlyIfAllowed false, the
   * execution-time, readiness and isAllowed checks are all skipped, leaving only the lookup
   * itself.
   */
  public BasinElement findElement(String trialName, String elementName, boolean onlyIfAllowed)
  {
    OptimizerTrial trial = getTrial(trialName);
    OptimizationRun2 simulation = getTrialAlternative(trialName);
  
    if((trial == null) || (simulation == null))
    {
      Object args[] = {trialName};
      ErrorProcessor.notifyError(13402, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    } 
    else if(!onlyIfAllowed || trial.hasExecutionTime())
    {
      // The run handle is cast to TrialResultBuilder, so it must hold this trial's builder.
      TrialResultBuilder builder = (TrialResultBuilder)trial.getRunHandle();
      
      if(!onlyIfAllowed || builder.isReady())
      {
        BasinElement elem = builder.getElement(elementName);
        
        // A missing element is reported as error 13400 with the element and trial names, and null
        // is returned.
        if(elem == null) 
        {
          Object args[] = new Object[2];
          args[0] = elementName;
          args[1] = trialName;           
          ErrorProcessor.notifyError(13400, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        } 
        else if(!onlyIfAllowed || elem.isAllowed())
          return elem;
      }
    }
    
    return null;
  }

  /**
   * Limits the lookup to computed, ready and allowed results.
   */
  public BasinElement findTrialResult(String trialName, String elementName)
  {
    return findElement(trialName, elementName, true);
  }
  
  public ComponentType getComponentType(String simulationName, String elementName, boolean onlyIfAllowed)
  {
    // The name is used as a trial name; null comes back whenever findElement returns null,
    // including after its warnings.
    BasinElement elem = findElement(simulationName, elementName, onlyIfAllowed);
    
    if(elem != null) 
        return elem.getComponentType();
    else
        return null;
  }

  private BasinOptimizerManager getBasinOptimizerManager()
  {
    return project.basinOptimizerManager();
  }
  
  public OptimizerTrial getTrial(String trialName)
  {
    return getBasinOptimizerManager().findTrialByName(trialName);
  }
  
  public OptimizationRun2 getTrialAlternative(String trialName)
  {
    return getAlternative(getTrial(trialName));
  }  

  /**
   * A null trial gives null; otherwise the trial's simulation is requested with true, as every
   * lookup in this class does.
   */
  private OptimizationRun2 getAlternative(OptimizerTrial trial)
  {
    if(trial == null) 
    {
      return null;
    }
    else
     return trial.getSimulation(true);
  } 
  
  public BasinElement lookupElement(String trialName, String elementName, boolean onlyIfAllowed)
  {
    throw new UnsupportedOperationException();
  }

  /**
   * Returns false for an unknown or incomplete trial and for an element that is not among the
   * simulation's components; only past those checks is the basin model read.
   */
  public boolean isOutOfDate(String trialName, String elementName)
  {
    OptimizerTrial trial = getTrial(trialName);
   
    if (trial == null  || !trial.isComplete())
      return false;
    
    OptimizationRun2 simulation = trial.getSimulation(true);
    List elements = simulation.getComponents();
    
    boolean found = false;
    
    for(Iterator iter = elements.iterator(); iter.hasNext(); )
    {
      BasinComponent element = (BasinComponent)iter.next();
      // Names are compared with the data layer's name comparator, not with String.equals.
      if(DataUtil.getNameComparator().equals(element.getName(), elementName))
      {
        found = true;
        break;
      }         
    }
        
    if(!found)
      return false;
    
    String basinName = trial.getBasinName();
    // The basin proxy is released right after the two times are read.
    Basin2 basin = project.getBasinProxy(basinName);
    BasinModel basinModel = basin.getModel();   
    BasinComponent element = basinModel.findElement(elementName);
    HecTime trialExecutionTime = trial.getExecutionTime();
    HecTime elementModTime = element.getLatestTime(trialExecutionTime, true);
    basin.release();
     
    // Equal times give false; only an execution time strictly later than the element's latest time
    // gives true.
    if(trialExecutionTime.greaterThan(elementModTime))
      return true;    
  
    return false;
  }

  @Override
  protected void fireUpdated(AbstractSnapshot trial, HecTime time)
  {
    super.fireUpdated(trial, time);
    
    OptimizerTrial optTrial = (OptimizerTrial)trial;
    String basinName = optTrial.getBasinName();
    // The proxy obtained here is handed to the task, whose finally block releases it.
    Basin2 basinEngine = project.getBasinProxy(basinName);
    
    //  Check currency
    if(optTrial.hasExecutionTime() && optTrial.isComplete())
    {
      // A complete trial with an execution time gets a currency check against that time; any other
      // trial has all its elements marked unavailable.
      HecTime executionTime = optTrial.getExecutionTime();
      EngineExecutors.submitParallel(new TrialCurrencyTask(this, optTrial, basinEngine, executionTime));
    }
    else
    {
      EngineExecutors.submitParallel(new TrialUnavailableTask(this, optTrial, basinEngine));
    }  
  }
  
  
  /**
   * Same follow-up as fireUpdated, run after a time change.
   */
  @Override
  protected void fireTimeChanged(AbstractSnapshot trial, HecTime time)
  {
    super.fireTimeChanged(trial, time);
    
    OptimizerTrial optTrial = (OptimizerTrial)trial;
    String basinName = optTrial.getBasinName();
    Basin2 basinEngine = project.getBasinProxy(basinName);
    
    //  Check currency
    if(optTrial.hasExecutionTime() && optTrial.isComplete())
    {
      HecTime executionTime = optTrial.getExecutionTime();
      EngineExecutors.submitParallel(new TrialCurrencyTask(this, optTrial, basinEngine, executionTime));
    }
    else
    {
      EngineExecutors.submitParallel(new TrialUnavailableTask(this, optTrial, basinEngine));
    }  
  }

  /**
   * Same follow-up again after a state change, so a trial that becomes complete gets a currency
   * check.
   */
  @Override
  protected void fireStateChanged(AbstractSnapshot trial)
  {
    super.fireStateChanged(trial);
    
    OptimizerTrial optTrial = (OptimizerTrial)trial;
    String basinName = optTrial.getBasinName();
    Basin2 basinEngine = project.getBasinProxy(basinName);
    
    //  Check currency
    if(optTrial.hasExecutionTime() && optTrial.isComplete())
    {
      HecTime executionTime = optTrial.getExecutionTime();
      EngineExecutors.submitParallel(new TrialCurrencyTask(this, optTrial, basinEngine, executionTime));
    }
    else
    {
      EngineExecutors.submitParallel(new TrialUnavailableTask(this, optTrial, basinEngine));
    }  
  }
}
