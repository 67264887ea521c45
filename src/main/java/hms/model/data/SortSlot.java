/*
 * Entry in CumulativeSeries' nearest-gage list: a gage and its distance.
 */
package hms.model.data;

public class SortSlot {

	protected SortSlot(CumulativeSeries owner)
	{   this.owner = owner;
	}

	final CumulativeSeries owner;
	public SortableItem series;
	public double value;
}
