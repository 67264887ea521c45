/*
 * Blends an observed flow series into a basin's simulated outflow and writes out the result.
 * computeBlend reads the simulated values and asks the basin for observed flow. It stops with a
 * warning when the longest interior gap is longer than the maximum time span, or when the percent
 * missing is above the allowed limit. Otherwise it uses observed values where they exist and hands
 * the tail after the last observation to the subclass's blendTail. commit then writes both series,
 * and parameter changes reach the basin first and then every BlendListener.
 */
package hms.model.basin.blend;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.ModelParameter;
import hms.model.basin.BasinComponent;
import hms.model.data.DataUtil;
import hms.model.data.HmsTimeSeries;
import hms.model.data.TimeSeriesData;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.UnitValue;
import hms.model.project.ProjectSettings2;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base class for types of Observed Flows and
 * Simulated Flows blending.
 */
public abstract class BlendComputation {

    /**
     * Templates fix the range, precision and units of each parameter, and the constructors build
     * the live parameters from them; missing allowed is a percent from 0 to 100.
     */
    private ModelParameter missingAllowedTemplate =
            new ModelParameter(BlendParameterType.MISSING_ALLOWED,
            new ParameterValue(0.0, 100.0, 2, DimensionType.NON_DIMENSIONAL, "%", "%"));
    /**
     * The maximum time span is in minutes, from 0 to 30000.
     */
    private ModelParameter maxTimeSpanTemplate =
            new ModelParameter(BlendParameterType.MAX_TIME_SPAN,
            new ParameterValue(0.0, 30000.0, 0, DimensionType.NON_DIMENSIONAL, "MIN", "MIN"), true);
    protected BasinComponent basin;
    protected ModelParameter missingAllowed;
    protected ModelParameter maxTimeSpan;
    private TimeSeriesData flowSeries;
    private TimeSeriesData simulatedSeries;
    /**
     * These arrays hold data only between computeBlend and commit; commit writes them out and
     * resets both to null.
     */
    protected double[] adjustedValues;
    protected double[] originalValues;
    /**
     * detachListeners and removeListener change this list while holding the list's own monitor.
     */
    private List listeners;

    /**
     * ctor
     * @param basin
     * @param flowSeries
     */
    public BlendComputation(BasinComponent basin,
            TimeSeriesData flowSeries) {
        this.basin = basin;
        this.flowSeries = flowSeries;
        int numParams = basin.getUnitSystem();

        missingAllowed = new ModelParameter(missingAllowedTemplate, numParams);
        maxTimeSpan = new ModelParameter(maxTimeSpanTemplate, numParams);
        // Defaults are 0 percent missing allowed and a 1440-minute maximum gap.
        missingAllowed.assignFromDouble(new HecDouble((double) 0, 1));
        maxTimeSpan.assignFromDouble(new HecDouble((double) 1440, 0));
        originalValues = null;
        adjustedValues = null;
        listeners = new ArrayList();
    }

    /**
     * copy ctor
     */
    public BlendComputation(BlendComputation computation,
            BasinComponent basin,
            TimeSeriesData flowSeries) {
        // New ModelParameter objects are built from the source's parameters, while the basin, flow
        // series and listener list come fresh; the simulated series is rebuilt on first use.
        this.basin = basin;
        this.flowSeries = flowSeries;
        missingAllowed = new ModelParameter(computation.getMissingAllowed());
        maxTimeSpan = new ModelParameter(computation.getMaxTimeSpan());
        originalValues = null;
        adjustedValues = null;
        listeners = new ArrayList();
    }

    /**
     * Detaches and removes all listeners.
     */
    public void detachListeners() {
        // A snapshot is needed because each detach() calls back into removeListener, which would
        // change the live list during iteration; the lock is reentrant, so that nested call does
        // not block.
        if (listeners != null && listeners.size() > 0) {
            synchronized (listeners) {
                // avoid concurrent modification
                List listenersToRemove = new ArrayList(listeners);
                for (Iterator li = listenersToRemove.iterator(); li.hasNext();) {
                    ((BlendListener) li.next()).detach();
                }
                listeners.clear();
            }
        }
    }

    /**
     * removeListener - used by BlendListener
     *
     * @param blis
     */
    public void removeListener(BlendListener blis) {
        // Called from BlendListener.detach, sometimes while detachListeners already holds this
        // lock.
        synchronized (listeners) {
            listeners.remove(blis);
        }
    }

    protected synchronized List getListeners() {
        return listeners;
    }

    private TimeSeriesData getFlowSeries() {
        return flowSeries;
    }

    private TimeSeriesData getSimulatedSeries() {
        if (simulatedSeries == null) {
            // Created on first use and kept for later calls.
            double factor = UnitValue.conversionFactor(120, 220);
            simulatedSeries = new TimeSeriesData(DssDataType.INST_VAL, 2,
                    new UnitValue("M3/S", "CFS", factor));
            simulatedSeries.setSeriesType(TimeSeriesTypeEnum.SIMULATED_FLOW);
        }
        return simulatedSeries;
    }

    public HmsTimeSeries getSimulatedTimeSeries() {
        return getSimulatedSeries().getSeries();
    }

    public void configureSimulatedSeries(String aPart, String fPart, String ePart) {
        // DataUtil's flow part fills the third argument, between the caller's F and E parts.
        getSimulatedSeries().setPathnameParts(aPart, fPart, DataUtil.getFlowPathnamePart(), ePart);
    }

    public void setSimulatedTimeRange(HecTime start, HecTime end, int interval) {
        getSimulatedSeries().setTimeWindow(start, end, interval);
    }

    public abstract BlendMethod getMethod();

    private synchronized ModelParameter getMissingAllowed() {
        return missingAllowed;
    }

    private synchronized ModelParameter getMaxTimeSpan() {
        return maxTimeSpan;
    }

    /**
     * Counts problems instead of failing: each one is reported to the display list and adds one to
     * the total, so 0 means none; undefined parameters are not checked here.
     */
    public int validate() {
        int errors = 0;
        String basinName = basin.getName();
        Object[] errorArgs = new Object[1];
        errorArgs[0] = basinName;

        ParameterValue missingAllowedValue = getMissingAllowed().getValue();
        if (missingAllowedValue.isDefined()) {
            if (missingAllowedValue.checkStatus() != 0) {
                ErrorProcessor.notifyError(40103,
                        errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                errors++;
            }
            // A value inside the 0 to 100 range still draws a warning above 50, so 60 adds one
            // error while 50 does not.
            if (missingAllowedValue.getValue2() > 50.0) {
                ErrorProcessor.notifyError(40105,
                        errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                errors++;
            }
        }

        ParameterValue maxTimeSpanValue = getMaxTimeSpan().getValue();
        if (maxTimeSpanValue.isDefined() && maxTimeSpanValue.checkStatus() != 0) {
            ErrorProcessor.notifyError(40104,
                    errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            errors++;
        }


        return errors;
    }

    /**
     * The adjusted values go to the flow series given at construction and the original simulated
     * values go to the simulated series. Each array is cleared right after it is written, and each
     * series gets the basin's unit system before its values are set. Always returns 0.
     */
    public int commit() {
        int units = basin.getUnitSystem();
        getFlowSeries().setOutputUnits(units);
        getFlowSeries().setValues(getAdjustedValues());
        getFlowSeries().writeBuffer();
        clearAdjusted();
        getSimulatedSeries().setOutputUnits(units);
        getSimulatedSeries().setValues(getOriginalValues());
        getSimulatedSeries().writeBuffer();
        clearOriginal();
        return 0;
    }

    private void clearAdjusted() {
        adjustedValues = null;
    }

    private double[] getAdjustedValues() {
        return adjustedValues;
    }

    private void clearOriginal() {
        originalValues = null;
    }

    private double[] getOriginalValues() {
        return originalValues;
    }

    /**
     * Returns a negative status only when computeObservedFlow fails, and 0 on every other path.
     * Only paths that reach the end call commit, so the warnings that stop the blend leave both
     * series unwritten.
     */
    public int computeBlend() {
        // get the simulated values from the basin
        originalValues = basin.getOutflowSeries().getValues();
        int simValues = originalValues.length;

        // get the observed values from the basin
        int status = basin.computeObservedFlow();
        if (status < 0) {
            return status;
        }
        TimeSeriesData basinFlowSeries = basin.getObservedFlowSeries();
        // When the gage has no observed series, warn and return without writing anything.
        if (basinFlowSeries == null) {
            String gageName = basin.getFlowGage();
            String basinName = basin.getName();
            Object[] errorArgs = new Object[2];
            errorArgs[0] = gageName;
            errorArgs[1] = basinName;
            ErrorProcessor.notifyError(40109,
                    errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            return 0;
        }
        int totalValues = basinFlowSeries.getTotalValues();
        int minValuesToBlend = 1;

        double[] observedValues = basinFlowSeries.getValues();
        int nValues = observedValues.length;

        // find index of last non-missing value
        // start before beginning of series, we'll adjust index later
        int lastNonMissing = -1;
        int missingCount = 0;
        int count = 0;
        int longestCount = 0;

        // Example: observed [5, M, M, 7, M, M], where M is the missing marker, gives
        // lastNonMissing 3; an all-missing series leaves it at -1.
        for (int i = 0, n = observedValues.length; i < n; i++) {
            if (observedValues[i] != -3.4028234663852886E38) {
                lastNonMissing = i;
            }
        }

        // Only positions before the last observed value count; the missing values after it form
        // the tail that gets blended. missingCount totals them, while count restarts at each
        // observed value and longestCount keeps the longest run.
        for (int i = 0; i < lastNonMissing; i++) {
            // With that example, positions 1 and 2 give missingCount 2 and longestCount 2.
            if (observedValues[i] == -3.4028234663852886E38) {
                count++;
                missingCount++;
                longestCount = Math.max(longestCount, count);
            } else {
                count = 0;
            }
        }
        // The time step turns the longest gap into minutes: with a 15-minute step the example gap
        // is 30 minutes, well under the default 1440.
        int interval = getProject().getTimeStep();
        if (getMaxTimeSpan().getValue().getValue().value() < interval * longestCount) {
            int minutes = interval * longestCount;
            String strMinutes = Integer.toString(minutes);
            String basinName = basin.getName();
            Object[] errorArgs = new Object[2];
            errorArgs[0] = strMinutes;
            errorArgs[1] = basinName;
            ErrorProcessor.notifyError(40106,
                    errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            return 0;
        }
        HecDouble maxPercentMissing = getMissingAllowed().getValue().getValue();
        double percentMissing = 100.0;
        // The divisor is lastNonMissing, not the count of positions up to it, so the example gives
        // 100 * 2 / 3 = 66.67 percent. A single observation at index 0 gives 0, and an all-missing
        // series keeps 100, which passes only when 100 percent is allowed.
        if (lastNonMissing == 0) {
            percentMissing = 0;
        } else if (lastNonMissing > 0) {
            percentMissing = (100.0 * missingCount) / lastNonMissing;
        }
        // The test is strictly greater, so a percent equal to the limit passes; the default limit
        // of 0 rejects any interior gap.
        if (percentMissing > maxPercentMissing.value()) {
            String basinName = basin.getName();
            Object[] errorArgs = new Object[2];
            NumberFormat formatter = NumberFormat.getNumberInstance(DataUtil.getLocale());
            formatter.setMaximumFractionDigits(2);
            errorArgs[0] = formatter.format(percentMissing) + "%";
            errorArgs[1] = basinName;
            ErrorProcessor.notifyError(40107,
                    errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            return 0;

        }

        // Sized to the simulated series; each index covered by observations takes the observed
        // value when present and the simulated value otherwise.
        adjustedValues = new double[simValues];

        for (int i = 0; i < nValues; i++) {
            adjustedValues[i] = originalValues[i];
            if (observedValues[i] != -3.4028234663852886E38) {
                adjustedValues[i] = observedValues[i];
                lastNonMissing = i;
            }
        }
        // Example: simulated 100 and observed 80 at the last observation give deltaFlow 20, which
        // blendTail removes from the simulated values that follow.
        if (lastNonMissing > -1) {
            // offset the values after the last observed value by the flow difference there
            double deltaFlow = 0.0;
            deltaFlow =
                    originalValues[lastNonMissing] - observedValues[lastNonMissing];
            blendTail(deltaFlow, lastNonMissing, adjustedValues);
        } else {
            String basinName = basin.getName();
            Object[] errorArgs = new Object[1];
            errorArgs[0] = basinName;
            ErrorProcessor.notifyError(40108,
                    errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }

        // last, commit both adjusted and offset flow series
        commit();
        return 0;
    }

    /**
     * Subclasses change adjustedValues in place after index i, the last observed position;
     * deltaFlow is simulated minus observed there, so a positive value lowers the tail.
     */
    protected abstract void blendTail(double deltaFlow, int i, double[] adjustedValues);

    /**
     * Builds a new list on each call, holding missing allowed and then maximum time span when the
     * method is in the blending category, as every BlendMethod is.
     */
    public List getParametersFor(ComputationMethod method) {
        List paramList = new ArrayList();
        if (method.category().equals(ComputationMethodCategory.BLENDING)) {
            paramList.add(getMissingAllowed());
            paramList.add(getMaxTimeSpan());
        }
        return paramList;
    }

    public List getParametersForMethod(ComputationMethod method) {
        List paramList = new ArrayList();
        if (method.category().equals(ComputationMethodCategory.BLENDING)) {
            paramList.add(getMissingAllowed());
            paramList.add(getMaxTimeSpan());
        }
        return paramList;
    }

    public List getAllParameters() {
        List paramList = new ArrayList();
        paramList.add(getMissingAllowed());
        paramList.add(getMaxTimeSpan());
        return paramList;
    }

    /**
     * Tells the basin's own listeners about the parameter and the time change;
     * notifyParameterChanged notifies BlendListeners after this.
     */
    protected void setParameter(ModelParameter modelParameter) {
        BasinComponent basinComponent = getBasin();

        basinComponent.notifyListeners(modelParameter);
        basinComponent.notifyTimeChanged();

    }

    protected BasinComponent getBasin() {
        return basin;
    }

    protected ProjectSettings2 getProject() {
        return getBasin().getProjectSettings();
    }

    /**
     * Assigns only when the value or its precision differs, so setting an identical value neither
     * assigns nor notifies and returns 0. A change notifies listeners whatever status the
     * assignment returns.
     */
    protected int setParameterValue(ModelParameter parameter, HecDouble value) {
        HecDouble oldValue = parameter.getValue().getValue();
        if (oldValue.precision() != value.precision() || !oldValue.equals(value)) {
            int status = 0;
            status = parameter.assignFromDouble(value);
            notifyParameterChanged(parameter);
            return status;
        }
        return 0;
    }

    /**
     * Listeners are called from a snapshot of the list with a new ParameterValue built from the
     * parameter, so a callback that detaches does not disturb the loop. The type is cast to
     * BlendParameterType, and UNDEFINED matches no case.
     */
    protected void notifyParameterChanged(ModelParameter parameter) {
        setParameter(parameter);
        List listenerList =
                new ArrayList(getListeners());
        ParameterValue value = new ParameterValue(parameter.getValue());
        BlendParameterType type = (BlendParameterType) parameter.getType();
        Iterator listeners = listenerList.iterator();
        while (listeners.hasNext()) {


            BlendListener btl = (BlendListener) listeners.next();
            switch (type) {
                case MAX_TIME_SPAN:
                    btl.onMaxTimeSpanChanged(value);
                    break;
                case MISSING_ALLOWED:
                    btl.onMissingAllowedChanged(value);
                    break;
            }
        }
    }

}
