/*
 * Orders basin elements by the computeTotalFlow of each element's upstream component, largest
 * first; equal totals or a NaN give 0, and every compared element needs an upstream component.
 */
package hms.model.basin;

import java.util.Comparator;

class DescendingElevationComparator implements Comparator {

   public int compareElevation(BasinElement element1, BasinElement element2) {
      int result = 0;
      BasinComponent entry1 = element1.getUpstream();
      BasinComponent entry2 = element2.getUpstream();
      double value1 = entry1.computeTotalFlow();
      double value2 = entry2.computeTotalFlow();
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
      return compareElevation((BasinElement) first, (BasinElement) second);
   }

}
