/*
 * Holds the time zone meridian for FAO-56 radiation of one type, short-wave or long-wave, and
 * builds the FaoRadiationGage for each subbasin. totalCount checks the meridian, readRecords and
 * writeParams move it to and from property records, and reset passes it to each subbasin's FAO
 * gage of this type through checkLimits. refresh sends the meridian to every RadiationDataListener
 * in listeners, and attachListener lets this method copy the meridian of a shared method.
 */
package hms.model.met.radiation;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.Coordinate;
import hms.model.data.DataCollection;
import hms.model.data.DataSource;
import hms.model.met.Meteorology;
import hms.model.met.Subbasin;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Controller for the HEC-HMS FAO radiation method.
 */
public class FaoRadiationMethod extends RadiationController
	implements DataSource
{
	/**
	 * Local time meridian in degrees.
	 */
	private Coordinate meridianSeries;
	/**
	 * Link to a shared method whose meridian this one copies; null when none is followed.
	 */
	private RadiationMethodListener listener;
	
	public FaoRadiationMethod( Meteorology met, 
		RadiationType type )
	{
		super( met, type );
		
		meridianSeries = new Coordinate( this );
		listener = null;
	}
	
	/**
	 * Copy constructor.
	 * @param method Radiation method to be copied from.
	 * @param met Owning <code>Meteorology</code> of this new method.
	 */
	public FaoRadiationMethod( FaoRadiationMethod method, Meteorology met )
	{
		super( method, met );
		
		// The copy gets the source meridian but no listener, so it follows no shared method until
		// attachListener is called.
		meridianSeries = new Coordinate( this, method.getMeridianSeries() );
		listener = null;
	}
	
	// *****************************************************************
	// Lifecycle methods
	// *****************************************************************
	
	/**
	 * Disposes this object.
	 */
	@Override
	public void dispose()
	{
		// The listener is detached before super.dispose runs.
		if( listener != null )
		{
			listener.detach();
			listener = null;
		}
		
		super.dispose();
	}
	
	//------------------------------------------------------------------
	// Public methods
	//------------------------------------------------------------------
	
	@Override
	public RadiationMethod getMethod()
	{
		return RadiationMethod.FAO_56;
	}
	
	// *****************************************************************
	// Validation methods
	// *****************************************************************
	
	@Override
	public int totalCount( List errors )
	{
		// Gives one error at most for the meridian: 22950 if the coordinate is not valid,
		// otherwise 22951 if it is out of range; the base class errors are then added.
		int num = 0;
		Coordinate coordinate = getMeridianSeries();
		if( !coordinate.isValid() )
		{
			ErrorProcessor.notifyError( 
				22950, 
				new Object[]{ getType().displayString() }, 
				ErrorLevel.ERROR, 
				ErrorDestination.DISPLAYLIST );
			num++;
		}
		else
		{
			double value = coordinate.getValue();
			// Both bounds are inclusive, so -180 and 180 pass and 180.5 counts one error.
			if( value < -180 || value > 180 )
			{
				ErrorProcessor.notifyError( 
					22951, 
					new Object[]{ getType().displayString() }, 
					ErrorLevel.ERROR, 
					ErrorDestination.DISPLAYLIST );
				num++;
			}
		}
		
		num += super.totalCount( errors );
		
		return num;
	}
	
	// *****************************************************************
	// Calculation methods
	// *****************************************************************
	
	@Override
	public void reset( List subbasins )
	{
		super.reset( subbasins );
		
		// The meridian is read once and handed to every subbasin's gage for this method's type,
		// where it becomes the time zone meridian in that gage's RadiationInputs.
		double meridian = getMeridianSeries().getValue();
		for( Iterator iter = subbasins.iterator(); iter.hasNext(); )
		{
			RadiationBase radiation = null;
			Subbasin subbasin = (Subbasin)iter.next();
			switch( getType() )
			{
				case LONG_WAVE:
					radiation = subbasin.getLongWaveRadiation();
					break;
				case SHORT_WAVE:
					radiation = subbasin.getShortWaveRadiation();
					break;
				default:
					// Only LONG_WAVE and SHORT_WAVE are handled; any other type stops the reset
					// with an exception.
					throw new IllegalArgumentException( 
						"Invalid radiation type" );
			}
			
			// Gages of another class, or a null gage, fail instanceof and are skipped.
			if( radiation instanceof FaoRadiationGage )
			{
				((FaoRadiationGage)radiation).checkLimits( meridian );
			}
		}
	}
	
	// *****************************************************************
	// Component setter / getter methods
	// *****************************************************************
	
	@Override
	public void setTimeStep( int numberOfPeriods )
	{
		// Empty method
	}
	
	/**
	 * Creates a new radiation gage.
	 */
	@Override
	public RadiationBase createState( Subbasin subbasin )
	{
		// The gage gets getCount() periods and this method's radiation type, and it is named after
		// its subbasin.
		RadiationBase radiation = 
			new FaoRadiationGage( subbasin, 
				getCount(), 
				getType() );
		radiation.setName( subbasin.getName() );
		return radiation;
	}
	
	/**
	 * Creates a new radiation gage as a copy of the supplied radiation
	 * gage.
	 * @param copy The radiation gage being copied.
	 * @param subbasin The subbasin that owns the new gage.
	 */
	@Override
	public RadiationBase copyState( RadiationBase copy, Subbasin subbasin )
	{
		// The cast throws ClassCastException if the gage being copied is not a FaoRadiationGage.
		RadiationBase radiation = 
			new FaoRadiationGage( (FaoRadiationGage)copy, subbasin );
		radiation.setName( subbasin.getName() );
		return radiation;
	}
	
	/**
	 * Records already marked used are skipped and keys match without regard to case; the End
	 * record is marked used and ends the scan, so the records after it stay free for other
	 * readers.
	 */
	@Override
	public void readRecords( List records )
	{
		// Loading is turned on during parsing and back off afterwards.
		setLoading( true );
		
		parseLastModified( records );
		
		String property;
		PropertyRecord pr;
		for( Iterator i = records.iterator(); i.hasNext(); )
		{
			pr = (PropertyRecord)i.next();
			if( pr.used )
			{
				continue;
			}
			
			property = pr.key;
			if( property.equalsIgnoreCase( "TimeZoneMeridian" ) )
			{
				// Double.valueOf turns a value such as "-75" into -75.0; text that is not a number
				// throws NumberFormatException.
				Double D = Double.valueOf( pr.value );
				getMeridianSeries().setValue( D.doubleValue() );
				pr.used = true;
			}
			else if( property.equalsIgnoreCase( "End" ) )
			{
				pr.used = true;
				break;
			}
		}
		
		setLoading( false );
	}
	
	/**
	 * The meridian is a single value, so there is no data to collect here.
	 */
	@Override
	public void collectData( DataCollection dc )
	{
		// Empty method 
	}
	
	/**
	 * The closing "End:" line ends this block of parameters; the meridian is written through
	 * string concatenation, so -75 appears as -75.0.
	 */
	@Override
	public int writeParams( PrintWriter out )
	{
		super.writeParams( out );
		out.println( "     Time Zone Meridian: " 
			+ getMeridianSeries().getValue() );
		out.println( "End:" );
		
		return 0;
	}
	
	public synchronized Coordinate getMeridianSeries()
	{
		return meridianSeries;
	}
	
	// *****************************************************************
	// Private methods
	// *****************************************************************
	
	private List getDataListeners()
	{
		// The matching listeners are copied while listeners is locked, so notifyDataListeners
		// walks the copy outside the lock.
		List l = new ArrayList();
		synchronized( listeners )
		{
			for( Iterator i = listeners.iterator(); i.hasNext(); )
			{
				Object o = i.next();
				if ( o instanceof RadiationDataListener )
				{
					l.add( (RadiationDataListener)o );
				}
			}
			return l;
		}
	}
	
	/**
	 * Any RadiationMethodListener attached to this method copies the meridian into its own method.
	 */
	@Override
	public void refresh()
	{
		notifyDataListeners( getMeridianSeries() );
	}
	
	private void notifyDataListeners( Coordinate coordinate )
	{
		for( Iterator iter = getDataListeners().iterator(); iter.hasNext(); )
		{
			((RadiationDataListener)iter.next()).onSeriesChanged( coordinate );
		}
	}
	
	/**
	 * The old listener is detached first, so this method follows one shared method at most; shared
	 * is the source and this method receives the meridian.
	 */
	public void attachListener( FaoRadiationMethod shared )
	{
		if( listener != null )
		{
			listener.detach();
		}
		
		listener = new RadiationMethodListener( shared, this );
	}
	
	public void detachListener()
	{
		if( listener != null )
		{
			listener.detach();
			listener = null;
		}
	}

	/** The same as createState. */
	public RadiationBase createGage(Subbasin subbasin) {
		return createState(subbasin);
	}

	/** The same as getMethod. */
	public RadiationMethod getRadiationMethod() {
		return getMethod();
	}
}
