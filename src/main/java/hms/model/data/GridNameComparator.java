/*
 * Orders ParameterGrid objects by name through compareByName; compare casts its arguments, so
 * non-grid objects throw ClassCastException.
 */
package hms.model.data;

import java.util.Comparator;

public class GridNameComparator implements Comparator
{
	public GridNameComparator()
	{}

	public int compareSeries (ParameterGrid series1, ParameterGrid series2)
	{
		return series1.compareByName(series2);
	}


	@Override
	public int compare (Object series1, Object series2)
	{   return compareSeries((ParameterGrid) series1, (ParameterGrid) series2);
	}
}
