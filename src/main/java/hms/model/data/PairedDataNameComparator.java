/*
 * Sorts PairedData by the text of their type first, then by compareByValue within one type.
 */
package hms.model.data;

import java.util.Comparator;

public class PairedDataNameComparator implements Comparator
	{

	/**
	 * Called directly with differing types this returns -2; compare settles those cases
	 * beforehand.
	 */
	public int compareRecords (PairedData series1, PairedData series2)
	{   if (series1.getPairedDataType().equals(series2.getPairedDataType()))
		{   return series1.compareByValue(series2);
		}
		else
		{   return -2;
		}
	}

	@Override
	public int compare (Object series1, Object series2)
	{   PairedData data1 = (PairedData) series1, data2 = (PairedData) series2;
		if (!data1.getPairedDataType().equals(data2.getPairedDataType()))
		{   return data1.getPairedDataType().toString().compareTo(data2.getPairedDataType().toString());
		}
		return compareRecords(data1, data2);
	}
}
