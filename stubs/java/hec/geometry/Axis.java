// Stand-in for an outside plotting library: a plot axis with its value range and label.
package hec.geometry;

public class Axis {
	private double min;
	private double max = 1.0;
	private String label;
	private boolean reversed;
	private int numTicLabelLevels = 2;

	public double getMin() {
		return min;
	}

	public double getMax() {
		return max;
	}

	public void setMinMax(double min, double max) {
		this.min = min;
		this.max = max;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/** True when values grow downward (or leftward). */
	public boolean isReversed() {
		return reversed;
	}

	public void setReversed(boolean reversed) {
		this.reversed = reversed;
	}

	public int getNumTicLabelLevels() {
		return numTicLabelLevels;
	}

	public void setNumTicLabelLevels(int levels) {
		numTicLabelLevels = levels;
	}
}
