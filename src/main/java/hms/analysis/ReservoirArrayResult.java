/*
 * Holds a reservoir's per-step arrays: flows, storage and pool elevation, plus observed elevations
 * flagged by hasObserved, which starts false with an empty array.
 */
package hms.analysis;

import hec.heclib.util.HecDoubleArray;

public class ReservoirArrayResult extends ArrayResultBase
{
  public HecDoubleArray storageValues = new HecDoubleArray();
  public HecDoubleArray elevationValues = new HecDoubleArray();
  public HecDoubleArray observedElevations;
  public HecDoubleArray flows = new HecDoubleArray();
  public boolean hasObserved;

  public ReservoirArrayResult()
  {
    observedElevations = new HecDoubleArray();
    hasObserved = false;

  }
}
