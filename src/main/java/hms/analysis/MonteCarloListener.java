package hms.analysis;

import hms.model.montecarlo.MonteCarloAnalysis;
import hms.model.montecarlo.MonteCarloManager;
import hms.model.project.ComputeType;

/**
 * Forwards Monte Carlo manager events to the results manager until detach() is called.
 */
class MonteCarloListener extends hms.model.montecarlo.MonteCarloListener
{
  private MonteCarloResultsManager owner;
  final MonteCarloResultsManager parent;

  public MonteCarloListener(MonteCarloResultsManager parent, MonteCarloManager monteCarloManager, MonteCarloResultsManager owner)
  {
    super(monteCarloManager);
    this.parent = parent;
    this.owner = owner;
  }

  @Override
  public void detach()
  {
    super.detach();
    // After detach, any later event dereferences a null owner and throws NullPointerException.
    owner = null;
  }

  @Override
  public void onAdded(MonteCarloAnalysis element)
  {
    owner.handleElement(element);
  }

  @Override
  public void onRemoved(MonteCarloAnalysis simulation)
  {
    // A removed analysis is no longer watched; it is looked up under the MONTE_CARLO compute type
    // by its name.
    owner.removeElement(ComputeType.MONTE_CARLO, simulation.getName());
  }
}
