package hms.model.forecast;

/**
 * An implementation of reservoir adjustments for a forecast.
 */
public class ReservoirAdjustmentImpl
    extends ReservoirAdjustment
{

  /**
   * Creates an empty adjustment implementation for a reservoir within a forecast.
   *
   * @param name identifies a reservoir in the forecast.
   * @param forecast owns the adjustment implementation.
   */
  public ReservoirAdjustmentImpl(String name, Forecast forecast)
  {
    // Adds no behaviour. Its only role is to make the abstract base instantiable.
    super(name, forecast);
  }

  /**
   * Creates a copy of adjustment implementation for another reservoir.
   *
   * @param adjustment original adjustment of the saved settings.
   * @param name the reservoir identifer for the implementation.
   * @param forecast owns the new adjustment implementation.
   */
  public ReservoirAdjustmentImpl(ReservoirAdjustmentImpl adjustment,
                                 String name,
                                 Forecast forecast)
  {
    // Copies both adjusted values from the given adjustment but binds them to the named reservoir.
    super(adjustment, name, forecast);
  }
}
