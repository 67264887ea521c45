// Stand-in for a type of the watershed host program: a map position.
package hec2.model;

public class GeoLocation {
	private final double x;
	private final double y;

	public GeoLocation(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}
}
