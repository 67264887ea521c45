/*
 * Holds a reach's per-step flow array and an optional channel-loss array. hasChannelLoss starts
 * false, and the loss array starts empty.
 */
package hms.analysis;

import hec.heclib.util.HecDoubleArray;

public class ChannelLossArrayResult extends ArrayResultBase
{
  public HecDoubleArray flows = new HecDoubleArray();
  public boolean hasChannelLoss;
  public HecDoubleArray lossValues;

  public ChannelLossArrayResult()
  {
    hasChannelLoss = false;
    lossValues = new HecDoubleArray();

  }
}
