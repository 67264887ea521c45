/*
 * Plain holder for a range's min and max and its first and last values.
 */
package hms.model.data;

public class Extent {
	public Extent ()
	{
	}

	public double min;
	public double max;

	public double first;
	public double last;
}
