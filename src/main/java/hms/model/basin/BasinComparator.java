/*
 * Raw Comparator that orders basin components by their compareByName result; a non-component
 * argument fails the cast.
 */
package hms.model.basin;

import java.util.Comparator;

public class BasinComparator implements Comparator {

   public int compareBasins(BasinComponent element1, BasinComponent element2) {
      return element1.compareByName(element2);
   }

   @Override
   public int compare(Object first, Object second) {
      return compareBasins((BasinComponent) first, (BasinComponent) second);
   }

}
