package hms.model.data;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.Constants;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelElement;
import hms.model.project.ComponentType;
import hms.model.project.ProjectSettings2;
import hms.util.StringUtil;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Defines a gage point on the basin map that holds the precipitation
 * data and/or the gage index.
 *
 */
public class SortableItem
    extends ModelElement implements  Comparable {

    protected boolean enabled;
    private GageSet parent;
    protected TimeSeriesGage source; // the set of data from which
                                     // data values are determined.
    private HecTime startTime;
    private HecTime endTime;

    private ParameterValue gageIndex;
    private ParameterValue totalPrecip;

    protected double [] values;
    protected int valuesInterval;
    protected int valueCount;
    protected HecTime cachedStart;

    // When changing units, update this
    // 1= english; 2 = metric; 0 = not yet set.
    protected int unitSystem;

    protected GageSeriesListener sourceListener;

    /**
     * Creates an element of the given name at the given projection
     * point.
     *
     */
    public SortableItem(String name, int indexInRun,
                        GageSet owner, double origX, double origY,
                        double lon, double lat) {
        super(name, indexInRun, origX, origY, lon, lat);
        this.parent = owner;
        this.source = null;
        // Both parameters start from the index inherited from ModelElement and are replaced in the
        // copy constructor.
        this.gageIndex = new ParameterValue(Constants.PARAM_GAGE_INDEX, index);
        this.totalPrecip = new ParameterValue(Constants.PARAM_TOTAL_PRECIP, index);
        this.enabled = false;
        this.values = null;
        this.valueCount = 0;
        this.unitSystem = 0;
        this.sourceListener = null;
        this.cachedStart = null;
        this.startTime = null;
        this.endTime = null;
    }

    /**
     * Creates a copy of the given element for the given owner.
     *
     */
    public SortableItem(SortableItem other, GageSet owner) {
        super(other);
        this.parent = owner;
        // Cleared before setSource so that setSource only releases a listener created for this
        // copy.
        this.sourceListener = null;
        this.setSource(other.source);
        this.gageIndex = new ParameterValue(other.gageIndex);
        this.totalPrecip = new ParameterValue(other.totalPrecip);
        this.enabled = other.enabled;
        // Cached values are not copied; the copy reloads on first use.
        this.values = null;
        this.valueCount = 0;
        this.cachedStart = null;
        this.startTime = null;
        this.endTime = null;
        this.unitSystem = 0;
        notifyTimeChanged();
    }

    /**
     * dispose - Releases the source listener of the element.
     *
     */
    @Override
    public void dispose() {
        if (sourceListener != null) {
            sourceListener.release();
            sourceListener = null;
        }
    }

    /**
     * The fire methods snapshot the listeners under the lock and call them outside it, so a
     * handler may add or remove listeners without a concurrent modification.
     */
    private void fireGageIndexChanged() {
        notifyTimeChanged();
        List it;
        synchronized (listeners) {
            it = new ArrayList(listeners);
        }
        // Listeners get a new ParameterValue, not the field itself.
        ParameterValue ndtx = new ParameterValue(gageIndex);
        for (Iterator iter = it.iterator(); iter.hasNext(); ) {
            // Listeners that are not GageListeners are skipped by catching the cast failure.
            try {
                ((GageListener) iter.next()).onGageIndexChanged(ndtx);
            } catch (ClassCastException e) {
            }
        }
    }

    private void fireTotalPrecipChanged() {
        notifyTimeChanged();
        List it;
        synchronized (listeners) {
            it = new ArrayList(listeners);
        }
        ParameterValue ntotal = new ParameterValue(totalPrecip);
        for (Iterator iter = it.iterator(); iter.hasNext(); ) {
            try {
                ((GageListener) iter.next()).onTotalPrecipChanged(ntotal);
            } catch (ClassCastException e) {
            }
        }
    }

    private void fireSourceChanged() {
        notifyTimeChanged();
        List it;
        synchronized (listeners) {
            it = new ArrayList(listeners);
        }
        for (Iterator iter = it.iterator(); iter.hasNext(); ) {
            try {
                ((GageListener) iter.next()).onSourceSet(
                    source);
            } catch (ClassCastException e) {
            }
        }
    }

    private void fireSourceRemoved() {
        notifyTimeChanged();
        List it;
        synchronized (listeners) {
            it = new ArrayList(listeners);
        }
        for (Iterator iter = it.iterator(); iter.hasNext(); ) {
            try {
                ((GageListener) iter.next()).onSourceCleared(source);
            } catch (ClassCastException e) {
            }
        }
    }

    final void fireDataChanged() {
        notifyTimeChanged();
        // The cache is cleared before notifying, so a listener that reads values triggers a fresh
        // retrieval.
        clearValues();
        List it;
        synchronized (listeners) {
            it = new ArrayList(listeners);
        }
        for (Iterator iter = it.iterator(); iter.hasNext(); ) {
            try {
                ((GageListener) iter.next()).onChanged();
            } catch (ClassCastException e) {
            }
        }
    }

    /**
     * setSource - Replaces the source and its listener, notifying the
     * listeners of the element.
     *
     */
    public synchronized void setSource(TimeSeriesGage source) {
        // The removal is fired while source still holds the old gage, so listeners see what is
        // being detached.
        fireSourceRemoved();
        this.source = source;
        if (this.source != null) {
            // The old listener is released first so the previous source stops calling back into
            // this element.
            if (sourceListener != null) {
                sourceListener.release();
                sourceListener = null;
            }
            sourceListener = new GageSeriesListener(this,
                this.source, this);
            // Only fired for a non-null source; clearing the source fires only the removal.
            fireSourceChanged();
        }
        else if (sourceListener != null) {

            sourceListener.release();
            sourceListener = null;
        }
    }

    /** The start of the gage's data window; null until set. */
    public synchronized HecTime getStartTime() {
        return startTime;
    }

    public synchronized void setStartTime(HecTime time) {
        if (startTime != null) {
            // An equal time returns early and keeps the cached values.
            if (startTime.equalTo(time)) {
                return;
            }
            startTime.set(time);
            // Dropping values forces loadValues to retrieve again for the new range.
            values = null;
        }
        else {
            startTime = new HecTime(time);
            values = null;
        }
    }

    public synchronized void setEndTime(HecTime time) {
        if (endTime != null) {
            if (endTime.equalTo(time)) {
                return;
            }
            endTime.set(time);
            values = null;
        }
        else {
            endTime = new HecTime(time);
            values = null;
        }
    }

    /**
     * Registers a precip gage for the source with the data manager
     * when the source has no record between the start and end times.
     */
    public void registerPrecipGage() {
        // Only recording and non-recording gages register, and only when both times are defined. A
        // null source is skipped.
        RecordingMode type = getGageType();
        if (type.equals(RecordingMode.RECORDING)
            || type.equals(RecordingMode.NON_RECORDING)) {
            if (source != null && startTime != null && startTime.isDefined()
                && endTime != null && endTime.isDefined()) {
                if (source.findSeriesRecord(startTime, endTime) == null) {
                    String units = source.getUnitsName();
                    DataManager.getTimeSeriesGageManager().updateGageData(
                        source.getGageName(),
                        TimeSeriesGageType.PRECIP_GAGE,
                        units,
                        startTime,
                        endTime);
                }
            }
        }
    }

    public synchronized int setGageIndex(HecDouble ndx) {
        if (gageIndex.getValue().equals(ndx)) {
            // An unchanged value returns 0 and fires nothing.
            return 0;
        }
        int result = gageIndex.setHecValue(ndx);
        fireGageIndexChanged();
        return result;
    }

    /**
     * setGageIndexName - Sets the gage index from text.
     * 
     */
    public synchronized int setGageIndexName(String ndx){
        // The text comparison ignores case, so "abc" and "ABC" count as unchanged.
        if (gageIndex.toString().compareToIgnoreCase(ndx) == 0) {
            return 0;
        }
        int result = gageIndex.parseValue(ndx);
        fireGageIndexChanged();
        return result;
    }

    public synchronized int setTotalPrecip(HecDouble dtndx) {
        if (totalPrecip.getValue().equals(dtndx)) {
            return 0;
        }
        int result = totalPrecip.setHecValue(dtndx);
        fireTotalPrecipChanged();
        return result;
    }

    /**
     * setTotalPrecipName - Sets the total precipitation from text.
     *
     */
    public synchronized int setTotalPrecipName(String ndx) {
        if (totalPrecip.toString().compareToIgnoreCase(ndx) == 0) {
            return 0;
        }
        int result = totalPrecip.parseValue(ndx);
        fireTotalPrecipChanged();
        return result;
    }

    /**
     * setIndex - Changes the unit system, converting the cached values.
     * 
     */
    @Override
    public synchronized void setIndex(int index) {
        gageIndex.setSystem(index);
        totalPrecip.setSystem(index);
        // Nothing is converted while no values are cached or the system is still 0 (never loaded).
        if (valueCount > 0 && unitSystem != index && unitSystem != 0) {
            if (unitSystem == 1 && index == 2) {
                if (values != null) {
                    HecDataConversion.convertDoubleUnits(values,
                        valueCount,
                        201,
                        101);
                }
                // The system changes even when values is null but valueCount is positive, so the
                // flag always tracks the requested system.
                unitSystem = 2;
            }
            else if (unitSystem == 2 && index == 1) {
                if (values != null) {
                    HecDataConversion.convertDoubleUnits(values,
                        valueCount,
                        101,
                        201);
                }
                unitSystem = 1;
            }
        }
    }

    protected GageSet getOwner() {
        return parent;
    }

    protected ProjectSettings2 getRunSettings() {
        return getOwner().getProjectSettings();
    }

    public synchronized TimeSeriesGage getSource() {
        return source;
    }

    /**
     * Returns the type of the gage; RECORDING unless overridden.
     *
     */
    public RecordingMode getGageType() {
        return RecordingMode.RECORDING;
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.GAGE;
    }

    /**
     * getTotalPrecipSeries - Returns a copy of the total precipitation.
     *
     */
    public synchronized ParameterValue getTotalPrecipSeries() {
        return new ParameterValue(totalPrecip);
    }

    /**
     * getGageIndexSeries - Returns a copy of the gage index.
     *
     */
    public synchronized ParameterValue getGageIndexSeries() {
        return new ParameterValue(gageIndex);
    }

    /**
     * getLatitude - if a source is present, then it is the latitude of the
     * source, otherwise the element is the latitude of it's location in the
     * basin.
     * 
     */
    @Override
    public synchronized Coordinate getLatitude() {
        if (source != null) {
            return source.getLatitude();
        }
        return latitude;
    }

    /**
     * getMinLimitValue - Returns the source latitude or the element latitude in
     * radians.
     * 
     */
    public synchronized double getMinLimitValue() {
        if (source != null) {
            return source.getLatitude().toRadians();
        }
        return latitude.toRadians();
    }

    /**
     * getLongitude - if a source is present, then it is the longitude of the
     * source, otherwise the element is the longitude of it's location in the
     * basin.
     * 
     */
    @Override
    public synchronized Coordinate getLongitude() {
        if (source != null) {
            return source.getLongitude();
        }
        return longitude;
    }

    /**
     * getMaxLimitValue - Returns the source longitude or the element longitude
     * in radians.
     * 
     */
    public synchronized double getMaxLimitValue() {
        if (source != null) {
            return source.getLongitude().toRadians();
        }
        return longitude.toRadians();
    }

    /**
     * setEnabled - Sets the enabled flag and notifies of a change.
     * 
     */
    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled) {
            return;
        }
        this.enabled = enabled;
        notifyTimeChanged();
    }

    /**
     * getPrimaryCount - Reports the invalid parameters of the gage and
     * returns the number of errors found.
     * 
     */
    @Override
    public synchronized int getPrimaryCount() {
        int count = 0;
        Object[] args = new Object[]{
            getName()
        };
        // An unspecified gage index is not checked.
        if (gageIndex.isDefined() && gageIndex.checkStatus() != 0) {
            ErrorProcessor.notifyError(10300,
                args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            count++;
        }
        if (totalPrecip.isDefined()) {
            if (totalPrecip.checkStatus() != 0) {
                ErrorProcessor.notifyError(10301,
                    args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                count++;
            }
            else {
                // A total under 5 is reported as a warning and does not add to the returned count.
                if (totalPrecip.getValue().value() < 5.) {
                    ErrorProcessor.notifyError(10313,
                        args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                }
            }
        }
        // Undefined coordinates are skipped. The bounds are inclusive, so exactly -90, 90, -180 or
        // 180 passes.
        if (latitude.isValid()) {
            if (latitude.getValue() < -90.0
                || latitude.getValue() > 90.0) {
                ErrorProcessor.notifyError(10302,
                    args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                count++;
            }
        }
        if (longitude.isValid()) {
            if (longitude.getValue() < -180.0
                || longitude.getValue() > 180.0) {
                ErrorProcessor.notifyError(10303,
                    args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                count++;
            }
        }

        // Recording and nonrecording gages require a precip reference
        if ((getGageType().equals(RecordingMode.RECORDING) ||
            getGageType().equals(RecordingMode.NON_RECORDING))) {
            TimeSeriesGage precip = DataManager.findTimeSeriesGage(
                getName(), TimeSeriesGageType.PRECIP_GAGE);
            if (precip == null) {
                ErrorProcessor.notifyError(
                    10310,
                    args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                count++;
            }
            else {
                int invalids = precip.validate();
                if (invalids > 0) {
                    ErrorProcessor.notifyError(
                        10311,
                        args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    // Adds the number of invalid entries that validate reports, not just one.
                    count += invalids;
                }
            }
        }
        return count;
    }

    @Override
    public int getSecondaryCount() {
        // Always -1 for gages.
        return -1;
    }

    /**
     * loadValues - Loads the values into memory in English units, reusing
     * the cached values while they are current.
     * 
     */
    private synchronized double[] loadValues(boolean suppressErrors) {

        if (source == null) {
            Object[] args = new Object[]{
                getName()
            };
            ErrorProcessor.notifyError(
                10304, args,
                ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return null;
        }
        ProjectSettings2 settings = this.getRunSettings();
        if (values != null) {
            // The cache is reused only for the same time step and when this element was last
            // modified no later than settings.getInterval().
            if (settings.getTimeStep() == valuesInterval) {
                HecTime last = settings.getCurrentTime();
                if (getLastModified().lessThanEqualTo(last)) {
                    return values;
                }
            }
        }
        values = null;
        doubleArrayContainer buffer = new doubleArrayContainer();
        int retrieved = source.readValues(startTime, endTime,
            settings.getTimeStep(), 2, 2, buffer);
        valuesInterval = settings.getTimeStep();
        if (retrieved == 0) {
            Object[] args = new Object[]{
                getName()
            };
            ErrorProcessor.notifyError(
                10308,
                args, ErrorLevel.ERROR,
                ErrorDestination.DISPLAYLIST);
            return null;
        }
        valueCount = retrieved;
        values = new double[valueCount];
        // Only the first retrieved count entries of the buffer are kept in the cache.
        System.arraycopy(buffer.array, 0, values, 0, valueCount);

        if (suppressErrors) {
            // check for missing values
            int missings = 0;
            for (int i = 0; i < valueCount; i++) {
                if (values[i] == -3.4028234663852886E38) {
                    missings++;
                }
            }
            if (missings > 0) {
                Object[] args = new Object[]{
                    getName(),
                    Integer.toString(missings)
                };
                ErrorProcessor.notifyError(
                    10312,
                    args, ErrorLevel.WARNING,
                    ErrorDestination.DISPLAYLIST);
            }
        }

        // all the values retrieved are in English
        this.unitSystem = 2;

        // Both a fresh load and a cache hit return the cached array
        // itself.
        return values;
    }

    /**
     * getValues - Returns the loaded values, converted when the unit
     * system is 1.
     * 
     */
    public synchronized double[] getValues(boolean suppressErrors) {
        double[] results = loadValues(suppressErrors);
        if (results != null && results.length > 0) {
            int len = results.length;

            // if the unit system is SI, then the items are
            // left intact
            if (unitSystem == 1) {
                HecDataConversion.convertDoubleUnits(results, len,
                        201, 101);
                unitSystem = 2;
            }
        }
        return results;
    }

    /**
     * notifyIndexChanged - Returns the cached value at the index, or the
     * undefined value when there is none.
     *
     */
    protected synchronized double notifyIndexChanged(int index) {
        // No cache, or an index outside 0..valueCount-1, yields the missing marker instead of
        // throwing.
        if (values == null || index >= valueCount || index < 0) {
            return -3.4028234663852886E38;
        }
        return values[index];
    }

    /**
     * getValue - The result is converted when the unit system is 1.
     *
     */
    public synchronized double getValue(int index) {
        // A one-element copy is converted, so the cached array is never changed by a read.
        double[] result = new double[1];
        result[0]= notifyIndexChanged(index);
        // The missing marker is returned as is, because converting it would turn it into an
        // ordinary number.
        if(result[0]==-3.4028234663852886E38) {
            return -3.4028234663852886E38;
        }
        if(unitSystem==1) {
            HecDataConversion.convertDoubleUnits(result, 1,
                    201, 101);
        }
        return result[0];
    }

    /**
     * Ensures that the gage has a value for each computation interval.
     * Retrieval begins one interval before the first time, and the
     * values from the second retrieved one on are kept.
     * 
     * @param intervalCount
     * @param first
     * @return 0 if successful, nonzero if failed.
     *
     */
    public int loadRegularValues(int intervalCount, HecTime first) {
        // The cache is reused only when both the count and the start time match.
        if (values != null && cachedStart != null
            && this.valueCount == intervalCount) {
            if (cachedStart.equalTo(first)) {
                return 0;
            }
        }

        if (source == null) {
            Object[] args = new Object[]{
                getName()
            };
            ErrorProcessor.notifyError(
                10304,
                args, ErrorLevel.ERROR,
                ErrorDestination.DISPLAYLIST);
            return -1;
        }
        // clearValues resets valueCount to 0, so it must run before the new count is set.
        clearValues();
        this.valueCount = intervalCount;
        values = new double[this.valueCount];
        if (cachedStart == null) {
            cachedStart = new HecTime(first);
        }
        else {
            cachedStart.set(first);
        }
        int runInterval = getRunSettings().getTimeStep();

        // must get one extra interval at the beginning
        HecTime firstRetrieveTime = new HecTime(first);
        firstRetrieveTime.subtractMinutes(runInterval);
        HecTime lastRetrieveTime = new HecTime(firstRetrieveTime);
        lastRetrieveTime.addMinutes(runInterval * valueCount);

        // A run interval finer than the source interval only warns, and retrieval still goes
        // ahead.
        if (runInterval < source.getIntervalMinutes()) {
            Object[] args = new Object[]{
                getName(), HecTimeSeriesBase.getEPartFromInterval(source.getIntervalMinutes()),
                HecTimeSeriesBase.getEPartFromInterval(runInterval)
            };

            ErrorProcessor.notifyError(
                10309,
                args, ErrorLevel.WARNING,
                ErrorDestination.DISPLAYLIST);
        }

        doubleArrayContainer buffer = new doubleArrayContainer();
        // The returned count is ignored. The copy below assumes the buffer holds at least
        // valueCount + 1 entries.
        source.readValues(firstRetrieveTime, lastRetrieveTime,
                runInterval, 2, 2, buffer);

        this.unitSystem = 2;
        System.arraycopy(buffer.array, 1, values, 0, this.valueCount);

        // All missing only warns, and the method still returns 0.
        if (StringUtil.countMissing(values) == this.valueCount) {
            Object[] args = new Object[]{
                source.getGageName()
            };
            ErrorProcessor.notifyError(
                10308,
                args, ErrorLevel.WARNING,
                ErrorDestination.DISPLAYLIST);
        }

        return 0;
    }

    /**
     * sumValues - Sums the loaded values after the first one.
     *
     */
    private synchronized double sumValues(boolean suppressErrors) {
        // The local named source holds the loaded values, not the gage source.
        double[] source = null;
        double sum = 0.0;
        source = loadValues(suppressErrors);

        if (source == null || source.length == 0) {
            // No values, or an empty array, sums to the missing marker rather than 0.
            return -3.4028234663852886E38;
        }

        // Index 0 is skipped, matching the extra leading interval that loadRegularValues drops.
        for (int index = 1; index < source.length; index++) {
            if (source[index] != -3.4028234663852886E38) {
                sum += source[index];
            }
            else {
                // Without suppression, one missing value makes the whole sum missing. With
                // suppression, missing values are left out of the sum.
                if (!suppressErrors) {
                    return -3.4028234663852886E38;
                }
            }
        }
        return sum;
    }

    public synchronized double getTotalValue(boolean suppressErrors) {
        double[] result = new double[1];
        result[0]= sumValues(suppressErrors);
        if(result[0]==-3.4028234663852886E38) {
            return -3.4028234663852886E38;
        }
        if(unitSystem==1) {
            HecDataConversion.convertDoubleUnits(result, 1,
                    201, 101);
        }
        return result[0];
    }

    /**
     * getPrecipTotal - The specified total precipitation, or else the
     * sum of the values.
     * 
     */
    public synchronized double getPrecipTotal(boolean suppressErrors) {
        if (this.totalPrecip.isDefined()) {
            // A specified total takes precedence, in mm as the sum below.
            return this.totalPrecip.getSiValue().value();
        }
        return getTotalValue(suppressErrors);
    }

    /**
     * getDataType - The data type of the source for a recording gage,
     * SINGLE_VALUE if a total precipitation is specified, otherwise
     * UNKNOWN.
     * 
     */
    public DataType getDataType() {
        if (getGageType().equals(RecordingMode.RECORDING) && source != null) {
            // Only a recording gage with a source reads the source record type; without a source
            // it falls through.
            return DataType.fromCode(
                source.getRecordType());
        }
        if (totalPrecip.isDefined()) {
            return DataType.SINGLE_VALUE;
        }
        return DataType.UNKNOWN;
    }

    /**
     * compareTo - Compares the names of the gages.
     * 
     */
    @Override
    public int compareTo(Object o1)
        throws ClassCastException {
        SortableItem that = (SortableItem) o1;
        String thisName = this.getName();
        String thatName = that.getName();
        // Names are ordered with the application collator, so the order follows its locale rules.
        return AppConfig.getNameComparator().compare(thisName, thatName);
    }

    /**
     * write - Append a selection of attributes of this instance,
     * suitable for diagnostic  or debugging purposes to the gicen stream. Non-
     * Localized
     */
    @Override
    public synchronized void write(PrintWriter stream) {
        stream.println("Gage: " + getName());
        // A gage type not listed below prints no Type line.
        if (getGageType().equals(RecordingMode.RECORDING)) {
            stream.println("     Type: Recording");
        }
        else if (getGageType().equals(RecordingMode.TOTAL_STORM)) {
            stream.println("     Type: Total Storm");
        }
        else if (getGageType().equals(RecordingMode.NON_RECORDING)) {
            stream.println("     Type: Non Recording");
        }
        if (gageIndex.isDefined()) {
            stream.println("     Gage Index: " + gageIndex.format(2));
        }
        if (totalPrecip.isDefined()) {
            stream.println("     Total Precipitation: " + totalPrecip.format(
                2));
        }
        stream.println("End:");
    }

    public void onPrimaryNameChanged(String value) {
        clearValues();
        notifyTimeChanged();
    }

    public void onSecondaryNameChanged(String value) {
        clearValues();
        notifyTimeChanged();
    }

    public void onReset() {
        clearValues();
        notifyTimeChanged();
    }

    /**
     * cachedStart and unitSystem are kept, so loadRegularValues compares against the old start
     * after a clear.
     */
    public synchronized void clearValues() {
        if (values != null) {
            values = null;
        }
        valueCount = 0;
    }
}
