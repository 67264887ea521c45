/*
 * Base class for a reach's channel loss methods. It owns a loss time series that is built on first
 * use, a listener list, the reach it belongs to and a step length in minutes. Subclasses supply
 * the loss arithmetic and the parameters. Parameter edits go through applyParameterValue or
 * applyParameterText, which call the subclass hook onParameterChanged; that hook may call
 * storeParameter to tell the reach and each registered listener. Listener access locks the list
 * itself, and notification walks a copy so callbacks may register or detach. After dispose the
 * reach reference is null, so reach-dependent calls such as syncSeries and notifyListeners must
 * not follow it.
 */
package hms.model.basin.gainloss;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.ParameterFormat;
import hms.ParameterValue;
import hms.model.ComputationMethod;
import hms.model.ModelParameter;
import hms.model.basin.Reach;
import hms.model.data.DataCollection;
import hms.model.data.HmsTimeSeries;
import hms.model.data.TimeSeriesData;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.UnitValue;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ChannelLoss
{
	protected Reach basin;

	/**
	 * Step length in minutes that subclasses divide by; setTimeStep keeps it at 1 or more.
	 */
	protected int timeStep = 1;
	protected List listeners;
	/**
	 * Built by the first call to getTimeSeries, so code should use that accessor rather than this
	 * field.
	 */
	private TimeSeriesData timeSeries;	

	public ChannelLoss( Reach b )
	{
		basin = b;
		listeners = new ArrayList();
	}

	/**
	 * Only the reach is taken here; listeners and the series start fresh, and each subclass copies
	 * its own parameters.
	 */
	public ChannelLoss( ChannelLoss cl, Reach b )
	{
		basin = b;
		listeners = new ArrayList();
	}

	public void dispose()
	{
		if(listeners != null && listeners.size() > 0)
		{
			synchronized(listeners)
			{
				// Iterates a copy because detach calls removeListener, which edits this list; the
				// lock is reentrant for the same thread.
				Iterator iter = new ArrayList(listeners).iterator();
				while(iter.hasNext())
				{
					ChannelLossListener listener = (ChannelLossListener)iter.next();
					listener.detach();
				}
				listeners.clear();
			}
		}
		basin = null;
	}

    public ChannelLossMethod getChannelLossMethod()
    {
    	return ChannelLossMethod.UNSPECIFIED;
    }

	public void addListener( ChannelLossListener l )
	{
	    synchronized(listeners)
	    {
            listeners.add(l);
	    }
	}
	
	public void removeListener( ChannelLossListener l )
	{
	    synchronized(listeners)
	    {
	        listeners.remove(l);
	    }
	}

	public Reach getBasin() { return basin; }

	public abstract int validate();
	public abstract int applyLoss( int numSteps, double[] flows );
	public abstract void copyFrom( ChannelLoss cl );
	public abstract void setPrecision( int precision );
	public abstract void readProperties( List opProperties );
	public abstract double adjustFlow( double flowVal );
	public abstract double adjustMean( double start, double end );
	
	public void syncSeries()
	{
		getTimeSeries().setOutputUnits(getBasin().getUnitSystem());
	}
	
	public void reset() {}
	
	
	public void setTimeStep( int minutes )
	{
		// Values below 1 become 1, so 0 or -15 both give 1 and a division by timeStep cannot hit
		// zero.
		timeStep = Math.max( minutes, 1 );
	}
	
	public synchronized void writeReport( PrintWriter output )
	{
		output.println("     Channel Loss: " + getChannelLossMethod().toString());
	}
	
	public TimeSeriesData getTimeSeries()
	{
		if( timeSeries == null)
		{
		    double defVal = UnitValue.conversionFactor(120, 220);
			timeSeries = new TimeSeriesData(DssDataType.INST_VAL, 2, new UnitValue("M3/S", "CFS", defVal));
			// Tags the series as channel loss so that it matches the type reported by
			// getSeriesTypes.
			timeSeries.setSeriesType(TimeSeriesTypeEnum.CHANNEL_LOSS);
		}
		return timeSeries;
	}
	
    public void setRecord(String fPart, String ePart, String bPart)
    {
		TimeSeriesData series = getTimeSeries();
		// The record part FLOW-LOSS is fixed, and the caller supplies the other three parts.
		series.setPath(fPart, ePart, "FLOW-LOSS", bPart);
    }

	public void fillRange( HecTime start, HecTime end, int value )
	{
		getTimeSeries().setTimeWindow(start, end, value);
	}
	
	public void addValue( int pos, double val )
	{
		TimeSeriesData series = getTimeSeries();
		// Adds to the stored value instead of replacing it, so repeated calls for one position
		// accumulate.
		series.setValue(pos, series.getValue(pos) + val);
	}
	
	public void setValue( int pos, double val )
	{
		getTimeSeries().setValue(pos, val);
	}
	
	public int calculate()
	{
		// Only flushes the buffered series and then reports 0.
		getTimeSeries().writeBuffer();
		return 0;
	}
	
	public List getOutputSeries()
	{
		List result = new ArrayList();
		HmsTimeSeries ts = getTimeSeries().getHmsTimeSeries();
		ts.setTimeSeriesType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.CHANNEL_LOSS));
    	result.add(ts);
    	
    	return result;
	}
	
    public List getSeriesTypes()
    {
        List result = new ArrayList();
        result.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.CHANNEL_LOSS));
        return result;
    }
    
    public void onEvent(DataCollection dc)
    {
    }
    
	protected int applyParameterValue( ModelParameter param, HecDouble val )
	{
		int result = 0;
		
		HecDouble curval = param.getValue().getValue();
		// Assigns only when the precision or the value differs. A current 5.0 and a new 5.0 with
		// the same precision return 0 and send no notification.
		if(curval.precision() != val.precision() || !curval.equals(val))
		{
			result = param.assignFromDouble(val);
			onParameterChanged(param);
		}
		return result;
	}
	
	protected int applyParameterText( ModelParameter param, String val )
	{
		try
		{
			// A false return from setFromString skips notification and still returns 0, while text
			// that cannot be parsed returns -3.
			if(param.setFromString(val) == false)
				return 0;
		}
		catch( NumberFormatException nfe )
		{
			return -3;
		}
		onParameterChanged(param);
		return 0;
	}
	
	protected abstract void onParameterChanged( ModelParameter param );
	
	protected void storeParameter( ModelParameter param )
	{
		// This local shadows the field. The reach hears about the parameter first, then
		// notifyListeners tells it the loss changed and calls update on each listener.
		Reach basin = getBasin();
		basin.notifyListeners(param);
		notifyListeners();
	}
	
	protected void notifyListeners()
	{
		basin.notifyChannelLossChanged();
		
		List listList;
		synchronized(listeners)
		{
			// Takes a snapshot under the lock so update callbacks run unlocked and may add or
			// remove listeners.
			listList = new ArrayList(listeners);
		}
		Iterator iter = listList.iterator();
		while(iter.hasNext())
		{
			ChannelLossListener listener = (ChannelLossListener)iter.next();
			listener.update();				
		}
	}
	
	

    public int setParameterValue( ModelParameter parameter, HecDouble value )
    {
        return 0;
    }
    
    public ParameterValue getParameterInfo( ModelParameter parameter )
    {
        ParameterValue result = new ParameterValue();
        return result;
    }
    
    public List getParametersFor( ComputationMethod method )
    {
        List result = new ArrayList();
        
        // Only this object's own method yields parameters; any other method gives an empty list.
        if(getChannelLossMethod().equals(method))
            result.addAll(getAllParameters());
        
        return result;
    }
    
    public abstract List getParameters();
    
    public abstract List getAllParameters();

    public List getExtraParameters()
    {
        List result = new ArrayList();
        return result;
    }
    
    public List getVisibleParameters()
    {
        return getParameters();
    }
	
    public ParameterFormat getParameterAccessor( ModelParameter parameter )
    {
	    ParameterValue value = getParameterInfo(parameter);
        ParameterFormat result = new ParameterFormat(value);
        return result;    
    }

}
