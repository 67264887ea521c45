package hms.model.forecast;

import hms.ParameterValue;

/**
 * No-op base. Receives the adjustment's own value objects, not copies.
 */
public class ValueListener
{

  public ValueListener()
  {
  }

  /**
   * Called when a value has been changed.
   * This method is called for changes to the initial value before the forecast time.
   *
   * @param value the current value of the initial condision.
   */
  public void onValueChanged(ParameterValue value)
  {
    return;
  }

  /**
   * Called when the value at the forecast time has been changed.
   *
   * @param value the current value at the forecast time.
   */
  public void onForecastValueChanged(ParameterValue value)
  {
    return;
  }

}
