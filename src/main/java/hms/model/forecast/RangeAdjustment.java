/*
 * Extends a forecast adjustment with minimum and maximum bounds held as ParameterValues. The
 * bounds fall back lazily to the parameter's own limits, are reset per adjustment type in
 * applyTypeDefault, are clamped on text entry, load from MinimumValue and MaximumValue records and
 * print in the summary. Each bound change marks the forecast modified and notifies only the
 * listeners that are RangeListeners, passing them a copy of the new bound.
 */
package hms.model.forecast;

import hec.heclib.util.HecDouble;

import hms.DimensionType;
import hms.ParameterValue;
import hms.ParameterValue2;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RangeAdjustment extends ForecastAdjustment {
    private ParameterValue minimum = null;
    private ParameterValue maximum = null;

    public RangeAdjustment(Forecast forecast) {
        super(forecast);
        this.minimum = new ParameterValue();
        this.maximum = new ParameterValue();
    }

    /**
     * Bounds come from the original parameter value's withMinimum and withMaximum, not from any
     * bounds the original adjustment held.
     */
    public RangeAdjustment(ForecastAdjustment original, Forecast forecast) {
        super(original, forecast);

        ParameterValue valueParam = original.getParameter().getValue();
        this.minimum = new ParameterValue(valueParam.withMinimum());
        this.maximum = new ParameterValue(valueParam.withMaximum());
    }

    @Override
    public boolean isConfigured() {
        return true;
    }

    @Override
    protected void applyTypeDefault(AdjustmentType type) {
        super.applyTypeDefault(type);

        ParameterValue min = null;
        ParameterValue max = null;
        int precision = 4;

        switch (type) {
            case FACTOR:
                // Factor bounds are fixed at 0.0001 and 5.0, rounded to 4 decimal places, whatever
                // the parameter.
                min = new ParameterValue(this.getValue());
                min.setValueWithPrecision(0.0001, precision);
                max = new ParameterValue(this.getValue());
                max.setValueWithPrecision(5.0, precision);
                break;
            case INCREMENT:
                ParameterValue valueParam = this.getParameter().getValue();
                // Increment bounds are symmetric about zero around the parameter's maximum: a
                // maximum of 100 gives -100 and 100, in the parameter's own precision, dimension
                // and units.
                double min_val = -valueParam.getMaximum();
                double max_val = valueParam.getMaximum();
                precision = valueParam.getPrecision();
                DimensionType dimension = valueParam.getDimension();
                String metric = valueParam.getMetricUnit();
                String english = valueParam.getEnglishUnit();
                min = new ParameterValue(min_val, max_val, precision, dimension, metric, english);
                min.setValueWithPrecision(min_val, precision);
                max = new ParameterValue(min_val, max_val, precision, dimension, metric, english);
                max.setValueWithPrecision(max_val, precision);
                break;
			default:
				// VALUE and NONE land here and take their bounds from the minimum and maximum
				// limits of computeBaseValue.
				ParameterValue adjustment = this.computeBaseValue();
				min = new ParameterValue(this.getValue());
				min.copyFrom(adjustment.withMinimum());
				max = new ParameterValue(this.getValue());
				max.copyFrom(adjustment.withMaximum());
        }

        // Each bound is stored only when isEqualTo returns false, and only then is a change
        // event sent.
        this.setMinimum(min);
        this.notifyValueChanged(max);
    }

    /**
     * Returns the stored maximum bound itself, first filling it from the parameter's maximum limit
     * when undefined.
     */
    public synchronized ParameterValue getForecastCount() {
        if (!this.maximum.isDefined()) {
            this.maximum.copyFrom(this.getParameter().getValue().withMaximum());
        }

        return this.maximum;
    }

    /**
     * Same lazy fill for the minimum, from the parameter's minimum limit.
     */
    public synchronized ParameterValue getMinimum() {
        if (!this.minimum.isDefined()) {
            this.minimum.copyFrom(this.getParameter().getValue().withMinimum());
        }

        return this.minimum;
    }

    public synchronized int setMaximumFromString(String value) {
        // Text matching the current value, ignoring case, returns 0 without parsing or notifying.
        if (this.maximum.toString().compareToIgnoreCase(value) == 0) {
            return 0;
        } else {
            int status = 0;
            status = this.maximum.parseValue(value);
            
            // A value above the limit from withMaximum is clamped to it, so with a limit of 5 a
            // parsed 7 is stored as 5; listeners fire whatever the parse status, which is
            // returned.
            if (this.maximum.isGreaterThan((ParameterValue2) this.maximum.withMaximum())) {
                this.maximum.setHecValue(this.maximum.withMaximum().getValue());
            }

            this.notifyMaximumChanged(this.maximum);
            return status;
        }
    }

    /**
     * Used by loadProperties; unlike setMaximumFromString it does no clamping.
     */
    public synchronized int setMaximumValue(HecDouble value) {
        if (this.maximum.getValue().equals(value)) {
            return 0;
        } else {
            int status = 0;
            status = this.maximum.setHecValue(value);

            this.notifyMaximumChanged(this.maximum);
            return status;
        }
    }

    /**
     * Replaces the maximum bound with a copy of the given value when isEqualTo reports a
     * difference, then notifies.
     */
    public synchronized void notifyValueChanged(ParameterValue value) {
        if (this.maximum.isEqualTo(value)) {
            return;
        } else {
            this.maximum.copyFrom(value);
            this.notifyMaximumChanged(this.maximum);
        }
    }

    public synchronized int setMinimumFromString(String value) {
        if (this.minimum.toString().compareToIgnoreCase(value) == 0) {
            return 0;
        } else {
            int status = 0;
            status = this.minimum.parseValue(value);
            
            // Mirror of the maximum case: a value below the limit from withMinimum is raised to
            // it.
            if (this.minimum.isLessThan((ParameterValue2) this.minimum.withMinimum())) {
                this.minimum.setHecValue(this.minimum.withMinimum().getValue());
            }

            this.notifyMinimumChanged(this.minimum);
            return status;
        }
    }

    /**
     * Like setMaximumValue, this stores without clamping.
     */
    public synchronized int setMinimumValue(HecDouble value) {
        if (this.minimum.getValue().equals(value)) {
            return 0;
        } else {
            int status = 0;
            status = this.minimum.setHecValue(value);

            this.notifyMinimumChanged(this.minimum);
            return status;
        }
    }

    public synchronized void setMinimum(ParameterValue value) {
        if (this.minimum.isEqualTo(value)) {
            return;
        } else {
            this.minimum.copyFrom(value);
            this.notifyMinimumChanged(this.minimum);
        }
    }

    @Override
    public void writeSummary(PrintWriter out) {
        super.writeSummary(out);
        // Both getters fill a bound that is still undefined, so an unset bound prints as the
        // parameter's limit.
        out.println("     Minimum Value: " + this.getMinimum().format(2));
        out.println("     Maximum Value: " + this.getForecastCount().format(2));
    }

    @Override
    public void loadProperties(List properties) {
        super.loadProperties(properties);
        ParameterValue pval = new ParameterValue();
        pval.setParseMode(2);

        for (Iterator i = properties.iterator(); i.hasNext();) {
            PropertyRecord property = (PropertyRecord) i.next();
            if (property.used) {
                continue;
            } else if (property.key.equalsIgnoreCase("MinimumValue")) {
                pval.parseValue(property.value);
                // Only the parsed HecDouble is passed on, through the setters that do not clamp.
                this.setMinimumValue(pval.getValue());
                property.used = true;
            } else if (property.key.equalsIgnoreCase("MaximumValue")) {
                pval.parseValue(property.value);
                this.setMaximumValue(pval.getValue());
                property.used = true;
            }
        }
    }

    /**
     * Narrows the adjustment's listeners to RangeListeners; other listener kinds never hear about
     * bound changes.
     */
    private List getRangeListeners() {
        List result = new ArrayList();
        Iterator i = this.getListeners().iterator();

        while (i.hasNext()) {
            AdjustmentListener2 listener = (AdjustmentListener2) i.next();
            if (listener instanceof RangeListener) {
                result.add((RangeListener) listener);
            }
        }

        return result;
    }

    private void notifyMaximumChanged(ParameterValue data) {
        this.getForecast().touchModified();

        List fcastRangeListeners = this.getRangeListeners();
        // All listeners in this pass share one copy of the bound rather than the stored bound
        // itself.
        ParameterValue MaxAdjCopy = new ParameterValue(data);
        Iterator maxAdjIter = fcastRangeListeners.iterator();

        while (maxAdjIter.hasNext()) {
            RangeListener listener = (RangeListener) maxAdjIter.next();
            listener.onMaximumChanged(MaxAdjCopy);
        }
    }

    private void notifyMinimumChanged(ParameterValue data) {
        this.getForecast().touchModified();

        List fcastRangeListeners = this.getRangeListeners();
        ParameterValue minAdjCopy = new ParameterValue(data);
        Iterator minAdjIter = fcastRangeListeners.iterator();

        while (minAdjIter.hasNext()) {
            RangeListener listener = (RangeListener) minAdjIter.next();
            listener.onMinimumChanged(minAdjCopy);
        }
    }
}
