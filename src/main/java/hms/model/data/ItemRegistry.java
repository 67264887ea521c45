/*
 * Keeps a last-modified time and a list of RegisteredItem listeners for a registry.
 * notifyListeners stamps the current time and passes it to each listener's onTimeChanged, unless
 * updates are disabled. dispose releases every listener and empties the list. The time is written
 * as UTC date and time lines and read back from lastmodifieddate and lastmodifiedtime metadata
 * records, then turned to local time. The list is guarded by its own monitor, and the loops that
 * call listeners iterate over a copy.
 */
package hms.model.data;

import hec.heclib.util.HecTime;

import hms.util.PropertyRecord;
import hms.util.StringUtil;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class ItemRegistry {

  private HecTime lastModified;
  private boolean updatesEnabled;
  private List listeners;

  public ItemRegistry ( ) {
    super( );
    lastModified = new HecTime( 10 );
    lastModified.setCurrent( );
    updatesEnabled = true;
    listeners = new ArrayList( );
  }

  public ItemRegistry ( ItemRegistry registry ) {
    this( );
    // Only the time is copied; the new registry starts with no listeners and with updates enabled.
    lastModified = new HecTime( registry.lastModified );
  }


  /**
   * Adds a registry listener to provide key events to the link about changes to the registry.
   *
   * @param listener RegisteredItem
   */
  public void addListener ( RegisteredItem listener ) {
    synchronized ( listeners ) {
      listeners.add( listener );
    }
  }

  /**
   * Removes listener from the registry
   *
   * @param listener RegisteredItem
   */
  public void removeListener ( RegisteredItem listener ) {
    synchronized ( listeners ) {
      listeners.remove( listener );
    }
  }

  protected List copyListeners ( ) {
    List result = null;
    synchronized ( listeners ) {
      result = new ArrayList( listeners );
    }
    return result;
  }

  public void dispose ( ) {
    if ( listeners != null && listeners.size( ) > 0 ) {
      synchronized ( listeners ) {
        // The loop runs over a copy, so a release call that changes the list does not disturb it;
        // the lock is reentrant for this thread.
        for ( final Object o : copyListeners( ) ) {
          RegisteredItem ri = (RegisteredItem) o;
          ri.release( );
        }
        listeners.clear( );
      }
    }
  }

  public void notifyListeners ( ) {
    // While updates are disabled, the time is not stamped and no listener hears anything.
    if ( !updatesEnabled ) return;
    lastModified.setCurrent( );
    List l = null;
    synchronized ( listeners ) {
      l = new ArrayList( listeners );
    }
    // Listeners are called outside the lock, so they may add or remove themselves.
    for ( final Object o : l ) {
      RegisteredItem observer = (RegisteredItem) o;
      observer.onTimeChanged( lastModified );
    }
  }

  public void setLastModified ( HecTime lastModified ) {
    // The value is copied into the held object rather than keeping the caller's HecTime.
    this.lastModified.set( lastModified );
  }

  public void setUpdatesEnabled ( boolean updatesEnabled ) {
    this.updatesEnabled = updatesEnabled;
  }

  protected boolean isUpdatesEnabled ( ) {
    return updatesEnabled;
  }

  public int writeLastModified ( PrintWriter printer ) {

    HecTime time;
    if ( getLastModified( ).isDefined( ) ) {
      time = StringUtil.toUtc( getLastModified( ) );
      printer.println( "     Last Modified Date: " + time.date( ) );
      printer.println( "     Last Modified Time: " + time.time( ) );
    }
    // Always returns 0, and nothing is printed while the time is undefined.
    return 0;
  }

  public void parseMetadata ( List metadata ) {
    int count = metadata.size( );
    // Date and time come from separate records, so they are gathered here before the result is
    // checked.
    HecTime localized = new HecTime( 0 );
    for ( int i = 0; i < count; ++i ) {
      PropertyRecord record = (PropertyRecord) metadata.get( i );
      // Records already consumed are skipped, and blank-key records are marked used. A matching
      // key with an empty value stays unused.
      if ( record.used ) {
        continue;
      }

      if ( record.key == null || record.key.length( ) < 1 ) {
        record.used = true;
      }
      else if ( record.key.compareToIgnoreCase( "lastmodifieddate" ) == 0 ) {
        if ( record.value != null && record.value.length( ) > 0 ) {
          localized.setDate( record.value );
          record.used = true;
        }
      }
      else if ( record.key.compareToIgnoreCase( "lastmodifiedtime" ) == 0 ) {
        if ( record.value != null && record.value.length( ) > 0 ) {
          localized.setTime( record.value );
          record.used = true;
        }
      }
    }
    if ( localized.isDefined( ) ) {
      setLastModified( StringUtil.toLocalTime( localized ) );
    }
  }

  public HecTime getLastModified ( ) {
    // A copy is returned, so callers cannot change the stored time.
    return new HecTime( lastModified );
  }
}
