// Stand-in for an outside data library: arithmetic on a data set.
package hec.hecmath;

import hec.io.TimeSeriesContainer;

public abstract class HecMath
{
	public static HecMath createInstance(TimeSeriesContainer tsc) throws HecMathException {
		TimeSeriesMath m = new TimeSeriesMath();
		m.setData(tsc);
		return m;
	}

	/** The data set held; a TimeSeriesContainer for a series. */
	public abstract Object getData();

	public abstract HecMath multiply(double factor) throws HecMathException;

	public abstract HecMath successiveDifferences() throws HecMathException;
}
