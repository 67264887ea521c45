/*
 * Holds summary values for a reach: a flow and its time, stage, volume, loss flow and loss volume,
 * all filled by the reach result builder.
 */
package hms.analysis;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

public class ChannelResult extends BaseRecord
{
  public ChannelResult()
  {
  }

  public HecDouble flow = new HecDouble();
  public HecTime flowTime = new HecTime(1);
  public HecDouble stage = new HecDouble();
  public HecDouble volume = new HecDouble();
  public HecDouble lossFlow = new HecDouble();
  public HecDouble lossVolume = new HecDouble();
}
