/*
 * Lists shape choices, each with a display label that toString returns; fromString matches a label
 * ignoring case and returns UNSPECIFIED_SHAPE when nothing matches, including for null.
 */
package hms.model.basin;

public enum KWShape {
	CIRCULAR("Circular"),
	DEEP("Deep"),
	EIGHT_POINT("Eight Point"),
	RECTANGLE("Rectangle"),
	TRAPEZOID("Trapezoid"),
	TRIANGLE("Triangle"),
	UNSPECIFIED_SHAPE("Unspecified");

	private String h;

	KWShape(String h) {
		this.h = h;
	}

	public String toString() {
		return h;
	}

	public static KWShape fromString(String h) {
		for (KWShape shape : values()) {
			if (shape.toString().equalsIgnoreCase(h)) {
				return shape;
			}
		}
		return KWShape.UNSPECIFIED_SHAPE;
	}
}
