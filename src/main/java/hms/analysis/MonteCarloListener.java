package hms.analysis;

import hms.model.montecarlo.MonteCarloAnalysis;
import hms.model.montecarlo.MonteCarloEventListener;
import hms.model.montecarlo.MonteCarloManager;
import hms.model.project.ComputeType;

/**
 * Forwards Monte Carlo manager events to the results manager until finish() is called.
 */
class MonteCarloListener extends MonteCarloEventListener
{
  private MonteCarloResultsManager owner;
  final MonteCarloResultsManager parent;

  public MonteCarloListener(MonteCarloResultsManager parent, MonteCarloManager monteCarloManager, MonteCarloResultsManager owner)
  {
    super(monteCarloManager);
    this.parent = parent;
    this.owner = owner;
  }

  public void finish()
  {
    super.finish();
    // After finish, any later event dereferences a null owner and throws NullPointerException.
    owner = null;
  }

  public void handleElement(MonteCarloAnalysis element)
  {
    owner.handleElement(element);
  }

  public void reportComplete(MonteCarloAnalysis simulation)
  {
    // Every completed simulation is reported under the MONTE_CARLO compute type, keyed by its
    // name.
    owner.reportRun(ComputeType.MONTE_CARLO, simulation.getName());
  }
}
