package hms.model.basin.sediment;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.Constants;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.basin.BasinElement2;
import hms.model.basin.ElementValues;
import hms.model.data.DataCollection;
import hms.model.data.DataUtil;
import hms.model.data.HmsTimeSeries;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesData;
import hms.model.data.TimeSeriesRecord;
import hms.model.data.TimeSeriesSelector;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.UnitValue;
import hms.model.project.ProjectSettings2;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base for erosion methods. It holds the concentration exponent and erosion table, builds the
 * concentration series and spreads sediment volumes over the grade scale. Neither constructor sets
 * accumulator, so subclasses must assign it before the accumulator methods run.
 */
public abstract class ErosionParams
{

	protected BasinElement2 basin;

	protected List erosionElements;

	//  Exponent for sediment concentration equation
	protected ParameterValue exponent;

	//  Erosion data table
	private GradationCurve erosionData;

	protected List listeners;

	private TimeSeriesData concentrationSeries;

	private SedimentState sedimentSeries;

	protected ErosionCalculator accumulator;

	protected int interval;

	public ErosionParams(BasinElement2 basin)
	{
		this.basin = basin;
		interval = 1;

		int p = this.basin.getUnitSystem();

		exponent = new ParameterValue(Constants.UNITS_EXPONENT, p);
		erosionData = new GradationCurve(this.basin, this.basin.getSedimentParameters() );
		sedimentSeries = this.basin.getSedimentState();
		listeners = new ArrayList();
	}

	/**
	 * Sediment state comes from the new basin, not the source, and listeners start empty.
	 */
	public ErosionParams(ErosionParams source, BasinElement2 basin)
	{
		this.basin = basin;
		interval = source.interval;
		exponent = new ParameterValue(source.exponent);
		erosionData = new GradationCurve(this.basin, source.erosionData);
		sedimentSeries = this.basin.getSedimentState();
		listeners = new ArrayList();
	}


	public void release()
	{
		//  We run through the list and tell each one that we are
		//  no longer listening, then clear the list
		if (listeners != null && listeners.size() > 0)
		{
			synchronized (listeners)
			{
				Iterator e = new ArrayList(listeners).iterator();
				while (e.hasNext())
					((MethodListener) e.next()).detach();
				listeners.clear();
			}
		}
		//  Now get rid of the data tables too
		if (erosionData != null)
		{
			erosionData.dispose();
			erosionData = null;
		}
		//  And discard the series too
		sedimentSeries = null;

		// After this, methods that use basin throw NullPointerException.
		basin = null;
	}

	/**
	 * Adds a listener. You should make sure to keep track of these so you can
	 * remove yourself.
	 */
	public void addListener(MethodListener listener)
	{
		synchronized (listeners)
		{
			listeners.add(listener);
		}
	}

	/**
	 * Removes a listener.
	 */
	public void removeListener(MethodListener listener)
	{
		synchronized (listeners)
		{
			listeners.remove(listener);
		}
	}

	/**
	 * Fires onCalculated to all listeners attached to this instance
	 */
	protected void fireChanged()
	{
		// The basin is notified before any listener.
		basin.markChanged();
		List localList =null;
		synchronized(listeners) 
		{
			localList = new ArrayList( listeners );
		}
		Iterator i = localList.iterator();
		while( i.hasNext() ) 
		{
			MethodListener l = (MethodListener) i.next();
			l.onCalculated();
		}
	}

	public abstract ErosionMethod getMethod();
	public abstract void setInterval( int value );
	public abstract int readRecords(List elements);
	public void updateInterval()
	{
		int p = basin.getUnitSystem();
		getConcentrationSeries().setOutputUnits(p);
		sedimentSeries.setPrecision( p );
	}

	/**
	 * Sets whether this erosion method is active.
	 */
	public abstract void setActive(boolean active);

	public abstract int getSize();

	/**
	* copies the values from the source object.
	*/
	public synchronized void copyFrom( ErosionParams source )
	{
		// Only the exponent is copied. Erosion data and interval stay as they are, and no change
		// event fires.
		exponent.copyFrom(source.exponent);
	}


	public BasinElement2 getBasin() 
	{
		return basin;
	}
	
	protected ProjectSettings2 getProjectModel()
	{
		return getBasin().getProjectSettings();
	}

	/**
	 * Gets erosionData.
	 */
	public GradationCurve getErosionData()
	{
		return (erosionData);
	}

	
	/**
	* Validates each of the instance variables for a specific instance of ErosionParams
	*/
	public int validate()
	{
		int errs = 0;
		// Array of items that form the error message format
		Object[] objects = new Object[1] ;
		objects[0] =  basin.getName();
		if ( ! this.exponent.isDefined() )
		{
			// Value is not defined; report an error
			ErrorProcessor.notifyError( 43150, objects, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
			errs++;
		}
		else
		{
			if(	this.exponent.checkStatus() != 0 )
			{
				// Value is not valid, report an error
				ErrorProcessor.notifyError( 43151, objects, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
				errs++;
			}
		}
		// The table's own error count is added, with one summary message for the whole table.
		int dataErrs = this.erosionData.validate();
		if( dataErrs > 0 )
		{
			// Error in the erosion data table, report this
			ErrorProcessor.notifyError( 43152, objects, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
			errs += dataErrs;
		}
		return( errs );
	}

	/** write the basin properties to the provided writer. */
	public synchronized void writeProperties(PrintWriter writer)
	{
		writer.println();
		writer.println("     Erosion: " + getMethod().toString() );
		if( exponent.isDefined() )
		{
			writer.println("     Sediment Concentration Exponent: " + exponent.format(2) );
		}
		erosionData.writeSummary( writer );
	}

	/** read the exponent and the erosion data from the given property records. */
	public void readProperties(List lines)
	{
		ParameterValue valueBuffer = new ParameterValue();
		valueBuffer.setParseMode( 2 );

		int n = lines.size();
		for( int i = 0; i < n; ++i )
		{
			PropertyRecord pr = (PropertyRecord)lines.get(i);
			// There is no end marker, so every record is scanned.
			if( pr.used )
				continue;

			if( pr.key.equalsIgnoreCase("SedimentConcentrationExponent") )
			{
				pr.used = true;
				valueBuffer.parseValue( pr.value );
				this.setExponent(valueBuffer.getValue());
				continue;
			}
		}
		// The erosion data reads the same list and can see which records were marked used.
		this.erosionData.readParameters(lines);
	}


	/**
	 * Gets exponent.
	 */
	public synchronized ParameterValue getExponent()
	{
		// Callers get a new ParameterValue, so changing it does not affect this method.
		return new ParameterValue(exponent);
	}

	/**
	* Sets exponent. Fires onExponentChanged
	* @param value the value to set
	*/
	public synchronized int setExponent(String value)
	{

		if( exponent.toString().compareToIgnoreCase(value) == 0 )
			return 0;
		int errs = 0;
		errs += exponent.parseValue(value);
		fireExponentChanged();
		return errs;
	}

	/**
	 * Sets exponent. Fires onExponentChanged
     * @param value the value to set
	 */
	public synchronized int setExponent(HecDouble value)
	{
		if( exponent.getValue().equals(value) )
			return 0;

		int errs = 0;
		errs += exponent.setHecValue( value );
		fireExponentChanged();
		return errs;
	}

	/**
	 * Fires onExponentChanged to all listeners attached to this instance
     */
	private void fireExponentChanged() {
		// fireChanged runs first, so listeners get onCalculated before onExponentChanged, each
		// from its own snapshot.
		fireChanged();
		List localList =null;
		synchronized(listeners)
		{
			localList = new ArrayList( listeners );
		}
		ParameterValue localValue = new ParameterValue(exponent);
		Iterator anEnum = localList.iterator();
		while( anEnum.hasNext() )
		{
			try
			{
				MethodListener l = (MethodListener) anEnum.next();
				l.onExponentChanged( localValue );
			}
			catch( ClassCastException ex )
			{
			}
		}
	}

	/**
	 * Computes a watershed-average concentration series from the selected
	 * time series records, using the concentration exponent, and distributes
	 * the resulting volumes over the particle sizes.
	 * @return 0
	 */
	protected int computeConcentrations(TimeSeriesSelector selector)
	{
		int iResult = 0;
		double dExpValue = exponent.getValue2();
		ProjectSettings2 pm = getProjectModel();
		int totalSteps = pm.getTimeSteps();
		// One slot per step plus a spare. holder is indexed from 0 (ndx-1), while results is
		// indexed from 1 (ndx).
		double[] holder = new double[totalSteps+1];
		TimeSeriesData results = this.getConcentrationSeries();
		int ndx = 0;
	
		HecTime htCurrent = new HecTime(pm.getStartTime() );
		int subSize = selector.getSegments().size();
		for (int i = 0; i < subSize; i++) 
		{
			TimeSeriesRecord rec = (TimeSeriesRecord) selector.getSegments().get(i);
			// Segments and erosion records pair up by position, so erosionElements needs at least
			// as many entries as there are segments.
			ErosionRecord eRec = (ErosionRecord) erosionElements.get(i);
			int subSteps = rec.getValueCount();
	
			//  Use Trapezoid Rule for this integral
			double dSubcatchDenom = 0.5 * (Math.pow(((rec.valueAt(0) * 1000.0)),
					((dExpValue + 1.0))) + Math.pow(((rec.valueAt(subSteps - 1) * 1000.0)),
					((dExpValue + 1.0))));
			// Values are scaled by 1000 and raised to exponent+1. For scaled values 1, 2 and 3
			// with exponent 1, the sum is 0.5*(1+9)+4 = 9. If every value is zero, the sum is zero
			// and dConstant is set to zero.
			for (int j = 1; j < (subSteps - 1); j++) 
			{
				dSubcatchDenom += Math.pow(((rec.valueAt(j) * 1000.0)),
						((dExpValue + 1.0)));
			}
	
			// This local hides the field interval, so each record's own interval drives padding
			// and stepping.
			int interval = rec.getInterval();

			//  Only the first record advances the start time by one interval.
			if( i == 0 )
			{
				// From here htCurrent marks the end of the current step.
				htCurrent.addMinutes(interval);
			}
			// Chosen so that the step volumes below add up to eRec.maxValue, since their trapezoid
			// sum equals dConstant * dSubcatchDenom * interval * 60 / 1E09. With maxValue 9, sum 9
			// and 1 minute, dConstant is 9E09/540, about 1.67E07.
			double dConstant = (dSubcatchDenom != 0.0)
					? eRec.maxValue * 1E09 / (dSubcatchDenom * (interval * 60)) : 0.0;
	
			// Steps ending at or before the record's start are filled with zero.
			while( htCurrent.lessThanEqualTo( rec.getStartTime() ) )
			{
				ndx++;
				holder[ndx-1] = 0.0;
				results.setValue(ndx, 0.0 );
				htCurrent.addMinutes( interval );
			}

			// A record of n values gives n-1 steps, each built from a pair of neighbours.
			subSteps = rec.getValueCount() - 1;
			for (int j = 0; j < subSteps; j++) 
			{
				ndx++;
				double dPrecip1 = rec.valueAt(j) * 1000.0;
				double dPrecip2 = rec.valueAt(j + 1) * 1000.0;
				// Concentration averages the two endpoint values raised to the exponent; the
				// volume below uses exponent+1.
				results.setValue(ndx, dConstant * 0.5 * (Math.pow(dPrecip1, dExpValue) + Math
						.pow(dPrecip2, dExpValue)) );
				holder[ndx-1] = 0.5 * (dConstant * Math.pow(dPrecip1,
						dExpValue + 1.0) + dConstant * Math.pow(dPrecip2, dExpValue + 1.0)) * interval * 60.0 / 1E09;
	
				htCurrent.addMinutes( interval );
			}
		}
		//  Now handle the time beyond the data
		for( int i=ndx+1; i<=totalSteps; i++ )
		{
			// The spare last slot of holder is never written and stays 0.0.
			holder[i-1] = 0.0;
			results.setValue(i, 0.0 );
		}

		//  Now we distribute the data over the particle sizes
		this.applyEquation(holder);
	
		finishUpdate();
	
		// Always 0.
		return iResult;
	}

	/**
	 * Applies the basin precision to the sediment and concentration series and
	 * updates both.
	 */
	protected void finishUpdate()
	{
		int p = basin.getUnitSystem();
		// The unit system is applied before each update.
		sedimentSeries.setUnitSystem( p );
		sedimentSeries.finish();
		getConcentrationSeries().setOutputUnits( p );
		getConcentrationSeries().writeBuffer();
	}

	protected TimeSeriesData getConcentrationSeries()
	{
		// The series is created on first use and then shared by every caller.
		if( concentrationSeries == null )
			concentrationSeries = new TimeSeriesData(DssDataType.PER_AVER, 2, new UnitValue( "MG/L", "MG/L", 1.0 ) );
		return concentrationSeries;
	}

	public void setDssPaths( String aPart, String bPart, String fPart )
	{
		getConcentrationSeries().setPathnameParts( aPart, bPart, DataUtil.getConcentrationPart(), fPart );
		// Re-fetched from the basin when null. setTimeWindow has no such check and needs the
		// series to be set already.
		if( sedimentSeries == null )
		{
			sedimentSeries = basin.getSedimentState();
		}
		sedimentSeries.setPathParts( aPart, bPart, DataUtil.getSedimentPart(), fPart );
	}

	/**
	 * set the time window for the concentration and sediment series.
	 */
	public void setTimeWindow( HecTime start, HecTime end, int interval )
	{
		getConcentrationSeries().setTimeWindow(start, end, interval );
		sedimentSeries.setTimeWindow(start, end, interval);
	}

	public void setGradeScale(ElementSet grades)
	{
		if( this.erosionData != null )
		{
			erosionData.setSource( grades );
		}
		if(sedimentSeries != null )
		{
			sedimentSeries.setGradeSet( grades );
		}
	}

	/**
	 * returns a new list holding the concentration series, if there is one.
	 */
	public List getSeries()
	{
		List list = new ArrayList();
		// The list is empty when no series exists; otherwise the series type is set on it on every
		// call.
		HmsTimeSeries series = getConcentrationSeries().getSeries();
		if( series != null )
		{
			series.setSeriesType( TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.SEDIMENT_CONCENTRATION) );
			list.add(series);
		}
		return list;
	}

	public abstract void compute();

	public void resetAccumulator()
	{
		accumulator.reset();
	}

	public void accumulate( ElementValues values)
	{
		accumulator.accumulate(values);
	}

	/**
	 * In ErosionCalculator this does the same as accumulate.
	 */
	public void accumulateAlternate( ElementValues values)
	{
		accumulator.accumulateValue(values);
	}

	public void setAccumulatorIndex(int index)
	{
		accumulator.setAccumulatorIndex(index);
	}

	public void endAccumulation()
	{
		accumulator.endAccumulation();
	}

	/**
	 * Returns the grade scale of the basin.
	 * @return The grade scale.
	 */
	public ElementSet getGradeScale()
	{
		return (this.getBasin().getSedimentParameters());
	}

	protected void applyEquation(double[] concentration)
	{
		ElementSet grades = getGradeScale();
		SedimentDistributor.distribute( concentration , erosionData, grades, sedimentSeries);
	}

	/** passes a renamed paired data table on to the erosion data */
	public int addPairedData(String newPath, String oldPath, PairedDataType pdType)
	{
		// Three arguments handle a rename and two a removal; both return 0 when there is no
		// erosion data.
		int errorCount = 0;
		if(getErosionData() != null)
		{
			errorCount += getErosionData().onTableRenamed(newPath, oldPath, pdType);
		}
		return errorCount;
	}

	/** passes a removed paired data table on to the erosion data */
	public int addPairedData(String curPath, PairedDataType pdType)
	{
		int errorCount = 0;
		if(getErosionData() != null)
		{
			errorCount += getErosionData().onTableRemoved(curPath, pdType);
		}
		return errorCount;
	}




	/** adds the data references of the erosion data to the collection */
	public void addDataReferences(DataCollection c)
	{
		if (getErosionData() != null)
			getErosionData().collectData(c);
	}

}
