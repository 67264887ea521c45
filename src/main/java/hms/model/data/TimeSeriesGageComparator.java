/*
 * Orders TimeSeriesGage objects by their own compareTo for raw collections; any other element type
 * fails the cast.
 */
package hms.model.data;

import java.util.Comparator;

public class TimeSeriesGageComparator implements Comparator {

  public int compareRecords ( TimeSeriesGage first, TimeSeriesGage second ) {
    return first.compareTo( second );
  }

  @Override
  public int compare ( Object arg0, Object arg1 ) {
    return compareRecords( (TimeSeriesGage) arg0, (TimeSeriesGage) arg1 );
  }
}
