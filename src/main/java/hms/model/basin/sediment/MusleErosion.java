/*
 * Holds the five MUSLE parameters for a basin element, which are a flow-rate threshold and four
 * multiplying factors. It validates them, reads and writes them as property records, and tells
 * listeners when one changes. getSize picks the segments of the basin's outflow series that lie
 * above the threshold and builds one ErosionRecord per segment. Each record gets an erosion value
 * from a power law of two record quantities scaled by the four factors, and the selector is then
 * passed to computeConcentrations. Each setter returns early when the value is unchanged;
 * otherwise it updates the parameter, marks the basin changed and notifies listeners.
 */
package hms.model.basin.sediment;

import hec.heclib.util.HecDouble;

import hms.Constants;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.basin.BasinElement2;
import hms.model.data.HmsTimeSeries;
import hms.model.data.TimeSeriesRecord;
import hms.model.data.TimeSeriesSelector;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MusleErosion extends ErosionParams {
    private ParameterValue flowRateThreshold;
    private ParameterValue soilErodibility;
    private ParameterValue lengthSlopeFactor;
    private ParameterValue coverManagementFactor;
    private ParameterValue erosionControlFactor;

    /**
     * The inherited interval is set to 60, and getSize later passes it to the segment search. Only
     * the threshold gets a starting value, 0.0 with precision 1; the four factors are created
     * without a value here.
     */
    public MusleErosion(BasinElement2 basin) {
        super(basin);

        int unitSystem = basin.getUnitSystem();
        super.interval = 60;

        flowRateThreshold = new ParameterValue(Constants.EROSION_FLOW_RATE_THRESHOLD, unitSystem);
        flowRateThreshold.setValueWithPrecision(0.0, 1);

        soilErodibility = new ParameterValue(Constants.SOIL_ERODIBILITY_FACTOR, unitSystem);
        lengthSlopeFactor = new ParameterValue(Constants.LENGTH_SLOPE_FACTOR, unitSystem);
        coverManagementFactor = new ParameterValue(Constants.COVER_MANAGEMENT_FACTOR, unitSystem);
        erosionControlFactor = new ParameterValue(Constants.EROSION_CONTROL_FACTOR, unitSystem);
    }

    /**
     * Each parameter is a new ParameterValue built from the source's parameter, not the same
     * reference.
     */
    public MusleErosion(MusleErosion source, BasinElement2 basin) {
        super(source, basin);

        flowRateThreshold = new ParameterValue(source.flowRateThreshold);
        soilErodibility = new ParameterValue(source.soilErodibility);
        lengthSlopeFactor = new ParameterValue(source.lengthSlopeFactor);
        coverManagementFactor = new ParameterValue(source.coverManagementFactor);
        erosionControlFactor = new ParameterValue(source.erosionControlFactor);
    }

    @Override
    public ErosionMethod getMethod() {
    	return getErosionMethod();
    }

    
    public ErosionMethod getErosionMethod() {
        return ErosionMethod.MUSLE;
    }

    /**
     * Adds to the base count at most one error per parameter: one code when the value is undefined
     * and another when checkStatus is nonzero. Example: two undefined factors and one failing
     * status add 3. The basin name is the only message argument.
     */
    @Override
    public int validate() {
        int nErrors = super.validate();

        Object[] args = new Object[1];
        args[0] = basin.getName();

        if (!soilErodibility.isDefined()) {
            ErrorProcessor.notifyError(43170, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            nErrors++;
        } else if (soilErodibility.checkStatus() != 0)
        {
            ErrorProcessor.notifyError(43171, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            nErrors++;
        }

        if (!coverManagementFactor.isDefined()) {
            ErrorProcessor.notifyError(43172, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            nErrors++;
        } else if (coverManagementFactor.checkStatus() != 0) {
            ErrorProcessor.notifyError(43173, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            nErrors++;
        }

        if (!erosionControlFactor.isDefined()) {
            ErrorProcessor.notifyError(43174, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            nErrors++;
        } else if (erosionControlFactor.checkStatus() != 0) {
            ErrorProcessor.notifyError(43175, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            nErrors++;
        }

        if (!lengthSlopeFactor.isDefined()) {
            ErrorProcessor.notifyError(43176, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            nErrors++;
        } else if (lengthSlopeFactor.checkStatus() != 0) {
            ErrorProcessor.notifyError(43177, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            nErrors++;
        }

        if (!flowRateThreshold.isDefined()) {
            ErrorProcessor.notifyError(43178, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            nErrors++;
        } else if (flowRateThreshold.checkStatus() != 0) {
            ErrorProcessor.notifyError(43179, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            nErrors++;
        }

        return nErrors;
    }

    /**
     * This method only switches the unit system of all five parameters; it does not change the
     * interval.
     */
    @Override
    public synchronized void setInterval(int unitSystem) {
        flowRateThreshold.setSystem(unitSystem);
        soilErodibility.setSystem(unitSystem);
        lengthSlopeFactor.setSystem(unitSystem);
        coverManagementFactor.setSystem(unitSystem);
        erosionControlFactor.setSystem(unitSystem);
    }

    /**
     * The values are copied through the public setters, so every value that differs marks the
     * basin changed and notifies listeners. A source that is not a MusleErosion has only its base
     * fields copied.
     */
    @Override
    public synchronized void copyFrom(ErosionParams erosionParams) {
        super.copyFrom(erosionParams);
        if (erosionParams instanceof MusleErosion) {
            MusleErosion that = (MusleErosion)erosionParams;
            setFlowRateThreshold(that.getFlowRateThreshold().getValue());
            setSoilErodibility(that.getSoilErodibility().getValue());
            setLengthSlopeFactor(that.getLengthSlopeFactor().getValue());
            setCoverManagementFactor(that.getCoverManagementFactor().getValue());
            setErosionControlFactor(that.getErosionControlFactor().getValue());
        }
    }

    /**
     * No records are read, and 0 is always returned.
     */
    @Override
    public int readRecords(List list) {
        return 0;
    }

    @Override
    public void updateInterval() {
        super.updateInterval();
    }

    /**
     * The active flag is ignored here.
     */
    @Override
    public void setActive(boolean state) {
    }

    /**
     * erosionElements is replaced on every call, so earlier records are dropped. The threshold is
     * passed in SI units. A segment count of zero or less only posts a NOTE, and the method goes
     * on with whatever segments the selector holds.
     */
    @Override
    public int getSize() {
        erosionElements = new ArrayList();

        HmsTimeSeries flowRateTs = basin.getOutflowSeries().getHmsSeries();
        TimeSeriesSelector selector = new TimeSeriesSelector();
        int count = selector.findSegments(flowRateTs, flowRateThreshold.getSiValue().value(), interval);
        if (count <= 0) {
            Object[] args = new Object[2];
            args[0] = flowRateThreshold.toString();
            args[1] = basin.getName();
            ErrorProcessor.notifyError(43180, args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
        }

        List subBasinRecords = selector.getSegments();
        ErosionRecord erosionRecord;
        for (Object subBasinRecord : subBasinRecords) {
            TimeSeriesRecord record = (TimeSeriesRecord) subBasinRecord;
            erosionRecord = new ErosionRecord(record, basin);
            // The erosion record's volume and peak feed the sediment load formula for each
            // selected flow event.
            erosionRecord.maxValue = computeErosionRate(erosionRecord.convertedValue, erosionRecord.initialValue);
            erosionElements.add(erosionRecord);
        }

        return computeConcentrations(selector);
    }

    /**
     * getSize passes the record's convertedValue as volume and its initialValue as area. Example:
     * a product of 100 gives 100^0.56 ≈ 13.18, then 11.8 × 13.18 ≈ 155.5, and with all four
     * factors at 0.5 the result is 155.5 × 0.0625 ≈ 9.72.
     */
    private double computeErosionRate(double volume, double area)
    {
        double erosionTRC1Eng = 11.8 * Math.pow((volume * area), 0.56);
        return erosionTRC1Eng * soilErodibility.getValue2() * coverManagementFactor.getValue2() * erosionControlFactor.getValue2() * lengthSlopeFactor.getValue2();
    }

    /**
     * After the base properties, the five parameters are written with two decimals, followed by an
     * End Erosion marker line.
     */
    @Override
    public synchronized void writeProperties(PrintWriter cardWriter) {
        super.writeProperties(cardWriter);
        cardWriter.println("     Erosion Flow Rate Threshold: " + flowRateThreshold.format(2));
        cardWriter.println("     Soil Erodibility Factor: " + soilErodibility.format(2));
        cardWriter.println("     Length-Slope Factor: " + lengthSlopeFactor.format(2));
        cardWriter.println("     Cover Management Factor: " + coverManagementFactor.format(2));
        cardWriter.println("     Erosion Control Factor: " + erosionControlFactor.format(2));
        cardWriter.println("     End Erosion:");
    }

    /**
     * Records already marked used, for example by the base class, are skipped. Keys match
     * regardless of case, and each match is marked used. One shared ParameterValue with precision
     * 2 parses every value before it goes through the setter. EndErosion is consumed without a
     * value, and unknown keys are left unused for other readers.
     */
    @Override
    public void readProperties(List list) {
        super.readProperties(list);

        ParameterValue value = new ParameterValue();
        value.setPrecision(2);

        final int count = list.size();
        int i;
        for (i = 0; i < count; i++) {
            PropertyRecord record = (PropertyRecord)list.get(i);
            if (record.used) continue;

            if (record.key.equalsIgnoreCase("ErosionFlowRateThreshold")) {
                record.used = true;
                value.parseValue(record.value);
                setFlowRateThreshold(value.getValue());
            }
            else if (record.key.equalsIgnoreCase("SoilErodibilityFactor")) {
                record.used = true;
                value.parseValue(record.value);
                setSoilErodibility(value.getValue());
            }
            else if (record.key.equalsIgnoreCase("Length-SlopeFactor")) {
                record.used = true;
                value.parseValue(record.value);
                setLengthSlopeFactor(value.getValue());
            }
            else if (record.key.equalsIgnoreCase("CoverManagementFactor")) {
                record.used = true;
                value.parseValue(record.value);
                setCoverManagementFactor(value.getValue());
            }
            else if (record.key.equalsIgnoreCase("ErosionControlFactor")) {
                record.used = true;
                value.parseValue(record.value);
                setErosionControlFactor(value.getValue());
            }
            else if (record.key.equalsIgnoreCase("EndErosion")) {
                record.used = true;
            }
        }
    }

    /**
     * A string equal to the current text, ignoring case, is a no-op that returns 0. Otherwise the
     * parse error count is returned, and listeners are notified even when parsing reported errors.
     * The other string setters follow the same rule.
     */
    public synchronized int setFlowRateThreshold(String valueString) {
        int ne = 0;
        if (flowRateThreshold.toString().compareToIgnoreCase(valueString) == 0) return ne;

        ne = flowRateThreshold.parseValue(valueString);
        notifyFlowRateChanged();

        return ne;
    }

    /**
     * A value equal to the current one returns 0 without notifying anyone. Otherwise the count
     * returned by setHecValue is passed back after the notification. The other HecDouble setters
     * work the same way.
     */
    public synchronized int setFlowRateThreshold(HecDouble value) {
        int nErrors = 0;

        if (flowRateThreshold.getValue().equals(value)) return nErrors;

        nErrors += flowRateThreshold.setHecValue(value);
        notifyFlowRateChanged();

        return nErrors;
    }

    public synchronized int setSoilErodibility(String valueString) {
        if (soilErodibility.toString().compareToIgnoreCase(valueString) == 0) return 0;

        int nErrors = soilErodibility.parseValue(valueString);
        notifySoilErodibilityChanged();
        return nErrors;
    }

    public synchronized int setSoilErodibility(HecDouble value) {
        if (soilErodibility.getValue().equals(value)) return 0;

        int nErrors = soilErodibility.setHecValue(value);
        notifySoilErodibilityChanged();
        return nErrors;
    }

    public synchronized int setLengthSlopeFactor(String valueString) {
        if (lengthSlopeFactor.toString().compareToIgnoreCase(valueString) == 0) return 0;

        int nErrors = lengthSlopeFactor.parseValue(valueString);
        notifyLengthSlopeChanged();
        return nErrors;
    }

    public synchronized int setLengthSlopeFactor(HecDouble value) {
        if (lengthSlopeFactor.getValue().equals(value)) return 0;

        int nErrors = lengthSlopeFactor.setHecValue(value);
        notifyLengthSlopeChanged();
        return nErrors;
    }

    public synchronized int setCoverManagementFactor(String valueString) {
        if (coverManagementFactor.toString().compareToIgnoreCase(valueString) == 0) return 0;

        int nErrors = coverManagementFactor.parseValue(valueString);
        notifyCoverManagementChanged();
        return nErrors;
    }

    public synchronized int setCoverManagementFactor(HecDouble value) {
        if (coverManagementFactor.getValue().equals(value)) return 0;

        int nErrors = coverManagementFactor.setHecValue(value);
        notifyCoverManagementChanged();
        return nErrors;
    }

    public synchronized int setErosionControlFactor(String valueString) {
        if (erosionControlFactor.toString().compareToIgnoreCase(valueString) == 0) return 0;

        int nErrors = erosionControlFactor.parseValue(valueString);
        notifyErosionControlChanged();
        return nErrors;
    }

    public synchronized int setErosionControlFactor(HecDouble value) {
        if (erosionControlFactor.getValue().equals(value)) return 0;

        int nErrors = erosionControlFactor.setHecValue(value);
        notifyErosionControlChanged();
        return nErrors;
    }

    /**
     * Each getter returns a new ParameterValue built from the field, not the field itself.
     */
    public synchronized ParameterValue getFlowRateThreshold() {
        return new ParameterValue(flowRateThreshold);
    }

    public synchronized ParameterValue getCoverManagementFactor() {
        return new ParameterValue(coverManagementFactor);
    }

    public synchronized ParameterValue getErosionControlFactor() {
        return new ParameterValue(erosionControlFactor);
    }

    public synchronized ParameterValue getLengthSlopeFactor() {
        return new ParameterValue(lengthSlopeFactor);
    }

    public synchronized ParameterValue getSoilErodibility() {
        return new ParameterValue(soilErodibility);
    }

    /**
     * The basin is marked changed before any listener runs. The listener list is copied while
     * holding its lock, so listeners that add or remove others during a callback do not disturb
     * this pass. All listeners receive the same single ParameterValue built from the new
     * threshold. The four notify methods below follow the same pattern for their own parameter.
     */
    private void notifyFlowRateChanged() {
        basin.markChanged();
        List listeners;
        synchronized (this.listeners) {
            listeners = new ArrayList(this.listeners);
        }

        ParameterValue prmValue = new ParameterValue(flowRateThreshold);
        for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
            try {
                ErosionParameterListener listener = (ErosionParameterListener) iterator.next();
                listener.onFlowRateThresholdChanged(prmValue);
            } catch (ClassCastException e) {
                // listeners of other types are skipped
            }
        }
    }

    private void notifySoilErodibilityChanged() {
        basin.markChanged();
        List listeners;
        synchronized (this.listeners) {
            listeners = new ArrayList(this.listeners);
        }

        ParameterValue prmValue = new ParameterValue(soilErodibility);
        for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
            try {
                ErosionParameterListener listener = (ErosionParameterListener) iterator.next();
                listener.onSoilErodibilityChanged(prmValue);
            } catch (ClassCastException e) {
                // listeners of other types are skipped
            }
        }
    }

    private void notifyLengthSlopeChanged() {
        basin.markChanged();
        List listeners;
        synchronized (this.listeners) {
            listeners = new ArrayList(this.listeners);
        }

        ParameterValue prmValue = new ParameterValue(lengthSlopeFactor);
        for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
            try {
                ErosionParameterListener listener = (ErosionParameterListener) iterator.next();
                listener.onLengthSlopeChanged(prmValue);
            } catch (ClassCastException e) {
                // listeners of other types are skipped
            }
        }
    }

    private void notifyCoverManagementChanged() {
        basin.markChanged();
        List listeners;
        synchronized (this.listeners) {
            listeners = new ArrayList(this.listeners);
        }

        ParameterValue prmValue = new ParameterValue(coverManagementFactor);
        for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
            try {
                ErosionParameterListener listener = (ErosionParameterListener) iterator.next();
                listener.onCoverManagementChanged(prmValue);
            } catch (ClassCastException e) {
                // listeners of other types are skipped
            }
        }
    }

    private void notifyErosionControlChanged() {
        basin.markChanged();
        List listeners;
        synchronized (this.listeners) {
            listeners = new ArrayList(this.listeners);
        }

        ParameterValue prmValue = new ParameterValue(erosionControlFactor);
        for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
            try {
                ErosionParameterListener listener = (ErosionParameterListener) iterator.next();
                listener.onErosionControlChanged(prmValue);
            } catch (ClassCastException e) {
                // listeners of other types are skipped
            }
        }
    }

    /**
     * This only replaces the accumulator with a new ErosionCalculator bound to this object;
     * nothing is run here.
     */
    @Override
    public void compute() {
        accumulator = new ErosionCalculator(this);
    }
}
