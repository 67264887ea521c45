package hms.model.met.radiation;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.Constants;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.PairedDataReference;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.MetGageType;
import hms.model.met.Subbasin;
import hms.model.project.ProjectSettings2;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The Bristow-Campbell method of estimating shortwave radiation. This class
 * stores the parameters for the B-C model and computes the radiation values.
 */

public class RadiationData extends RadiationBase {

    /* parameters for the B-C model */
    private ParameterValue clearSkyTransmittance;
    private double defaultClearSkyTransmittance = 0.7;
    private ParameterValue temperatureRangeExponent;
    private double defaultTemperatureRangeExponent = 2.4;
    /**
     * Indexed by month minus one; always holds exactly 12 entries.
     */
    private ParameterValue averageDailyTemperatureRanges[];

    /* the calculate-a-single-result method */
    private BristowCampbellSolver calculator;

    /* most recently calculated index and value */
    private int cachedIndex;
    /**
     * Set by checkLimits(); resetWarning() sets it to 0 and cachedIndex to -1, meaning nothing has
     * been computed yet.
     */
    private double cachedValue;

    /* this one lets us watch for changes to the temperature data name */
    private TemperatureGageListener listener;

    /**
     * Creates a Bristow-Campbell object.
     * 
     * @param basin
     *            the subbasin that this method calculates data for
     * @param index
     *            the index of the subbasin
     * @param type
     *            the radiation type
     */
    public RadiationData(Subbasin basin, int index, RadiationType type) {
        // The listener is created before any parameter so gage-name and gage-data changes reach
        // this object from the start; dispose() must unregister it.
        super(basin, index, type);
        this.listener = new TemperatureGageListener(basin, this);
        // Defaults are 0.7 (two decimals) for transmittance and 2.4 (one decimal) for the
        // exponent; the twelve monthly ranges start with no value.
        this.clearSkyTransmittance = new ParameterValue(
                Constants.D_CLEARSKYTRANSMITTANCE_SYMBOL, index);
        this.clearSkyTransmittance.setValueWithPrecision(
                defaultClearSkyTransmittance, 2);
        this.temperatureRangeExponent = new ParameterValue(
                Constants.D_TEMPERATURERANGEEXPONENT_SYMBOL, index);
        this.temperatureRangeExponent.setValueWithPrecision(
                defaultTemperatureRangeExponent, 1);
        // One entry per calendar month: element 0 is January and element 11 is December.
        this.averageDailyTemperatureRanges = new ParameterValue[12];
        for (int i = 0; i < 12; ++i) {
            this.averageDailyTemperatureRanges[i] = new ParameterValue(
                    Constants.D_AVG_DAILY_TEMPERATURE_RANGE_SYMBOL, index);
        }
    }

    /**
     * Creates a Bristow-Campbell object as a copy of another one.
     * 
     * @param bcCopyFrom
     *            the object to copy the parameters from
     * @param basin
     *            the subbasin that this method calculates data for
     */
    public RadiationData(RadiationData bcCopyFrom, Subbasin basin) {
        // Each parameter is rebuilt as a new ParameterValue, so this object never shares a stored
        // element with the source.
        super(bcCopyFrom, basin);
        this.listener = new TemperatureGageListener(basin, this);
        this.clearSkyTransmittance = new ParameterValue(
                bcCopyFrom.getClearSkyTransmittance());
        this.temperatureRangeExponent = new ParameterValue(
                bcCopyFrom.getTemperatureRangeExponent());
        this.averageDailyTemperatureRanges = new ParameterValue[12];
        for (int i = 0; i < 12; ++i) {
            this.averageDailyTemperatureRanges[i] = new ParameterValue(
                    bcCopyFrom.averageDailyTemperatureRanges[i]);
        }
    }

    /**
     * Gets the parametric method that this object implements.
     * 
     * @return {@link RadiationMethod#BRISTOW_CAMPBELL}
     */
    @Override
    public RadiationMethod getMethod() {
        return RadiationMethod.BRISTOW_CAMPBELL;
    } // getMethod

    /**
     * Gets the types of data series needed to calculate a result. This object
     * only needs temperature.
     * 
     * @return {@link MetGageType#AIR_TEMPERATURE MetGageType.AIR_TEMPERATURE}
     */
    @Override
    public Set getRequiredSeries() {
        Set result = new HashSet();
        result.add(MetGageType.AIR_TEMPERATURE);
        return result;
    } // getRequiredSeries

    /**
     * Adds references to any data that this object requires. Only temperature
     * data is required.
     * 
     * @param dest
     *            the collection to collect the reference in
     */
    @Override
    public void collectData(DataCollection dest) {
        /* let the base class add its references */
        super.collectData(dest);
        /* add this object's temperature */
        String gageName = getTemperatureGageName();
        if ((gageName != null) && (gageName.length() > 0)) {
            dest.add(new PairedDataReference(dest, gageName,
                    TimeSeriesGageType.TEMPERATURE_GAGE));
        }
    } // collectData(DataCollection)

    /**
     * Destructs this object.
     */
    @Override
    public void dispose() {
        // Setting the field to null makes a second dispose() skip the listener. The listener is
        // unregistered before the base class disposes.
        if (listener != null) {
            listener.unregister();
            listener = null;
        } // if there is a listener for this object
        super.dispose();
    } // dispose

    public void shift(int timeStepDiff) {
        // Every parameter shifts by the same step difference, so their time alignment matches.
        clearSkyTransmittance.applyTimeStep(timeStepDiff);
        temperatureRangeExponent.applyTimeStep(timeStepDiff);
        for (int i = 0; i < averageDailyTemperatureRanges.length; ++i)
            averageDailyTemperatureRanges[i].applyTimeStep(timeStepDiff);
    } // shift (int)

    /**
     * Check that this object is initialized correctly. Only the temperature
     * gage name, latitude, longitude, and the parameters are tested.
     * 
     * @return the number of errors found
     */
    @Override
    public int calculate() {
        // The method counts errors and reports each one to the display list; a return of 0 means
        // the object is ready to compute.
        int result = 0;

        /*
         * if it's possible to need some average daily temp ranges and the user
         * hasn't filled them all in
         */
        if (getMethod().equals(RadiationMethod.BRISTOW_CAMPBELL)) {
            // Marks which calendar months the run touches, so ranges are required only for those
            // months.
            int[] monthsUsed = new int[12];
            for (int i = 0; i < 12; ++i) {
                monthsUsed[i] = 0;
            }
            int monthsUsedSize = 0;
            ProjectSettings2 settings = (getBasin().getProject());
            HecTime time = new HecTime(settings.getStartTime());
            int timeStep = settings.getTimeStep();
            // The first sampled time is one step after the start, which is the end of the first
            // interval.
            time.add(timeStep);
            int length = settings.getTimeSteps();
            time.addMinutes(0);
            // Example: a 60-minute step and 48 steps from 1 March 00:00 sample 01:00 on 1 March
            // through 00:00 on 3 March. Only March is marked.
            for (int i = 0; i < length; ++i) {
                monthsUsed[time.month() - 1] = 1;
                time.addMinutes(timeStep);
            } // for each time step
            String[] months = { "January", "February", "March", "April", "May",
                    "June", "July", "August", "September", "October",
                    "November", "December" };
            // Undefined ranges give one message per month.
            for (int i = 0; i < 12; ++i) {
                if ((monthsUsed[i] == 1)
                        && (!getAverageDailyTemperatureRange(i + 1).isDefined())) {
                    Object[] printVals = { months[i], getDisplayName() };
                    ErrorProcessor.notifyError(22350, printVals,
                            ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    ++result;
                }
            } // check each month
            // Invalid values are checked only when every needed month is defined. They are
            // reported together in one message, e.g. "January, March" with j = 2.
            if (result == 0) {
                StringBuffer month = new StringBuffer();
                int j = 0;
                for (int i = 0; i < 12; ++i) {
                    if ((monthsUsed[i] == 1)
                            && (getAverageDailyTemperatureRange(i + 1)
                                    .checkStatus() != 0)) {
                        if (result > 0)
                            month.append(", ");
                        month.append(months[i]);
                        ++j;
                        ++result;
                    } // if this month was invalid
                } // for each month
                if (j > 0) {
                    Object[] args = { getDisplayName(), Integer.toString(j),
                            month.toString() };
                    ErrorProcessor.notifyError(22351, args, ErrorLevel.ERROR,
                            ErrorDestination.DISPLAYLIST);
                } // if there were errors
            } // if there were no empty fields
        } // if Temperature-Range method
          /* if it's possible to need temperature data and there isn't any */
        if (getMethod().equals(RadiationMethod.BRISTOW_CAMPBELL)) {
            String gageName = getTemperatureGageName();
            if ((gageName == null) || (gageName.length() == 0)) {
                ++result;
                Object[] args = { getSubbasinName() };
                ErrorProcessor.notifyError(22352, args, ErrorLevel.ERROR,
                        ErrorDestination.DISPLAYLIST);
            } // if temperature data was required but not set
            else {
                // A missing gage counts as one error, but a gage that fails validation adds its
                // full error count.
                TimeSeriesGage data = DataManager
                        .findTimeSeriesGage(gageName,
                                TimeSeriesGageType.TEMPERATURE_GAGE);
                if (data == null) {
                    ++result;
                    Object[] args = { gageName };
                    ErrorProcessor.notifyError(22353, args, ErrorLevel.ERROR,
                            ErrorDestination.DISPLAYLIST);
                } // if this reference can't be found
                else {
                    int count = data.validate();
                    if (count > 0) {
                        Object[] args = { getSubbasinName() };
                        ErrorProcessor.notifyError(22354, args,
                                ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                        result += count;
                    } // if there were errors validating the data
                } // else try to validate the data
            } // else see if temperature data is available
        } // if this source requires temperature data
          /* check that the latitude is valid */
        double latitude = getBasinContext().getLatitude().getValue();
        // -3.4028234663852886E38 (the negative of Float.MAX_VALUE) is the undefined marker. It is
        // reported apart from out-of-range values.
        if (latitude == -3.4028234663852886E38) {
            ++result;
            Object[] args = { getSubbasinName() };
            ErrorProcessor.notifyError(22355, args, ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
        } else if ((latitude < -90.) || (latitude > 90.)) {
            ++result;
            Object[] args = { getSubbasinName() };
            ErrorProcessor.notifyError(22356, args, ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
        }
        /* check that the longitude is valid */
        double longitude = getBasinContext().getLongitude().getValue();
        if (longitude == -3.4028234663852886E38) {
            ++result;
            Object[] args = { getSubbasinName() };
            ErrorProcessor.notifyError(22357, args, ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
        } else if ((longitude < -180.) || (longitude > 180.)) {
            ++result;
            Object[] args = { getSubbasinName() };
            ErrorProcessor.notifyError(22358, args, ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
        }
        /* check that the transmittance factor is valid */
        ParameterValue t = getClearSkyTransmittance();
        if (!t.isDefined()) {
            ++result;
            Object[] args = { getSubbasinName() };
            ErrorProcessor.notifyError(22359, args, ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
        } else if (t.checkStatus() != 0) {
            ++result;
            Object[] args = { getSubbasinName() };
            ErrorProcessor.notifyError(22360, args, ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
        } /* check that the range exponent is valid */
        t = getTemperatureRangeExponent();
        if (!t.isDefined()) {
            ++result;
            Object[] args = { getSubbasinName() };
            ErrorProcessor.notifyError(22361, args, ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
        } else if (t.checkStatus() != 0) {
            ++result;
            Object[] args = { getSubbasinName() };
            ErrorProcessor.notifyError(22362, args,
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        }
        return result;
    } // calculate

    /**
     * Gets the BristowCampbellSolver that calculates individual data points,
     * creating it on first use.
     * 
     * @return the calculator object
     */
    private BristowCampbellSolver getCalculator() {
        // Built once with the project current at the first call; later calls reuse the same
        // solver.
        if (calculator == null) {
            calculator = new BristowCampbellSolver(getProject());
        }
        return calculator;
    } // getCalculator

    /**
     * Reset all of the warning counts and pass the current parameters to the
     * calculator.
     */
    @Override
    public void resetWarning() {
        super.resetWarning();
        // Index -1 marks that nothing has been computed since the reset.
        setCachedIndex(-1);
        checkLimits(0.);
        BristowCampbellSolver calculator = getCalculator();
        // computeAt() sets only the temperature range, so transmittance, exponent and location must
        // reach the solver here before values are computed.
        calculator.setTransmittance(getClearSkyTransmittance().getValue2());
        calculator.setExponent(getTemperatureRangeExponent().getValue2());
        calculator.setLatitude(getMinValue());
        calculator.setLongitude(getMaxValue());
    } // resetWarning

    /**
     * Calculates and stores a value for this object at the specified index.
     * 
     * @param index
     *            the target index to store the new value in
     * @param time
     *            the time of the value to calculate
     * @param timeStep
     *            the length of the new value
     * @return 0
     */
    @Override
    public int computeAt(int index, HecTime time, int timeStep) {
        // Both extremes cover the calendar day containing time; the minimum is also read for the
        // following day.
        double maxTemperature = maxTemperatureAt(time);
        double minTemperature = minTemperatureAt(time);
        HecTime future = new HecTime(time);
        future.addDays(1);
        double futureMin = minTemperatureAt(future);
        double currentATemperature;
        // The low temperature is the mean of today's and tomorrow's minimum. If one is undefined
        // the other is used; if both are undefined the undefined marker passes through.
        if (minTemperature == -3.4028234663852886E38) {
            currentATemperature = futureMin;
        } else {
            if (futureMin == -3.4028234663852886E38) {
                currentATemperature = minTemperature;
            } else {
                currentATemperature = 0.5 * (minTemperature + futureMin);
            }
        }
        // Uses the range for the calendar month of time, with 1 for January.
        double temperatureRange = getAverageDailyTemperatureRange(time.month())
                .getSiValue().value();
        BristowCampbellSolver solar = getCalculator();
        solar.setTemperatureRange(temperatureRange);
        HecTime monthlyTime = new HecTime(time);
        /* move back by half of the time step */
        monthlyTime.subtractMinutes(timeStep / 2);
        setValue(index, solar.compute(monthlyTime, currentATemperature,
                maxTemperature));
        return 0;
    } // computeAt(int, HecTime, int)

    /**
     * Gets the highest temperature that occurs during the specified date.
     * 
     * @param time
     *            the time to determine the maximum value for
     * @return the maximum temperature that occurs at or after midnight but
     *         before the next midnight, or the undefined value if there are no
     *         temperatures in the collection for that date
     */
    private double maxTemperatureAt(HecTime time) {
        /* get the index of midnight for the time step */
        int index;
        ProjectSettings2 settings = getProject();
        HecTime startTime = settings.getStartTime();
        int timeStepLength = settings.getTimeStep();
        // Index of midnight for the day containing time. Example: a 60-minute step and time 2 days
        // 5 hours after start give 3180/60 - 300/60 = 53 - 5 = 48. It is clamped to 0 for the
        // first, partial day.
        index = Math.max(0, ((time.getMinutes() - startTime.getMinutes())
                / timeStepLength)
                - time.minutesSinceMidnight() / timeStepLength);
        // One day of steps; a 60-minute step gives 24 and a 15-minute step gives 96.
        int count = 1440 / timeStepLength;
        // Values at or below -100 cannot raise the maximum, so a day holding only such values is
        // reported as undefined.
        double max = -100.;
        for (int i = 0; i < count; ++i) {
            double x = getGageValue(index + i);
            if (x != -3.4028234663852886E38)
                max = Math.max(x, max);
        }
        if (max <= -100.)
            max = -3.4028234663852886E38; // there wasn't any data
                                          // available
        return max;
    } // maxTemperatureAt

    /**
     * Gets the lowest temperature that occurs during the specified date.
     * 
     * @param time
     *            the time to determine the minimum value for
     * @return the minimum temperature that occurs at or after midnight but
     *         before the next midnight, or the undefined value if there are no
     *         temperatures in the collection for that date
     */
    private double minTemperatureAt(HecTime time) {
        int index;
        ProjectSettings2 settings = getProject();
        HecTime startTime = settings.getStartTime();
        int timeStepLength = settings.getTimeStep();
        index = Math.max(0, ((time.getMinutes() - startTime.getMinutes())
                / timeStepLength)
                - time.minutesSinceMidnight() / timeStepLength);
        int count = 1440 / timeStepLength;
        // Values at or above 100 cannot lower the minimum, so a day holding only such values is
        // reported as undefined.
        double min = 100;
        for (int i = 0; i < count; ++i) {
            double x = getGageValue(index + i);
            if (x != -3.4028234663852886E38)
                min = Math.min(x, min);
        }
        if (min >= 100.)
            min = -3.4028234663852886E38;
        return min;
    } // minTemperatureAt

    /**
     * Gets a temperature from the collection.
     * 
     * @param index
     *            the index to retrieve the value from
     * @return the value at the specified index
     */
    private double getGageValue(int index) {
        return getBasin().getAirTemperature(index);
    } // getGageValue

    /**
     * Set the most recently calculated index.
     * 
     * @param index
     *            the time step index that was just updated or an invalid index
     *            if no values have been updated for the current calculator
     */
    private void setCachedIndex(int index) {
        cachedIndex = index;
    } // setCachedIndex

    /**
     * Cache the most recently calculated result.
     * 
     * @param value
     *            the new value
     */
    private void checkLimits(double value) {
        cachedValue = value;
    } // checkLimits

    public synchronized String getTemperatureGageName() {
        return getBasin().getAirTemperatureGage();
    } // getTemperatureGageName

    public synchronized ParameterValue getClearSkyTransmittance() {
        return clearSkyTransmittance;
    } // getClearSkyTransmittance

    public synchronized ParameterValue getTemperatureRangeExponent() {
        return temperatureRangeExponent;
    } // getTemperatureRangeExponent

    /**
     * Month is 1 to 12; any other value throws ArrayIndexOutOfBoundsException. The caller gets a
     * new object, not the stored element.
     */
    public synchronized ParameterValue getAverageDailyTemperatureRange(int month) {
        return new ParameterValue(averageDailyTemperatureRanges[month - 1]);
    } // getAverageDailyTemperatureRange

    public synchronized void setTemperatureGageName(String name) {
        getBasin().setAirTemperatureGage(name);
    } // setTemperatureGageName(String)

    public synchronized int setClearSkyTransmittance(String transmittance) {
        // Text equal to the current value, ignoring case, returns 0 and fires no event.
        if (clearSkyTransmittance.toString().equalsIgnoreCase(transmittance))
            return 0;
        // Observers are notified even when parsing fails; the parse status is returned.
        int status = clearSkyTransmittance.parseValue(transmittance);
        fireClearSkyChanged(clearSkyTransmittance);
        return status;
    } // setClearSkyTransmittance(String)

    public synchronized int setClearSkyTransmittance(HecDouble transmittance) {
        if (clearSkyTransmittance.getValue().equals(transmittance))
            return 0;
        int status = clearSkyTransmittance.setHecValue(transmittance);
        fireClearSkyChanged(clearSkyTransmittance);
        return status;
    } // setClearSkyTransmittance(HecDouble)

    public synchronized int setTemperatureRangeExponent(String exponent) {
        if (temperatureRangeExponent.toString().equalsIgnoreCase(exponent))
            return 0;
        int status = temperatureRangeExponent.parseValue(exponent);
        fireExponentChanged(temperatureRangeExponent);
        return status;
    } // setTemperatureRangeExponent(String)

    public synchronized int setTemperatureRangeExponent(HecDouble exponent) {
        if (temperatureRangeExponent.getValue().equals(exponent))
            return 0;
        int status = temperatureRangeExponent.setHecValue(exponent);
        fireExponentChanged(temperatureRangeExponent);
        return status;
    } // setTemperatureRangeExponent(HecDouble)

    public synchronized int setAverageDailyTemperatureRanges(String[] ranges) {
        int count = 0;
        // Only the first 12 entries are used; extra entries are ignored.
        for (int i = 0; i < ranges.length && i < 12; ++i) {
            if (averageDailyTemperatureRanges[i].toString().equalsIgnoreCase(
                    ranges[i]))
                ++count;
        }
        // When every supplied entry already matches, nothing is parsed and no event fires.
        if (count == ranges.length)
            return 0;

        int status = 0;
        for (int i = 0; i < ranges.length && i < 12; ++i) {
            // The status returned is the last negative parse result, or 0 if every entry parsed.
            int check = averageDailyTemperatureRanges[i].parseValue(ranges[i]);
            if (check < 0)
                status = check;
        }
        fireRangesChanged();
        return status;
    } // setAverageDailyTemperatureRanges(String[])

    public synchronized int setAverageDailyTemperatureRanges(HecDouble[] ranges,
            int validCount) {
        int count = 0;
        // validCount limits how many leading entries of ranges are compared and stored; months
        // after it keep their old values.
        for (int i = 0; i < validCount && i < 12; ++i) {
            if (averageDailyTemperatureRanges[i].getValue().equals(ranges[i]))
                ++count;
        }
        if (count == validCount)
            return 0;

        int status = 0;
        for (int i = 0; i < validCount && i < 12; ++i) {
            int check = averageDailyTemperatureRanges[i].setHecValue(ranges[i]);
            if (check < 0)
                status = check;
        } // for each range
        fireRangesChanged();
        return status;
    } // setAverageDailyTemperatureRanges(HecDouble[], int)

    @Override
    public void applyToList(List records) {
        // Events are off while records are applied, so each setter only marks the change; they are
        // turned back on at the end.
        setUpdating(false);

        int size = records.size();
        int rangesUsed = 0;
        HecDouble[] ranges = new HecDouble[12];

        ParameterValue parser = new ParameterValue();
        for (int i = 0; i < size; ++i) {
            PropertyRecord rec = (PropertyRecord) records.get(i);
            // Records already taken by another reader are skipped.
            if (rec.used)
                continue;

            if (rec.key.equalsIgnoreCase("AirTemperatureGageName")) {
                setTemperatureGageName(rec.value);
                rec.used = true;
            } else if (rec.key
                    .equalsIgnoreCase("ClearSkyTransmittance")) {
                // Parse mode 2 is set before each scalar parameter is parsed.
                parser.setParseMode(2);
                parser.parseValue(rec.value);
                setClearSkyTransmittance(parser.getValue());
                rec.used = true;
            } else if (rec.key.equalsIgnoreCase("Temperature-RangeExponent")) {
                parser.setParseMode(2);
                parser.parseValue(rec.value);
                setTemperatureRangeExponent(parser.getValue());
                rec.used = true;
            }

            if (rec.key
                    .equalsIgnoreCase("AverageDailyTemperatureRange")) {
                // Ranges fill months in record order starting with January; a 13th or later range
                // record produces warning 22363 and is dropped.
                if (rangesUsed < 12) {
                    parser.parseValue(rec.value);
                    ranges[rangesUsed++] = new HecDouble(parser.getValue());
                } else {
                    Object[] args = { getDisplayName() };
                    ErrorProcessor.notifyError(
                            22363,
                            args, ErrorLevel.WARNING,
                            ErrorDestination.DISPLAYLIST);
                } // otherwise there are too many ranges to fit
                rec.used = true;
            }
            // Runs on every record once a range has been read; the setter returns early when
            // nothing changed.
            if (rangesUsed > 0)
                setAverageDailyTemperatureRanges(ranges, rangesUsed);
        } // for each property record in the list

        setUpdating(true);
    } // applyToList

    @Override
    public int writeHeader(PrintWriter out) {
        super.writeHeader(out);
        out.println("     Clear Sky Transmittance: "
                + getClearSkyTransmittance().format(2));
        out.println("     Temperature-Range Exponent: "
                + getTemperatureRangeExponent().format(
                        2));
        if (getMethod().equals(RadiationMethod.BRISTOW_CAMPBELL)) {
            // Always writes twelve range lines, January through December.
            for (int i = 0; i < 12; ++i) {
                out.println("     Average Daily Temperature Range: "
                        + averageDailyTemperatureRanges[i]
                                .format(2));
            } // for each month
        } // if the method is Bristow-Campbell
        out.println("     End Short-Wave Radiation: ");
        return 0;
    } // writeHeader

    void fireGageNameChanged(String gageName) {
        markModified();
        // Observers are copied under the list's lock, so a callback can add or remove observers
        // without disturbing this loop.
        List work = getObservers();
        Object temp;
        synchronized (work) {
            temp = new ArrayList(work);
        }
        Iterator i = ((List) temp).iterator();
        while (i.hasNext()) {
            // Skips observers of other types. A ClassCastException thrown inside a callback is
            // swallowed too.
            try {
                ((RadiationObserver) i.next())
                        .onGageNameChanged(gageName);
            } catch (ClassCastException exception) {
                // ignore
            }
        } /* for each listener */
    } // fireGageNameChanged

    private void fireClearSkyChanged(ParameterValue parser) {
        /* copy the new value and notify each observer */
        markModified();
        // Observers receive a separate ParameterValue, not the stored field.
        parser = new ParameterValue(parser);
        List work = getObservers();
        Object temp;
        synchronized (work) {
            temp = new ArrayList(work);
        }
        Iterator i = ((List) temp).iterator();
        while (i.hasNext()) {
            try {
                ((RadiationObserver) i.next()).onClearSkyChanged(parser);
            } catch (ClassCastException exception) {
                /* ignore */
            }
        } /* for each listener */
    } // fireClearSkyChanged

    private void fireExponentChanged(ParameterValue parser) {
        /* copy the new value and notify each observer */
        markModified();
        parser = new ParameterValue(parser);
        List work = getObservers();
        Object temp;
        synchronized (work) {
            temp = new ArrayList(work);
        }
        Iterator i = ((List) temp).iterator();
        while (i.hasNext()) {
            try {
                ((RadiationObserver) i.next()).onExponentChanged(parser);
            } catch (ClassCastException exception) {
                /* ignore */
            }
        } /* for each listener */
    } // fireExponentChanged

    private void fireRangesChanged() {
        /* notify each observer */
        markModified();
        List work = getObservers();
        Object temp;
        synchronized (work) {
            temp = new ArrayList(work);
        }
        Iterator i = ((List) temp).iterator();
        while (i.hasNext()) {
            try {
                ((RadiationObserver) i.next()).onRangesChanged();
            } catch (ClassCastException exception) {
                /* ignore */
            }
        } /* for each listener */
    } // fireRangesChanged

    /** The average daily temperature range of the month (1 for January). */
    public synchronized ParameterValue getMonth(int month) {
        return getAverageDailyTemperatureRange(month);
    }

	/** The same as getSubbasin. */
	public Subbasin getBasin() {
		return getSubbasin();
	}
}
