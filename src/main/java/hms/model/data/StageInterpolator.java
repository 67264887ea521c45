/*
 * Returns the value of a TimeSeriesGage at any time, reading it at a fixed interval into a cached
 * block. The block starts one interval before the first requested time and runs 2880 intervals
 * past that start, and a request outside it reloads the block. Between steps, data of kind 0 is
 * interpolated linearly, while other kinds throw. Changing the interval, selector or data kind
 * drops the cache, so the next request reads again.
 */
package hms.model.data;

import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

public class StageInterpolator {

  private int intervalMinutes;
  private int intervalSeconds;
  private int selector;
  private int dataKind;
  private TimeSeriesGage source;
  private double[] values;
  private HecTime windowStart;
  private HecTime windowEnd;

  /**
   * @param source TimeSeriesGage
   */
  public StageInterpolator ( TimeSeriesGage source ) {
    super( );
    this.source = source;
    intervalMinutes = 0;
    selector = 0;
    dataKind = 0;
    values = null;
    windowStart = new HecTime( );
    windowEnd = new HecTime( );
  }

  /**
   * @param minutes int
   */
  public void setIntervalMinutes ( int minutes ) {
    if ( intervalMinutes != minutes ) {
      reset( );
    }
    intervalMinutes = minutes;
    // getValueAt divides time differences by this value to get the step offset.
    intervalSeconds = intervalMinutes * 60;
  }

  /**
   * @param selector int
   */
  public void setSelector ( int selector ) {
    if ( this.selector != selector ) {
      reset( );
    }
    this.selector = selector;
  }

  /**
   * @param kind int
   */
  public void setDataKind ( int kind ) {
    if ( dataKind != kind ) {
      reset( );
    }
    dataKind = kind;
  }

  /**
   * @return String
   */
  public String getSourceName ( ) {
    return source.getGageName( );
  }

  public void refreshSource ( ) {
    source.notifyMissingDataSource( );
  }

  /**
   * @param ht HecTime
   * @throws UnsupportedOperationException
   * @return double
   */
  public double getValueAt ( HecTime ht ) {

    double result = 0;

    HecTime next = new HecTime( ht );
    next.setTimeGranularity( 10 );
    // The cache is reloaded when it is empty or when the time falls outside the held window.
    if ( values == null || windowStart.greaterThan( next ) || windowEnd.lessThan( next ) ) {
      // Starting one interval early puts the requested time at index 1; for example, 12:00 at 60
      // minutes gives a start of 11:00.
      windowStart.set( next );
      windowStart.subtractMinutes( intervalMinutes );
      windowEnd.set( windowStart );
      // Buffer 2880 intervals beyond the window start
      windowEnd.addMinutes( 2880 * intervalMinutes );
      doubleArrayContainer holder = new doubleArrayContainer( );
      source.readValues( windowStart, windowEnd, intervalMinutes, selector, dataKind, holder );
      // The code treats values[k] as the value k intervals after windowStart.
      values = holder.array;
    }

    // Example: with a 60-minute interval, a time 90 minutes after windowStart gives 1.5, so lower
    // is 1, fraction is 0.5, and the result lies halfway between values[1] and values[2].
    double interpolation = (double) ( next.value( ) - windowStart.value( ) ) / intervalSeconds;
    int lower = (int) interpolation;
    double fraction = interpolation - lower;

    if ( fraction > 0 ) {
      if ( dataKind != 0 ) {
        throw new UnsupportedOperationException( "BufferedTimeSeriesReader cannot get value for a partial time interval from non-instant data" );
      }
      // If either neighbour holds the undefined flag, the result is that flag rather than a blend.
      if ( values[lower + 1] == -3.4028234663852886E38 || values[lower] == -3.4028234663852886E38 ) {
        result = -3.4028234663852886E38;
      }
      else {
        double lowerValue = values[lower];
        double upperValue = values[lower + 1];
        result = lowerValue + fraction * ( upperValue - lowerValue );
      }
    }
    else {
      // On an exact step, the stored value is returned unchanged, flag included.
      result = values[lower];

    }

    return result;
  }

  private void reset ( ) {
    values = null;
    windowStart.setUndefined( );
    windowEnd.setUndefined( );
  }

	/** The same as getValueAt. */
	public double getValue(HecTime p0) {
		return getValueAt(p0);
	}
}
