package hms.model.basin.gainloss;

import hec.heclib.util.HecDouble;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.Parameterized;
import hms.model.Parameter2;
import hms.model.ModelParameter;
import hms.model.basin.Reach;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A percolation channel loss method that removes water from the channel
 * outflows as the model runs. The amount of water to be removed is the
 * attenuated flow times the percolation rate, but never more than the flow
 * itself (in which case all the flow is removed).
 */
public class PercolationLoss extends ChannelLoss implements Parameterized
{

    /**
     * The percolation rate, set by validation
     */
    private double percolationRate;

    /**
     * Static instances of parameters
     */
    private static final ModelParameter defaultRateParameter = new ModelParameter(
        PercolationChannelLossParameterType.PERC_RATE,
        new ParameterValue(
            0.0,
            1000.0,
            4,
            DimensionType.OTHER_DIMENSION,
            "M3/S/1000 M2",
            "CFS/ACRE"));

    /**
     * Shared template list that createParameter searches by name; it holds only the default rate
     * parameter, added in the static block below.
     */
    private static List parameterList = new ArrayList();

    static
    {
        parameterList.add(defaultRateParameter);
    }

    /**
     * Instance reference to the percolation rate parameter
     */
    private ModelParameter rateParameter;

    /**
     * Constructs a PercolationLoss object.
     * 
     * @param basin the Basin that owns this object
     */
    public PercolationLoss(Reach basin)
    {
        super(basin);

        int ts = basin.getUnitSystem();
        // Each instance gets its own copy of the default parameter, so edits never reach the
        // shared template.
        rateParameter = new ModelParameter(defaultRateParameter);
        rateParameter.setUnit(this);
        // The parameter is held in the reach's unit system.
        rateParameter.setUnitSystem(ts);
    }

    /**
     * Constructs a PercolationLoss object as a copy of the given loss.
     * 
     * @param loss the loss to copy
     * @param basin the Basin that owns this object
     */
    public PercolationLoss(PercolationLoss loss, Reach basin)
    {
        super(loss, basin);

        // Copies the source loss's rate parameter, so later changes to one loss do not reach the
        // other.
        rateParameter = new ModelParameter(loss.getRate());
        rateParameter.setUnit(this);
    }

    /**
     * Converts the parameter value to English if it is a metric percolation rate
     * 
     * @param metricPv The metric parameter value
     * @return The English parameter value
     */
    @Override
    public HecDouble readValue(ParameterValue metricPv)
    {
        HecDouble converted = new HecDouble(metricPv.getValue());
        // Only a PERC_RATE value whose data type is 2 is scaled; any other value is returned as an
        // unchanged copy.
        if (metricPv.getSystem() == 2
            && metricPv
                .getModel()
                .equals(PercolationChannelLossParameterType.PERC_RATE))
        {
            double dv = metricPv.getValue().value();
            int precision = metricPv.getValue().precision();

            if (metricPv.hasUnits())
            {
                // Metric to English multiplies by this factor, and readAlternateValue divides by the
                // same factor, so a round trip gives back the original value. A value without
                // units is copied unchanged.
                dv *= 142.91338582677164;
            }
            converted.set(dv, precision);
        }
        return converted;
    }

    /**
     * Converts the parameter value to Metric if it is an English percolation rate
     * 
     * @param englishPv The English parameter value
     * @return The metric parameter value
     */
    @Override
    public HecDouble readAlternateValue(ParameterValue englishPv)
    {
        HecDouble converted = new HecDouble(englishPv.getValue());
        // Mirror of readValue: only a PERC_RATE value whose data type is 1 is divided by the
        // shared factor.
        if (englishPv.getSystem() == 1
            && englishPv
                .getModel()
                .equals(PercolationChannelLossParameterType.PERC_RATE))
        {
            double dv = englishPv.getValue().value();
            int precision = englishPv.getValue().precision();

            if (englishPv.hasUnits())
            {
                dv /= 142.91338582677164;
            }
            converted.set(dv, precision);
        }
        return converted;
    }

    @Override
    public ChannelLossMethod getChannelLossMethod()
    {
        return ChannelLossMethod.PERCOLATION;
    }

    @Override
    public void syncSeries()
    {
        super.syncSeries();
    }

   /**
     * Validates the parameters
     * 
     * @return int 0 - Successfully validated, else the number of errors
     */
    @Override
    public int validate()
    {
        // Counts errors, not warnings; percolationRate is set only when the count stays at zero.
        int warnings = 0;
        Object args[] = new Object[1];
        args[0] = this.basin.getName();

        ParameterValue pv = getRate().getValue();
        // A rate with no units and a rate with a non-zero status are separate errors, and at most
        // one of them is reported per call.
        if (pv.hasUnits() == false)
        {
            ErrorProcessor.notifyError(
                43000,
                args,
                ErrorLevel.ERROR,
                ErrorDestination.DISPLAYLIST);
            warnings++;
        }
        else if (pv.checkStatus() != 0)
        {
            ErrorProcessor.notifyError(
                43001,
                args,
                ErrorLevel.ERROR,
                ErrorDestination.DISPLAYLIST);
            warnings++;
        }
        else
        {
            // The default-unit value is cached here, and adjustFlow and adjustMean read it. Until
            // validate succeeds, the rate keeps its earlier value, which is zero for a new object.
            this.percolationRate = pv.getSiValue().value();
        }
        return warnings;
    }

    /**
     * Specifies the algorithm that we use to remove water from the channel
     * outflow.
     */
    @Override
    public int applyLoss(int interval, double[] flows)
    {
        // not used; the loss is computed by adjustFlow and adjustMean
        return 0;
    }

    /**
     * Copies percolation channel loss parameters from the given loss.
     * 
     * @param loss the loss to copy
     */
    @Override
    public synchronized void copyFrom(ChannelLoss loss)
    {
        // Only parameters from another percolation loss are copied; any other loss method is
        // silently ignored.
        if (loss.getChannelLossMethod().equals(ChannelLossMethod.PERCOLATION))
        {
            setValue(((PercolationLoss) loss).getRateSpec()
                .getValue());
        }
    }

    /**
     * Sets the precision for all of the parameters.
     * 
     * @param newPrecision the new precision
     */
    @Override
    public synchronized void setPrecision(int newPrecision)
    {
        rateParameter.setUnitSystem(newPrecision);
    }

    /**
     * Reads this loss's properties from the given List of records. All used
     * records as well as optionally the line "EndChannelLoss" are marked as
     * used.
     * 
     * @param records
     *            list of property records to read properties from.
     */
    @Override
    public void readProperties(List records)
    {
        int len = records.size();
        for (int k = 0; k < len; k++)
        {
            PropertyRecord r = (PropertyRecord) records.get(k);
            // Records already claimed by another reader are skipped, and each record is matched at
            // most once.
            if (!r.used)
            {
                PercolationChannelLossParameterType key = PercolationChannelLossParameterType
                    .fromNoBlanksString(r.key);
                switch (key)
                {
                    case PERC_RATE:
                        // Goes through onParameterChanged so that the value is stored and
                        // listeners are notified, as they are for an edit.
                        setValue(ModelParameter.parseNumber(r.value));
                        r.used = true;
                        break;
                    default:
                        break;
                }

                // The end marker is claimed only when it did not match the rate key.
                if (!r.used && r.key.equalsIgnoreCase("EndChannelLoss"))
                {
                    r.used = true;
                }
            }
        }
    }

    /**
     * Writes this loss's properties to the given PrintWriter.
     * 
     * @param pw the writer to write properties to.
     */
    @Override
    public synchronized void writeReport(PrintWriter pw)
    {
        super.writeReport(pw);
        getRate().writeValue(pw);
        pw.println("     End Channel Loss:");
    }

    // setters

    public synchronized int setParameter(String value)
    {
        return applyParameterText(getRate(), value);
    }

    public synchronized int setValue(HecDouble value)
    {
        return applyParameterValue(getRate(), value);
    }

    public synchronized ParameterValue getRateSpec()
    {
        return new ParameterValue(getRate().getValue());
    }

    // Getters
    private synchronized ModelParameter getRate()
    {
        return rateParameter;
    }

    /**
     * Called when any of the loss parameters have been modified. The supplied
     * parameter must be of a PercolationChannelLossParameterType
     * 
     * @param parameter
     *            the modified parameter
     */
    @Override
    protected void onParameterChanged(ModelParameter parameter)
    {
        super.storeParameter(parameter);

        List list = null;
        // Listeners are copied under the lock, so callbacks run without holding it and a listener
        // may change the list during notification.
        synchronized (listeners)
        {
            // Copy the list of listeners for a thread-safe snapshot of the
            // listeners
            list = new ArrayList(listeners);
        }
        ParameterValue pv = new ParameterValue(parameter.getValue());

        PercolationChannelLossParameterType type = (PercolationChannelLossParameterType) parameter
            .getType();
        Iterator it = list.iterator();
        while (it.hasNext())
        {
            try
            {
                ChannelLossComponent listener = (ChannelLossComponent) it.next();
                // Listeners that are not ChannelLossComponent are skipped by the
                // ClassCastException handler below.
                switch (type)
                {
                case PERC_RATE:
                    listener.setParameter(pv);
                    break;

                default:
                    break;
                }

            }
            catch (ClassCastException e)
            {
                // listeners of other types are ignored
            }
        }
    }

    @Override
    public double adjustFlow(double flow)
    {
        // The loss is the attenuated flow times the rate, capped at the flow. For example,
        // attenuated flow 10 with rate 0.2 gives a loss of 2, and a rate above 1 can remove at
        // most the whole flow.
        double retval = basin.getRouter().computeStorage(flow)
            * this.percolationRate;
        if (retval > flow)
        {
            retval = flow;
        }
        return retval;
    }
    
    @Override
    public double adjustMean(double flow, double flow2) 
    {
       // Loss over an interval is the mean of the two attenuated flows times the rate, capped at
       // the mean of the raw flows. For example, flows 4 and 6 with rate 2 give at most 5.
       double retval = .5*(basin.getRouter().computeStorage(flow)                
                + basin.getRouter().computeStorage(flow2))*this.percolationRate;
        double meanVal = .5 * (flow + flow2);
        if (retval > meanVal)
        {
            retval = meanVal;
        }
        
        return retval;
    }

    /**
     * Sets the given parameter to the given value.
     * 
     * @param modelParameter the parameter to set
     * @param value the new value
     * @return the count from the base class plus one for each parameter set here
     */
    @Override
    public int setParameterValue(ModelParameter modelParameter, HecDouble value)
    {
        int retval = super.setParameterValue(modelParameter, value);
        // Parameter types from other methods are left to the base class, and only PERC_RATE adds
        // one to the count.
        if (modelParameter.getType() instanceof PercolationChannelLossParameterType)
        {
            PercolationChannelLossParameterType type = (PercolationChannelLossParameterType) modelParameter
                .getType();
            switch (type)
            {
            case PERC_RATE:
                setValue(value);
                retval += 1;
                break;

            default:
                throw new IllegalArgumentException("parameter type = " + type);
            }
        }
        return retval;

    }

    @Override
    public ParameterValue getParameterInfo(ModelParameter modelParameter)
    {

        ParameterValue retval = new ParameterValue();
        // For a parameter type of another method, an empty ParameterValue is returned.
        if (modelParameter.getType() instanceof PercolationChannelLossParameterType)
        {
            PercolationChannelLossParameterType type = (PercolationChannelLossParameterType) modelParameter
                .getType();
            switch (type)
            {
            case PERC_RATE:
                retval = getRateSpec();
                break;
            default:
                throw new IllegalArgumentException("parameter type = " + type);
            }
        }
        return retval;
    }

    @Override
    public List getParameters()
    {
        List retval = new ArrayList();
        retval.add(this.getRate());
        return retval;
    }

    @Override
    public List getAllParameters()
    {
        List retval = new ArrayList();
        retval.add(this.getRate());
        return retval;

    }

    @Override
    public List getExtraParameters()
    {
        List retval = super.getExtraParameters();
        // Adds the rate to the list that the base class returns.
        retval.add(this.getRate());
        return retval;
    }

    /**
     * Returns a new copy of the named template with the given precision. The name is matched
     * without regard to case, and an unknown name throws.
     */
    static public Parameter2 createParameter(String name, int precision)
    {
        Iterator iter = parameterList.iterator();

        while (iter.hasNext())
        {
            Parameter2 p = (Parameter2) iter.next();
            if (p.getInternalName().equalsIgnoreCase(name))
            {
                if (p instanceof ModelParameter)
                {
                    return new ModelParameter((ModelParameter) p, precision);
                }
            }
        }
        throw new IllegalArgumentException(
            name + " is not a valid ConstantChannelLoss parameter");
    }

}
