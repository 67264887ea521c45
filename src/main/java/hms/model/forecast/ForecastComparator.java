package hms.model.forecast;

import java.util.Comparator;

/**
 * This class is a comparator for hms.model.forecast.Forecast objects, 
 *   using the forecasts' own comparison to determine their relative order.
 *   
 * @see Forecast
 */
public class ForecastComparator implements Comparator {

  /**
   * Compares the two forecasts with Forecast.compareTo.
   */
  public int compareNames(Forecast first, Forecast second) {
    // The ordering is whatever Forecast.compareTo defines, so sorted lists follow it.
    return first.compareTo(second);
  }

  @Override
  public int compare(Object first, Object second) {
    // Casts without checking, so a non-Forecast element throws ClassCastException.
    return compareNames((Forecast)first, (Forecast)second);
  }

}
