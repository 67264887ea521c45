/*
 * Raw Comparator that orders basin components by computeTotalFlow, largest first.
 */
package hms.model.basin;

import java.util.Comparator;

public class BasinValueComparator implements Comparator {

   public int compareDescendingValue(BasinComponent basin1, BasinComponent basin2) {
      int result = 0;
      double value1 = basin1.computeTotalFlow();
      double value2 = basin2.computeTotalFlow();
      // Example: totals 3.0 and 5.0 give 1, so the 5.0 component sorts first; equal totals, or a
      // NaN on either side, give 0.
      if (value1 < value2) {
         result = 1;
      }
      else if (value1 > value2) {
         result = -1;
      }
      return result;
   }

   @Override
   public int compare(Object first, Object second) {
      return compareDescendingValue((BasinComponent) first, (BasinComponent) second);
   }

}
