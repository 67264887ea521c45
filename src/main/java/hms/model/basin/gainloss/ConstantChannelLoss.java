/*
 * Removes a flow rate and a fraction from reach flow: the flow above the rate, reduced by the
 * fraction, passes on, and the rest is added to the loss series. validate checks the two editable
 * parameters and copies them into plain doubles. applyLoss, adjustFlow and adjustMean read only
 * those copies, so validate must run after an edit before the new values take effect. Edits go
 * through the base helpers and end in onParameterChanged, which notifies the reach, the listeners
 * and the typed ConstantChannelLossListener callbacks.
 */
package hms.model.basin.gainloss;

import hec.heclib.util.HecDouble;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.Parameter2;
import hms.model.ModelParameter;
import hms.model.basin.Reach;
import hms.model.data.TimeSeriesData;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ConstantChannelLoss extends ChannelLoss
{
	private ModelParameter lossRate;
	private ModelParameter lossFraction;
	/**
	 * Both stay 0 until validate succeeds, and a parameter that fails validation leaves its
	 * previous value here.
	 */
	private double rate;				// validated values
	private double fraction;
	
	/**
	 * Shared templates: the rate ranges from 0 to 200000 in M3/S or CFS and the fraction from 0 to
	 * 1 with no unit; createParameter copies them by name.
	 */
	private static final ModelParameter lossRateDefinition = new ModelParameter( ConstantChannelLossParameterType.LOSS_RATE, new ParameterValue(0.0, 200000.0, 4, DimensionType.VOLUME_SMALL, "M3/S", "CFS") );
	private static final ModelParameter lossFractionDefinition = new ModelParameter( ConstantChannelLossParameterType.LOSS_FRACTION, new ParameterValue(0.0, 1.0, 2, DimensionType.NON_DIMENSIONAL, "", "") );
	private static List definitions = new ArrayList();

	static
	{
		definitions.add(lossRateDefinition);
		definitions.add(lossFractionDefinition);
	}
	
	public ConstantChannelLoss( Reach b )
	{
		super( b );

		// The reach's getIndex value is passed as the precision of both new parameters.
		int precision = b.getIndex();
		lossRate = new ModelParameter(lossRateDefinition, precision);
		lossFraction = new ModelParameter(lossFractionDefinition, precision);
	}
	
	public ConstantChannelLoss( ConstantChannelLoss cls, Reach b )
	{
		super( cls, b );
		// Builds new parameter objects from the source's parameters instead of sharing the
		// source's objects.
		lossRate = new ModelParameter(cls.getLossRateParameter());
		lossFraction = new ModelParameter(cls.getLossFractionParameter());
	}

    @Override
    public ChannelLossMethod getChannelLossMethod()
    {
    	return ChannelLossMethod.CONSTANT;
    }
    
	@Override
	public void syncSeries()
	{
		super.syncSeries();
	}

	
	/**
	 * Reports each problem through ErrorProcessor with the reach name. A value is kept only when
	 * it is defined and checkStatus gives 0, and the count returned is 0, 1 or 2.
	 */
	public int validate()
	{
		int errCount = 0;
		Object[] messageArguments = new Object[1];
		messageArguments[0] = basin.getName();
		ParameterValue pi = getLossRateParameter().getValue();
        if( !pi.isDefined() )
        {
            ErrorProcessor.notifyError( 42970, messageArguments, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
            errCount += 1;
        }
        else if( pi.checkStatus() != 0 )
        {
            ErrorProcessor.notifyError( 42971, messageArguments, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
            errCount += 1;
        }
        else
        {
        	rate = pi.getSiValue().value();
        }
        
		pi = getLossFractionParameter().getValue();
		if( !pi.isDefined() )
		{
		    ErrorProcessor.notifyError( 42972, messageArguments, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
		    errCount += 1;
		}
		else if( pi.checkStatus() != 0 )
		{
			ErrorProcessor.notifyError( 42973, messageArguments, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errCount += 1;
		}
		else
		{
			fraction = pi.getSiValue().value();
		}
		
		return errCount;
	}
	

	/**
	 * Splits rate and fraction over numSteps. Each flow keeps (flow - rate/numSteps) * (1 -
	 * fraction/numSteps), floored at 0, and the removed part is added to the series at the same
	 * index, so the series must hold at least flows.length values. Always returns 0.
	 */
	public int applyLoss( int numSteps, double[] flows )
	{
		int result = 0;
		
		double cr = rate / numSteps;
		double cf = 1.0 - fraction / numSteps;
		double flow;
		double curLoss;
		double val;
		
		TimeSeriesData series = getTimeSeries();
		int len = flows.length;
        
		for( int i = 0; i < len; ++i )
		{
			flow = flows[i];
			// Example: rate 10, fraction 0.2 and numSteps 2 give cr 5 and cf 0.9. A flow of 25
			// keeps 18 and adds 7 to the loss; a flow of 3 keeps 0 and adds 3.
			curLoss = flow - cr;
			if( curLoss < 0 )
				curLoss = 0.0;
			else
				curLoss *= cf;
			
			val = series.getValue(i);
			// treat the missing-value marker as no accumulated loss
			if(val == -3.4028234663852886E38)
				val = 0.0;
			series.setValue(i, val + (flow - curLoss));
			// The caller's array is edited in place and holds the outflow afterwards.
			flows[i] = curLoss;
		}
		return result;
	}
	

	/**
	 * Returns the amount lost, using timeStep where applyLoss uses numSteps. With flow 25, rate
	 * 10, fraction 0.2 and timeStep 2, (25 - 5) * 0.9 = 18 is kept and 7 is returned. A flow below
	 * rate/timeStep keeps 0 and returns the whole flow.
	 */
	public double adjustFlow( double flowVal )
	{
		double curLoss = flowVal - rate / timeStep;
		curLoss *= (1.0 - fraction / timeStep);
		if( curLoss < 0 )
			curLoss = 0;
		flowVal -= curLoss;

		return flowVal;
	}
	
	public double adjustMean( double start, double end )
	{
		// Uses the average of the two ends, so 20 and 30 give 25, and then follows the same steps
		// as adjustFlow.
		double inflow = 0.5*(start + end);
		double curLoss = inflow - rate / timeStep;
		curLoss *= (1.0 - fraction / timeStep);
		if( curLoss < 0 )
			curLoss = 0;
		inflow -= curLoss;

		return inflow;
	}

	
	public synchronized void copyFrom( ChannelLoss cl )
	{
		// A source of any other method is ignored and these values stay unchanged.
		if( cl.getChannelLossMethod().equals(ChannelLossMethod.CONSTANT))
		{
			ConstantChannelLoss ncl = (ConstantChannelLoss)cl;
			setLossRateValue( ncl.getLossRateInfo().getValue() );
			setLossFractionValue( ncl.getLossFractionInfo().getValue() );
		}
			
	}

	public synchronized void setPrecision( int precision )
	{
		getLossRateParameter().setUnitSystem(precision);
		getLossFractionParameter().setUnitSystem(precision);
	}

	
	/**
	 * Looks only at records not yet marked used. Keys are matched without case against the
	 * parameters' no-blank names, matched records are marked used, and EndChannelLoss is marked
	 * too; other keys stay unmarked.
	 */
	public void readProperties( List opProperties )
	{
		PropertyRecord pr;
		int num = opProperties.size();
		for( int i = 0; i < num; ++i )
		{
			pr = (PropertyRecord)opProperties.get(i);
			if( !pr.used )
			{
				switch(ConstantChannelLossParameterType.fromNoBlanksString(pr.key))
				{
					case LOSS_FRACTION:
					{
						setLossFractionValue( ModelParameter.parseNumber(pr.value) );
						pr.used = true;
						break;
					}
					case LOSS_RATE:
					{
						setLossRateValue( ModelParameter.parseNumber(pr.value) );
						pr.used = true;
						break;
					}
				}
				if(!pr.used)
				{
					if( pr.key.equalsIgnoreCase( "EndChannelLoss") )
					{
						pr.used = true;
					}
				}
			}
		}
	}

	@Override
	public synchronized void writeReport( PrintWriter output )
	{
		super.writeReport(output);
		getLossRateParameter().writeValue(output);
		getLossFractionParameter().writeValue(output);
		output.println("     End Channel Loss:");
	}
	

	/**
	 * The text setters return 0 on success or when nothing changed, and -3 for text that cannot be
	 * parsed.
	 */
	public synchronized int setLossRateText( String val )
	{
		return applyParameterText( getLossRateParameter(), val );
	}

	public synchronized int setLossRateValue( HecDouble val )
	{
		return applyParameterValue( getLossRateParameter(), val );
	}
	
	public synchronized ParameterValue getLossRateInfo()
	{
		return new ParameterValue(getLossRateParameter().getValue());
	}
	
	private synchronized ModelParameter getLossRateParameter()
	{
		return lossRate;
	}
	
	public synchronized int setLossFractionText( String val )
	{
		return applyParameterText( getLossFractionParameter(), val );		
	}

	public synchronized int setLossFractionValue( HecDouble val )
	{
		return applyParameterValue( getLossFractionParameter(), val);
	}

	public synchronized ParameterValue getLossFractionInfo()
	{
		return new ParameterValue(getLossFractionParameter().getValue());
	}
	
	private synchronized ModelParameter getLossFractionParameter()
	{
		return lossFraction;
	}
	
	protected void onParameterChanged( ModelParameter param )
	{
		// The base notification comes first. Then each listener that is a
		// ConstantChannelLossListener gets the callback for the changed parameter, and other
		// listeners are skipped through the caught ClassCastException.
		super.storeParameter(param);
		
		List listList;
		synchronized(listeners)
		{
			listList = new ArrayList(listeners);
		}
		ParameterValue info = new ParameterValue(param.getValue());
		ConstantChannelLossParameterType type = (ConstantChannelLossParameterType)param.getType();
		ConstantChannelLossListener listener;		
		Iterator iter = listList.iterator();
		while(iter.hasNext())
		{
			try
			{
				listener = (ConstantChannelLossListener)iter.next();
				switch(type)
				{
					case LOSS_FRACTION:
						listener.onLossFractionChanged(info);
						break;
						
					case LOSS_RATE:
						listener.onLossRateChanged(info);
						break;
				}
			}
			catch( ClassCastException cce )
			{
			}			
		}
	}
	
	public int setParameterValue( ModelParameter parameter, HecDouble value )
	{
	    // Returns the base result, 0, plus 1 when a rate or fraction is set, whatever the setter
	    // returned. Foreign parameter types give 0 and UNDEFINED throws.
	    int otherError = super.setParameterValue(parameter, value);
	    if(parameter.getType() instanceof ConstantChannelLossParameterType)
	    {
	        ConstantChannelLossParameterType type = (ConstantChannelLossParameterType)parameter.getType();
	        switch(type)
	        {
	            case LOSS_RATE:
	                setLossRateValue(value);
	                ++otherError;
	                break;
	                
	            case LOSS_FRACTION:
	                setLossFractionValue(value);
	                ++otherError;
	                break;
	            default:
	                throw new IllegalArgumentException("parameter type = " + type);
	        }
	    }
	    return otherError;
	}
	    
    public ParameterValue getParameterInfo( ModelParameter parameter )
    {
        // Foreign parameter types get an empty ParameterValue, and UNDEFINED throws.
        ParameterValue result = new ParameterValue();
	    if(parameter.getType() instanceof ConstantChannelLossParameterType)
	    {
	        ConstantChannelLossParameterType type = (ConstantChannelLossParameterType)parameter.getType();
	        switch(type)
	        {
	            case LOSS_RATE:
	                result = getLossRateInfo();
	                break;
	                
	            case LOSS_FRACTION:
	                result = getLossFractionInfo();
	                break;
	                
	            default:
	                throw new IllegalArgumentException("parameter type = " + type);
	        }
	    }
	    return result;
    }
    
	/**
	 * Both lists hold the same two live parameter objects, rate first and then fraction.
	 */
	public List getParameters()
	{
	    List result = new ArrayList();
	    result.add(getLossRateParameter());
	    result.add(getLossFractionParameter());
	    return result;
	}

	public List getAllParameters()
	{
	    List result = new ArrayList();
	    result.add(getLossRateParameter());
	    result.add(getLossFractionParameter());
	    return result;
	}

	
    public List getExtraParameters()
    {
        List result = super.getExtraParameters();
        result.add(getLossRateParameter());
        result.add(getLossFractionParameter());
        return result;
    }
    
	/**
	 * Finds a template by internal name without case and returns a new parameter with the given
	 * precision; an unknown name throws.
	 */
	public static Parameter2 createParameter( String id, int precision )
	{
	    Iterator iter = definitions.iterator();
	    Parameter2 base;
	    while(iter.hasNext())
	    {
	        base = (Parameter2)iter.next();
	        if( base.getInternalName().equalsIgnoreCase(id) && (base instanceof ModelParameter) )
	            return new ModelParameter((ModelParameter)base, precision);
	    }
	    throw new IllegalArgumentException(id + " is not a valid ConstantChannelLoss parameter");
	}

}
