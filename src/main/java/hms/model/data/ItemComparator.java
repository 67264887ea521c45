/*
 * Lets SortableItem's own compareTo serve as a Comparator; any other argument type fails the cast.
 */
package hms.model.data;

import java.util.Comparator;

public class ItemComparator implements Comparator
{
	public int compareItems(SortableItem a, SortableItem b)
	{
		return a.compareTo(b);
	}
	
	@Override
	public int compare(Object a, Object b)
	{
		SortableItem x = (SortableItem)a;
		SortableItem y = (SortableItem)b;
		
		return compareItems(x, y);
	}
}
