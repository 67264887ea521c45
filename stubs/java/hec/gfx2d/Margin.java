// Stand-in for an outside plotting library: page margins in inches.
package hec.gfx2d;

public class Margin {
	private double left = 1.0;
	private double top = 1.0;
	private double right = 1.0;
	private double bottom = 1.0;

	public double getLeftMargin() {
		return left;
	}

	public double getTopMargin() {
		return top;
	}

	public double getRightMargin() {
		return right;
	}

	public double getBottomMargin() {
		return bottom;
	}

	public void setMargins(double left, double top, double right, double bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
}
