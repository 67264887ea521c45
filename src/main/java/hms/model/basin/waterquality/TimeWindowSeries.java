package hms.model.basin.waterquality;

import hec.heclib.dss.DssDataType;

/**
 * Time series of data in the format used by the time-window transform.  It may be a time series of instantaneous
 * values or period-cumulative values.  The time units are in minutes from the simulation start.
 */
public class TimeWindowSeries
{
    /**
     * The data series.
     */
    private double[] values;

    /**
     * The time series in minutes since the start of simulation.  For period cumulative data, the time is at the end
     * of the period.
     */
    private double[] times;

    /**
     * The type of the data series.
     */
    private DssDataType dataType;

    /**
     * Default constructor.
     */
    public TimeWindowSeries()
    {
    }

    /**
     * Create a time series from the specified values and spaced with the given interval.
     *
     * @param dataTypeName The data type to set.
     * @param dataValues The data values to use.
     * @param intervalMinutes The time interval in minutes.
     */
    public TimeWindowSeries(String dataTypeName, double[] dataValues, double intervalMinutes)
    {
        // The order matters: generateTimes branches on the data type and sizes the times from the
        // values, so both must be set first.
        setDataTypeFromString(dataTypeName);
        setValues(dataValues);
        generateTimes(intervalMinutes);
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
     * Set the data type as a string.  The string must recognized by {@link hec.heclib.dss.DssDataType#fromString}.
     *
     * @param name The name of the data type to set.
     */
    void setDataTypeFromString(String name)
    {
        dataType = DssDataType.fromString(name);
    }

    /**
     * Gets the number of elements in the series.
     *
     * @return The number of elements in the data series.
     */
    int getValueCount()
    {
        if (values == null)
        {
            // A missing value series counts as zero here, but generateTimes and getValue need
            // values to be set.
            return 0;
        }
        else
        {
            return values.length;
        }
    }

    /**
     * Create the times array for the series with a regular interval.
     *
     * @param intervalMinutes An interval, in minutes, of the data time series.
     */
    void generateTimes(double intervalMinutes)
    {
        times = new double[values.length];
        double sumTime = 0.0;
        // With an interval of 30 and three values, period data gets end times {30, 60, 90} and
        // other data gets start times {0, 30, 60}.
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
     * Change the time series to the specified set of times.
     *
     * @param newTimes The new specified series of time values.
     */
    void changeToIrregularInterval(double[] newTimes)
    {
        assert dataType.equals(DssDataType.PER_CUM) || dataType.equals(DssDataType.INST_VAL);
        if (dataType.equals(DssDataType.PER_CUM))
        {
            // Dump the first time in PER-CUM series.
            final double[] reducedTimes;
            final int reducedLength;
            // Period end times cannot include a zero-length period at time zero, so a leading 0 is
            // removed before resampling.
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
            // The old times must be strictly increasing and non-empty, because each old period's
            // length is a divisor.
            periodAverage(values, times, newValues, reducedTimes);
            values = newValues;
            newTimes = reducedTimes;
        }
        else if (dataType.equals(DssDataType.INST_VAL) || dataType.equals(DssDataType.INST_CUM))
        {
            final double[] newValues = new double[newTimes.length];
            interpolateLinear(values, times, newValues, newTimes);
            values = newValues;
        }
        // The times are replaced only after resampling, because the helpers read the old times.
        times = newTimes;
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
        windowEnd    = times[currentIndex];      // Set to ending time of first duration of data.
        startDuration = 0.0;
        // Iterate through the new periods.
        for (int i = 0; i < newIndex; i++)
        {
            stopDuration = newTimes[i];
            amount       = 0;
            // Add the share of each old period that overlaps the new period.
            boolean passFlag = false;
            // Each new period collects the overlapping fraction of each old period it touches, so
            // the total is kept. Old {6} ending at {60}, moved to ends {20, 60}, gives {2, 4}.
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
        // The first new value is always the first old value. The old series needs at least two
        // points.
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
                newValues[i] = value1 + (value3 - value1)*(middleTime - startTime)/(endTime - startTime);
            } // if ...
        } // for i ...
    }

     /**
     * Sets the value series to a copy of the specified values.  It is assumed that the values
     * have the same number of elements as the time series.  However, this is not always the case.
     *
     * @param theValues The values to use.
     */
    void setValues(double[] theValues)
    {
        // The values are copied, so the caller's array stays independent of the series. The times
        // are not resized to match.
        values = new double[theValues.length];
        System.arraycopy(theValues, 0, values, 0, theValues.length);
    }

    /**
     * Gets the value in the specified index in the series.
     *
     * @param index The index
     *
     * @return The value.
     */
    double getValue(int index)
    {
        return values[index];
    }
}
