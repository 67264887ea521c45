// Stand-in for an outside data library: orders HecTime values, earliest first.
package hec.heclib.util;

import java.util.Comparator;

public class HecTimeComparator implements Comparator
{
	public int compare(Object a, Object b) {
		return ((HecTime) a).compareTimes((HecTime) b);
	}
}
