/*
 * Observes a MonteCarloComputation by handing it directly to the SnapshotObserver base
 * constructor.
 */
package hms.model.montecarlo;

import hms.model.project.SnapshotObserver;

public class MonteCarloComputeAdapter extends SnapshotObserver
{
  /**
   * Constructor
   *
   * @param mcCom MonteCarloComputation
   */
  public MonteCarloComputeAdapter(final MonteCarloComputation mcCom)
  {
    super(mcCom);

  }

}
