package hms.model.data;

import java.text.NumberFormat;

/**
 * Coordinate
 */
public class Coordinate implements Comparable
{
	private static final NumberFormat format = NumberFormat.getInstance();

	/// Constructors

	public Coordinate(DataSource o)
	{
		reset();
		this.owner = o;
	}
	
	public Coordinate(DataSource o, Coordinate source)
	{
		setValue(source.getValue());
		this.owner = o;
	}
		
	/// Properties
	
	public void reset()
	{
		// This sentinel marks an unset coordinate; toRadians and isValid both test for this exact
		// value.
		setValue(-3.4028234663852886E+38);
	}
	
	public void setValue(Coordinate c)
	{
		setValue(c.getValue());
	}
	
	/**
	 * Changes under 2.78E-5 degrees are ignored and do not notify the owner.
	 */
	public void setValue(double v)
	{
		if (isNearValue(v)) return;
		this.value = v;
		
		try
		{
			this.owner.refresh();
		}
		catch(NullPointerException npe )
		{
			// the owner may not be set yet
		}
	}
	
	public int setDegreesMinutesSeconds(int degrees, int minutes, int seconds)
	{
		if (minutes < 0) return -1;
		if (seconds < 0) return -1;
		
		double value = toDecimalDegrees(degrees, minutes, seconds);
		setValue(value); // Degrees, Minutes, Seconds
		return 0;
	}
	
	/**
	 * Packed form is DDDMMSS with the sign on the whole number. For example, 1234530 gives 123
	 * degrees, 45 minutes and 30 seconds. The cast binds before the division, so values past the
	 * int range wrap.
	 */
	public int setPackedDms(long v)
	{
		int d = (int)v/10000;
		int m = (int)Math.abs(v - 10000 * d) / 100;
		int s = (int)Math.abs(v - 10000 * d) - 100 * m;
		if (d == 0 && (int)v < 0)
		{
			setValue(-toDecimalDegrees(d, m, s));
			return 0;
		}
		int code = setDegreesMinutesSeconds(d, m, s);
		return code;
	}
	
	
	public double getValue()
	{
		return this.value;
	}
	
	public String getDegreesPart()
	{
		long d = toDmsParts()[0];
		return format.format(d);
	}
	
	public String getMinutesPart()
	{
		long m = toDmsParts()[1];
		return format.format(m);
	}
	
	public String getSecondsPart()
	{
		long s = toDmsParts()[2];
		return format.format(s);
	}

	/// Operations

	/**
	 * Converts degrees, minutes, and seconds to decimal degrees.
	 * A double value of -3.4028234663852886E+38 is returned if
	 * degrees, minutes, or seconds are equal to Integer.MIN_VALUE;
	 */
	static public double toDecimalDegrees(int degrees, int minutes, int seconds)
	{
		if (degrees == Integer.MIN_VALUE || minutes == Integer.MIN_VALUE || seconds == Integer.MIN_VALUE) return -3.4028234663852886E+38;
		
		// Overflow carries upward: 0 degrees, 59 minutes and 75 seconds becomes 1 degree, 0
		// minutes and 15 seconds. For negative degrees the minutes and seconds are subtracted, so
		// -10 degrees and 30 minutes gives -10.5.
		if (seconds > 59)
		{
			minutes += seconds/60;
			seconds = seconds%60;
		}
		
		if (minutes > 59)
		{
			int dm = minutes/60;
			minutes = minutes%60;
			if (degrees < 0)
			{
				degrees = degrees - dm;
			}
			else
				degrees = degrees + dm;
		}

		double returnValue;
		if (degrees < 0)
		{
			returnValue = (double)degrees -(double)minutes/60 -(double)seconds/3600;
		}
		else
			returnValue = (double)degrees +(double)minutes/60 +(double)seconds/3600;

		return returnValue;
	}
	
	/**
	 * Degrees or decimal degrees expressed as radians.
	 * Returned value is type double.
	 */
	public double toRadians()
	{
		if (value == -3.4028234663852886E+38 )
		{
			return -3.4028234663852886E+38;
		}
		else
		{
			return Math.PI * value / 180;
		}
		
	}
	
	/**
	 * Splits the decimal degrees value into whole degrees, minutes
	 * and seconds, returned in that order.
	 */
	public int[] toDmsParts()
	{
		int d, m, s;
		double decimals;
		
		if (value < 0)
		{
			d = (int)Math.ceil(value);
		}
		else
			d = (int)Math.floor(value);
		
		decimals = Math.abs(value - d);		
		m = (int)(decimals * 60);
		s = (int)Math.round(((decimals - (double)m/60) * 3600));
		
		
		if (s > 59)
		{
			m += s/60;
			s = s%60;
		}
		
		if (m > 59)
		{
			int dm = m/60;
			m = m%60;
			if (d < 0)
			{
				d = d - dm;
			}
			else
				d = d + dm;
		}
		return new int[] {d, m, s};
	}
	
	/**
	 * Returns true if the value is set and not zero.
	 */
	public boolean isValid()
	{
		boolean valid = true;
		if (value == -3.4028234663852886E+38)
		{
			valid = false;
		}
		// Zero is treated as unset as well.
		if (value == 0.0d) valid = false;
		return valid;
	}
	
	/**
	 * Returns true if another coordinate differs from this one
	 * by less than 2.78E-5 degrees.
	 */
	public boolean isNearCoordinate(Coordinate c)
	{
		final double delta = Math.abs(this.value - c.getValue());
		final double EPSILON = 2.78E-5;	// about 0.1 arc-second
		if( delta < EPSILON ) return true;
		return false;
	}
	
	/**
	 * Returns true if a value differs from this one
	 * by less than 2.78E-5 degrees.
	 */
	public boolean isNearValue(double val)
	{
		final double delta = Math.abs(this.value - val);
		final double EPSILON = 2.78E-5;	// about 0.1 arc-second
		if( delta < EPSILON ) return true;
		return false;
	}
	
	/// Comparable
	
	/**
	 * Coordinates that are near each other, as decided by
	 * isNearCoordinate, compare as equal.
	 */
	@Override
	public int compareTo(Object o) throws ClassCastException
	{
		Coordinate c = (Coordinate)o;
		if (isNearCoordinate(c))
		{
			return 0;
		}
		else
			if (getValue() - c.getValue() < 0)
			{
				return -1;
			}
			else
				return 1;
	}
		
	/// Implementation
	
	private double value;
	private DataSource owner;

	/** The same members under the names the editors and the basin side call. */
	public boolean isSet()
	{
		return isValid();
	}

	public double getDecimalDegrees()
	{
		return getValue();
	}

	public void setDegrees(double v)
	{
		setValue(v);
	}

	public void setFrom(Coordinate c)
	{
		setValue(c);
	}

	public String getDegreesText()
	{
		return getDegreesPart();
	}

	public String getMinutesText()
	{
		return getMinutesPart();
	}

	public String getSecondsText()
	{
		return getSecondsPart();
	}
}
