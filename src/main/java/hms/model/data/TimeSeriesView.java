/*
 * Getter-only series view that HmsTimeSeries implements and the statistics classes read.
 */
package hms.model.data;

import hec.heclib.util.HecTime;

public interface TimeSeriesView
{
  public int getInterval();

  public int getNumberValues();

  public double getValue(int index);

  public double[] getValues();

  public HecTime getStartTime();

  public int getUnitSystem();
}
