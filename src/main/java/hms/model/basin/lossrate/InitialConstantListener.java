package hms.model.basin.lossrate;

import hms.ParameterValue;

/**
 * Provides callback methods for the parameter
 * changes that can occur on an
 * InitialConstantState object.
 */
public class InitialConstantListener 
  extends LossRateObserver
{
  /**
   * Creates a listener for the given state.
   */
  public InitialConstantListener(InitialConstantState m) {
    // Both callbacks below are empty, so a subclass overrides only the changes it cares about.
    super(m);
  }
  /**
   * Handles an initial loss change.
   * @param pv parameter after change.
   */
  public void initialLossChanged(ParameterValue pv) { }
  /**
   * Handles a constant loss rate change.
   * @param pv parameter after change.
   */
  public void constantLossRateChanged(ParameterValue pv) { }

  public void percentImperviousChanged(ParameterValue pv) { }
}
