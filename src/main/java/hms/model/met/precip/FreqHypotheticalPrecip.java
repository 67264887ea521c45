/*
 * Holds the settings of a frequency-based hypothetical storm and turns them into a precipitation
 * series for each subbasin. The settings are an exceedence frequency, a storm area, a total
 * duration, a time interval, a peak position and a depth table of up to twelve entries tied to
 * fixed durations. Most setters store a value only when it differs from the current one, then mark
 * the method modified and tell MethodAdapter listeners. Changing the duration also resizes the
 * depth table and can resize secondary HypotheticalPrecip items. sumCount validates the settings
 * and pushes a duration to the secondary items. computeAmount then builds the storm through
 * libHydro, either once for all subbasins or once per subbasin, and stores each series with
 * setValues.
 */
package hms.model.met.precip;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.intContainer;

import hms.Constants;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.data.DataCollection;
import hms.model.met.Meteorology;
import hms.model.met.Subbasin;

import java.io.PrintWriter;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import libHydro.FreqBasedHypStorm;

/**
 * Frequency based hypothetical precipitation method, computed with the
 * libHydro FreqBasedHypStorm routine.
 */
public class FreqHypotheticalPrecip extends AbstractPrecip
{
  /**
   * Percent exceedence frequency. setExceedenceFrequency turns values above 50 into undefined, and
   * computeAmount converts it to an integer return period when convertToAnnualSeries is set.
   */
  protected ParameterValue exceedenceFrequency;
  protected ParameterValue stormSize;
  protected ParameterValue totalDuration;

  /**
   * When true, computeAmount divides the depths by a fixed factor, but only for exceedence
   * frequencies of exactly 50, 20 or 10.
   */
  protected boolean convertFromAnnualSeries;
  /**
   * When true, computeAmount passes 100 divided by the exceedence frequency to libHydro; otherwise
   * it passes 0.
   */
  protected boolean convertToAnnualSeries;
  /**
   * When true, one depth table serves every subbasin; when false, computeAmount asks each
   * HypotheticalPrecip for its own adjusted depths and sumCount pushes the total duration to the
   * secondary items.
   */
  protected boolean uniformDepthDurationCurve;

  /**
   * Percent of the total duration before the peak, passed to libHydro as an integer.
   */
  protected ParameterValue peakPercent;
  protected ParameterValue timeInterval;

  /**
   * One depth per standard duration (5, 15, 60, 120, 180, 360, 720, 1440, 2880, 5760, 10080 and
   * 14400), in that order, so the entry at index k belongs to the k-th duration.
   */
  protected HecDoubleArray depths;


  /* **********************************************************************
  * FreqHypotheticalPrecip - default constructor, creates parameters with
  * default values
  ********************************************************************** */

  public FreqHypotheticalPrecip( Meteorology m)
  {
    // Every ParameterValue is created with the same getCount() value that computeAmount compares
    // with 2 to decide whether the depths need a unit conversion.
    super(m);
    stormSize = new ParameterValue(Constants.AREA, getCount());

    exceedenceFrequency = new ParameterValue(Constants.PERCENT_PARAM, getCount());

    convertFromAnnualSeries = false;
    // By default the return period is passed to libHydro and one depth table is shared by all
    // subbasins.
    convertToAnnualSeries = true;
    uniformDepthDurationCurve = true;
    totalDuration = new ParameterValue(Constants.DURATION_PARAM, getCount());

    peakPercent = new ParameterValue(Constants.PERCENT_PARAM, getCount());
    // The peak defaults to 50 percent of the duration; the other parameters start undefined.
    peakPercent.parseValue("50");
    timeInterval = new ParameterValue(Constants.DURATION_PARAM, getCount());
    // The depth table starts empty, and sumCount reports an error until it is filled.
    depths = new HecDoubleArray();
  }

  /* **********************************************************************
  * FreqHypotheticalPrecip - copy constructor
  * Copies each value from the <code>other</code> FreqHypotheticalPrecip.
  * @param other  the FreqHypotheticalPrecip to copy
  * @param m the Meteorology model reference
  ********************************************************************** */

  public FreqHypotheticalPrecip( FreqHypotheticalPrecip other, Meteorology m)
  {
    // Each parameter and the depth array is rebuilt through its own copy constructor, so this
    // method holds no reference to other's objects.
    super(other, m);
    stormSize = new ParameterValue(other.stormSize);
    exceedenceFrequency = new ParameterValue(other.exceedenceFrequency);

    convertFromAnnualSeries = other.convertFromAnnualSeries;
    convertToAnnualSeries = other.convertToAnnualSeries;
    uniformDepthDurationCurve = other.uniformDepthDurationCurve;

    this.totalDuration = new ParameterValue(other.totalDuration);
    this.timeInterval = new ParameterValue(other.timeInterval);

    this.peakPercent = new ParameterValue(other.peakPercent);
    this.depths = new HecDoubleArray(other.depths);
  }

  /* **********************************************************************
  * setExceedenceFrequency -
  *     Sets expected probability of storm (expressed as percent);
  *     values above 50 are reset to undefined
  ********************************************************************** */

  public synchronized int setExceedenceFrequency( HecDouble h)
  {
    // An equal value returns 0 at once, without storing it or notifying listeners.
    if (this.exceedenceFrequency.getValue().equals(h)) return 0;
    int retval = this.exceedenceFrequency.setHecValue(h);

    // A value above 50 is first stored and then replaced by an undefined value. retval reflects
    // the first store, and listeners are notified in both cases.
    if (this.exceedenceFrequency.isDefined() && 
        this.exceedenceFrequency.isGreaterThanNumber(50.0))
    {
        HecDouble h1 = new HecDouble();
        this.exceedenceFrequency.setHecValue(h1);
    }

    notifyExceedenceFrequencyChanged();
    return retval;
  }

  public synchronized void setStormSize( ParameterValue p, boolean secondary)
  {
    // Copies p without a change check and without notifying listeners; refreshChildren runs only
    // when this is not a secondary update.
    this.stormSize.copyFrom(p);
    if (!secondary) refreshChildren( );
  }

  /* **********************************************************************
  * setStormSize - sets storm size.
  ********************************************************************** */

  public synchronized int setStormSize( HecDouble h)
  {
    // An equal value returns 0 with no notification; otherwise the value is stored and
    // onWeightChanged listeners are told.
    if (this.stormSize.getValue().equals(h)) return 0;
    int retval = this.stormSize.setHecValue(h);

    notifyStormSizeChanged();
    return retval;
  }

  public synchronized int setStormSize( String s)
  {
    // The comparison is done on the text form and ignores case; matching text returns 0 without
    // parsing.
    if (this.stormSize.toString().compareToIgnoreCase(s) == 0) return 0;
    int retval = this.stormSize.parseValue(s);

    notifyStormSizeChanged();
    return retval;
  }

  /* *********************************************************************
  * setConvertFromAnnualSeries -
  * true: depths are divided by an annual to partial duration factor
  *     for 50, 20 and 10 percent exceedence frequency
  * **********************************************************************/

  public synchronized void setConvertFromAnnualSeries( boolean yn)
  {
    if (this.convertFromAnnualSeries == yn) return;
    this.convertFromAnnualSeries = yn;
    notifyConvertFromAnnualChanged();
  }

  /* *********************************************************************
  * setConvertToAnnualSeries -
  * true: the return period (100 / exceedence frequency) is passed to
  *     the storm computation
  * **********************************************************************/

  public synchronized void setConvertToAnnualSeries( boolean yn)
  {
    if (this.convertToAnnualSeries == yn) return;
    this.convertToAnnualSeries = yn;
    notifyConvertToAnnualChanged();
  }

  /* **********************************************************************
  * setUniformDepthDurationCurve -
  * if true, one depth duration curve is used for all subbasins
  * if false, each subbasin uses its own depths
  ********************************************************************** */

  public synchronized void setUniformDepthDurationCurve( boolean yn)
  {
    if (this.uniformDepthDurationCurve == yn) return;
    this.uniformDepthDurationCurve = yn;
    notifyUniformCurveChanged();
  }

  /* **********************************************************************
  * setTotalDuration -
  ********************************************************************** */

  public synchronized int setTotalDuration( HecDouble d, boolean f)
  {
    // Steps run in this order: store, resize the depth table, notify, then resize secondaries.
    // Because of this order, a listener that calls getDepths during the callback already sees the
    // table sized for the new duration.
    if (totalDuration.getValue().equals(d)) return 0;
    totalDuration.setHecValue(d);

    updateDepthArray();
    notifyTotalDurationChanged();

    // With f true, each secondary item that is a HypotheticalPrecip is resized to the integer
    // duration; other items throw ClassCastException, which is caught, so they are skipped.
    if (f)
    {
      List l = this.getSecondaryItems();
      if (l != null)
      {
        HypotheticalPrecip hyppcp;
        Iterator it = l.iterator();
        while (it.hasNext())
        {
          try
          { hyppcp = (HypotheticalPrecip) it.next();
            hyppcp.resizeForDuration(totalDuration.getIntValue());
          }
          catch (ClassCastException cce){}
        }
      }
    }

    // The new duration has already been stored and announced, yet the return value is -1 unless
    // its integer value is positive.
    if (totalDuration.getIntValue() > 0)
    {
        return 0;
    }
    else
    {
        return -1;
    }
  }

  /* **********************************************************************
  * setTotalDuration -
  ********************************************************************** */

  public synchronized int setTotalDuration( String s, boolean f)
  {
    // Follows the same order as the HecDouble form: parse, resize the depth table, notify, then
    // optionally resize the secondaries.
    if (totalDuration.toString().compareToIgnoreCase(s) == 0) return 0;
    totalDuration.parseValue(s);
    updateDepthArray();
    notifyTotalDurationChanged();

    if (f)
    {
      List l = this.getSecondaryItems();
      if (l != null)
      {
        HypotheticalPrecip hyppcp;
        Iterator it = l.iterator();
        while (it.hasNext())
        {
          try
          { hyppcp = (HypotheticalPrecip) it.next();
            hyppcp.resizeForDuration(totalDuration.getIntValue());
          }
          catch (ClassCastException cce){}
        }
      }
    }

    if (totalDuration.getIntValue() > 0)
    {
        return 0;
    }
    else
    {
        return -1;
    }
  }

  public void updateDepthArray()
  {
    // Sizes the table so that its last entry is the one for the total duration; for example, 360
    // gives 6 entries covering 5 through 360. A duration not in the list leaves the table as it
    // is.
    switch (totalDuration.getIntValue())
    {
      case 5:
        depths.resize(1,0);
        break;
      case 15:
        depths.resize(2,0);
        break;
      case 60:
        depths.resize(3,0);
        break;
      case 120:
        depths.resize(4,0);
        break;
      case 180:
        depths.resize(5,0);
        break;
      case 360:
        depths.resize(6,0);
        break;
      case 720:
        depths.resize(7,0);
        break;
      case 1440:
        depths.resize(8,0);
        break;
      case 2880:
        depths.resize(9,0);
        break;
      case 5760:
        depths.resize(10,0);
        break;
      case 10080:
        depths.resize(11,0);
        break;
      case 14400:
        depths.resize(12,0);
        break;
    }
  }

  /* **********************************************************************
  * setTimeInterval -
  ********************************************************************** */

  public synchronized int setTimeInterval( HecDouble d)
  {
    // An equal value returns 0; a negative value returns -1 and is not stored, while zero is
    // accepted.
    if (timeInterval.getValue().equals(d)) return 0;

    if (d.value() < 0.0) return -1;

    int retval = timeInterval.setHecValue(d);

    notifyTimeIntervalChanged();
    return retval;
  }

  /* **********************************************************************
  * setTimeInterval -
  ********************************************************************** */

  public synchronized int setTimeInterval( String s)
  {
    if (timeInterval.toString().compareToIgnoreCase(s) == 0) return 0;

    int retval = timeInterval.parseValue(s);

    notifyTimeIntervalChanged();
    return retval;
  }

  /* **********************************************************************
  * setPeakPercent -
  ********************************************************************** */

  public synchronized int setPeakPercent( HecDouble d)
  {
    if (peakPercent.getValue().equals(d)) return 0;
    // A negative percent returns -1 and leaves the stored value unchanged.
    if (d.value() < 0) return -1;
    int retval = peakPercent.setHecValue(d);

    notifyPeakPercentChanged();
    return retval;
  }

  /* **********************************************************************
  * setPeakPercent -
  ********************************************************************** */

  public synchronized int setPeakPercent( String s)
  {
    if (peakPercent.toString().compareToIgnoreCase(s) == 0) return 0;
    // Any text that differs from the current text is parsed, and listeners are notified whatever
    // parseValue returns.
    int retval = peakPercent.parseValue(s);

    notifyPeakPercentChanged();
    return retval;
  }

  /* **********************************************************************
  * setDepths -
  ********************************************************************** */


    public synchronized int setDepths( HecDoubleArray d)
    {
        // Decides whether d matches the stored table for the current duration. The first n entries
        // are compared as text, ignoring case, where n is the entry count for the duration, and
        // stored entries from n to 11 must be undefined. For example, at 60 minutes entries 0 to 2
        // are compared, and a defined stored entry 3 still counts as a change. If the duration is
        // not one of the twelve listed, no case runs and d is treated as unchanged.
        boolean same = true;
        switch (totalDuration.getIntValue())
        {
          case 5:
            for (int i=0; i<1; ++i)
            {
              if (d.value(i).toString().compareToIgnoreCase(depths.value(i).toString()) != 0)
              {
                same = false;
                break;
              }
            }
            for (int i=1; i<12; ++i)
            {
              if (depths.value(i).isDefined())
              {
                same = false;
                break;
              }
            }
            break;
          case 15:
            for (int i=0; i<2; ++i)
            {
              if (d.value(i).toString().compareToIgnoreCase(depths.value(i).toString()) != 0)
              {
                same = false;
                break;
              }
            }
            for (int i=2; i<12; ++i)
            {
              if (depths.value(i).isDefined())
              {
                same = false;
                break;
              }
            }
            break;
          case 60:
            for (int i=0; i<3; ++i)
            {
              if (d.value(i).toString().compareToIgnoreCase(depths.value(i).toString()) != 0)
              {
                same = false;
                break;
              }
            }
            for (int i=3; i<12; ++i)
            {
              if (depths.value(i).isDefined())
              {
                same = false;
                break;
              }
            }
            break;
          case 120:
            for (int i=0; i<4; ++i)
            {
              if (d.value(i).toString().compareToIgnoreCase(depths.value(i).toString()) != 0)
              {
                same = false;
                break;
              }
            }
            for (int i=4; i<12; ++i)
            {
              if (depths.value(i).isDefined())
              {
                same = false;
                break;
              }
            }
            break;
          case 180:
            for (int i=0; i<5; ++i)
            {
              if (d.value(i).toString().compareToIgnoreCase(depths.value(i).toString()) != 0)
              {
                same = false;
                break;
              }
            }
            for (int i=5; i<12; ++i)
            {
              if (depths.value(i).isDefined())
              {
                same = false;
                break;
              }
            }
            break;
          case 360:
            for (int i=0; i<6; ++i)
            {
              if (d.value(i).toString().compareToIgnoreCase(depths.value(i).toString()) != 0)
              {
                same = false;
                break;
              }
            }
            for (int i=6; i<12; ++i)
            {
              if (depths.value(i).isDefined())
              {
                same = false;
                break;
              }
            }
            break;
          case 720:
            for (int i=0; i<7; ++i)
            {
              if (d.value(i).toString().compareToIgnoreCase(depths.value(i).toString()) != 0)
              {
                same = false;
                break;
              }
            }
            for (int i=7; i<12; ++i)
            {
              if (depths.value(i).isDefined())
              {
                same = false;
                break;
              }
            }
            break;
          case 1440:
            for (int i=0; i<8; ++i)
            {
              if (d.value(i).toString().compareToIgnoreCase(depths.value(i).toString()) != 0)
              {
                same = false;
                break;
              }
            }
            for (int i=8; i<12; ++i)
            {
              if (depths.value(i).isDefined())
              {
                same = false;
                break;
              }
            }
            break;
          case 2880:
            for (int i=0; i<9; ++i)
            {
              if (d.value(i).toString().compareToIgnoreCase(depths.value(i).toString()) != 0)
              {
                same = false;
                break;
              }
            }
            for (int i=9; i<12; ++i)
            {
              if (depths.value(i).isDefined())
              {
                same = false;
                break;
              }
            }
            break;
          case 5760:
            for (int i=0; i<10; ++i)
            {
              if (d.value(i).toString().compareToIgnoreCase(depths.value(i).toString()) != 0)
              {
                same = false;
                break;
              }
            }
            for (int i=10; i<12; ++i)
            {
              if (depths.value(i).isDefined())
              {
                same = false;
                break;
              }
            }
            break;
          case 10080:
            for (int i=0; i<11; ++i)
            {
              if (d.value(i).toString().compareToIgnoreCase(depths.value(i).toString()) != 0)
              {
                same = false;
                break;
              }
            }
            for (int i=11; i<12; ++i)
            {
              if (depths.value(i).isDefined())
              {
                same = false;
                break;
              }
            }
            break;
          case 14400:
            // At 14400 minutes all twelve entries are compared, so no trailing entries are left to
            // check.
            for (int i=0; i<12; ++i)
            {
              if (d.value(i).toString().compareToIgnoreCase(depths.value(i).toString()) != 0)
              {
                same = false;
                break;
              }
            }
            break;
        }

        // The result is 0 whether or not d differs; only a change replaces the table with a new
        // HecDoubleArray built from d and fires onValuesChanged.
        if (same) return 0;

        depths = new HecDoubleArray(d);
    notifyDepthsChanged();
    return 0;
    }

  /* **********************************************************************
  * setIndex -
  ********************************************************************** */


  @Override
  public synchronized void setIndex( int index)
  {
    // Every scalar parameter is switched to unit system index before the depths are converted and
    // before the base class is updated last.
    stormSize.setSystem(index);
    exceedenceFrequency.setSystem(index);
    totalDuration.setSystem(index);
    peakPercent.setSystem(index);
    timeInterval.setSystem(index);

    int i,j;

    j = depths.numberElements();
    if (j>0)
    {
      // Depths are held as plain values, so a scratch depth value is used to convert each
      // entry in place.
      ParameterValue pv = new ParameterValue(Constants.MEAN_PRECIPITATION, getCount());
      for (i=0; i<j; ++i)
      {
        pv.setHecValue(depths.element(i));
        depths.element(i).set(pv.getValueInSystem(index));
      }
    }

    super.setIndex(index);
  }

  /* **********************************************************************
  * getExceedenceFrequency -
  ********************************************************************** */

  public synchronized ParameterValue getExceedenceFrequency( ) {return(new ParameterValue(this.exceedenceFrequency));}

  /* **********************************************************************
  * getStormSize -
  ********************************************************************** */

  public synchronized ParameterValue getStormSize( ) {return(new ParameterValue(this.stormSize));}

  /* **********************************************************************
  * isUniformDepthDurationCurve -
  ********************************************************************** */

  public synchronized boolean isUniformDepthDurationCurve( ) { return(uniformDepthDurationCurve); }

  /* **********************************************************************
  * isConvertFromAnnualSeries -
  ********************************************************************** */

  public synchronized boolean isConvertFromAnnualSeries( ) { return(convertFromAnnualSeries); }

  /* **********************************************************************
  * isConvertToAnnualSeries -
  ********************************************************************** */

  public synchronized boolean isConvertToAnnualSeries( ) { return(convertToAnnualSeries); }

  /* **********************************************************************
  * getTotalDuration -
  ********************************************************************** */

  public synchronized ParameterValue getTotalDuration( ) {return(new ParameterValue(this.totalDuration));}

  /* **********************************************************************
  * getTimeInterval -
  ********************************************************************** */

  public synchronized ParameterValue getTimeInterval( ) {return(new ParameterValue(this.timeInterval));}

  /* **********************************************************************
  * getPeakPercent -
  ********************************************************************** */

  public synchronized ParameterValue getPeakPercent( ) {return(new ParameterValue(this.peakPercent));}

  /* **********************************************************************
  * getDepths -
  ********************************************************************** */

  public synchronized HecDoubleArray getDepths( )
  {
      // Returns a new HecDoubleArray built from the table rather than the field itself.
      return(new HecDoubleArray(this.depths));
  }

  /* ***********************************************************************************
  * getMethod - returns its own Method id (PrecipMethod.FREQ_HYPOTHETICAL)
  *********************************************************************************** */

  @Override
  public PrecipMethod getMethod() { return PrecipMethod.FREQ_HYPOTHETICAL;}

  /* **********************************************************************
  * createComponent -
  ********************************************************************** */

  @Override
  public synchronized MetComponent createComponent( Subbasin subbasin)
  {
    try
    {
      // Builds the subbasin's HypotheticalPrecip with the same getCount() value that this method's
      // parameters use.
      int indx = getCount();
      return new HypotheticalPrecip(indx, subbasin);
    }
    catch (Exception fne)
    {
      // Any exception during construction is reported as error 20227 with the subbasin name, and
      // null is returned to the caller.
      Object[] o = new Object[1];
      o[0] = subbasin.getName();
      ErrorProcessor.notifyError(20227, o, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return null;
    }
  }

  /* **********************************************************************
  * createCopy - deep copies the passed MetComponent
  ********************************************************************** */

  @Override
  public synchronized MetComponent createCopy( MetComponent mc, Subbasin subbasin)
  {
    try
    {
      // The cast requires mc to be a HypotheticalPrecip; any other type raises an exception, which
      // is reported with the subbasin name and ends in null.
      return new HypotheticalPrecip((HypotheticalPrecip)mc, subbasin);
    }
    catch (Exception fne)
    {
      Object[] o = new Object[1];
      o[0] = subbasin.getName();
      ErrorProcessor.notifyError(20227, o, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return null;
    }
  }

  /**
   * Adds nothing to the DataCollection.
   */
  @Override
  public void collectData( DataCollection dc)
  {
  }

  /* **********************************************************************
  * sumCount - counts parameter errors
  ********************************************************************** */

  @Override
  public int sumCount( List simDates)
  {
    // Counts setting errors and sends each one to the display list; notes are shown but not
    // counted.
    int err_count, fmt_err;
    err_count = 0;

    // An empty table counts one error and skips the ordering check.
    if (this.depths.numberElements() == 0)
    {
      ErrorProcessor.notifyError(20028, null, ErrorLevel.ERROR,
            ErrorDestination.DISPLAYLIST);
      ++err_count;
    }
    else if (this.depths.numberElements() > 1) // check for nondecreasing values
    {
        // determine number of depths to check based on durations.

        int max = 0;
        // max is the number of entries for the total duration. It stays 0 for 5 and 15 minutes, so
        // no ordering check is made for those durations.
        if (this.totalDuration.getIntValue() == 60)
        {
          max = 3;
        }
        else if (this.totalDuration.getIntValue() == 120)
        {
          max = 4;
        }
        else if (this.totalDuration.getIntValue() == 180)
        {
          max = 5;
        }
        else if (this.totalDuration.getIntValue() == 360)
        {
          max = 6;
        }
        else if (this.totalDuration.getIntValue() == 720)
        {
          max = 7;
        }
        else if (this.totalDuration.getIntValue() == 1440)
        {
          max = 8;
        }
        else if (this.totalDuration.getIntValue() == 2880)
        {
          max = 9;
        }
        else if (this.totalDuration.getIntValue() == 5760)
        {
          max = 10;
        }
        else if (this.totalDuration.getIntValue() == 10080)
        {
          max = 11;
        }
        else if (this.totalDuration.getIntValue() == 14400)
        {
          max = 12;
        }

        // Depths must not decrease. For example, at 360 minutes with depths 1.0, 1.5, 1.4, the
        // pair at index 1 and 2 fails, and the error names "1.4". Each failing pair adds one to
        // the count.
        for (int i=1; i < max; ++i)
        {
          if (this.depths.element(i-1).greaterThan(this.depths.element(i)))
          {
            Object[] o = new Object[1];
            o[0] = this.depths.element(i).toString();
            ErrorProcessor.notifyError(20025, o, ErrorLevel.ERROR,
                  ErrorDestination.DISPLAYLIST);
            ++err_count;
          }
        }
    }

// check depths - must be values greater than 0 for this duration.
    int[] i1 = {5, 15, 60, 120, 180, 360, 720, 1440, 2880, 5760, 10080, 14400};
    // The depth at the index of the total duration must be defined and at least 1e-06; for
    // example, 1440 minutes checks index 7. Setting i to 15 ends the loop after the first failure.
    for (int i=0; i<12; ++i)
    {
      if (totalDuration.getIntValue() != i1[i]) continue;
      if (!depths.element(i).isDefined() || depths.element(i).value() < 1e-06)
      {
        ErrorProcessor.notifyError(20030, null, ErrorLevel.ERROR,
              ErrorDestination.DISPLAYLIST);
        i = 15;
        ++err_count;
      }
    }


    Object[] o = null;

/* check parameters */

    if (exceedenceFrequency.isDefined())
    {
      // The exceedence frequency is optional and is checked only when defined.
      if (exceedenceFrequency.checkStatus() != 0)
      {
        ErrorProcessor.notifyError(20032, o, ErrorLevel.ERROR,
              ErrorDestination.DISPLAYLIST);
        ++err_count;
      }
    }

    if (!totalDuration.isDefined())
    {
      ErrorProcessor.notifyError(20033, o, ErrorLevel.ERROR,
            ErrorDestination.DISPLAYLIST);
      ++err_count;
    }
    else
    {
      fmt_err = totalDuration.checkStatus();
      if (fmt_err != 0)
      {
        ErrorProcessor.notifyError(20034, o, ErrorLevel.ERROR,
              ErrorDestination.DISPLAYLIST);
        ++err_count;
      }
    }

    // An undefined storm size is only a note, because computeAmount then takes each subbasin's
    // storm size from its own settings.
    if (!stormSize.isDefined())
    {
      ErrorProcessor.notifyError(20045, o, ErrorLevel.NOTE,
            ErrorDestination.DISPLAYLIST);
    }
    else
    {
      fmt_err = stormSize.checkStatus();
      if (fmt_err != 0)
      {
        ErrorProcessor.notifyError(20036, o, ErrorLevel.ERROR,
              ErrorDestination.DISPLAYLIST);
        ++err_count;
      }
    }

    if (!timeInterval.isDefined())
    {
      ErrorProcessor.notifyError(20037, o, ErrorLevel.ERROR,
            ErrorDestination.DISPLAYLIST);
      ++err_count;
    }
    else
    {
      fmt_err = timeInterval.checkStatus();
      if (fmt_err != 0)
      {
        ErrorProcessor.notifyError(20038, o, ErrorLevel.ERROR,
              ErrorDestination.DISPLAYLIST);
        ++err_count;
      }
    }

    if (!peakPercent.isDefined())
    {
      ErrorProcessor.notifyError(20039, o, ErrorLevel.ERROR,
            ErrorDestination.DISPLAYLIST);
      ++err_count;
    }
    else
    {
      fmt_err = peakPercent.checkStatus();
      if (fmt_err != 0)
      {
        ErrorProcessor.notifyError(20040, o, ErrorLevel.ERROR,
              ErrorDestination.DISPLAYLIST);
        ++err_count;
      }
    }

    // Each secondary HypotheticalPrecip receives the total duration when the curve is not uniform,
    // and Integer.MIN_VALUE otherwise; items of any other type are skipped.
    List l = this.getSecondaryItems();

    if (l != null)
    {
      int dur = Integer.MIN_VALUE;

      if (!this.uniformDepthDurationCurve)
      {
        dur = totalDuration.getIntValue();
      }

      HypotheticalPrecip hyppcp;
      Iterator it = l.iterator();

      while (it.hasNext())
      {
        try
        {
          hyppcp = (HypotheticalPrecip) it.next();
          hyppcp.setDuration(dur);
        }
        catch (ClassCastException cce)
        {}
      }
    }

    // The base-class errors are added to this method's own count.
    err_count += super.sumCount(simDates);

    return err_count;
  }

  /* **********************************************************************
  * computeAmount - computes the hypothetical storm for each subbasin
  ********************************************************************** */

  @Override
  public int computeAmount(List subbasins, String fPart)
  {
    // When the project starts after the last data time of all subbasins, nothing is computed and 0
    // is returned.
    HecTime startTime = getProject().getStartTime();
    if (startTime.isDefined() && 
    startTime.greaterThan(getLastDataTime(subbasins))) return 0;

    int err = 0;

    StringBuffer errBuffer = new StringBuffer();

    if (this.stormSize.isDefined())
    {
      // A storm area above 1036.0 in SI units raises only a warning; the run goes on.
      if (this.stormSize.getSiValue().value() > 1036.0)
      {
        ErrorProcessor.notifyError(20042, null, ErrorLevel.WARNING,
              ErrorDestination.DISPLAYLIST);
      }
    }

    int exceedFreqInt = 0;
    // The return period is truncated to an integer. For example, 1 percent gives 100, 4 gives 25
    // and 3 gives 33. It stays 0 when the conversion is off or the frequency is undefined.
    if (this.convertToAnnualSeries && this.exceedenceFrequency.isDefined())
    {
        exceedFreqInt = (int) (100.0 / this.exceedenceFrequency.getValue2());
    }

// check for trailing 0s in depths
    int numdepths = this.depths.numberElements();
    double[] dept = new double[numdepths];
    int i;

    // Plain doubles are copied out so the stored table is never changed by the conversions below.
    for (i=0; i<numdepths; ++i)
    {
      dept[i] = this.depths.element(i).value();
    }

    // Trailing entries that are not positive are dropped. For example, 1.0, 2.0, 0.0, 0.0 gives
    // numdepths 2. If no entry is positive, the full count is kept.
    for (i=numdepths-1; i>=0; --i)
    {
      if (dept[i] > 0.0)
      {
        numdepths = i+1;
        break;
      }
    }

    int totaldur = (int)this.totalDuration.getValue().value();
    // numdepths is capped at the entry count for the total duration; for example, 60 minutes with
    // five positive depths passes only 3.
    switch (totaldur)
    {
      case 5:
        if (numdepths > 1)
          numdepths = 1;
        break;
      case 15:
        if (numdepths > 2)
          numdepths = 2;
        break;
      case 60:
        if (numdepths > 3)
          numdepths = 3;
        break;
      case 120:
        if (numdepths > 4)
          numdepths = 4;
        break;
      case 180:
        if (numdepths > 5)
          numdepths = 5;
        break;
      case 360:
        if (numdepths > 6)
          numdepths = 6;
        break;
      case 720:
        if (numdepths > 7)
          numdepths = 7;
        break;
      case 1440:
        if (numdepths > 8)
          numdepths = 8;
        break;
      case 2880:
        if (numdepths > 9)
          numdepths = 9;
        break;
      case 5760:
        if (numdepths > 10)
          numdepths = 10;
        break;
      case 10080:
        if (numdepths > 11)
          numdepths = 11;
        break;
      case 14400:
        if (numdepths > 12)
          numdepths = 12;
        break;
    }

    // Only the first numdepths entries go through the unit conversion, and none do when getCount()
    // is 2.
    if (this.getCount() != 2)
    {
      HecDataConversion.convertDoubleUnits(dept, numdepths, 201, 101);
    }

    intContainer pcount = new intContainer();

    // The project time step, not the timeInterval parameter, drives the computation; a mismatch in
    // either direction only raises a warning.
    int timeinterval = this.getProject().getTimeStep();

    if (timeinterval < this.timeInterval.getIntValue())
    {
      ErrorProcessor.notifyError(20043, null, ErrorLevel.WARNING,
            ErrorDestination.DISPLAYLIST);
    }

    if (timeinterval > this.timeInterval.getIntValue())
    {
      ErrorProcessor.notifyError(20044, null, ErrorLevel.WARNING,
            ErrorDestination.DISPLAYLIST);
    }

// Runs after the unit conversion and divides every element of dept, including trimmed ones. For
// example, a depth of 2.0 at 50 percent becomes about 2.27. Any other frequency leaves the depths
// unchanged.
if (this.convertFromAnnualSeries)
{
  if (this.exceedenceFrequency.isDefined() && this.exceedenceFrequency.getValue2() == 50.0)
  {
    for (int j=0; j<dept.length; ++j)
      dept[j] /= 0.88;
  }
  else if (this.exceedenceFrequency.isDefined() && this.exceedenceFrequency.getValue2() == 20.0)
  {
    for (int j=0; j<dept.length; ++j)
      dept[j] /= 0.96;
  }
  else if (this.exceedenceFrequency.isDefined() && this.exceedenceFrequency.getValue2() == 10.0)
  {
    for (int j=0; j<dept.length; ++j)
      dept[j] /= 0.99;
  }
}

//totalduration in minutes

int numpoints = (totaldur / timeinterval) + 1;
// The point count is the duration divided by the step plus one; for example, 1440 and 15 give 97.
// A result of zero or less falls back to 500.
if (numpoints <= 0) numpoints = 500;

    double[] valHyp = new double[numpoints];

    // Read even when undefined; in the branches that need a defined value it is replaced by each
    // subbasin's own setting.
    double stormsize = this.stormSize.getSiValue().value();

    // The shared series is computed before the loop only when the storm size is defined and not
    // negative. When the curve is uniform, that same valHyp goes to every subbasin.
    if (this.stormSize.isDefined() && this.stormSize.getValue2() >= 0.0)
    {
      // Receives the trimmed and converted depths, and pcount receives a count that the steps
      // below use as the number of filled entries.
      err = FreqBasedHypStorm.a( timeinterval, exceedFreqInt, stormsize, numdepths, dept, peakPercent.getIntValue(), numpoints, pcount, valHyp, errBuffer);

      if (err != 0)
      {
        // A nonzero return from processLibHydroError aborts with -1; zero lets the run go on with
        // whatever valHyp holds.
        if (ErrorProcessor.processLibHydroError( "Error in computing frequency based hypothetical precipitation",
              "", errBuffer.toString(), err) != 0)
        {
          dept = null;
          valHyp = null;
          return -1;
        }
      }

      // factor, held by the base class, scales only the filled entries.
      if (this.factor != 1.0)
      {
        for (int k=0; k<pcount.value; ++k)
          valHyp[k] *= this.factor;
      }

      // Entries past pcount.value up to numpoints are zeroed so that no values from an earlier
      // subbasin remain in the reused array.
      if (pcount.value < numpoints)
      {
        for (int k=pcount.value; k<numpoints; ++k)
          valHyp[k] = 0.0;
      }
    }

    // A one-element list is reused so getLastDataTime can be asked about a single subbasin at a
    // time.
    List al = new ArrayList();

    Subbasin subbasin;
    Iterator sbit = subbasins.iterator();

    while (sbit.hasNext())
    {
      subbasin = (Subbasin) sbit.next();

      al.clear();
      al.add(subbasin);
      // Subbasins whose data ends before the project start are skipped individually.
      if (startTime.isDefined() && startTime.greaterThan(getLastDataTime(al)))
      {
        continue;
      }

      // Each subbasin's precipitation must be a HypotheticalPrecip, or the cast throws.
      HypotheticalPrecip hprecip = (HypotheticalPrecip) subbasin.getPrecipitation();

      // There are four cases: a defined, non-negative method storm size with uniform depths reuses
      // the series from before the loop; with non-uniform depths it recomputes per subbasin;
      // otherwise each subbasin's own storm size is used with either its own or the shared depths.
      if (this.stormSize.isDefined() && !(this.stormSize.getValue2() < 0.0))
      {
        if (!this.uniformDepthDurationCurve)
        {
          HecDoubleArray newDepth;
          if (this.exceedenceFrequency.isDefined())
          {
            // An undefined exceedence frequency is passed as 0.0.
            newDepth = hprecip.getAdjustedDepths(this.convertFromAnnualSeries,
            this.exceedenceFrequency.getValue2());
          }
          else
          {
            newDepth = hprecip.getAdjustedDepths(this.convertFromAnnualSeries, 0.0);
          }

          // The subbasin depths are not trimmed, unit-converted or capped by duration as the
          // shared table is; their full count is passed.
          int tempLength = newDepth.numberElements();
          // A fixed twelve slots are used, one per standard duration, whatever tempLength is.
          double[] bankNewDepth = new double[12];

          // unused slots hold the undefined value
          for (int ii=0; ii<12; ++ii) bankNewDepth[ii] = -3.4028234663852886E38;
          for (int ii=0; ii<tempLength; ++ii)  bankNewDepth[ii] = newDepth.element(ii).value();

          // Uses the method's storm size together with this subbasin's depths, and overwrites the
          // shared valHyp array.
          err = FreqBasedHypStorm.a( timeinterval, exceedFreqInt, stormsize,
                tempLength, bankNewDepth, peakPercent.getIntValue(),
                numpoints, pcount, valHyp, errBuffer);

          if (err != 0)
          {
            if (ErrorProcessor.processLibHydroError( "Error in computing frequency based hypothetical precipitation for subbasin ",
                  hprecip.getName(), errBuffer.toString(), err) != 0)
            {
              dept = null;valHyp = null;
              return -1;
            }

          }

          if (this.factor != 1.0)
          {
            for (int k=0; k<pcount.value; ++k)
              valHyp[k] *= this.factor;
          }

          if (pcount.value < numpoints)
          {
            for (int k=pcount.value; k<numpoints; ++k)
              valHyp[k] = 0.0;
          }
        }
      }
      else if (!this.uniformDepthDurationCurve)
      {
        // Without a usable method storm size, every subbasin must have defined settings; one
        // missing setting stops the whole computation with -1.
        if (!hprecip.getSettings().isDefined())
        {
          Object[] o = new Object[1];
          o[0] = hprecip.getName();
          ErrorProcessor.notifyError(20046,o,
                ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          dept = null; valHyp = null;
          return -1;
        }
        // The subbasin's own storm size replaces the method's value for this pass only and carries
        // over to later passes unless reassigned.
        stormsize = hprecip.getSettings().getSiValue().value();

        HecDoubleArray newDepth;
        if (this.exceedenceFrequency.isDefined())
        {
          newDepth = hprecip.getAdjustedDepths(this.convertFromAnnualSeries, this.exceedenceFrequency.getValue2());
        }
        else
        {
          newDepth = hprecip.getAdjustedDepths(this.convertFromAnnualSeries, 0.0);
        }

        int tempLength = newDepth.numberElements();
        double[] bankNewDepth = new double[12];

        // unused slots hold the undefined value
        for (int ii=0; ii<12; ++ii) bankNewDepth[ii] = -3.4028234663852886E38;
        for (int ii=0; ii<tempLength; ++ii)  bankNewDepth[ii] = newDepth.element(ii).value();
        err = FreqBasedHypStorm.a( timeinterval, exceedFreqInt, stormsize,
              tempLength, bankNewDepth, peakPercent.getIntValue(),
              numpoints, pcount, valHyp, errBuffer);

        if (err != 0)
        {
          if (ErrorProcessor.processLibHydroError( "Error in computing frequency based hypothetical precipitation for subbasin ",
                hprecip.getName(), errBuffer.toString(), err) != 0)
          {
            dept = null;valHyp = null;
            return -1;
          }
        }

        if (this.factor != 1.0)
        {
          for (int k=0; k<pcount.value; ++k)
            valHyp[k] *= this.factor;
        }

        if (pcount.value < numpoints)
        {
          for (int k=pcount.value; k<numpoints; ++k)
            valHyp[k] = 0.0;
        }
      }
      else
      {
        // For a uniform curve the shared trimmed and converted dept is used, but each subbasin's
        // own storm size, so the series is recomputed for every subbasin.
        if (!hprecip.getSettings().isDefined())
        {
          Object[] o = new Object[1];
          o[0] = hprecip.getName();
          ErrorProcessor.notifyError(20046,o,
                ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          dept = null; valHyp = null;
          return -1;
        }
        stormsize = hprecip.getSettings().getSiValue().value();

        err = FreqBasedHypStorm.a( timeinterval, exceedFreqInt, stormsize,
              numdepths, dept, peakPercent.getIntValue(), numpoints,
              pcount, valHyp, errBuffer);

        if (err != 0)
        {
          if (ErrorProcessor.processLibHydroError( "Error in computing frequency based hypothetical precipitation for subbasin ",
                hprecip.getName(), errBuffer.toString(), err) != 0)
          {
            dept = null;valHyp = null;
            return -1;
          }
        }

        if (this.factor != 1.0)
        {
          for (int k=0; k<pcount.value; ++k)
            valHyp[k] *= this.factor;
        }

        if (pcount.value < numpoints)
        {
          for (int k=pcount.value; k<numpoints; ++k)
            valHyp[k] = 0.0;
        }
      }

      // Stores the series for the subbasin; a nonzero result stops the loop and is returned
      // unchanged.
      err = hprecip.setValues(valHyp, numpoints);

      if (err != 0)
      {
        dept = null;valHyp = null;
        return err;
      }

      // Yields the thread between subbasins.
      Thread.yield();
    }
    dept = null;valHyp = null;

    return 0;
  }


  /* **********************************************************************
  * writeParameters -
  ********************************************************************** */

  @Override
  public synchronized int writeParameters( PrintWriter out)
  {
    // Writes a text block of the settings, ends it with "End:", then lets the base class append
    // its own output.
    out.println();
    out.println("Precip Method Parameters: Frequency Based Hypothetical");
    writeBaseParameters( out);
    if (this.exceedenceFrequency.isDefined())
    {
      out.println("     Exceedence Frequency: "+
            exceedenceFrequency.format(2));
    }

    // This line is written the same way on every call, whatever the settings are.
    out.println("     Single Hypothetical Storm Size: Yes");

    if (this.convertFromAnnualSeries)
    {
      out.println("     Convert From Annual Series: Yes");
    }
    else
    {
      out.println("     Convert From Annual Series: No");
    }

    if (this.convertToAnnualSeries)
    {
      out.println("     Convert to Annual Series: Yes");
    }
    else
    {
      out.println("     Convert to Annual Series: No");
    }

    if (this.uniformDepthDurationCurve)
    {
      out.println("     Uniform Depth Duration Curve: Yes");
    }
    else
    {
      out.println("     Uniform Depth Duration Curve: No");
    }

    out.println("     Storm Size: "+
          stormSize.format(2));

    out.println("     Total Duration: "+
          totalDuration.format(2));

    out.println("     Time Interval: "+
          timeInterval.format(2));

    out.println("     Percent of Duration Before Peak Rainfall: "+
          peakPercent.format(2));

    // US symbols keep the decimal separator of the depth lines the same in every locale.
    DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.US);
    int len = depths.numberElements();

    for (int i=0; i<len; ++i)
    {
      out.println("     Depth: "+depths.element(i).string(false, dfs));
    }

    out.println("End:");
    super.writeParameters(out);
    return 0;
  }

  /**
   * Ignores the key.
   */
  @Override
  public void setKey(String s){}

  /* **********************************************************************
  * notify_____Changed - notifies listeners
  ********************************************************************** */


  private void notifyConvertFromAnnualChanged()
  {
    // Each notifier first marks the method modified, then calls one MethodAdapter callback on
    // every listener, skipping any listener of another type through the caught ClassCastException.
    markModified();

    Iterator it = this.getListeners().iterator();
    while (it.hasNext())
    {
      // Listeners receive the convertFromAnnualSeries flag through onStart.
      try { ((MethodAdapter)it.next()).onStart(this.convertFromAnnualSeries); }
      catch (ClassCastException cce) {}
    }
  }

  private void notifyConvertToAnnualChanged()
  {
    markModified();

    Iterator it = this.getListeners().iterator();
    while (it.hasNext())
    {
      // Listeners receive the convertToAnnualSeries flag through onStop.
      try  { ((MethodAdapter)it.next()).onStop(this.convertToAnnualSeries);  }
      catch (ClassCastException cce)  {}
    }
  }

  private void notifyUniformCurveChanged()
  {
    markModified();

    Iterator it = this.getListeners().iterator();
    while (it.hasNext())
    {
      // Listeners receive the uniformDepthDurationCurve flag through onPause.
      try  {((MethodAdapter)it.next()).onPause(this.uniformDepthDurationCurve);  }
      catch (ClassCastException cce)  {}
    }
  }

  private void notifyPeakPercentChanged()
  {
    markModified();

    Iterator it = this.getListeners().iterator();
    // One ParameterValue built from the field is handed to every listener through onIndexChanged.
    ParameterValue p = new ParameterValue(this.peakPercent);
    while (it.hasNext())
    {
      try  {((MethodAdapter)it.next()).onIndexChanged(p);  }
      catch (ClassCastException cce)  {}
    }
  }

  private void notifyTotalDurationChanged()
  {
    markModified();

    Iterator it = this.getListeners().iterator();
    // The new total duration reaches listeners through onNameChanged.
    ParameterValue p = new ParameterValue(this.totalDuration);
    while (it.hasNext())
    {
      try  {((MethodAdapter)it.next()).onNameChanged(p);  }
      catch (ClassCastException cce)  {}
    }
  }

  private void notifyStormSizeChanged()
  {
    markModified();

    Iterator it = this.getListeners().iterator();
    // The new storm size reaches listeners through onWeightChanged.
    ParameterValue p = new ParameterValue(this.stormSize);
    while (it.hasNext())
    {
      try  {((MethodAdapter)it.next()).onWeightChanged(p);  }
      catch (ClassCastException cce)  {}
    }
  }

  private void notifyTimeIntervalChanged()
  {
    markModified();

    Iterator it = this.getListeners().iterator();
    // The new time interval reaches listeners through onDurationChanged.
    ParameterValue p = new ParameterValue(this.timeInterval);
    while (it.hasNext())
    {
      try  {((MethodAdapter)it.next()).onDurationChanged(p);  }
      catch (ClassCastException cce)  {}
    }
  }

  private void notifyExceedenceFrequencyChanged()
  {
    markModified();

    Iterator it = this.getListeners().iterator();
    // The stored frequency, which is undefined after a value above 50, reaches listeners through
    // onGageChanged.
    ParameterValue p = new ParameterValue(this.exceedenceFrequency);
    while (it.hasNext())
    {
      try  {((MethodAdapter)it.next()).onGageChanged(p);  }
      catch (ClassCastException cce)  {}
    }
  }

  private void notifyDepthsChanged()
  {
    markModified();

    Iterator it = this.getListeners().iterator();
    // Listeners receive a new HecDoubleArray built from the table through onValuesChanged.
    HecDoubleArray h = new HecDoubleArray(this.depths);
    while (it.hasNext())
    {
      try  {((MethodAdapter)it.next()).onValuesChanged(h);  }
      catch (ClassCastException cce)  {}
    }
  }



	/** The same as setTotalDuration. */
	public int setDuration(String p0, boolean p1) {
		// With p1 true, the secondary HypotheticalPrecip items are resized as well.
		return setTotalDuration(p0, p1);
	}

	/** The same as getTotalDuration. */
	public ParameterValue getDuration() {
		return getTotalDuration();
	}

	/** The same as getTimeInterval. */
	public ParameterValue getInterval() {
		return getTimeInterval();
	}

  /** The storm settings under the names the frequency editor uses. */
  public int setIntensity(String s) {
    // Sets the time interval from text, with the same return codes as setTimeInterval.
    return setTimeInterval(s);
  }

  public ParameterValue getIntensity() {
    return getTimeInterval();
  }

  /**
   * Sets the peak percent; a negative value returns -1.
   */
  public int setCenter(HecDouble d) {
    return setPeakPercent(d);
  }

  public ParameterValue getCenter() {
    return getPeakPercent();
  }

  /**
   * Returns the storm size.
   */
  public ParameterValue getArea() {
    return getStormSize();
  }

  /**
   * Sets the storm size from a number and notifies listeners on change.
   */
  public int setStormArea(HecDouble h) {
    return setStormSize(h);
  }

  /**
   * Sets the storm size from text.
   */
  public int setArea(String s) {
    return setStormSize(s);
  }

  /**
   * Sets the exceedence frequency, so values above 50 end up undefined.
   */
  public int setProbability(HecDouble h) {
    return setExceedenceFrequency(h);
  }

  public ParameterValue getProbability() {
    return getExceedenceFrequency();
  }

  /**
   * Reports the convertFromAnnualSeries flag.
   */
  public boolean isInputAnnual() {
    return isConvertFromAnnualSeries();
  }

  /**
   * Sets the convertFromAnnualSeries flag.
   */
  public void setInputAnnual(boolean yn) {
    setConvertFromAnnualSeries(yn);
  }

  /**
   * This and isAnnualSeries both report the convertToAnnualSeries flag.
   */
  public boolean isSeriesAnnual() {
    return isConvertToAnnualSeries();
  }

  public boolean isAnnualSeries() {
    return isConvertToAnnualSeries();
  }

  /**
   * Sets the convertToAnnualSeries flag.
   */
  public void setSeriesAnnual(boolean yn) {
    setConvertToAnnualSeries(yn);
  }

  /**
   * Reports whether one depth table is shared by all subbasins.
   */
  public boolean isUniform() {
    return isUniformDepthDurationCurve();
  }

  /**
   * Sets whether one depth table is shared by all subbasins.
   */
  public void setUniform(boolean yn) {
    setUniformDepthDurationCurve(yn);
  }
}
