/*
 * Parses a DSS pathname's D and E parts into start and end times and orders records by start, then
 * end, then duration; GridRecordComparator sorts with this same ordering.
 */
package hms.model.data;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;

public class GridRecord implements Comparable
{
  private DSSPathname pathname;
  private int startTime;
  private int endTime;
  private int duration;

  public GridRecord(String pathname)
  {
    this.pathname = new DSSPathname(pathname);
    startTime = parseTime(this.pathname.dPart());
    endTime = parseTime(this.pathname.ePart());
    // Duration stays 0 unless both parsed times are above 0.
    if(startTime > 0 && endTime > 0)
    {
      duration = endTime - startTime;
    }
    else
    {
      duration = 0;
    }
  }

  private int parseTime(String dateTime)
  {
    HecTime time = new HecTime();
    // Splits at the first colon into the two arguments of HecTime.set; a part with no colon, or
    // starting with one, leaves the HecTime unset.
    int index = dateTime.indexOf(":");
    if(index > 0)
    {
      time.set(dateTime.substring(0, index), dateTime.substring(index + 1));
    }
    return time.value();
  }

  public int getStartTime()
  {
    return startTime;
  }

  public int getEndTime()
  {
    return endTime;
  }

  protected DSSPathname getPathname()
  {
    return pathname;
  }

  public int compareTo(Object o) throws ClassCastException
  {
    GridRecord rec = (GridRecord)o;
    
    //compare start times, end times, then duration
    if(startTime == rec.startTime && endTime == rec.endTime)
    {
      if(this.duration < rec.duration)
      {
        return -1;
      }
      else if(this.duration > rec.duration)
      {
        return 1;
      }
      return 0;
    }
    if(this.startTime == rec.startTime)
    {
      // Returns the raw difference of the times, so only the sign carries the order, not the
      // magnitude.
      return this.endTime - rec.endTime;
    }
    else
    {
      return this.startTime - rec.startTime;
    }
  }

  public int getStart()
  {
    return startTime;
  }

  public int getEnd()
  {
    return endTime;
  }
}
