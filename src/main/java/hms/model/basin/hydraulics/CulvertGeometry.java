package hms.model.basin.hydraulics;

/**
 * Inlet-control chart numbers (FHWA HDS-5 numbering) that apply to each culvert shape, and the
 * scales (entrance types) a chart offers.
 */
public class CulvertGeometry {

	private static final int[] CIRCULAR_CHARTS = {1, 2, 3, 55, 56};
	private static final int[] BOX_CHARTS = {8, 9, 10, 11, 12, 13, 57, 58, 59, 60};
	private static final int[] ELLIPTICAL_CHARTS = {29, 30};
	private static final int[] PIPE_ARCH_CHARTS = {34, 35, 36};
	private static final int[] ARCH_CHARTS = {41, 42, 43, 52, 53, 54};

	private CulvertGeometry() {
	}

	/** True when the chart is one of the charts for the shape. */
	public static boolean isValidChart(CulvertShape shape, int chart) {
		int[] charts;
		if (shape.equals(CulvertShape.CIRCULAR) || shape.equals(CulvertShape.SEMI_CIRCULAR))
			charts = CIRCULAR_CHARTS;
		else if (shape.equals(CulvertShape.BOX) || shape.equals(CulvertShape.CON_SPAN))
			charts = BOX_CHARTS;
		else if (shape.equals(CulvertShape.ELLIPTICAL))
			charts = ELLIPTICAL_CHARTS;
		else if (shape.equals(CulvertShape.PIPE_ARCH))
			charts = PIPE_ARCH_CHARTS;
		else if (shape.equals(CulvertShape.UNKNOWN))
			return false;
		else
			charts = ARCH_CHARTS;
		for (int i = 0; i < charts.length; i++) {
			if (charts[i] == chart) return true;
		}
		return false;
	}

	/** True when the scale is one of the chart's entrance types, numbered 1 to 3. */
	public static boolean isValidScale(int chart, int scale) {
		return chart > 0 && scale >= 1 && scale <= 3;
	}
}
