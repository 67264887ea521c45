/*
 * Adapts GridRecord.compareTo to a raw Comparator; non-GridRecord arguments throw
 * ClassCastException.
 */
package hms.model.data;

import java.util.Comparator;

public class GridRecordComparator implements Comparator
{
  public int compareWindows(GridRecord win1, GridRecord win2)
  {
    return win1.compareTo(win2);
  }

  public int compare(Object o1, Object o2)
  {
    return compareWindows((GridRecord)o1, (GridRecord)o2);
  }
}
