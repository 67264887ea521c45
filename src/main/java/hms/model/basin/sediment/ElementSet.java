/*
 * Declares a set of HydraulicState grades indexed by number, with hooks to refresh, validate,
 * describe and load its properties.
 */
package hms.model.basin.sediment;

import java.io.PrintWriter;
import java.util.List;

/**
 * Interface for particle size scales
 */
public interface ElementSet {
	abstract SedimentGradeScaleType getScaleType();
	abstract HydraulicState[] getGrades();
	abstract HydraulicState getGrade(int gradeNumber);
	/**
	 * ElementVector and SedimentState size their per-grade arrays by this count, and
	 * NoneGradeScale returns zero.
	 */
	abstract int getGradeCount();
	abstract void refresh();
	abstract int validate();
	abstract void writeDescription(PrintWriter out);
	abstract void loadProperties(List properties);
}
