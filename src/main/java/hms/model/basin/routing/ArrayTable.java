package hms.model.basin.routing;

/**
 * Per-section scratch storage: two per-time vectors plus three scalar totals, tied to its owning
 * Section.
 */
class ArrayTable {

	final Section owner;

	private double first;

	private double second;

	private double third;

	/**
	 * The vector of "first" values
	 */
	private double[] firstValues;
	/**
	 * The vector of "second" values
	 */
	private double[] secondValues;

	ArrayTable(Section owner) {
		this.owner = owner;
	}

	/**
	 * After construction this method must be called to set up the internal array vectors
	 * 
	 * @param numValues
	 */
	void allocate(int numValues) {
		// Both vectors must match the owner's value count, because Section indexes them with the
		// same time.
		firstValues = new double[numValues];
		secondValues = new double[numValues];
	}

	/**
	 * Get the indexed value in the "first" vector
	 * 
	 * @param i
	 * @return the value
	 */
	double getFirstValue(int i) {
		return firstValues[i];
	}

	/**
	 * Set the indexed value in the "first" vector
	 * 
	 * @param i
	 * @param value
	 */
	void setFirstValue(int i, double value) {
		firstValues[i] = value;
	}

	/**
	 * Get the indexed value in the "second" vector
	 * 
	 * @param i
	 * @return the value
	 */
	double getSecondValue(int i) {
		return secondValues[i];
	}

	/**
	 * Set the indexed value in the "second" vector
	 * 
	 * @param i
	 * @param value
	 */
	void setSecondValue(int i, double value) {
		secondValues[i] = value;
	}

	public double getFirst() {
		return first;
	}

	public void setFirst(double first) {
		this.first = first;
	}

	public double getSecond() {
		return second;
	}

	public void setSecond(double second) {
		this.second = second;
	}

	public double getThird() {
		return third;
	}

	public void setThird(double third) {
		this.third = third;
	}
}
