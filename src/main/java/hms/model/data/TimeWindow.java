/*
 * Notifies AbstractObserver listeners when the start or end time changes: a new start goes to
 * onTimeChanged and a new end to onTimeReset. The setters compare first, so setting an equal time
 * sends nothing. The beginning-of-day display flag is applied again after each set call on the
 * held times. Windows are ordered by start, then by end. The listener list is guarded by its own
 * monitor, and listeners are called from a copy of it.
 */
package hms.model.data;

import hec.heclib.util.HecTime;

import java.util.ArrayList;
import java.util.List;

/**
 * Date/time window for model data that stores the start and end time and sends
 * notification to observers when either is changed. Also provides formatted text output
 * and display labels.
 */

public class TimeWindow implements Comparable {

  private HecTime start;
  private HecTime end;
  private List listeners;

  /**
   * Default constructor
   */
  public TimeWindow ( ) {
    super( );
    start = new HecTime( );
    start.showTimeAsBeginningOfDay( true );
    end = new HecTime( );
    end.showTimeAsBeginningOfDay( true );
    listeners = new ArrayList( );
  }

  /**
   * @param start HecTime
   * @param end   HecTime
   */
  public TimeWindow ( HecTime start, HecTime end ) {
    this( );
    this.start.set( start );
    this.start.showTimeAsBeginningOfDay( true );
    this.end.set( end );
    this.end.showTimeAsBeginningOfDay( true );
  }

  /**
   * Copy constructor
   *
   * @param source the object to copy
   */
  public TimeWindow ( TimeWindow source ) {
    this( );
    start.set( source.start );
    start.showTimeAsBeginningOfDay( true );
    end.set( source.end );
    end.showTimeAsBeginningOfDay( true );
  }

  public void clearListeners ( ) {
    synchronized ( listeners ) {
      // Detaches from a copy, so a detach that changes the list does not disturb the loop; the
      // list is then cleared.
      final ArrayList l = new ArrayList( listeners );
      for ( final Object name : l ) {
        AbstractObserver observer = (AbstractObserver) name;
        observer.detach( );
      }
      listeners.clear( );
    }
  }

  public HecTime getStart ( ) {
    // Returns the held object, not a copy, so changing it bypasses notification.
    return start;
  }

  public String getStartLabel ( ) {
    return DataUtil.formatTime( start );
  }

  public String getStartTimeText ( ) {
    return start.time( );
  }

  public HecTime getEnd ( ) {
    return end;
  }

  public String getEndLabel ( ) {
    return DataUtil.formatTime( end );
  }

  public String getEndTimeText ( ) {
    return end.time( );
  }

  public TimeWindowRange toSpan ( ) {
    return new TimeWindowRange( start, end );
  }

  /**
   * @param val HecTime
   */
  public void setStart ( HecTime val ) {
    // An equal value returns early, so listeners are told only of real changes.
    if ( start.equals( val ) ) {
      return;
    }
    start.set( val );
    start.showTimeAsBeginningOfDay( true );
    notifyStart( );
  }

  /**
   * @param val HecTime
   */
  public void setEnd ( HecTime val ) {
    if ( end.equals( val ) ) {
      return;
    }
    end.set( val );
    end.showTimeAsBeginningOfDay( true );
    notifyEnd( );
  }

  /**
   * @param minutes int
   * @return int
   */
  public int countIntervals (
    int minutes
  ) {

    int n = 0;

    // A zero or negative interval gives 0 instead of being passed on; for example, 0:00 to 6:00 at
    // 60 minutes gives 6.
    if ( minutes > 0 ) {
      n = start.computeNumberIntervals( end, minutes );
    }
    return n;
  }

  /**
   * @param minutes int
   * @return int
   */
  public int countIntervalsInclusive ( int minutes ) {
    int n = 0;

    if ( minutes > 0 ) {
      // Both ends are counted, so the same window at 60 minutes gives 7.
      n = start.computeNumberIntervals( end, minutes );
      ++n;
    }
    return n;
  }

  /**
   * @param arg0 Object
   * @return boolean
   */
  @Override
  public boolean equals ( Object arg0 ) {
    if ( arg0 == null ) {
      return false;
    }
    // An argument that is not a TimeWindow falls back to identity comparison.
    try {
      TimeWindow record = (TimeWindow) arg0;
      if ( !start.equalTo( record.start ) || !end.equalTo( record.end ) ) {
        return false;
      }
      return true;
    }
    catch ( ClassCastException e ) {
      return super.equals( arg0 );
    }
  }

  /**
   * @param o Object
   * @throws ClassCastException
   * @return int
   */
  @Override
  public int compareTo ( Object o ) throws ClassCastException {
    TimeWindow rhs = (TimeWindow) o;
    int result = 0;
    // Equal start and end give 0; otherwise the earlier start comes first, and equal starts are
    // ordered by end. For example, 1 to 3 January sorts before 1 to 5 January.
    if ( start.equalTo( rhs.start ) && end.equalTo( rhs.end ) ) {
      result = 0;
    }
    else if ( start.lessThan( rhs.start ) ) {
      result = -1;
    }
    else if ( start.greaterThan( rhs.start ) ) {
      result = +1;
    }
    else if ( start.equalTo( rhs.start ) && end.lessThan( rhs.end ) ) {
      result = -1;
    }
    else if ( start.equalTo( rhs.start ) && end.greaterThan( rhs.end ) ) {
      result = +1;
    }
    return result;
  }

  public String getRangeLabel ( ) {
    return DataUtil.formatTime( start, false ) + " - "
           + DataUtil.formatTime( end, false );
  }

  @Override
  public String toString ( ) {
    return start.toString( 4 ) + " - "
           + end.toString( 4 );
  }

  /**
   * @param start HecTime
   * @param end   HecTime
   * @return String
   */
  public static String formatRange ( HecTime start, HecTime end ) {
    return DataUtil.formatTime( start, false ) + " - "
           + DataUtil.formatTime( end, false );
  }

  /**
   * @param l AbstractObserver
   */
  public void addListener ( AbstractObserver l ) {
    synchronized ( listeners ) {
      listeners.add( l );
    }
  }

  /**
   * @param l AbstractObserver
   */
  public void removeListener ( AbstractObserver l ) {
    synchronized ( listeners ) {
      listeners.remove( l );
    }
  }

  private void notifyStart ( ) {
    final ArrayList l;
    synchronized ( listeners ) {
      l = new ArrayList( listeners );
    }
    for ( final Object obj : l ) {
      AbstractObserver o = (AbstractObserver) obj;
      // Listeners are called outside the lock, so they may add or remove themselves.
      o.onTimeChanged( start );
    }
  }

  private void notifyEnd ( ) {

    final ArrayList l;
    synchronized ( listeners ) {
      l = new ArrayList( listeners );
    }
    for ( final Object obj : l ) {
      AbstractObserver o = (AbstractObserver) obj;
      o.onTimeReset( end );
    }
  }
}
