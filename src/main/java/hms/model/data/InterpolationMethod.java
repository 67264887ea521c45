/*
 * Represents an interpolation choice as one of three constants whose identity is an ordinal;
 * equality, hashing and the display label all derive from that ordinal.
 */
package hms.model.data;

public class InterpolationMethod {

	private static int nextOrdinal = 0;
	public final static InterpolationMethod LINEAR = new InterpolationMethod(nextOrdinal++);
	public final static InterpolationMethod SPLINE = new InterpolationMethod(nextOrdinal++);
	public final static InterpolationMethod UNSPECIFIED = new InterpolationMethod(nextOrdinal++);

	private int ordinal;
	
	public InterpolationMethod(int ordinal) {
		this.ordinal = ordinal;
	}
	
	/**
	 * Any InterpolationMethod with the same ordinal is equal, even a separately constructed one;
	 * another type fails the cast and falls back to Object identity, which then gives false.
	 */
	public boolean equals(Object obj)
	{
		if (obj==null)
			return false;
		
		try
		{
			InterpolationMethod	meth = (InterpolationMethod) obj;
			return (ordinal == meth.ordinal);
		}
		catch (ClassCastException e)
		{
			return super.equals(obj);
		}
	}
	
	public int hashCode() {
		return ordinal;
	}
	
	public String toString() {
		String label;
		if (LINEAR.equals(this))
			label = new String("Linear Interpolation");
		else if (SPLINE.equals(this))
			label = new String("Spline Interpolation");
		else
			label = new String("Unspecified");
		return label;
	}
	
}
