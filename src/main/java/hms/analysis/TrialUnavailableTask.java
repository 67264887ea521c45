/*
 * Runs, as a Callable, a pass that marks every component of an optimizer trial's simulation as
 * unavailable. Each component is found by name in the basin model, and an element event with false
 * is fired to the owner for it. The basin proxy is released at the end; the result is 0 on
 * completion or -1 when a Throwable was caught and reported.
 */
package hms.analysis;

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

class TrialUnavailableTask
  implements Callable
{
  private OptimizerTrial trial;
  private Basin2 basin;

  public TrialUnavailableTask(TrialResultsManager owner, OptimizerTrial trial, Basin2 basin)
  {   
    this.owner = owner;
    this.trial = trial;
    this.basin = basin;
  }

  public Integer markUnavailable()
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
        // The basin model's element, found by the simulation component's name, supplies the name
        // that is reported.
        BasinComponent component = basinModel.findElement(element.getName());
      
        if(DataManager.isDebug())
          System.out.println("Unavailable for Trial: " + trial.getTrialName() + "  Element: " + component.getName());
      
        owner.fireElementEvent(trial, "", component.getName(), false);
      }
      
      return new Integer(0);
    }
    catch(Throwable t)
    {
      ErrorProcessor.notifyError(t);
    }
    finally
    {
      // Released whether or not every element was recorded.
      basin.release();
    }
    // Reached only through the catch block, after the error is reported and the basin is released.
    return new Integer(-1);
  }

  /**
   * Lets the task go to an executor; the Integer result comes back as an Object.
   */
  public Object call()
    throws Exception
  {
    return markUnavailable();
  }

  private final TrialResultsManager owner;
}
