// Stand-in for an outside data library: a failed series computation.
package hec.hecmath;

public class HecMathException extends Exception
{
	public HecMathException(String message) {
		super(message);
	}
}
