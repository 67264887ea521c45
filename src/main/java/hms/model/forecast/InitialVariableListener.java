package hms.model.forecast;

import hec.heclib.util.HecDouble;

import hms.model.basin.reservoir.ReservoirInitialVariable;
import hms.model.basin.reservoir.ReservoirRouting;
import hms.model.basin.reservoir.ReservoirTable;

/**
 * Watches for changes to the initial variable source
 * and resets the adjustment.
 */
class InitialVariableListener
    extends ReservoirTable
{
  private ReservoirAdjustment adjustment;
  ReservoirInitialVariable variable;

  /**
   * Creates a listener for changes to the type of initial variable and its value.
   *
   * @param routing to monitor for changes.
   * @param adjustment to reset if the variable type changes.
   */
  InitialVariableListener(ReservoirRouting routing, ReservoirAdjustment adjustment)
  {
    super(routing);
    this.adjustment = adjustment;
    // The variable type is captured here and updated on each change. Every later notification
    // with a different type resets the adjustments.
    this.variable = routing.getInitialVariable();
    return;
  }

  /**
   * Stops listening for changes to the initial variable type and its value.
   */
  @Override
  public void detach()
  {
    super.detach();
    return;
  }

  /**
   * Resets adjustments if the variable type changes.
   *
   * @param variable the current variable type.
   * @param value the current value of the initial variable.
   */
  @Override
  public void onInitialValue(ReservoirInitialVariable variable,
                             HecDouble value)
  {
    // Clearing each field first makes the update rebuild it empty from the current source, in the
    // units of the new variable. This runs for the initial value and for the forecast-time value.
    if (this.variable != variable)
    {
      adjustment.initialAdjustment = null;
      adjustment.updateInitialValue(new HecDouble());
      adjustment.forecastTimeAdjustment = null;
      adjustment.updateForecastTimeValue(new HecDouble());
      this.variable = variable;
    }
    return;
  }
}
