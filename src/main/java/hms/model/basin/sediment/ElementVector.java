package hms.model.basin.sediment;

/**
 * Class to handle vector in element space
 */
public class ElementVector {

	// Value storage
	private ElementSet gradeSet;
	/**
	 * addAmount, setAmount, setValues, add and clear keep this in step with values. setAll and
	 * copyFrom take it as given.
	 */
	private double total;
	private double[] values;

	/**
	 * Constructor
	 *
	 * @param gradeSet Element set I correspond to
	 */
	public ElementVector(ElementSet gradeSet) {
		this.gradeSet = gradeSet;
		// The length is fixed from the grade count at creation.
		values = new double[this.gradeSet.getGradeCount()];
	}

	/**
	 * Copy constructor
	 *
	 * @param oldVector Object to copy
	 */
	public ElementVector(ElementVector oldVector) {
		this.gradeSet = oldVector.gradeSet;
		values = new double[this.gradeSet.getGradeCount()];
		copyFrom(oldVector);
	}

	/**
	 * Copy values from another element vector
	 *
	 * @param oldVector Object to copy values from
	 */
	public void copyFrom(ElementVector oldVector) {
		this.total = oldVector.total;
		// oldVector may not be longer than this vector, or arraycopy throws.
		System.arraycopy(oldVector.values, 0, values, 0, oldVector.values.length);
	}

	/**
	 * Apply values to this object
	 *
	 * @param totalValue Total of the overall vector
	 * @param newvalues Values to apply
	 */
	public void setAll(double totalValue, double[] newvalues) {
		this.total = totalValue;
		// The total is taken as given, not summed from newvalues.
		System.arraycopy(newvalues, 0, values, 0, newvalues.length);
	}

	/**
	 * Apply an arry of values to the grades
	 *
	 * @param newvalues Value array of values
	 */
	public void setValues(double[] newvalues) {
		// Only the shorter length is copied. Entries past it keep their old values and are left
		// out of the total.
		int count = Math.min(newvalues.length, values.length);
		total = 0.;
		for (int i = 0; i < count; i++) {
			values[i] = newvalues[i];
			total += values[i];
		}
	}

	/**
	 * Increment one grade value and the total
	 *
	 * @param element Grade to adjust
	 * @param amount Amount to increase by
	 */
	public void addAmount(int element, double amount) {
		assert element >= 0 && element < values.length;
		total += amount;
		values[element] += amount;
	}

	/**
	 * Set one grade value and adjust the total
	 *
	 * @param element Grade to adjust
	 * @param amount Amount to set
	 */
	public void setAmount(int element, double amount) {
		assert element >= 0 && element < values.length;
		// Old value 3 and total 10, set to 5, give total 12.
		total += (amount - values[element]);
		values[element] = amount;
	}

	/**
	 * Accessor
	 *
	 * @return Total of this vector
	 */
	public double getTotal() {
		return total;
	}

	/**
	 * Accessor
	 *
	 * @return the array of values
	 */
	public double[] getValues() {
		// This is the live array; writes through it do not update the total.
		return values;
	}

	/**
	 * Getter
	 *
	 * @param element Grade number to get
	 * @return Get the value for the specified grade
	 */
	public double getValue(int element) {
		return values[element];
	}

	/**
	 * Getter
	 *
	 * @return the number of values
	 */
	public int getCount() {
		return gradeSet.getGradeCount();
	}

	// * Mutators

	/**
	 * Clear the arrays of values to zero
	 */
	public void clear() {
		int count = gradeSet.getGradeCount();
		for (int i = 0; i < count; i++) {
			values[i] = 0.;
		}
		total = 0.;
	}

	/**
	 * Add the values of another vector into this one
	 *
	 * @param ev Vector to add
	 */
	public void add(ElementVector ev) {
		// The total is rebuilt from all values. ev needs at least as many values as this vector.
		total = 0.;
		int count = gradeSet.getGradeCount();
		for (int i = 0; i < count; i++) {
			values[i] += ev.values[i];
			total += values[i];
		}
	}

	// Size computations

	/**
	 * Get the boundaries of the size classes
	 *
	 * @return Vector of size boundaries
	 */
	private double[] getSizeBoundaries() {
		// Boundaries are the first grade's minimum, then each grade's maximum. Grades must
		// therefore be in size order, each maximum being the next minimum. At least one grade is
		// needed.
		int count = gradeSet.getGradeCount() + 1;
		double[] percent = new double[count];
		percent[0] = gradeSet.getGrade(0).getMinimumSize().getValue2();
		for (int i = 1; i < count; i++) {
			percent[i] = gradeSet.getGrade(i - 1).getMaximumSize().getValue2();
		}
		return percent;
	}

	/**
	 * Get the cumulative percentages
	 *
	 * @return Array of percentages
	 */
	private double[] getCumulativePercents() {
		int count = gradeSet.getGradeCount();
		// Also resets the stored total from values. Values 1 and 3 give 0, 25 and 100. A zero
		// total gives NaN.
		total = 0.;
		for (int i = 0; i < count; i++) {
			total += values[i];
		}
		count = gradeSet.getGradeCount() + 1;
		double[] percent = new double[count];
		percent[0] = 0.;
		double thisPercent;
		for (int i = 1; i < count; i++) {
			thisPercent = (values[i - 1] / total * 100.);
			percent[i] = percent[i - 1] + thisPercent;
		}
		return percent;
	}

	/**
	 * Get the size which corresponds to the specified percent passing
	 */
	public double getSizeAtPercent(double atPercent) {
		double atSize = 0.;
		double size[] = getSizeBoundaries();
		double cumulative[] = getCumulativePercents();
		int count = size.length;
		// Log-linear interpolation inside the class that brackets the percent. Boundaries 1, 2 and
		// 4 with percents 0, 25 and 100, at 50, give 10^0.4014 = 2.52.
		if (atPercent <= cumulative[0]) {
			atSize = size[0];
		} else if (atPercent >= cumulative[count - 1]) {
			atSize = size[count - 1];
		} else {
			for (int i = 1; i<count; i++) {
				if (cumulative[i - 1] < atPercent && cumulative[i] >= atPercent) {
					double log10min = Math.log10(size[i - 1]);
					double log10max = Math.log10(size[i]);
					double log10 = log10max - (log10max - log10min) * (cumulative[i] - atPercent) / (cumulative[i] - cumulative[i - 1]);
					atSize = Math.pow(10.,  log10);
					break;
				}
			}
		}
		return atSize;
	}
}
