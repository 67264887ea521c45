// Stand-in for an outside data library: a pattern of values at an interval, with no dates.
package hec.heclib.dss;

public class HecTimePattern extends HecTimeSeries
{
}
