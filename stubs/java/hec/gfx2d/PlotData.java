// Stand-in for an outside plotting library: the values of one curve as seen by a viewport.
package hec.gfx2d;

abstract class PlotData {
	/** Values at or below this are missing. */
	static final double MISSING = -3.0e38;

	abstract int count();

	abstract double x(int i);

	/** The value, or NaN when it is missing. */
	abstract double y(int i);

	abstract String getName();

	/** True when x holds times in minutes. */
	abstract boolean isTimeAxis();

	static double checked(double v) {
		return v <= MISSING ? Double.NaN : v;
	}
}
