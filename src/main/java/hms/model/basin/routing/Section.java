package hms.model.basin.routing;

/**
 * One node in a doubly linked chain of routing sections, holding per-time values and an ArrayTable
 * of the same length.
 */
public class Section {
	// Lower Value
	private double lowerValue;
	// Upper Value
	private double upperValue;
	// Table
	private ArrayTable table;
	// List of section values
	private double[] values;
	// Next section in list (to downstream end)
	private Section downstream;
	// Next section in list (to upstream end)
	private Section upstream;

	public Section() {
		table = new ArrayTable(this);
	}

	/**
	 * After construction this method must be called to set up the internal array table
	 * 
	 * @param numValues
	 */
	void allocate(int numValues) {
		values = new double[numValues];
		getTable().allocate(numValues);
	}

	/**
	 * @return the size of the internal arrays
	 */
	public int size() {
		return values.length;
	}

	/**
	 * Gets an ordinate value in the previously allocated array values vector
	 * 
	 * @param time
	 * @return The value in the vector
	 */
	public double getValue(int time) {
		return values[time];
	}

	/**
	 * Sets an ordinate value in the previously allocated array values vector
	 * 
	 * @param time
	 * @param value
	 */
	public void setValue(int time, double value) {
		values[time] = value;
	}

	/**
	 * Set the new ordinate values. The given values are copied to the local values vector.
	 * 
	 * @param newValues
	 */
	public void setValues(double[] newValues) {
		// Reallocates to the new length, which also clears the table's per-time vectors.
		this.allocate(newValues.length);
		System.arraycopy(newValues, 0, values, 0, newValues.length);
	}

	protected double[] getValues() {
		return values;
	}

	public Section getUpstream() {
		return upstream;
	}

	public void setUpstream(Section s) {
		upstream = s;
	}

	public Section getDownstream() {
		return downstream;
	}

	public void setDownstream(Section s) {
		downstream = s;
	}

	public double getLowerValue() {
		return lowerValue;
	}

	public void setLowerValue(double lowerValues) {
		lowerValue = lowerValues;
	}

	public double getUpperValue() {
		return upperValue;
	}

	public void setUpperValue(double upperValues) {
		upperValue = upperValues;
	}

	public ArrayTable getTable() {
		return table;
	}

	public double getTableFirstTotal() {
		return getTable().getFirst();
	}

	public double getTableThirdTotal() {
		return getTable().getThird();
	}

	/**
	 * Needs an upstream section; at the head of the chain this throws.
	 */
	public double getUpstreamValue(int time) {
		return getUpstream().getTable().getFirstValue(time);
	}

	public double getTableValue(int time) {
		return getTable().getFirstValue(time);
	}

	public double getUpstreamTableValue(int time) {
		return getUpstream().getTable().getSecondValue(time);
	}

	public double getTableSecondValue(int time) {
		return getTable().getSecondValue(time);
	}

	/**
	 * Returns the upstream table's second total, despite the name.
	 */
	public double getUpstreamFirstTotal() {
		return getUpstream().getTable().getSecond();
	}

	public double getTableSecondTotal() {
		return getTable().getSecond();
	}

	// Both terms use the average of this section's and the downstream section's upper value
	public double computeFirstTerm(double dx) {
		double avgArea = (0.5 * (getUpperValue() + getDownstream().getUpperValue()));
		return (getTableThirdTotal() * dx / Math.pow(avgArea, 2D));
	}

	/**
	 * Same averaging: second total 10 with dx 2 and average 5 gives 4.
	 */
	public double computeSecondTerm(double dx) {
		double avgArea = (0.5 * (getUpperValue() + getDownstream().getUpperValue()));
		return (getTableSecondTotal() * dx / avgArea);
	}
}
