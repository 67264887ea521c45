/*
 * Orders GageWeights objects by their gage names, handing each comparison to GageWeights.compareTo
 * and its name comparator.
 */
package hms.model.met.precip;

import java.util.Comparator;

public class GageWeightComparator implements Comparator {

	public GageWeightComparator() {
	}

	public int compareGages(GageWeights first, GageWeights last) {
		return first.compareTo(last);
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		return compareGages((GageWeights) obj1, (GageWeights) obj2);
	}
}
