package hms.model.met.precip;

import hms.model.ModelRuntimeException;

/**
 * The storm tables of the probable maximum precipitation pattern (HMR 52) that PrecipModel reads:
 * the standard isohyet areas, the isohyetal percentages of the first four 6-hour increments and
 * the adjustment of the 1-hour depth between isohyets. The published tables are not held in this
 * program, so each lookup stops the computation with an error that says so.
 */
class ProgramSettings {

	private ProgramSettings() {
	}

	private static ModelRuntimeException missing(String table) {
		return new ModelRuntimeException("The HMR 52 " + table + " table is not available.");
	}

	static double[] getStormAreas() {
		throw missing("standard isohyet area");
	}

	static double[] getPercentages(int increment, double stormArea) {
		throw missing("isohyetal percentage");
	}

	static double getAreaAdjustment(double stormArea, double isohyetArea) {
		throw missing("1-hour area adjustment");
	}
}
