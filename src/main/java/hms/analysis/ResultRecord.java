/*
 * Holds one element's named and labeled result values: peak flow and its time, peak stage and its
 * time, volume and its time, inflow, outflow, storage, stage and a count. Getters return the held
 * HecDouble and HecTime objects. Setters copy into those same objects with set instead of
 * replacing them, so a reference taken from a getter still sees later sets. clear makes every
 * value undefined and resets the count to zero.
 */
package hms.analysis;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

public class ResultRecord
{
  private String name = "";
  private String label = "";
  private int count = 0;
  private HecDouble maxFlow = new HecDouble();
  private HecTime maxFlowTime = new HecTime(1);
  private HecDouble maxStage = new HecDouble();
  /**
   * Unlike maxFlowTime, the peak-stage time is a HecDouble, so it is set and read as a number, not
   * a HecTime.
   */
  private HecDouble maxStageTime = new HecDouble();
  private HecTime volumeTime = new HecTime(1);
  private HecDouble volume = new HecDouble();
  private HecDouble inflow = new HecDouble();
  private HecDouble outflow = new HecDouble();
  private HecDouble storage = new HecDouble();
  private HecDouble stage = new HecDouble();
  
 
  protected void setName(String name)
  {
    this.name = name;
  }

  public String getLabel()
  {
    return label;
  }

  protected void setLabel(String label)
  {
    this.label = label;
  }

  public int getCount()
  {
    return count;
  }

  public HecDouble getMaxFlow()
  {
    return maxFlow;
  }

  public HecTime getMaxFlowTime()
  {
    return maxFlowTime;
  }

  public HecDouble getMaxStage()
  {
    return maxStage;
  }

  public HecDouble getMaxStageTime()
  {
    return maxStageTime;
  }

  public HecTime getVolumeTime()
  {
    return volumeTime;
  }

  public HecDouble getVolume()
  {
    return volume;
  }

  public HecDouble getInflow()
  {
    return inflow;
  }

  public HecDouble getOutflow()
  {
    return outflow;
  }

  public HecDouble getStorage()
  {
    return storage;
  }

  public HecDouble getStage()
  {
    return stage;
  }

  protected void setCount(int count)
  {
    this.count = count;
  }

  /**
   * Every value setter below works the same way: the field object is kept and only its value
   * changes.
   */
  protected void setMaxFlow(HecDouble value)
  {
    maxFlow.set(value);
  }

  protected void setMaxFlowTime(HecTime time)
  {
    maxFlowTime.set(time);
  }

  protected void setMaxStage(HecDouble value)
  {
    maxStage.set(value);
  }

  protected void setVolumeTime(HecTime time)
  {
    volumeTime.set(time);
  }

  protected void setMaxStageTime(HecDouble value)
  {
    maxStageTime.set(value);
  }

  protected void setVolume(HecDouble value)
  {
    volume.set(value);
  }

  protected void setInflow(HecDouble value)
  {
    inflow.set(value);
  }

  protected void setOutflow(HecDouble value)
  {
    outflow.set(value);
  }

  protected void setStorage(HecDouble value)
  {
    storage.set(value);
  }

  protected void setStage(HecDouble value)
  {
    stage.set(value);
  }

  /**
   * name and label are not touched, so a cleared record keeps its identity and only loses its
   * values.
   */
  protected void clear()
  {
    maxFlow.setUndefined();
    maxFlowTime.setUndefined();
    maxStageTime.setUndefined();
    maxStage.setUndefined();
    volumeTime.setUndefined();
    inflow.setUndefined();
    volume.setUndefined();
    outflow.setUndefined();
    storage.setUndefined();
    stage.setUndefined();
    count = 0;
  }

}
