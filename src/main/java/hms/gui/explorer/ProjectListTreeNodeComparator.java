/*
 * Comparator adapter: both arguments are cast to ForecastTreeNode and ordered by its
 * collator-based name comparison.
 */
package hms.gui.explorer;

import java.util.Comparator;

public class ProjectListTreeNodeComparator implements Comparator {
	
	public int compareNodes(ForecastTreeNode val1, ForecastTreeNode val2) {
		return val1.compareTo(val2);
	}
	
	@Override
	public int compare(Object val1, Object val2) {
		return compareNodes((ForecastTreeNode) val1, (ForecastTreeNode) val2);
	}
}
