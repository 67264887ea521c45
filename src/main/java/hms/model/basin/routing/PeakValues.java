package hms.model.basin.routing;

public class PeakValues
{
    /**
     * Each maximum starts at the lowest float value, so the first real value replaces it.
     */
    double maxA = -Float.MAX_VALUE;
	double maxB = -Float.MAX_VALUE;
	double maxC = -Float.MAX_VALUE;
	double maxD = -Float.MAX_VALUE;
	double maxE = -Float.MAX_VALUE;
}
