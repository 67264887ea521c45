/*
 * Holds five fields initialised to -Float.MAX_VALUE, below any finite float value.
 */
package hms.model.basin.routing;

public class PeakValues
{
    double depth = -Float.MAX_VALUE;
	double topWidth = -Float.MAX_VALUE;
	double area = -Float.MAX_VALUE;
	double conveyance = -Float.MAX_VALUE;
	double wettedPerimeter = -Float.MAX_VALUE;
}
