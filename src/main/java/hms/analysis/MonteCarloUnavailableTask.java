/*
 * Runs, as a Callable, a pass that marks elements of a basin as unavailable for one Monte Carlo
 * analysis. For each element that the basin model lists under ComponentType.UNSPECIFIED, it fires
 * an element event with false to the results manager, then releases the basin proxy. It returns 0
 * when the loop finishes and -1 when a Throwable was caught and reported.
 */
package hms.analysis;

import hms.ErrorProcessor;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinModel;
import hms.model.data.DataManager;
import hms.model.montecarlo.MonteCarloAnalysis;
import hms.model.project.ComponentType;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

class MonteCarloUnavailableTask
  implements Callable
{
  private MonteCarloAnalysis simulation;
  private Basin2 basin;

  public MonteCarloUnavailableTask(MonteCarloResultsManager owner, MonteCarloAnalysis simulation, Basin2 basin)
  {   
    this.owner = owner;
    this.simulation = simulation;
    this.basin = basin;
  }

  public Integer computeUnavailable()
    throws Exception
  {
    try
    {
      BasinModel basinModel = basin.getModel();
      
      // Only elements of the UNSPECIFIED type are listed; an empty list fires no events but still
      // returns 0.
      List proxies = basinModel.getElementsOfType(ComponentType.UNSPECIFIED);
      for(Iterator iter = proxies.iterator(); iter.hasNext(); )
      {
        BasinComponent element = (BasinComponent)iter.next();
        
        if(DataManager.isDebug())
          System.out.println("Unavailable for Monte Carlo: " + simulation.getName() + "  Element: " + element.getName());
      
        // false marks the element as unavailable for this analysis, matching the debug message
        // above.
        owner.fireElementEvent(simulation, "", element.getName(), false);
      }
      
      return new Integer(0);
    }
    catch(Throwable t)
    {
      ErrorProcessor.notifyError(t);
    }
    finally
    {
      // Released whether the loop succeeds or an exception goes to the error handler.
      basin.release();
    }
    // This is reached only through the catch block, after the error is reported and the basin is
    // released.
    return new Integer(-1);
  }

  /**
   * Lets the task go to an executor; the Integer result comes back as an Object.
   */
  public Object call()
    throws Exception
  {
    return computeUnavailable();
  }
  private final MonteCarloResultsManager owner;
}
