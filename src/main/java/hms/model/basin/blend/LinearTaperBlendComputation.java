/*
 * Blends observed flow with a taper, so that after the last observation the flow offset shrinks
 * linearly to nothing over a set number of minutes. It adds a taper-duration parameter and swaps
 * the two base parameters for versions typed by LinearTaperBlendParameterType. Its validation also
 * requires a defined taper duration, and its notifier sends every change only to
 * LinearTaperBlendListener instances.
 */
package hms.model.basin.blend;

import hec.heclib.util.HecDouble;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ComputationMethod;
import hms.model.ModelParameter;
import hms.model.basin.BasinComponent;
import hms.model.data.TimeSeriesData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LinearTaperBlendComputation extends BlendComputation {

    /**
     * These templates mirror the base ones but carry LinearTaperBlendParameterType, so
     * notifyParameterChanged can cast the type of every parameter this class holds.
     */
    private ModelParameter missingAllowedTemplate =
            new ModelParameter(LinearTaperBlendParameterType.MISSING_ALLOWED,
            new ParameterValue(0.0, 100.0, 2, DimensionType.NON_DIMENSIONAL, "%", "%"));
    private ModelParameter maxTimeSpanTemplate =
            new ModelParameter(LinearTaperBlendParameterType.MAX_TIME_SPAN,
            new ParameterValue(0.0, 30000.0, 0, DimensionType.NON_DIMENSIONAL, "MIN", "MIN"), true);
    private ModelParameter taperDurationTemplate =
            new ModelParameter(LinearTaperBlendParameterType.TAPER_DURATION,
            new ParameterValue(0.0, 30000.0, 0, DimensionType.NON_DIMENSIONAL, "MIN", "MIN"), true);
    private ModelParameter taperDuration;

    public LinearTaperBlendComputation(BasinComponent basin,
            TimeSeriesData flowSeries) {
        // This class's field initializers run after super returns, so the templates exist by the
        // time the next lines replace the base-typed parameters.
        super(basin, flowSeries);
        int nParam = basin.getUnitSystem();
        missingAllowed = new ModelParameter(missingAllowedTemplate, nParam);
        missingAllowed.assignFromDouble(new HecDouble((double) 0, 1));
        maxTimeSpan = new ModelParameter(maxTimeSpanTemplate, nParam);
        maxTimeSpan.assignFromDouble(new HecDouble((double) 1440, 0));
        taperDuration = new ModelParameter(taperDurationTemplate, nParam);
        // The default taper duration is 0, which leaves the tail after the last observation
        // unchanged.
        taperDuration.assignFromDouble(new HecDouble((double) 0, 0));
    }

    /**
     * copy ctor
     */
    public LinearTaperBlendComputation(LinearTaperBlendComputation computation,
            BasinComponent basin,
            TimeSeriesData flowSeries) {
        super(computation, basin, flowSeries);
        // The base copy constructor builds the two base parameters from this source, so they keep
        // the linear taper types.
        taperDuration = new ModelParameter(computation.getTaperDuration());
    }

    @Override
    public BlendMethod getMethod() {
        return BlendMethod.LINEAR_TAPER_BLEND;
    }

    private synchronized ModelParameter getTaperDuration() {
        return taperDuration;
    }

    public ParameterValue getTaperDurationValue() {
        return getTaperDuration().getValue();
    }

    /**
     * Goes through setParameterValue, so an unchanged value and precision is ignored and a change
     * notifies listeners.
     */
    public int setTaperDuration(HecDouble taperDuration) {
        return setParameterValue(getTaperDuration(), taperDuration);
    }

    @Override
    public int validate() {
        int errors = super.validate();
        String basinName = getBasin().getName();
        Object[] errorArgs = new Object[1];
        errorArgs[0] = basinName;
        ParameterValue taperDurationValue =
                getTaperDuration().getValue();
        // Unlike the base checks, an undefined taper duration counts as an error.
        if (!taperDurationValue.isDefined()) {
            ErrorProcessor.notifyError(40100,
                    errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            errors++;
        } else {
            if (taperDurationValue.checkStatus() != 0) {
                ErrorProcessor.notifyError(40101,
                        errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                errors++;
            }
        }
        return errors;
    }

    @Override
    protected void blendTail(double deltaFlow, int i, double[] adjustedValues) {
        // linearly taper to zero over tail end of flow series

        int interval = this.getProject().getTimeStep();
        double taperDurationMinutes = this.getTaperDurationValue().getValue2();

        int values = adjustedValues.length;

        // The first value after the last observation is one time step into the taper, so its
        // factor is 1 - interval / duration. Example: a 60-minute step and a 240-minute taper give
        // factors 0.75, 0.5 and 0.25 for the next three values, and the loop stops at 240. A
        // duration of 0, or one no longer than a step, changes nothing and never divides.
        int taperTimeMinutes = interval;
        int j = i + 1;
        while (j < values && taperTimeMinutes < taperDurationMinutes) {
            double factor = 1.0 - ((double) taperTimeMinutes / taperDurationMinutes);
            adjustedValues[j] -= deltaFlow * factor;
            // Clamped at zero, so a large offset cannot make flow negative.
            if (adjustedValues[j] < 0.0) {
                adjustedValues[j] = 0.0;
            }
            j++;
            taperTimeMinutes = taperTimeMinutes + interval;
        }
    }

    @Override
    protected void notifyParameterChanged(ModelParameter parameter) {
        setParameter(parameter);
        List listenerList =
                new ArrayList(getListeners());
        ParameterValue value = new ParameterValue(parameter.getValue());
        LinearTaperBlendParameterType type = (LinearTaperBlendParameterType) parameter.getType();
        Iterator listeners = listenerList.iterator();
        while (listeners.hasNext()) {
            BlendListener btl = (BlendListener) listeners.next();
            LinearTaperBlendListener ltl = null;
            try {
                // The cast comes before the switch, so a plain BlendListener gets none of the
                // callbacks, the two base ones included.
                ltl = (LinearTaperBlendListener) btl;
                switch (type) {
                    case MAX_TIME_SPAN:
                        btl.onMaxTimeSpanChanged(value);
                        break;
                    case MISSING_ALLOWED:
                        btl.onMissingAllowedChanged(value);
                        break;
                    case TAPER_DURATION:
                        ltl.onTaperDurationChanged(value);
                        break;
                }
            } catch (ClassCastException exc) {
                // skip listeners that are not linear taper listeners
            }
        }
    }

    @Override
    public List getParametersFor(ComputationMethod method) {
        List paramList = super.getParametersFor(method);
        if (method.equals(BlendMethod.LINEAR_TAPER_BLEND)) {
            paramList.add(getTaperDuration());
        }
        return paramList;
    }

    @Override
    public List getAllParameters() {
        List parameters = super.getAllParameters();
        parameters.add(getTaperDuration());
        return parameters;
    }

    @Override
    public List getParametersForMethod(ComputationMethod method) {
        // Gives the same list as getParametersFor in this class.
        List paramList = super.getParametersFor(method);
        if (method.equals(BlendMethod.LINEAR_TAPER_BLEND)) {
            paramList.add(getTaperDuration());
        }
        return paramList;
    }
}
