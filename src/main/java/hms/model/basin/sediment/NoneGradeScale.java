package hms.model.basin.sediment;

/**
 * Grade scale which is not defined
 */
public class NoneGradeScale extends SedimentGradeScale implements ElementSet {

	/**
	 * getGrades returns null, not an empty array. Loops bounded by getGradeCount never read it
	 * because the count is 0.
	 */
	private final HydraulicState[] grades = null;

	/**
	 * Get the scale type
	 */
	@Override
	public SedimentGradeScaleType getScaleType() {
		return SedimentGradeScaleType.NONE;
	}

	/**
	 * Get array of grades in this scale
	 */
	@Override
	public HydraulicState[] getGrades() {
		return grades;
	}

	/**
	 * Get the specified grade
	 */
	@Override
	public HydraulicState getGrade(int gradeNumber) {
		return null;
	};

	/**
	 * Get the number of grades in this scale
	 */
	@Override
	public int getGradeCount() {
		return 0;
	}

}
