/*
 * Holds summary values for a reservoir: an inflow and its time, outflow, elevation, storage and
 * reservoir elevation, all filled by the reservoir builder's createSummary.
 */
package hms.analysis;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

public class ReservoirResult extends BaseRecord
{
  public ReservoirResult()
  {
  }

  public HecDouble inflow = new HecDouble();
  public HecTime inflowTime = new HecTime(1);
  public HecDouble outflow = new HecDouble();
  public HecDouble elevation = new HecDouble();
  public HecDouble storage = new HecDouble();
  public HecDouble reservoirElevation = new HecDouble();
}
