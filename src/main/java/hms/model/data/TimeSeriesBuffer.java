/*
 * Caches a slice of a TimeSeriesData owner's values, no longer than the model's array buffer
 * length, between the owner's HmsTimeSeries and memory. loadValues places the slice so that it
 * holds a requested series index, and when asked it reads stored values and converts them to the
 * owner's unit mode. Writes mark the slice dirty, and the slice is written back when it moves or
 * when flush is called. flush takes a one-permit semaphore and copies the values, series identity
 * and units into fields. run then converts and writes that copy and releases the permit, so the
 * next flush cannot overwrite the fields before they are stored. Instantaneous series start at
 * index 0, and periodic ones at index 1.
 */
package hms.model.data;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelRuntimeException;

import java.util.Arrays;
import java.util.concurrent.Semaphore;

class TimeSeriesBuffer implements Runnable {

  private TimeSeriesData owner;
  private double[] values;
  /**
   * Series index held in values[0]; index i sits at values[i - bufferStart].
   */
  private int bufferStart;
  /**
   * Times of the first and last slot, with the end clipped to the owner's end time.
   */
  private HecTime bufferStartTime;
  private HecTime bufferEndTime;
  private boolean dirty;
  /**
   * One permit, taken in flush and given back in run's finally block.
   */
  private Semaphore lock;

  /**
   * Fields filled by flush for run; parameters is set only when the write's unit system differs
   * from the owner's mode.
   */
  private UnitValue parameters;
  private HmsTimeSeries series;
  private double[] pending;
  private int count;
  private int partMode;
  private String units;
  private String type;

  protected TimeSeriesBuffer ( TimeSeriesData owner ) {
    super( );
    lock = new Semaphore( 1 );
    this.owner = owner;
    values = null;
    bufferStartTime = new HecTime( );
    bufferEndTime = new HecTime( );
    dirty = false;
  }

  /**
   * @return int
   */
  private int getMaxValues ( ) {
    return DataManager.getModel( ).getArrayBufferLength( );
  }

  /**
   * @return TimeSeriesData
   */
  private TimeSeriesData getOwner ( ) {
    return owner;
  }

  /**
   * @param dirty boolean
   */
  protected void setDirty ( boolean dirty ) {
    this.dirty = dirty;
  }

  /**
   * @return boolean
   */
  protected boolean isDirty ( ) {
    return dirty;
  }

  /**
   * @param newPartMode int
   */
  protected void convertTo ( int newPartMode ) {
    // Converts the cached values in place; the caller updates the owner's mode afterwards.
    if ( getOwner( ).getPartMode( ) == newPartMode ) {
      return;
    }
    final double[] buf = getBuffer( );
    if ( buf != null ) {
      getOwner( ).getParameters( ).convert( buf, newPartMode );
    }
  }

  /**
   * @return int
   */
  protected int getStart ( ) {
    return bufferStart;
  }

  /**
   * @param tsIndex int
   * @param load    boolean
   * @return double[]
   */
  synchronized protected double[] loadValues ( int tsIndex, boolean load ) {

    boolean needsRefresh = false;
    TimeSeriesData owner = getOwner( );
    int interval = owner.getInterval( );
    HecTime start = owner.getStartTime( );
    HecTime end = owner.getEndTime( );
    double[] buffer = getBuffer( );
    if ( buffer == null ) {
      int num = owner.getNumValues( );
      // An instantaneous series holds one more value, its start value at index 0.
      if ( owner.isInstantaneous( ) ) {
        ++num;
      }
      int length = num;

      int max = getMaxValues( );

      length = Math.min( length, max );

      bufferStart = tsIndex;
      buffer = new double[length];
      // Slots that no read fills keep the undefined flag.
      Arrays.fill( buffer, -3.4028234663852886E38 );
      setBuffer( buffer );
      bufferStartTime.set( start );
      // Instantaneous index i lies i intervals after start, and periodic index i lies i - 1
      // intervals after start. For example, at 60 minutes, periodic index 5 begins 240 minutes
      // after start.
      if ( tsIndex > 0 ) {
        if ( owner.isInstantaneous( ) ) {
          bufferStartTime.addMinutes( tsIndex * interval );
        }
        else {
          bufferStartTime.addMinutes( ( tsIndex - 1 ) * interval );
        }
      }
      bufferEndTime.set( bufferStartTime );
      bufferEndTime.addMinutes( ( length - 1 ) * interval );
      if ( bufferEndTime.greaterThan( end ) ) {
        bufferEndTime.set( end );
      }
      setDirty( false );
      needsRefresh = true;
    }
    else {
      int length = buffer.length;
      // For an index outside the slice, dirty values are written back first, then the slice moves
      // to start at this index and keeps its length.
      if ( tsIndex < bufferStart || tsIndex > bufferStart + length - 1 ) {
        if ( isDirty( ) ) {
          flush( owner.validatedUnits( ) );
        }
        bufferStart = tsIndex;

        bufferStartTime.set( start );
        if ( tsIndex > 0 ) {
          if ( getOwner( ).isPeriodic( ) ) {
            bufferStartTime.addMinutes( ( tsIndex - 1 ) * interval );
          }
          else {
            bufferStartTime.addMinutes( tsIndex * interval );
          }
        }

        bufferEndTime.set( bufferStartTime );
        bufferEndTime.addMinutes( ( length - 1 ) * interval );
        if ( bufferEndTime.greaterThan( end ) ) {
          bufferEndTime.set( end );
        }
        Arrays.fill( buffer, -3.4028234663852886E38 );
        needsRefresh = true;
      }
    }

    // Only a new or moved slice is read; with load false, the slots keep the flag so the caller
    // can fill them.
    if ( load && needsRefresh ) {

      HmsTimeSeries series = owner.getSeries( );
      series.setStartTime( bufferStartTime );
      series.setEndTime( bufferEndTime );

      TimeSeriesContainer container = new TimeSeriesContainer( );
      series.read( container, false );
      // The read can return fewer values than the slice holds, for example near the end of the
      // window.
      int n = Math.min( buffer.length, container.numberValues );
      System.arraycopy( container.values, 0, buffer, 0, n );
      int seriesPartMode = 0;

      // If the container units are specified, use those:

      if ( container.units.length( ) > 0 ) {
        seriesPartMode = HecDataConversion.getUnitSystem( container.units );
      }

      // If no units, check if there are only undefined flag values:

      else {

        boolean foundDefined = false;
        final double[] values = container.values;
        for ( final double value : values ) {
          if ( value != -3.4028234663852886E38 ) {
            foundDefined = true;
            break;
          }
        }
        if ( !foundDefined ) {
          seriesPartMode = owner.getPartMode( );
        }
      }

      // Unrecognized units stop the run with error 15500, except percent, which is taken to be in
      // the owner's mode. Values with defined data but empty units also end up here.
      if ( seriesPartMode == 0 ) {
        if ( !container.units.equals( "%" ) ) {
          Object[] args = {
            container.fullName,
            container.units
          };
          ErrorProcessor.notifyError( 15500, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
          throw new ModelRuntimeException( ErrorProcessor.getMessage( 15500, args ) );
        }
        else {
          seriesPartMode = owner.getPartMode( );
        }
      }

      if ( seriesPartMode != owner.getPartMode( ) ) {
        UnitValue parameters = owner.getParameters( );
        parameters.convert( buffer, owner.getPartMode( ) );
      }
    }
    return buffer;
  }

  /**
   * @return double[]
   */
  protected double[] readAll ( ) {
    TimeSeriesData owner = getOwner( );

    // Walks the series one slice at a time; for example, 250 periodic values with a 100-slot
    // buffer load slices at 1, 101 and 201.
    int totalNumber = owner.getTotalValues( );
    double[] result = new double[totalNumber];
    int tsOffset = 1;
    if ( owner.isInstantaneous( ) ) {
      tsOffset = 0;
    }
    int number = 0;
    while ( number < totalNumber ) {
      double[] values = loadValues( tsOffset, true );
      int length = values.length;
      int current = Math.min( length, totalNumber - number );
      System.arraycopy( values, 0, result, number, current );
      number += current;
      tsOffset += current;
    }
    return result;
  }

  /**
   * @param values double[]
   */
  synchronized protected void writeAll ( double[] values ) {
    int length = values.length;
    int tsOffset = 1;
    if ( getOwner( ).isInstantaneous( ) ) {
      tsOffset = 0;
    }
    int number = 0;
    while ( number < length ) {
      // Slots are filled from the argument rather than read from the series.
      double[] buffer = loadValues( tsOffset, false );
      int current = Math.min( buffer.length, length - number );
      System.arraycopy( values, number, buffer, 0, current );
      setDirty( true );
      number += current;
      tsOffset += current;
    }
  }

  synchronized protected void flush ( int unitSystem ) {

    double[] buf = getBuffer( );
    if ( buf == null ) return;
    if ( !isDirty( ) ) return;
    // A slice that ends before its start is not written.
    if ( bufferEndTime.lessThan( bufferStartTime ) ) return;

    try {
      // Blocks until the run of the previous write has given the permit back.
      lock.acquire( );

      HmsTimeSeries referenceSeries = getOwner( ).getSeries( );

      // A new series with the owner's file, pathname and interval, windowed to this slice.
      series = new HmsTimeSeries( referenceSeries.getSeriesType( ) );
      series.setDSSFileName( referenceSeries.DSSFileName( ) );
      series.setPathname( referenceSeries.pathname( ) );
      series.setInterval( referenceSeries.interval( ) );
      series.setStartTime( bufferStartTime );
      series.setEndTime( bufferEndTime );

      HecTime start = new HecTime( bufferStartTime );
      int interval = series.interval( );

      // Counts slots from start to end inclusive, so a slice clipped at the window end writes
      // fewer values; for example, 0:00 to 5:00 at 60 minutes gives 6.
      count = start.computeNumberIntervals( bufferEndTime, interval ) + 1;
      pending = new double[count];
      System.arraycopy( buf, 0, pending, 0, count );

      partMode = unitSystem;
      if ( getOwner( ).getPartMode( ) != partMode ) {
        parameters = new UnitValue( getOwner( ).getParameters( ) );
      }

      units = getOwner( ).getPartName( unitSystem );
      type = getOwner( ).getDataType( ).toString( );
    }
    catch ( InterruptedException e ) {
      // Restores the interrupt status and returns with the slice still dirty.
      Thread.currentThread( ).interrupt( );
      return;
    }
    // run is called on this thread, so the write is done before flush returns.
    run( );
    setDirty( false );
  }

  /**
   * Converts and writes the pending values, then releases the lock.
   */
  @Override
  public void run ( ) {

    try {
      if ( parameters != null ) {
        parameters.convert( pending, partMode );
      }

      series.setStoreDoubles( true );
      series.setUnits( units );
      series.setType( type );
      series.write( pending, count, true );
      pending = null;
    }
    finally {
      // The permit is released even if the conversion or the write throws.
      lock.release( );
    }
  }

  /**
   * Drops the cached slice without writing it; the next load reads again.
   */
  protected void invalidate ( ) {
    discardValues( );
  }

  private void discardValues ( ) {
    this.values = null;
  }

  private double[] getBuffer ( ) {
    return values;
  }

  private void setBuffer ( double[] values ) {
    this.values = values;
  }
}
