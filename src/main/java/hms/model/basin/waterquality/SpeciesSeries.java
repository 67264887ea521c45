package hms.model.basin.waterquality;

import hec.heclib.dss.DssDataType;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * A collection of species that have value series and a common time series.
 */
public class SpeciesSeries
{
    /**
     * Species values, indexed by species type.
     */
    private Map speciesValues = new EnumMap(AquaticSpeciesType.class);

    /**
     * A time series that applies to all species values.
     */
    private double[] times;

    /**
     * The type of the species time series.
     */
    private DssDataType dataType;


    /**
     * Sets all species value series to have the specified time series.  It is assumed that all of the value series have the
     * same number of elements as the time series.  However, this is not always the case.  If the number of times does not
     * match the value count, or if there are no value series, then the value takes the count of the specified time series (zero
     * valued data).
     *
     * @param theTimes The time series to use.
     */
    void setTimes(double[] theTimes)
    {
        // The data type must be set before this call. For PER-CUM data the array needs at least
        // one element, because the leading time is dropped: {0, 60, 120} becomes {60, 120}.
        if (getDataType().equals(DssDataType.PER_CUM))
        {
            // Dump the first value of a PER-CUM.
            times = new double[theTimes.length - 1];
            System.arraycopy(theTimes, 1, times, 0, times.length);
        }
        else
        {
            // The times are copied, so later changes to the caller's array do not reach this
            // series.
            times = new double[theTimes.length];
            System.arraycopy(theTimes, 0, times, 0, times.length);
        }
        // Make sure there is data for each species type defined and that all of the series are the correct size.
        if (speciesValues.isEmpty() || (getValueCount() != times.length))
        {
            // If there are no value series or if they are the wrong size, then create the values (or replace them).
            for (AquaticSpeciesType aTypeId : EnumSet.allOf(AquaticSpeciesType.class))
            {
                // Every species gets a new zero-filled array of times.length, so existing values
                // are discarded rather than resized. The isEmpty test must run first, because
                // getValueCount reads the NO3 series and fails when there is none.
                speciesValues.put(aTypeId, new double[times.length]);
            }
        }
    }

    /**
     * Create the times array for the series with a regular interval.  Unlike {@link #setTimes(double[])}, this method
     * does not transform values for period-cumulative data.
     *
     * @param intervalMinutes An interval, in minutes, of the data time series.
     */
    void generateTimes(double intervalMinutes)
    {
        // The length comes from the NO3 series, so values must be loaded before this call.
        times = new double[getValueCount()];
        double sumTime = 0.0;
        // Period data stamps each value at the end of its period; other data stamps it at the
        // start. With an interval of 60 and three values, period data gives {60, 120, 180} and
        // other data gives {0, 60, 120}.
        if (getDataType().equals(DssDataType.PER_AVER) || getDataType().equals(DssDataType.PER_CUM))
        {
            for (int index = 0; index < times.length; index++)
            {
                sumTime += intervalMinutes;
                times[index] = sumTime;
            }
        }
        else
        {
            for (int index = 0; index < times.length; index++)
            {
                times[index] = sumTime;
                sumTime += intervalMinutes;
            }
        }
    }

    /**
     * Change the time series to a regular interval.
     *
     * @param newIntervalMinutes An interval, in minutes, of the data time series.
     */
    void changeToRegularInterval(double newIntervalMinutes)
    {
        assert dataType.equals(DssDataType.PER_CUM) || dataType.equals(DssDataType.INST_VAL);
        // The new period count is rounded to the nearest whole interval. A last time of 170 with
        // an interval of 60 gives 170/60 + 0.5 = 3.33, so the count is 3.
        final int length = (int)(times[times.length - 1]/ newIntervalMinutes + 0.5);
        final double[] newTimes;
        if (getDataType().equals(DssDataType.PER_AVER) || getDataType().equals(DssDataType.PER_CUM))
        {
            // For cumulative data the end time of the interval is used.
            newTimes = new double[length];
            for (int i = 0; i < newTimes.length; i++)
            {
                newTimes[i] = (i + 1)*newIntervalMinutes;
            }
        }
        else
        {
            // For instantaneous data the start time of the interval is used.
            newTimes = new double[length + 1];
            for (int i = 0; i < newTimes.length; i++)
            {
                newTimes[i] = i*newIntervalMinutes;
            }
        }
        // This resamples every species onto the new times and then replaces the stored times.
        changeToIrregularInterval2(newTimes);
    }

    /**
     * Change the time series to the specified series of time values.
     *
     * @param newTimes The new specified series of time values.
     */
    void changeToIrregularInterval2(double[] newTimes)
    {
        final DssDataType oldDataType = getDataType();
        for (AquaticSpeciesType aTypeId : EnumSet.allOf(AquaticSpeciesType.class))
        {
            if (oldDataType.equals(DssDataType.PER_CUM))
            {
                // Dump the first time in PER-CUM series.
                final double[] reducedTimes;
                final int reducedLength;
                // Period end times cannot include a zero-length period at time zero, so a leading
                // 0 is removed before resampling.
                if (newTimes[0] == 0)
                {
                    reducedLength = newTimes.length - 1;
                    reducedTimes = new double[reducedLength];
                    System.arraycopy(newTimes, 1, reducedTimes, 0, reducedLength);
                }
                else
                {
                    reducedLength = newTimes.length;
                    reducedTimes = newTimes;
                }
                final double[] newValues = new double[reducedLength];
                periodAverage((double[]) speciesValues.get(aTypeId), times, newValues, reducedTimes);
                speciesValues.put(aTypeId, newValues);
            }
            else if (oldDataType.equals(DssDataType.INST_VAL) || oldDataType.equals(DssDataType.INST_CUM))
            {
                final double[] newValues = new double[newTimes.length];
                interpolateLinear((double[]) speciesValues.get(aTypeId), times, newValues, newTimes);
                speciesValues.put(aTypeId, newValues);
            }
            else
            {
                // Every species shares one data type, so this throws on the first species, before
                // any series has been replaced.
                throw new IllegalArgumentException("Invalid data type in changeToIrregularInterval(); dataType = " +
                                                   oldDataType.toString());
            }
        }
        // The times are replaced only after every species is resampled, because the resampling
        // reads the old times.
        times = (oldDataType.equals(DssDataType.PER_CUM) && newTimes[0] == 0)
                ? Arrays.copyOfRange(newTimes, 1, newTimes.length) : newTimes;
    }

    /**
     * Redistributes a period-cumulative series onto new period end times.  The value of each old period is
     * apportioned to the new periods in proportion to how much of the old period each new period overlaps.
     *
     * @param values The old period values.
     * @param times The old period end times.
     * @param newValues The array that receives the new period values.
     * @param newTimes The new period end times.
     */
    private void periodAverage(double[] values, double[] times, double[] newValues, double[] newTimes)
    {
        final int newIndex = newValues.length;
        double amount;
        double startDuration;
        double stopDuration;
        double windowStart;
        double windowEnd;
        int currentIndex;

        // The first old and new periods both start at time zero.
        currentIndex = 0;
        windowStart  = 0.0;
        // Old period k runs from times[k-1] to times[k], and the first period starts at 0. The old
        // times must be non-empty and strictly increasing; equal neighbours make the divisors
        // below zero.
        windowEnd    = times[currentIndex];      // Set to ending time of first duration of data.
        startDuration = 0.0;
        // Iterate through the new periods.
        for (int i = 0; i < newIndex; i++)
        {
            stopDuration = newTimes[i];
            amount       = 0;

            // Add the share of each old period that overlaps the new period.
            boolean passFlag = false;
            // Each new period collects the overlapping fraction of every old period it touches, so
            // the totals are kept. Old {10, 20} ending at {60, 120}, moved to ends {30, 90, 120},
            // gives {5, 15, 10}, which still sums to 30.
            while (!passFlag)
            {
                if (windowStart <= startDuration && stopDuration <= windowEnd)
                {
                    amount += values[currentIndex]*(stopDuration - startDuration)/(windowEnd - windowStart);
                }
                else if (windowStart <= startDuration && windowEnd <= stopDuration)
                {
                    amount += values[currentIndex]*(windowEnd - startDuration)/(windowEnd - windowStart);
                }
                else if (startDuration <= windowStart && windowEnd <= stopDuration)
                {
                    amount += values[currentIndex];
                }
                else if (startDuration <= windowStart && stopDuration <= windowEnd)
                {
                    amount += values[currentIndex]*(stopDuration - windowStart)/(windowEnd - windowStart);
                }

                // Check if need to move up the index counter for the old values.
                if (stopDuration > windowEnd &&
                    currentIndex < values.length - 1)
                {
                    // The old index only moves forward and stops at the last old period, so the
                    // new end times must be ascending.
                    currentIndex++;
                    // Set new starting time for new duration of data.
                    windowStart = windowEnd;
                    // Set new ending time for new duration of data.
                    windowEnd = times[currentIndex];
                }
                else
                {
                    passFlag = true;
                } // if ...
            } // while ...
            newValues[i] = amount;
            // Each new period starts where the previous one ended.
            startDuration = stopDuration;
        } // for i ...
    }

    /**
     * Linearly interpolates data with times defined by (startTime, startTime + interval, ... endTime).
     *
     * @param values
     * @param times
     * @param newValues
     * @param newTimes
     */
    private void interpolateLinear(double[] values, double[] times, double[] newValues, double[] newTimes)
    {
        final int newIndex              = newValues.length;
        double    startTime;
        double    middleTime;
        double    endTime;
        double    value1;
        double    value3;
        int       currentIndex;

        // Obtain flows closest before starting time.
        newValues[0] = values[0];
        // The first new value is always the first old value, whatever newTimes[0] is. The old
        // series needs at least two points.
        currentIndex = 1;
        endTime = times[currentIndex];
        startTime = times[currentIndex - 1];

        // Iterate through time series of new interval.
        for (int i = 1; i < newIndex; i++)
        {
            // Check if need to move up the index counter for the flow values.
            middleTime = newTimes[i];
            // The search only moves forward, so newTimes must be ascending. Past the last old
            // time, the final segment's line is extended.
            while ((endTime < middleTime) && (currentIndex < times.length - 1))
            {
                currentIndex++;
                endTime = times[currentIndex];
                startTime = times[currentIndex - 1];
            } // while ...

            // Check if interpolation, beginning, or end time nudges this time.
            if (Math.abs(middleTime - startTime) < 0.00001)
            {
                newValues[i] = values[currentIndex - 1];
            }
            else if (Math.abs(middleTime - endTime) < 0.00001)
            {
                newValues[i] = values[currentIndex];
            }
            else
            {
                value1 = values[currentIndex - 1];
                value3 = values[currentIndex];
                // With old times {0, 60}, old values {2, 8} and a new time of 30: 2 + 6*30/60 = 5.
                newValues[i] = value1 + (value3 - value1)*(middleTime - startTime)/(endTime - startTime);
            } // if ...
        } // for i ...
    }


    /**
     * Return the data type - instantaneous cumulative or instantaneous level as defined
     * by the DssDataType enumeration.
     *
     * @return The data type.
     */
    DssDataType getDataType()
    {
        return dataType;
    }

    /**
     * Sets the data type - instantaneous cumulative or instantaneous level as defined
     * by the DssDataType enumeration.
     *
     * @param newDataType The data type to set.
     */
    void setDataType(DssDataType newDataType)
    {
        dataType = newDataType;
    }

    /**
     * Set the data type as a string.  The string must recognized by {@link hec.heclib.dss.DssDataType#fromString}.
     *
     * @param name The name of the data type to set.
     */
    void setDataTypeFromString(String name)
    {
        dataType = DssDataType.fromString(name);
    }

    /**
     * Get the value count from the series of the NO3 species.  It is
     * assumed that all series are equivalent.
     *
     * @return The number of elements in the data series.
     */
    private int getValueCount()
    {
        // NO3 stands for every species, so its series must exist; all series are taken to have the
        // same length.
        return ((double [])speciesValues.get(AquaticSpeciesType.NO3)).length;
    }

    /**
     * Gets the value series for the specified species type.
     *
     * @param type The species type.
     *
     * @return The values array.
     */
    double[] getValues(AquaticSpeciesType type)
    {
        // This returns the stored array itself, so writes to it change the series.
        return (double[])speciesValues.get(type);
    }

    /**
     * Sets the value series for the specified species type.
     *
     * @param type The species type.
     * @param values The values array.
     */
    void setValues(AquaticSpeciesType type, double[] values)
    {
        // The values are copied, so the caller's array stays independent of the series.
        double[] val = new double[values.length];
        System.arraycopy(values, 0, val, 0, values.length);
        speciesValues.put(type, val);
    }

    /**
     * Gets the value in the specified index in the series for the species type.
     *
     * @param type The species type.
     * @param index The index
     *
     * @return The value.
     */
    double getValue(AquaticSpeciesType type, int index)
    {
        return getValues(type)[index];
    }

    /**
     * Interpolates a value at an offset from the specified time and index.
     *
     * @param type The species type.
     * @param index The index.
     * @param offsetTime The offset time (positive, negative or zero).
     *
     * @return The interpolated value.
     */
    double getValueAtOffset(AquaticSpeciesType type, int index, double offsetTime)
    {
        double value;
        final double[] values = getValues(type);

        // Interpolate between start and next time for specified start index.
        // Do not interpolate beyond last time.
        final double targetTime = times[index] + offsetTime;
        // A positive offset searches forward for the first time at or after the target. With times
        // {0, 60, 120, 180}, index 0 and an offset of 90, the search stops at 120, and the result
        // lies halfway between the values at 60 and 120.
        if (offsetTime > 0.0)
        {
            int ii = index+1;
            while (ii < times.length && targetTime > times[ii])
            {
                ii++;
            }
            if (ii >= times.length)
            {
                // Past the last time, the last value is held rather than extrapolated.
                value = values[times.length-1];
            }
            else
            {
                final double time1 = times[ii-1];
                final double time2 = times[ii];
                final double value1 = values[ii-1];
                value = value1 + (targetTime - time1)/(time2 - time1)*(values[ii] - value1);
            }
        }
        else if (offsetTime < 0.0)
        {
            int ii = index;
            // The backward search stops at index 0, so targets before times[0] use the first
            // segment.
            while (ii > 0 && targetTime < times[ii])
            {
                ii--;
            }
            if (ii < 0)
            {
                value = values[0];
            }
            else
            {
                final double time1 = times[ii];
                final double time2 = times[ii+1];
                final double value1 = values[ii];
                value = value1 + (targetTime - time1)/(time2 - time1)*(values[ii+1] - value1);
            }
        }
        else
        {
            // A zero offset returns the stored value without any arithmetic.
            value = values[index];
        }

        return value;
    }

    /**
     * Sets the value in the specified index in the series for the species type.
     *
     * @param type The species type.
     * @param index The index
     * @param newValue The value to set.
     */
    void setValue(AquaticSpeciesType type, int index, double newValue)
    {
        // This writes through to the stored array.
        getValues(type)[index] = newValue;
    }

    /**
     * Fills the time series with the specified data.  The time series will have the correct interval as determined
     * by the species value series.
     *
     * @param control An object with data to use in the time series.
     */
    void loadFrom(DiversionWaterQualityControl control)
    {
        int intervalHours = 0;
        for (AquaticSpeciesType aTypeId : EnumSet.allOf(AquaticSpeciesType.class))
        {
            final SpeciesValueSeries seriesObj = control.getSeries(aTypeId);
            setValues(aTypeId, seriesObj.getValues());
            setDataType(seriesObj.getDataType());
            // The interval and data type that remain are those of the last species in enum order;
            // all species are taken to agree.
            intervalHours = seriesObj.getIntervalType();
        }
        // The interval is treated as hours: 1 gives 60 minutes. This must follow the loop, since
        // generateTimes sizes the times from NO3 and branches on the data type.
        generateTimes(60*intervalHours);
    }
}
