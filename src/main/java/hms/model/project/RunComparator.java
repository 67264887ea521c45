package hms.model.project;

import java.util.Comparator;

/** A class for comparing Runs. */
public class RunComparator implements Comparator {

	/** Compare two Runs by name.
		@param lhs The Run to compare to rhs.
		@param rhs The Run to compare to lhs.
		@return less than 0, 0, greater than 0 (for lhs &lt;, =, or &gt; rhs)
	*/
	public int compareRuns(Run lhs, Run rhs) {
		return lhs.compareNames(rhs);
	}

	/** Compare two Runs by name.
		@param lhs The Run to compare to rhs.
		@param rhs The Run to compare to lhs.
		@return less than 0, 0, greater than 0 (for lhs &lt;, =, or &gt; rhs)
	*/
	@Override
	public int compare(Object lhs, Object rhs) {
		// Same ordering as Run.compareTo. A non-Run argument throws ClassCastException.
		return compareRuns((Run)lhs, (Run)rhs);
	}
}
