package hms.model.project.optimizer;

import java.util.Comparator;

/**
 *  Compares two OptimizerTrials.
 */
public class OptimizerComparator implements Comparator {
	/**
	 * Standard comparison between OptimizerTrials names.
	 *
	 * @param o1 First OptimizerTrial to compare.
	 * @param o2 Second OptimizerTrial to compare against.
	 *
	 * @return <0 if o1 < o2, 0 if o1 == o2, and >0 if o1 > o2.
	 */
	public int compareValues(OptimizerTrial o1, OptimizerTrial o2){
		return o1.compareByName(o2);
	}

	/**
	 * Standard method by which the sort method accesses the compare method of a comparator.
	 *
	 * @param o1 First OptimizerTrial to compare.
	 * @param o2 Second OptimizerTrial to compare against.
	 *
	 * @return <0 if o1 < o2, 0 if o1 == o2, and >0 if o1 > o2.
	 */
	@Override
	public int compare(Object o1, Object o2) {
		// Any argument that is not an OptimizerTrial throws ClassCastException.
		return this.compareValues((OptimizerTrial)o1,(OptimizerTrial)o2);
	}
}
