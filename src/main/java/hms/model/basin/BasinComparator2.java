/*
 * Orders Basin2 objects by name through compareBasin; a non-Basin2 argument throws
 * ClassCastException.
 */
package hms.model.basin;

import java.util.Comparator;

public class BasinComparator2
implements Comparator
{

	public int compareBasins(Basin2 a, Basin2 b)
	{
		return a.compareBasin(b);
	}

	@Override
	public int compare(Object o1, Object o2)
	{
		return this.compareBasins((Basin2) o1, (Basin2) o2);
	}
}
