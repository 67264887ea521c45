/*
 * Runs, as a Callable, a check of which elements of an optimizer trial are current against a given
 * time. Each component of the trial's simulation is looked up by name in the basin model. If its
 * latest modification time is later than the given time, an element event with false goes to the
 * owner; otherwise one with true. The basin proxy is released at the end, and the result is 0 on
 * completion or -1 when a Throwable was caught and reported.
 */
package hms.analysis;

import hec.heclib.util.HecTime;

import hms.ErrorProcessor;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinModel;
import hms.model.data.DataManager;
import hms.model.project.optimizer.OptimizationRun2;
import hms.model.project.optimizer.OptimizerTrial;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

class TrialCurrencyTask
  implements Callable
{
  private OptimizerTrial trial;
  private Basin2 basin;
  private HecTime time;

  public TrialCurrencyTask(TrialResultsManager owner, OptimizerTrial trial, Basin2 basin, HecTime time)
  {   
    this.owner = owner;
    this.trial = trial;
    this.basin = basin;
    this.time = time;
  }

  public Integer checkCurrency()
    throws Exception
  {
    try
    {
      BasinModel basinModel = basin.getModel();
      OptimizationRun2 simulation = trial.getSimulation(true);
  
      List elements = simulation.getComponents();
      
      for(Iterator iter = elements.iterator(); iter.hasNext(); )
      {
        BasinComponent element = (BasinComponent)iter.next();
        // Simulation components are matched to the basin model by name, so the basin's own element
        // and its times are used.
        BasinComponent component = basinModel.findElement(element.getName());
        HecTime elementModTime = component.getLatestTime(time, true);
      
        // Only a strictly later modification fires false. A change at 10:05 against a run at 10:00
        // marks the element not current; a change at 10:00 or earlier marks it current.
        if(elementModTime.greaterThan(time))
        {
          if(DataManager.isDebug())
            System.out.println("Not Current for Trial: " + trial.getTrialName() + "  Element: " + component.getName());
          owner.fireElementEvent(trial, "", component.getName(), false);
        } 
        else
        {
          if(DataManager.isDebug())
            System.out.println("Are Current for Trial: " + trial.getTrialName() + "  Element: " + component.getName());
        
          owner.fireElementEvent(trial, "", component.getName(), true);
        }
      }
      
      // The basin is released in the finally block, whether or not an exception occurs.
      return new Integer(0);
    }
    catch(Throwable t)
    {
      ErrorProcessor.notifyError(t);
    }
    finally
    {
      basin.release();
    }
    return new Integer(-1);
  }

  /**
   * Lets the task go to an executor; the Integer result comes back as an Object.
   */
  public Object call()
    throws Exception
  {
    return checkCurrency();
  }

  private final TrialResultsManager owner;
}
