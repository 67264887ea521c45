package hms.model.met.radiation;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleContainer;

import hms.Constants;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.basin.BasinElement2;
import hms.model.data.Coordinate;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.MetGageType;
import hms.model.met.Subbasin;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Radiation gage for one subbasin using the FAO-56 method; one instance serves either short-wave
 * or long-wave radiation, chosen by the type passed at construction.
 */
public class FaoRadiationGage extends RadiationBase
{
	private RadiationInputs inputs;
	private ParameterValue elevation;
	private String sunshineGageName;
	private TimeSeriesGage sunshineTimeSeries;
	
	private SunshineGageListener sunshineListener;
	private MetGageListener gageListener;
	
	/**
	 * Constructor.
	 * @param subbasin The <code>Subbasin</code> that owns this 
	 * <code>RadiationBase</code>.
	 * @param numberOfPeriods The length of any arrays in this object.
	 * @param type The <code>RadiationType</code> of this gage 
	 * (effectively, whether this is for incident solar or long-wave 
	 * radiation).
	 */
	public FaoRadiationGage( Subbasin subbasin, 
							 int numberOfPeriods, 
							 RadiationType type )
	{
		super( subbasin, numberOfPeriods, type );
		// Registered here and released in dispose; the listener keeps a back reference to this
		// gage until then.
		gageListener = new MetGageListener( subbasin, this );
		inputs = new RadiationInputs();
		sunshineGageName = "";
		sunshineTimeSeries = null;
		elevation = new ParameterValue( Constants.ELEVATION, numberOfPeriods );
	}
	
	/**
	 * Copy constructor.
	 * @param gage Object to be copied.
	 * @param subbasin The <code>Subbasin</code> that owns this new gage.
	 */
	public FaoRadiationGage( FaoRadiationGage gage, Subbasin subbasin )
	{
		super( gage, subbasin );
		gageListener = new MetGageListener( subbasin, this );
		inputs = new RadiationInputs();
		sunshineGageName = gage.getSunshineGageName();
		// The resolved sunshine series is not copied; it is looked up again by name on first use.
		sunshineTimeSeries = null;
		// Elevation is held in a new ParameterValue so the copy does not share it with the source
		// gage.
		elevation = new ParameterValue( gage.getElevation() );
	}
	
	// *****************************************************************
	// Lifecycle methods
	// *****************************************************************
	
	/**
	 * Cleans up anything aside from the object itself, to make the
	 * object ready to be garbage-collected.
	 */
	@Override
	public void dispose()
	{
		// The null check lets dispose run more than once without unregistering twice.
		if( gageListener != null )
		{
			gageListener.unregister();
			gageListener = null;
		}
		if( sunshineListener != null )
		{
			sunshineListener.release();
			sunshineListener = null;
		}
		
		super.dispose();
	}
	
	// *****************************************************************
	// RadiationBase methods
	// *****************************************************************
	
	/**
	 * Gets the method of calculation this gage uses.
	 * @return <code>FAO_56</code> constant.
	 */
	@Override
	public RadiationMethod getMethod()
	{
		return RadiationMethod.FAO_56;
	}
	
	/**
	 * Gets a set of all the data series used by this method.
	 *
	 * @return A <code>Set</code> of <code>MetGageType</code> constants.
	 */
	@Override
	public Set getRequiredSeries()
	{
		// Short-wave gages return an empty set, since clear-sky radiation needs no met series from
		// the subbasin.
		Set set = new HashSet();
		
		if( isLongWave() )
		{
			set.add( MetGageType.AIR_TEMPERATURE );
			// Only the humidity series matching the subbasin's vapor pressure type is required;
			// other types add nothing.
			switch( getSubbasin().getVaporPressureType() )
			{
				case DEW_POINT:
					set.add( MetGageType.DEW_POINT_TEMPERATURE );
					break;
				case RELATIVE_HUMIDITY:
					set.add( MetGageType.HUMIDITY );
					break;
			}
		}
		
		return set;
	}
	
	/**
	 * Calculates the solar radiation or long-wave radiation at the
	 * indicated time and stores it at <tt>index</tt>.
	 * @param index Index where to put the results.
	 * @param time Time of the interval during which radiation is being
	 * averaged.
	 * @param intervalMinutes Length of the interval in minutes.
	 * @return Always 0.
	 */
	@Override
	public int computeAt( int index, HecTime time, int intervalMinutes )
	{
		BasinElement2 basin = getBasinContext();
		// The local variable hides the field; both refer to the same RadiationInputs, which is
		// reused across calls, so values set on earlier indices stay until overwritten.
		RadiationInputs inputs = getInputs();
		Subbasin subbasin = getSubbasin();
		
		if( isLongWave() )
		{
			inputs.setAirTemperature( subbasin.getAirTemperature( index ) );
			switch( subbasin.getVaporPressureType() )
			{
				case DEW_POINT:
					inputs.setDewPoint( 
						subbasin.getDewPointTemperature( index ) );
					break;
				case RELATIVE_HUMIDITY:
					inputs.setRelativeHumidity( 
						subbasin.getRelativeHumidity( index ) );
					break;
			}
		}
		
		double value = 0.0;
		if( isShortWave() )
		{
			computeDailySunshine( time );
			value = RadiationMath.clearSkyRadiation( time, 
				intervalMinutes, 
				inputs );
		}
		else if( isLongWave() )
		{
			// Reads the most recent short-wave value, so the subbasin's short-wave radiation must
			// be computed for this step before long-wave.
			inputs.setMeasuredShortWave( 
				subbasin.getShortWaveRadiation().getLastValue() );
			double Rns = RadiationMath.netLongWaveRadiation( time, 
				intervalMinutes, 
				inputs );
			double Rs = RadiationMath.longWaveEmission( inputs );
			// The result is atmospheric emission minus net outgoing long-wave.
			value = Rs - Rns;
		}
		
		setValue( index, value );
		return 0;
	}
	
	/**
	 * Applies a collection of properties to this object.
	 * @param properties <code>List</code> of <code>PropertyRecords</code>
	 *   that define settings of this component.
	 */
	@Override
	public void applyToList( List properties )
	{
		// A scratch value parses the text with 2-decimal precision before it is passed to
		// setElevation.
		ParameterValue elevation = new ParameterValue();
		elevation.setPrecision( 2 );
		
		PropertyRecord pr;
		for( Iterator iter = properties.iterator(); iter.hasNext(); )
		{
			pr = (PropertyRecord)iter.next();
			// Records already consumed by another reader are skipped, so each property is applied
			// once.
			if( pr.used )
			{
				continue;
			}
			else if( pr.key.equalsIgnoreCase( "Elevation" ) )
			{
				elevation.parseValue( pr.value );
				setElevation( elevation.getValue() );
				pr.used = true;
			}
			else if( pr.key.equalsIgnoreCase( "SunshineHoursGageName" ) )
			{
				setSunshineGageName( pr.value );
				pr.used = true;
			}
			else if( pr.key.equalsIgnoreCase( "EndShort-WaveRadiation" ) )
			{
				// Any of the three end markers stops the scan, leaving later records for the next
				// reader.
				pr.used = true;
				break;
			}
			else if( pr.key.equalsIgnoreCase( "EndLong-WaveRadiation" ) )
			{
				pr.used = true;
				break;
			}
			else if( pr.key.equalsIgnoreCase( "End" ) )
			{
				pr.used = true;
				break;
			}
		}
	}
	
	/**
	 * Writes the portion of the MET file that details this gage.
	 * @param out PrintWriter to write the MET commands to.
	 * @return Always 0.
	 */
	@Override
	public int writeHeader( PrintWriter out )
	{
		super.writeHeader( out );
		
		ParameterValue elevation = getElevation();
		if( elevation.isDefined() )
		{
			out.println( "     Elevation: " + 
				elevation.format( 2 ) );
		}
		
		String sunshineGageName = getSunshineGageName();
		if( sunshineGageName != null && sunshineGageName.length() > 0 )
		{
			out.println( "     Sunshine Hours Gage Name: " + 
				sunshineGageName );
		}
		
		// The closing marker written here must match one of those recognized in applyToList so a
		// saved file reads back.
		if( isShortWave() )
		{
			out.println( "     End Short-Wave Radiation: " );
		}
		else if( isLongWave() )
		{
			out.println( "     End Long-Wave Radiation: " );
		}
		
		return 0;
	}
	
	// *****************************************************************
	// Validation methods
	// *****************************************************************
	
	/**
	 * Ensure that this object is properly set up and ready for
	 * computation.
	 * @return The number of errors found.
	 */
	@Override
	public int calculate()
	{
		int err = 0;
		
		// If this is for short wave radiation, validate sunshine hours
		// gage
		if( isShortWave() )
		{
			String name = getSunshineGageName();
			if( name == null || name.length() == 0 )
			{
				err++;
				ErrorProcessor.notifyError(
					23000, 
					new Object[]{ getName() }, 
					ErrorLevel.ERROR, 
					ErrorDestination.DISPLAYLIST );
			}
			else
			{
				TimeSeriesGage sunshine = DataManager.findTimeSeriesGage( name, 
					TimeSeriesGageType.SUNSHINE_HOURS );
				
				if( sunshine == null )
				{
					err++;
					ErrorProcessor.notifyError(
						23001, 
						new Object[]{ name, getName() }, 
						ErrorLevel.ERROR, 
						ErrorDestination.DISPLAYLIST );
				}
				else
				{
					// The sunshine gage's own error count is added in, so one bad gage can add
					// more than one error.
					int num = sunshine.validate();
					if( num > 0 )
					{
						ErrorProcessor.notifyError(
							23002, 
							new Object[]{ getName() }, 
							ErrorLevel.ERROR, 
							ErrorDestination.DISPLAYLIST );
						err += num;
					}
				}
			}
		}
		
		// Validate parent basin
		BasinElement2 basin = getBasinContext();
		// A gage with no basin element skips the coordinate checks without counting an error.
		if( basin != null )
		{
			if( !basin.getLatitude().isValid() )
			{
				err++;
				ErrorProcessor.notifyError( 
					23003, 
					new Object[]{ basin.getName() }, 
					ErrorLevel.ERROR, 
					ErrorDestination.DISPLAYLIST );
			}
			
			if( !basin.getLongitude().isValid() )
			{
				err++;
				ErrorProcessor.notifyError( 
					23004, 
					new Object[]{ basin.getName() }, 
					ErrorLevel.ERROR, 
					ErrorDestination.DISPLAYLIST );
			}
		}
		
		// Validate elevation
		if( isLongWave() )
		{
			ParameterValue elevation = getElevation();
			if( !elevation.isDefined() )
			{
				err++;
				ErrorProcessor.notifyError( 
					23005, 
					new Object[]{ getName(), getType().displayString() }, 
					ErrorLevel.ERROR, 
					ErrorDestination.DISPLAYLIST );
			}
			else
			{
				// A nonzero status marks an elevation that is set but invalid; only long-wave uses
				// elevation in its equations.
				if( elevation.checkStatus() != 0 )
				{
					err++;
					ErrorProcessor.notifyError( 
						23006, 
						new Object[]{ getName(), 
							getType().displayString() }, 
						ErrorLevel.ERROR, 
						ErrorDestination.DISPLAYLIST );
				}
			}
		}
		
		return err;
	}
	
	public void setDataInterval( int minutes )
	{
		getElevation().applyTimeStep( minutes );
	}
	
	// *****************************************************************
	// Getters and setters
	// *****************************************************************
	
	public synchronized ParameterValue getElevation()
	{
		return elevation;
	}
	
	public synchronized void setElevation( HecDouble elevation )
	{
		// Values are compared by their text forms, so an unchanged value fires no listener
		// notification.
		if( this.elevation.toString().equals( elevation.toString() ) )
		{
			return;
		}
		
		this.elevation.setValue( elevation );
		propagateElevation( this.elevation );
	}
	
	public synchronized void setElevationGageName( String elevation )
	{
		// Takes the elevation as text, compared and set the same way as setElevation.
		if( this.elevation.toString().equals( elevation ) )
		{
			return;
		}
		
		this.elevation.parseValue( elevation );
		propagateElevation( this.elevation );
	}
	
	public String getAirTemperatureGageName()
	{
		return getSubbasin().getAirTemperatureGage();
	}
	
	public String getDewPointGageName()
	{
		return getSubbasin().getDewPointGage();
	}
	
	public String getHumidityGageName()
	{
		return getSubbasin().getRelativeHumidityGage();
	}
	
	public synchronized String getSunshineGageName()
	{
		return sunshineGageName;
	}
	
	public synchronized void setSunshineGageName( String name )
	{
		// Uses the data collator, so names that differ only in ways it ignores count as equal and
		// cause no reset.
		if( sunshineGageName == null 
			|| DataUtil.getNameComparator().compare( sunshineGageName, name ) != 0 )
		{
			sunshineGageName = name;
			// Clearing the cached series makes getSunshineSeries look up the new name on next use.
			sunshineTimeSeries = null;
			
			updateSunshineListener( sunshineGageName );
			
			propagateSunshineGage( sunshineGageName );
		}
	}
	
	/**
	 * Swaps the listener to the newly named sunshine gage; an empty or unknown name leaves no
	 * listener.
	 */
	private void updateSunshineListener( String gageName )
	{
		if( sunshineListener != null )
		{
			sunshineListener.release();
			sunshineListener = null;
		}
		
		if( gageName != null && gageName.length() > 0 )
		{
			TimeSeriesGage sunshine = DataManager.findTimeSeriesGage( gageName, 
				TimeSeriesGageType.SUNSHINE_HOURS );
			if( sunshine != null )
			{
				sunshineListener = new SunshineGageListener( sunshine, this );
			}
		}
	}
	
	// *****************************************************************
	// Computation support methods
	// *****************************************************************
	
	@Override
	public void resetWarning()
	{
		super.resetWarning();
		BasinElement2 basin = getBasinContext();
		// Refreshes coordinate inputs from the basin before a run; basin must not be null here,
		// unlike in calculate.
		setLatitudeFromCoordinate( basin.getLatitude() );
		setLongitudeFromCoordinate( basin.getLongitude() );
		RadiationInputs inputs = getInputs();
		inputs.setElevation( getElevation().getSiValue().value() );
		inputs.setVaporPressureCalculationType( getSubbasin().getVaporPressureType() );
	}
	
	/**
	 * Only passes the time zone meridian, in degrees, into the inputs; no limit is checked.
	 */
	protected void checkLimits( double meridian )
	{
		getInputs().setTimeZoneMeridian( meridian );
	}
	
	/**
	 * Gets sunshine hours for the day.
	 * @param t <code>HecTime</code> representing the day for which 
	 *   sunshine is to be computed.
	 */
	public void computeDailySunshine( HecTime t )
	{
		if( isShortWave() )
		{
			TimeSeriesGage sunshine = getSunshineSeries();
			HecTime start = new HecTime( t );
			// Times 0000 to 2400 span the whole calendar day of t.
			start.setTime( "0000" );
			HecTime end = new HecTime( t );
			end.setTime( "2400" );
			
			doubleContainer returnValue = new doubleContainer();
			// Assumes a sunshine gage was found; with a missing gage this call fails, so calculate
			// should pass first.
			sunshine.readValue( start, 
				end, 
				2, 
				2, 
				returnValue );
			
			RadiationInputs inputs = getInputs();
			// A missing-value marker or any negative total counts as zero sunshine hours rather
			// than entering the equations.
			if( returnValue.value == -3.4028234663852886E38 || returnValue.value < 0 )
			{
				inputs.setSunshineHours( 0 );
			}
			else
			{
				inputs.setSunshineHours( returnValue.value );
			}
		}
	}
	
	private TimeSeriesGage getSunshineSeries()
	{
		if( sunshineTimeSeries == null )
		{
			sunshineTimeSeries = DataManager.findTimeSeriesGage( getSunshineGageName(), 
				TimeSeriesGageType.SUNSHINE_HOURS );
		}
		return sunshineTimeSeries;
	}
	
	
	private RadiationInputs getInputs()
	{
		return inputs;
	}
	
	private void setLatitudeFromCoordinate( Coordinate latitude )
	{
		// The latitude is passed in radians, the longitude (below) in degrees.
		getInputs().setLatitudeRadians( latitude.toRadians() );
	}
	
	private void setLongitudeFromCoordinate( Coordinate longitude )
	{
		getInputs().setLongitude( Math.toDegrees( longitude.toRadians() ) );
	}
	
	// *****************************************************************
	// Private methods
	// *****************************************************************
	
	/**
	 * Gets a list of the <code>RadiationGageListener</code>s that are 
	 * attached to this <code>FaoRadiationGage</code>.
	 * @return A List of <code>RadiationGageListener</code> objects.
	 */
	private List getGageListeners()
	{
		List l = new ArrayList();
		// Listeners are copied under the lock so callbacks run outside it and may change the list
		// safely.
		synchronized( listeners )
		{
			for( Iterator i = listeners.iterator(); i.hasNext(); )
			{
				Object o = i.next();
				if ( o instanceof RadiationGageListener )
				{
					l.add( (RadiationGageListener)o );
				}
			}
			return l;
		}
	}
	
	private void propagateElevation( ParameterValue elevation )
	{
		for( Iterator iter = getGageListeners().iterator(); iter.hasNext(); )
		{
			((RadiationGageListener)iter.next()).onElevationChanged( 
				elevation );
		}
	}
	
	private void propagateSunshineGage( String gageName )
	{
		for( Iterator iter = getGageListeners().iterator(); iter.hasNext(); )
		{
			((RadiationGageListener)iter.next()).onGageNameChanged( 
				gageName );
		}
	}
}
