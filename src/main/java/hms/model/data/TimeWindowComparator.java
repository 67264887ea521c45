/*
 * Comparator that delegates to TimeWindow.compareTo for untyped collections; non-TimeWindow
 * arguments throw ClassCastException.
 */
package hms.model.data;

import java.util.Comparator;

public class TimeWindowComparator implements Comparator {

	public int compareWindows (TimeWindow window1, TimeWindow window2)
	{  int status = window1.compareTo(window2);
		return status;
	}

	@Override
	public int compare (Object window1, Object window2)
	{   return compareWindows ((TimeWindow) window1, (TimeWindow) window2);
	}
}
