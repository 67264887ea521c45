/*
 * Holds one optimizer parameter: a current value, a minimum and maximum pair kept in a
 * ParameterFormat, and lower and upper limits, all given one precision by setPrecision2. Each
 * setter or parse method returns early when the new value equals the old one, rounds to a whole
 * number when clamping is on, and then tells each OptimizerObserver. Value, minimum, maximum and
 * enabled changes also go through fireChanged, which passes this object to the owning Optimizer's
 * addParameter so that optimizer listeners hear of it. computeSensitivity evaluates the objective
 * at two points around a given value, inside the minimum and maximum, and stores the percent
 * change in the upper limit.
 */
package hms.model.project.optimizer;

import hec.heclib.util.HecDouble;

import hms.Constants;
import hms.ParameterFormat;
import hms.ParameterValue;
import hms.model.project.optimizer.objective.ObjectiveFunction;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/* An optimizer parameter: a current value, a minimum and maximum range,
 * and lower and upper limits. The upper limit receives the computed
 * sensitivity in percent.
 */
public class ListenerRegistry
{
    /**
     * Owning optimizer, set by setOptimizer; while it is null, fireChanged does nothing.
     */
    protected Optimizer optimizer = null;
    protected ParameterValue value;
    /**
     * Holds the minimum as its first entry and the maximum as its second; getMinimum and
     * getMaximum read from it.
     */
    private ParameterFormat range;
    protected ParameterValue lowerLimit = null;
    protected ParameterValue upperLimit = null;
    protected boolean enabled;
    /**
     * When true, each set or parse of the value, minimum or maximum rounds the result half away
     * from zero to a whole number at precision 0.
     */
    private boolean clamping;
    /**
     * Observers cast to OptimizerObserver in every loop; each loop walks a copy made by
     * copyListeners.
     */
    protected List listeners;

    /**
     * ListenerRegistry
     */
    public ListenerRegistry(int position)
    {
        optimizer = null;
        // The same position argument is given to the value and both limits, and the range is built
        // from the value object.
        value = new ParameterValue(Constants.DEFAULT_TYPE, position);
        lowerLimit = new ParameterValue(Constants.DEFAULT_TYPE, position);
        upperLimit = new ParameterValue(Constants.DEFAULT_TYPE, position);
        range = new ParameterFormat(value);
        enabled = false;
        clamping = false;
        listeners = new Vector();
    }

    /**
     * dispose
     */
    public void dispose()
    {
        // Walks a snapshot, so the loop does not depend on detach changing the listeners list.
        Iterator itr = copyListeners().iterator();
        while(itr.hasNext())
        {
            OptimizerObserver oo = (OptimizerObserver)itr.next();
            oo.detach();
        }
    }

    /**
     * copyListeners
     */
    protected List copyListeners()
    {
        List copy = new Vector(listeners);
        return copy;
    }

    /**
     * setPrecision2
     */
    public void setPrecision2(int precision)
    {
        // Gives the value, the range and both limits the same precision; the range takes it
        // through setPosition.
        value.setSystem(precision);
        range.setPosition(precision);
        lowerLimit.setSystem(precision);
        upperLimit.setSystem(precision);
    }

    /**
     * setOptimizer
     */
    public void setOptimizer(Optimizer optimizer)
    {
        this.optimizer = optimizer;
    }

    /**
     * getOptimizer
     */
    public Optimizer getOptimizer()
    {
        return optimizer;
    }

    /**
     * setValue
     */
    public void setValue(HecDouble dvalue)
    {
        // An equal value returns with no rounding and no notification.
        if(value.getValue().equals(dvalue))
            return;

        value.setHecValue(dvalue);
        
        // Rounds half away from zero: 2.5 becomes (int)3.0 = 3, -2.5 becomes (int)-3.0 = -3, and
        // 2.4 becomes 2.
        if(isClamping())
        {
            if(value.getValue2() >= 0.)
                value.setValueWithPrecision((int)(value.getValue2() + .5), 0);
            else
                value.setValueWithPrecision((int)(value.getValue2() - .5), 0);
        }
  
        notifyValueChanged();
    }

    /**
     * parseValue
     */
    public int parseValue(String text)
    {
        // Returns 0 on success or the nonzero status from ParameterValue.parseValue on failure.
        int status = 0;

        // Text that matches the current string, ignoring case, returns 0 with no parse and no
        // notification.
        if(value.toString().compareToIgnoreCase(text) == 0)
            return status;

        status = value.parseValue(text);
        if(status == 0)
        {
            // keep the lower limit at a finer precision than the value
            int position = value.getValue().precision();
            // If the value now has precision 2 and the lower limit also has 2, the lower limit
            // becomes 3; a lower limit already at 3 or finer is left alone.
            if(position >= lowerLimit.getValue().precision())
            {
                ++position;
                lowerLimit.getValue().setPrecision(position);
            }
            
            if(isClamping())
            {
                if(value.getValue2() >= 0.)
                    value.setValueWithPrecision((int)(value.getValue2() + .5), 0);
                else
                    value.setValueWithPrecision((int)(value.getValue2() - .5), 0);
            }
        }

        // Observers are told even when the parse failed and status is nonzero.
        notifyValueChanged();

        return status;
    }

    /**
     * setMinimum
     */
    public void setMinimum(HecDouble dvalue)
    {
        // An equal minimum returns with no rounding and no notification.
        if(getMinimum().getValue().equals(dvalue))
            return;

        range.setFirstDouble(dvalue);
        
        if(isClamping())
        {
            // Same rounding as setValue, applied to the range's first entry; for example -0.6
            // becomes (int)-1.1 = -1.
            double dval = getMinimum().getValue2();
            if(dval >= 0)
                range.setFirstValue((int)(dval + .5), 0);
            else 
                range.setFirstValue((int)(dval - .5), 0);
        }

        notifyMinimumChanged(getMinimum());
    }

    /**
     * parseMinimum
     */
    public int parseMinimum(String text)
    {
        int status = 0;

        // Matching text, ignoring case, returns 0 without parsing or notifying.
        if(getMinimum().toString().compareToIgnoreCase(text) == 0)
            return status;

        // The range parses the text into its first entry; a nonzero status skips the rounding but
        // observers are still told.
        status = range.getFirstIndex(text);
        if((status == 0) && isClamping())
        {
            double dval = getMinimum().getValue2();
            if(dval >= 0)
                range.setFirstValue((int)(dval + .5), 0);
            else 
                range.setFirstValue((int)(dval - .5), 0);
        }

        notifyMinimumChanged(getMinimum());

        return status;
    }

    /**
     * setMinimumFrom
     */
    protected void setMinimumFrom(ParameterValue pvalue)
    {
        // Sets the minimum with no equality check, no rounding and no notification.
        range.setFirst(pvalue.withMinimum());
    }

    /**
     * setMaximum
     */
    public void setMaximum(HecDouble dvalue)
    {
        // An equal maximum returns with no rounding and no notification.
        if(getMaximum().getValue().equals(dvalue))
            return;

        range.setSecondDouble(dvalue);

        if(isClamping())
        {
            double dval = getMaximum().getValue2();
            if(dval >= 0)
                range.setSecondValue((int)(dval + .5), 0);
            else
                range.setSecondValue((int)(dval - .5), 0);
        }

        notifyMaximumChanged(getMaximum());
    }

    /**
     * parseMaximum
     */
    public int parseMaximum(String text)
    {
        int status = 0;

        if(getMaximum().toString().compareToIgnoreCase(text) == 0)
            return status;

        // The range parses into its second entry; rounding runs only on success, and the
        // notification runs either way.
        status = range.getSecondIndex(text);
        if((status == 0) && isClamping())
        {
            double dval = getMaximum().getValue2();
            if(dval >= 0)
                range.setSecondValue((int)(dval + .5), 0);
            else
                range.setSecondValue((int)(dval - .5), 0);
        }

        notifyMaximumChanged(getMaximum());

        return status;
    }

    /**
     * setMaximumFrom
     */
    protected void setMaximumFrom(ParameterValue pvalue)
    {
        // Sets the maximum with no equality check, no rounding and no notification.
        range.setSecond(pvalue.withMaximum());
    }

    /**
     * setLowerLimit
     */
    public void setLowerLimit(HecDouble dvalue)
    {
        if(lowerLimit.getValue().equals(dvalue))
            return;

        // Limits are not rounded by clamping, and only limit observers are told; fireChanged is
        // not called.
        lowerLimit.setHecValue(dvalue);
        notifyLowerLimitChanged();
    }

    /**
     * setUpperLimit
     */
    public void setUpperLimit(HecDouble dvalue)
    {
        if(upperLimit.getValue().equals(dvalue))
            return;
        
        // Likewise stored without rounding and reported only to upper-limit observers.
        upperLimit.setHecValue(dvalue);
        notifyUpperLimitChanged();
    }

    /**
     * setEnabled
     */
    public void setEnabled(boolean bnew)
    {
        if(enabled == bnew)
            return;

        enabled = bnew;
        // Turning on resets both limits to -Float.MAX_VALUE and reports each one; turning off
        // leaves the limits as they are.
        if(enabled)
        {
            lowerLimit.setHecValue(new HecDouble(-Float.MAX_VALUE));
            upperLimit.setHecValue(new HecDouble(-Float.MAX_VALUE));
            notifyLowerLimitChanged();
            notifyUpperLimitChanged();
        }

        notifyEnabledChanged();
    }

    /**
     * getValue
     */
    public ParameterValue getValue()
    {
        return value;
    }

    /**
     * getMinimum
     */
    public ParameterValue getMinimum()
    {
        return range.getFirst();
    }

    /**
     * getMaximum
     */
    public ParameterValue getMaximum()
    {
        return range.getSecond();
    }

    /**
     * getLowerLimit
     */
    public ParameterValue getLowerLimit()
    {
        return lowerLimit;
    }

    /**
     * getUpperLimit
     */
    public ParameterValue getUpperLimit()
    {
        return upperLimit;
    }

    /**
     * isEnabled
     */
    public boolean isEnabled()
    {
        return enabled;
    }

    /**
     * isClamping
     */
    public boolean isClamping()
    {
        return clamping;
    }

    /**
     * setClamping
     */
    protected void setClamping(boolean bnew)
    {
        // Only affects later sets and parses; values already stored are not rounded again.
        clamping = bnew;
    }

    /**
     * computeSensitivity
     */
    public void computeSensitivity(ObjectiveFunction function, ParameterValue pvalue, boolean saveResults)
    {
        // One-element arrays, because ObjectiveFunction.evaluate takes an array and a count.
        ParameterValue param_limit[] = new ParameterValue[1];
        ParameterValue param_tmp[] = new ParameterValue[1];

        // Both trial points start as copies of the lower limit and are then given new values
        // below.
        param_limit[0] = new ParameterValue(lowerLimit);
        param_tmp[0] = new ParameterValue(lowerLimit);

        //   perturb by .5% of the current value.
        double dparm = .005 * Math.abs(pvalue.getValue2());
        // dparm is zero only when the current value is zero, for example 10 gives .005 * 10 =
        // 0.05.
        if(dparm == 0)
        {
            // A zero value that equals the minimum leaves the upper limit undefined and evaluates
            // nothing.
            if(pvalue.isEqualTo(getMinimum()))
            {
                //  return a limit of not available
                upperLimit.getValue().setUndefined();
                return;
            }
  
            //   use a dparm of .5% if current value is zero.
            dparm = .005;
        }

        ParameterValue param_min = getMinimum();
        // Near the minimum the pair shifts up: with minimum 9.98, value 10 and dparm 0.05, the
        // points are 9.98 and 10.08.
        if(pvalue.getValue2() - dparm < param_min.getValue2())
        {
            param_limit[0].assignFrom(param_min);
            param_tmp[0].setHecValue(new HecDouble(param_limit[0].getValue2() + 2.0 * dparm));
        }
        else
        {
            param_limit[0].setHecValue(new HecDouble(pvalue.getValue2() - dparm));
            ParameterValue param_max = getMaximum();
            // Near the maximum the pair shifts down, for example maximum 10.02 gives 9.92 and
            // 10.02; the minimum check runs first, so only one side is shifted.
            if(pvalue.getValue2() + dparm > param_max.getValue2())
            {
                param_tmp[0].assignFrom(param_max);
                param_limit[0].setHecValue(new HecDouble(param_tmp[0].getValue2() - 2. * dparm));
            }
            else
            {
                param_tmp[0].setHecValue(new HecDouble(pvalue.getValue2() + dparm));
            }
        }

        // Each trial point is evaluated alone as a one-parameter array, with saveResults passed
        // on unchanged.
        double low_cost = function.evaluate(param_limit, 1, saveResults);
        // The lower point is evaluated before the upper point.
        double high_cost = function.evaluate(param_tmp, 1, saveResults);

        //   percent change of the objective over the perturbation
        if(low_cost != 0)
        {
            // Percent change at precision 2: a low cost of 200 and a high cost of 202 give 100 * 2
            // / 200 = 1.00.
            upperLimit.setValueWithPrecision(100.*(high_cost - low_cost)/low_cost, 2);
        }
        else
        {
            // With a zero low cost, the result is 0 when both costs are zero, otherwise +1e10 or
            // -1e10 by the sign of the high cost.
            if(high_cost == 0)
                upperLimit.setValueWithPrecision(0., 0);
            else if(high_cost > 0)
                upperLimit.setValueWithPrecision(1.e10, 0);
            else
                upperLimit.setValueWithPrecision(-1.e10, 0);
        }

        return;
    }

    /**
     * removeListener
     */
    public void removeListener(OptimizerObserver oo)
    {
        // Removal is on the live list; notification loops already under way use their own copy.
        listeners.remove(oo);
    }

    /**
     * notifyValueChanged
     */
    protected void notifyValueChanged()
    {
        Iterator itr = copyListeners().iterator();
        while(itr.hasNext())
        {
            OptimizerObserver oo = (OptimizerObserver)itr.next();
            // Each observer's onSimulationStart receives the value object, then fireChanged runs
            // once after the loop.
            oo.onSimulationStart(value);
        }

        fireChanged();
    }

    /**
     * notifyMinimumChanged
     */
    protected void notifyMinimumChanged(ParameterValue minimum)
    {
        Iterator itr = copyListeners().iterator();
        while(itr.hasNext())
        {
            OptimizerObserver oo = (OptimizerObserver)itr.next();
            // Each observer's onSimulationEnd receives the minimum passed in.
            oo.onSimulationEnd(minimum);
        }

        fireChanged();
    }

    /**
     * notifyMaximumChanged
     */
    protected void notifyMaximumChanged(ParameterValue maximum)
    {
        Iterator itr = copyListeners().iterator();
        while(itr.hasNext())
        {
            OptimizerObserver oo = (OptimizerObserver)itr.next();
            // Each observer's onTimeStep receives the maximum passed in.
            oo.onTimeStep(maximum);
        }

        fireChanged();
    }
  
    /**
     * notifyLowerLimitChanged
     */
    protected void notifyLowerLimitChanged()
    {
        Iterator itr = copyListeners().iterator();
        while(itr.hasNext())
        {
            OptimizerObserver oo = (OptimizerObserver)itr.next();
            // Each observer's onWarning receives the lower limit; unlike the value and range
            // changes, this does not call fireChanged.
            oo.onWarning(lowerLimit);
        }
    }

    /**
     * notifyUpperLimitChanged
     */
    protected void notifyUpperLimitChanged()
    {
        Iterator itr = copyListeners().iterator();
        while(itr.hasNext())
        {
            OptimizerObserver oo = (OptimizerObserver)itr.next();
            // Each observer's onResult receives the upper limit, with no fireChanged.
            oo.onResult(upperLimit);
        }
    }

    /**
     * notifyEnabledChanged
     */
    protected void notifyEnabledChanged()
    {
        Iterator itr = copyListeners().iterator();
        while(itr.hasNext())
        {
            OptimizerObserver oo = (OptimizerObserver)itr.next();
            // Each observer's onCompleted receives the new enabled flag.
            oo.onCompleted(enabled);
        }
        
        fireChanged();
    }

    /**
     * fireChanged
     */
    protected void fireChanged() 
    {
        // Optimizer.addParameter only broadcasts onParameterChanged; it does not add this object
        // to the optimizer's parameter list.
        if(optimizer != null)
            optimizer.addParameter(this);
    }
}
