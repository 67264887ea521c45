/*
 * Extends the DSS time-series record with a soft-referenced TimeSeriesContainer cache, so repeated
 * reads reuse one decoded copy of the data. Every data accessor goes through loadContainer. It
 * rebuilds the cache when dirty() sees the pathname, window or interval changed, when the record's
 * stored version is newer than the cached one, or when the garbage collector has dropped it; in
 * minimum-memory mode it reads afresh each time. The time setters clear the cache only when the
 * requested time differs from the cached one, and write refills the cache from the record it just
 * wrote.
 */
package hms.model.data;

import hec.heclib.dss.DssDataType;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.heclib.util.doubleArrayContainer;
import hec.io.TimeSeriesContainer;
import hms.util.StringUtil;

import java.lang.ref.SoftReference;

public final class HmsTimeSeries extends HecTimeSeries implements TimeSeriesView
{
  //members
  private TimeSeriesType seriesType = TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.UNKNOWN);
  /**
   * Null until the first load; a null field and a cleared reference are both handled by catching
   * the NullPointerException they cause and treating the cache as empty.
   */
  private SoftReference cache = null;
  // -1 means no cached version
  private int cacheVersion = -1;
  /**
   * True only inside write's cache rebuild; dirty() returns false while it is set.
   */
  private boolean writing = false;

  //methods
  public HmsTimeSeries()
  {
    super();
    seriesType = TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.UNKNOWN);
  }

  public HmsTimeSeries(TimeSeriesType type)
  {
    super();
    seriesType = type;
  }

  /**
   * Copies file, pathname, window and interval from other; with copyData and an interval above 0
   * it also copies units, unit system, data type and values, writing them through the library's
   * write so this class's cache refresh does not run.
   */
  public HmsTimeSeries(HmsTimeSeries other, boolean copyData)
  {
    super();
    seriesType = other.seriesType;
    super.setDSSFileName(other.DSSFileName());
    super.setPathname(other.pathname());
    super.setTimeWindow(other.getStartTime(), other.getEndTime());
    super.setInterval(other.interval());
    if (copyData && other.interval() > 0)
    {
      doubleArrayContainer data = new doubleArrayContainer();
      // Goes through other's own cache via its loadContainer.
      other.read(data);
      super.setLocalUnitSystem(other.localUnitSystem());
      super.setUnits(other.units());
      super.setType(other.type());
      super.write(data.array, data.length, false);
    }
    clear();
  }

  public void setSeriesType(TimeSeriesType type)
  {
    seriesType = type;
  }

  public TimeSeriesType getSeriesType()
  {
    return seriesType;
  }

  public TimeSeriesType getType()
  {
    return seriesType;
  }

  public void setTimeSeriesType(TimeSeriesType type)
  {
    seriesType = type;
  }

  /**
   * Only changes the HMS series classification; the DSS data type is held by the library and set
   * through setType(String).
   */
  public void setType(TimeSeriesType type)
  {
    seriesType = type;
  }
  
  public DssDataType getDssDataType()
  {
    return DssDataType.fromString(type());
  }
  
  public void setDssDataType(DssDataType dataType)
  {
    // Resolves to the inherited setType(String), not the TimeSeriesType overload, so it changes
    // the record's DSS type and leaves seriesType alone.
    setType(dataType.toString());
  }

  public synchronized int getInterval()
  {
    TimeSeriesContainer sc = loadContainer();
    // Reflects the interval as read into the container; a changed interval makes dirty() true, so
    // the record is read again first.
    return sc.interval;
  }

  public synchronized int getNumberValues()
  {
    TimeSeriesContainer sc = loadContainer();
    return sc.numberValues;
  }

  public synchronized double getValue(int index)
  {
    double retval = -3.4028234663852886E38;
    TimeSeriesContainer sc = loadContainer();
    // An index at or past the value count returns -3.4028234663852886E38 instead of a sample.
    if (index < sc.numberValues)
    {
      retval = sc.values[index];
    }
    return retval;
  }

  public synchronized double[] getValues()
  {
    TimeSeriesContainer sc = loadContainer();
    // With caching on, this is the array held by the cache, not a copy, so changes to it show in
    // later reads until the cache is rebuilt.
    return sc.values;
  }

  public synchronized int getUnitSystem()
  {
    TimeSeriesContainer sc = loadContainer();
    // Derived from the units string of the data actually read.
    return HecDataConversion.getUnitSystem(sc.units);
  }

  public synchronized void setTimeWindow(HecTime start, HecTime end)
  {
    // Get a copy of the time series container
    TimeSeriesContainer sc = null;
    try
      {
        sc = (TimeSeriesContainer)cache.get();
      }
    catch (NullPointerException e)
      {
      }
    if (sc != null)
      {
        HecTime cacheStart = new HecTime(1);
        cacheStart.set(sc.startTime);
        HecTime cacheEnd = new HecTime(1);
        cacheEnd.set(sc.endTime);
        // Only a window that differs from the cached one resets the cache and the library window;
        // an identical window is ignored so the cached data stays usable.
        if (cacheStart.notEqualTo(start) || cacheEnd.notEqualTo(end))
          {
            try
              {
                cache.clear();
                cacheVersion = -1;
              }
            catch (NullPointerException e)
              {
              }
            super.setTimeWindow(start, end);
          }
      }
    else
      {
        // With nothing cached there is nothing to keep, so the window always goes to the library.
        super.setTimeWindow(start, end);
      }
  }

  public synchronized void setStartTime(HecTime start)
  {
    // Get a copy of the time series container
    TimeSeriesContainer sc = null;
    try
      {
        sc = (TimeSeriesContainer)cache.get();
      }
    catch (NullPointerException e)
      {
      }
    if (sc != null)
      {
        HecTime cacheStart = new HecTime(1);
        cacheStart.set(sc.startTime);
        if (cacheStart.notEqualTo(start))
          {
            try
              {
                cache.clear();
                cacheVersion = -1;
              }
            catch (NullPointerException e)
              {
              }
            super.setStartTime(start);
          }
        // Even when the cached start matches, the library's start is still set if it is undefined
        // or differs, so the record follows the request while the cache is kept.
        if (!super.startTime().isDefined())
          {
            super.setStartTime(start);
          }
        else if (!super.startTime().equalTo(start))
          {
            super.setStartTime(start);
          }
      }
    else
      {
        super.setStartTime(start);
      }
  }

  public synchronized void setEndTime(HecTime end)
  {
    // Get a copy of the time series container
    TimeSeriesContainer sc = null;
    try
      {
        sc = (TimeSeriesContainer)cache.get();
      }
    catch (NullPointerException e)
      {
      }
    if (sc != null)
      {
        HecTime cacheEnd = new HecTime(1);
        cacheEnd.set(sc.endTime);
        if (cacheEnd.notEqualTo(end))
          {
            try
              {
                cache.clear();
                cacheVersion = -1;
              }
            catch (NullPointerException e)
              {
              }
            super.setEndTime(end);
          }
        // Same rule as setStartTime, applied to the end time.
        if (!super.endTime().isDefined())
          {
            super.setEndTime(end);
          }
        else if (!super.endTime().equalTo(end))
          {
            super.setEndTime(end);
          }
      }
    else
      {
        super.setEndTime(end);
      }
  }

  public synchronized HecTime getStartTime()
  {
    TimeSeriesContainer sc = loadContainer();
    HecTime retval = new HecTime();
    // Prefers the first time actually read, which can differ from the requested start; with no
    // times read it falls back to the window start.
    if (sc.times != null && sc.times.length > 0)
      {
        retval.set(sc.times[0]);
      }
    else
      {
        retval.set(startTime());
      }
    return retval;
  }

  public synchronized HecTime getEndTime()
  {
    TimeSeriesContainer sc = loadContainer();
    HecTime retval = new HecTime();
    if (sc.times != null && sc.times.length > 0)
      {
        // Last time actually read, with the same fallback as getStartTime.
        retval.set(sc.times[sc.times.length - 1]);
      }
    else
      {
        retval.set(endTime());
      }
    return retval;
  }

  public synchronized int numberValues()
  {
    TimeSeriesContainer sc = loadContainer();
    return sc.numberValues;
  }
  
  /**
   * Counts samples in the window inclusively; start 0, end 60 and interval 15 give 60 / 15 + 1 =
   * 5. Integer division drops a partial step at the end. Without an interval the superclass's
   * _defaultInterval is used, and with neither the count is 0.
   */
  public int timeWindowNumber()
  {
    int interval = getInterval();
    HecTime start = getStartTime();
    HecTime end = getEndTime();
    int timeWindowNumber = 0;
    if(interval > 0)
    {
      timeWindowNumber = (end.value() - start.value()) / interval + 1;
    }
    else if(_defaultInterval > 0)
    {
      timeWindowNumber = (end.value() - start.value()) / _defaultInterval + 1;
    }
    return timeWindowNumber;
  }

  /**
   * Reports whether the library state has moved from what the cache was read with, checking the
   * pathname flag, then start, end and interval, and stopping at the first difference.
   */
  public boolean dirty()
  {
    if (writing)
      {
        return false;
      }
    boolean retval = _dssPathname.dirty();
    TimeSeriesContainer sc = null;
    try
      {
        // With no cache or a collected one, the NullPointerException from this call or from
        // reading sc makes the answer true, which forces loadContainer to read again.
        sc = (TimeSeriesContainer)cache.get();
        if (!retval)
          {
            final HecTime start = new HecTime();
            start.set(sc.startTime);
            if (start.notEqualTo(startTime()))
              {
                retval = true;
              }
          }
        if (!retval)
          {
            final HecTime end = new HecTime();
            end.set(sc.endTime);
            if (end.notEqualTo(endTime()))
              {
                retval = true;
              }
          }
        if (!retval)
          {
            if (sc.interval != interval())
              {
                retval = true;
              }
          }
      }
    catch (NullPointerException e)
      {
        retval = true;
      }
    return retval;
  }

  private TimeSeriesContainer loadContainer()
  {
    TimeSeriesContainer sc = null;
    // In minimum-memory mode no cache is kept and every call reads the record from the library.
    if (!DataManager.getModel().isUseMinimumMemory())
      {
        try
          {
            // Reuse needs both an unchanged state and a recorded version; cacheVersion -1 means
            // the cache was cleared or never built.
            if (!dirty() && cacheVersion != -1)
              {
                // we are still current, reuse the existing cache
                sc = (TimeSeriesContainer)cache.get();
                // A stored version above the one cached means the record was rewritten after the
                // cache was filled, so the cached copy is dropped.
                if (getRecordInfo().version > cacheVersion)
                  {
                    sc = null;
                  }
              }
            else
              {
                // we haven't been read
                sc = null;
              }
          }
        catch (NullPointerException e)
          {
            // we've been garbage collected
            sc = null;
          }
        finally
          {
            // The finally block rebuilds whenever no usable container was found, covering stale,
            // unread and collected caches alike, and records the version it was read at.
            if (sc == null)
              {
                sc = new TimeSeriesContainer();
                super.read(sc, false);
                cache = new SoftReference(sc);
                cacheVersion = getRecordInfo().version;
              }
          }
        clear();
      }
    else
      {
        sc = new TimeSeriesContainer();
        super.read(sc, false);
      }
    return sc;
  }


	public HecTime getFileLastWriteTime()
	{
    // Calls the library method directly rather than loading the container.
    return super.getFileLastWriteTime();
	}

  /**
   * Returns the value count when no value is missing, -1 when some are, -2 when all are, and -3
   * when nothing was read. Missing values are counted by StringUtil.countMissing. An empty series
   * gives -2, because a missing count of 0 equals a length of 0. The values are copied, so the
   * caller cannot alter the cache.
   */
  public synchronized int read(doubleArrayContainer dataContainer)
  {
    int retval = 0;
    TimeSeriesContainer sc = loadContainer();
    if (sc != null && sc.values != null)
      {
        dataContainer.array = new double[sc.numberValues];
        System.arraycopy(sc.values, 0, dataContainer.array, 0, sc.numberValues);
        dataContainer.length = sc.numberValues;
        int undefinedCount = StringUtil.countMissing(dataContainer.array);
        if (undefinedCount == dataContainer.length)
          {
            retval = -2;
          }
        else if (undefinedCount > 0)
          {
            retval = -1;
          }
        else
          {
            retval = sc.numberValues;
          }
      }
    else
      {
        dataContainer.array = null;
        retval = -3;
      }
    return retval;
  }
  
  /**
   * Same return codes as read(doubleArrayContainer); times are taken from the container and become
   * undefined when nothing was read.
   */
  public synchronized int read(HecTimeArray times, doubleArrayContainer data)
  {
    int retval = 0;
    TimeSeriesContainer sc = loadContainer();
    if (sc != null && sc.values != null)
      {
        times.set(sc.times);
        data.array = new double[sc.numberValues];
        System.arraycopy(sc.values, 0, data.array, 0, sc.numberValues);
        data.length = sc.numberValues;
        int undefinedCount = StringUtil.countMissing(data.array);
        if (undefinedCount == data.length)
          {
            retval = -2;
          }
        else if (undefinedCount > 0)
          {
            retval = -1;
          }
        else
          {
            retval = sc.numberValues;
          }
      }
    else
      {
        times.setUndefined();
        data.array = null;
        retval = -3;
      }
    return retval;
  }

  public synchronized int read(TimeSeriesContainer cont, boolean retrieveTimes)
  {
    int retval = 0;
    // retrieveTimes is not consulted; the whole cached container is cloned into cont, and the
    // codes follow read(doubleArrayContainer).
    TimeSeriesContainer xcont = loadContainer();
    if (xcont != null && xcont.values != null)
      {
        xcont.clone(cont);
        int undefinedCount = StringUtil.countMissing(cont.values);
        if (undefinedCount == cont.numberValues)
          {
            retval = -2;
          }
        else if (undefinedCount > 0)
          {
            retval = -1;
          }
        else
          {
            retval = cont.numberValues;
          }
      }
    else
      {
        cont.values = null;
        retval = -3;
      }
    return retval;

  }

  /**
   * Fills array from the cached values, with the same return codes as the other reads.
   */
  public synchronized int read(HecDoubleArray array)
  {
    int retval = 0;
    TimeSeriesContainer xcont = loadContainer();
    if (xcont != null && xcont.values != null)
      {
        array.set(xcont.values);
        int undefinedCount = StringUtil.countMissing(array.getDoubleArray());
        if (undefinedCount == array.numberElements())
          {
            retval = -2;
          }
        else if (undefinedCount > 0)
          {
            retval = -1;
          }
        else
          {
            retval = array.numberElements();
          }
      }
    else
      {
        array.setUndefined();
        retval = -3;
      }
    return retval;

  }

  public synchronized int getValueAt(HecTime recordTime, HecDouble outputValue)
  {
    int retval = 0;
    TimeSeriesContainer xcont = loadContainer();
    if (xcont != null && xcont.values != null)
      {
        int start = xcont.startTime;
        // Assumes a regular series. For example, start 0, time 45 and interval 15 give index 3.
        // Times between steps fall to the earlier step. A time one or more intervals before the
        // start returns -2, and an interval of 0 throws
        // ArithmeticException. Success returns 0 and past the end returns -2.
        int offset = (recordTime.value() - start) / xcont.interval;
        if (offset < 0 || offset > xcont.values.length - 1)
          {
            retval = -2;
          }
        else
          {
            outputValue.set(xcont.values[offset]);
            outputValue.setPrecision(xcont.precision);
          }
      }
    else
      {
        xcont.values = null;
        retval = -3;
      }
    return retval;
  }
  
  public synchronized int write(double[] data, int numberValues, boolean shouldReplace)
  {
    // Negative library status counts as failure; on success the record is read back so the cache
    // and its version match what was just written.
    int retval = super.write(data, numberValues, shouldReplace);
    if (retval >= 0)
      {
        // Set the writing flag so dirty() reports false while the cache is rebuilt
        writing = true;
        TimeSeriesContainer sc = new TimeSeriesContainer();
        super.read(sc, false);
        cache = new SoftReference(sc);
        cacheVersion = getRecordInfo().version;
        writing = false;
      }
    else
      {
        try
          {
            // cache may still be null here; the NullPointerException is swallowed and cacheVersion
            // keeps its value.
            cache.clear();
            cacheVersion = -1;
          }
        catch (NullPointerException e)
          {
          }
      }
    clear();
    return retval;
  }
  
  /**
   * Manual check of caching: reads one window twice, where the second read should be served from
   * the cache, then writes changed values twice and reads back to confirm the cache follows each
   * write.
   */
  public static void main(String[] args)
  {
    System.loadLibrary("jniLibHydro");
    System.out.println("starting tests");

    HmsTimeSeries series = new HmsTimeSeries();
    series.setDSSFileName("C:\\Documents and Settings\\user\\My Documents\\javaHms\\castro.dss");
    series.setPathname("/CASTRO VALLEY/OUTLET/FLOW/16JAN1973/10MIN/OBS/");
    series.setStartTime(new HecTime("16JAN1973, 03:00"));
    series.setEndTime(new HecTime("16JAN1973, 13:00"));
    TimeSeriesContainer sc = new TimeSeriesContainer();

    // Start and end were set separately above, so this first read fills the cache.
    series.read(sc, false);
    System.out.println("first read");
    System.out.println("value 1: " + sc.values[0]);
    System.out.println("value 2: " + sc.values[1]);
    System.out.println("value 3: " + sc.values[2]);
    System.out.println("value 4: " + sc.values[3]);
    System.out.println("value 5: " + sc.values[4]);

    series.read(sc, false);
    System.out.println("second read");
    System.out.println("value 1: " + sc.values[0]);
    System.out.println("value 2: " + sc.values[1]);
    System.out.println("value 3: " + sc.values[2]);
    System.out.println("value 4: " + sc.values[3]);
    System.out.println("value 5: " + sc.values[4]);

    sc.values[0] = 5.;
    sc.values[1] = 4.;
    sc.values[2] = 3.;

    series.write(sc.values, sc.numberValues, true);
    // Served from the cache rebuilt inside write, so it shows the 5, 4, 3 just written.
    series.read(sc, false);
    System.out.println("third read");
    System.out.println("value 1: " + sc.values[0]);
    System.out.println("value 2: " + sc.values[1]);
    System.out.println("value 3: " + sc.values[2]);
    System.out.println("value 4: " + sc.values[3]);
    System.out.println("value 5: " + sc.values[4]);

    sc.values[0] = 3.;
    sc.values[1] = 3.;
    sc.values[2] = 3.;

    series.write(sc.values, sc.numberValues, true);
    series.read(sc, false);
    System.out.println("fourth read");
    System.out.println("value 1: " + sc.values[0]);
    System.out.println("value 2: " + sc.values[1]);
    System.out.println("value 3: " + sc.values[2]);
    System.out.println("value 4: " + sc.values[3]);
    System.out.println("value 5: " + sc.values[4]);

    series.read(sc, false);
    System.out.println("fifth read");
    System.out.println("value 1: " + sc.values[0]);
    System.out.println("value 2: " + sc.values[1]);
    System.out.println("value 3: " + sc.values[2]);
    System.out.println("value 4: " + sc.values[3]);
    System.out.println("value 5: " + sc.values[4]);


    System.out.println("finished tests");
    System.exit(0);

  }

}
