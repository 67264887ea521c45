package hms.model.forecast;

import hms.ParameterValue;

/**
 * An empty change listener for a forecast adjustment.
 * Subclasses override the methods to react appropriately
 * when the adjustment is changed.
 */
public class AdjustmentListener2
{
  private ForecastAdjustment adjustment;

  /**
   * A listener for changes to a forecast adjustment.
   * When an instance is created, it automatically adds
   * itself as a listener via the adjustment.
   * To detach the instance from the adjustment, call detach.
   * 
   * @param adjustment the adjustment to listen to.
   */
  public AdjustmentListener2(ForecastAdjustment adjustment)
  {
	  // The listener is reachable from the adjustment from this point, before any subclass
	  // constructor finishes.
	  this.adjustment = adjustment;
	  this.adjustment.addListener(this);
    return;
  }

  /**
   * Disconnects this listener from the adjustment.
   */
  public void detach()
  {
    // Calling it again is harmless. Afterwards getAdjustment returns null.
    if (adjustment != null)
    {
      adjustment.removeListener(this);
      adjustment = null;
    }
    return;
  }

  /**
   * Gets the registered adjustment.
   * May be null when not connected.
   *
   * @return the registered adjustment.
   */
  public ForecastAdjustment getAdjustment()
  {
    return adjustment;
  }

  /**
   * Called when a new value is assigned to the the registered adjustment.
   * 
   * @param value the value updated for the registered adjustment.
   */
  public void onValueChanged(ParameterValue value)
  {
    return;
  }

  /**
   * Called when a the adjustment type is changed for the registered adjustment.
   *
   * @param type the current adjustment type after being changed.
   */
  public void onTypeChanged(AdjustmentType type)
  {
    return;
  }
}
