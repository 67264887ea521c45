package hms.model.forecast;

import java.util.Comparator;

/**
 * This class is a comparator for hms.model.forecast.ForecastAdjustment
 *   objects, comparing the natural order index of the nodes of the
 *   adjustments to determine their relative order.
 *
 * @see Forecast
 * @see ForecastAdjustment
 */
class NaturalOrderComparator implements Comparator {

  /**
   * Stored on construction but never read in the comparison.
   */
  final Forecast forecast;
  
  NaturalOrderComparator (Forecast forecast) {
    this.forecast = forecast;
  }
  
  /**
   * Orders adjustments by the natural order index of their target node. Equal indices give 0, so a
   * stable sort keeps their existing order. Both adjustments need a target with a node.
   */
  public int compareNaturalOrder (ForecastAdjustment first, ForecastAdjustment second) {
    int index1 = first.getParameter().getType().getNaturalOrderIndex();
    int index2 = second.getParameter().getType().getNaturalOrderIndex();
    int compareResult;
    
    if (index1 < index2) {
      compareResult = -1;
    } else if (index1 > index2) {
      compareResult = 1;
    } else {
      compareResult = 0;
    }
    return compareResult;
  }
  
  @Override
  public int compare (Object first, Object second) {
    // Objects that are not ForecastAdjustment instances cause a ClassCastException.
    return compareNaturalOrder((ForecastAdjustment)first, (ForecastAdjustment)second);
  }
}
