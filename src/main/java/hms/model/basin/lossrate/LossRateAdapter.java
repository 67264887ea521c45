/*
 * Gives a set of lifecycle, log-level, impervious and index-change callbacks empty bodies, so a
 * subclass overrides only the ones it needs. The constructor only passes the SoilMoistureAccount2
 * model up to LossRateObserver.
 */
package hms.model.basin.lossrate;

import hms.ParameterValue;

public class LossRateAdapter
  extends LossRateObserver
{
  public LossRateAdapter(SoilMoistureAccount2 model)
  {
    super(model);
  }
  
  public void onStartEvent(ParameterValue value) {}
  
  public void onEndEvent(ParameterValue value) {}
  
  public void onUpdateEvent(ParameterValue value) {}
  
  public void onResetEvent(ParameterValue value) {}
  
  public void onPauseEvent(ParameterValue value) {}
  
  public void onResumeEvent(ParameterValue value) {}
  
  public void onCancelEvent(ParameterValue value) {}
  
  public void onErrorEvent(ParameterValue value) {}
  
  public void onWarningEvent(ParameterValue value) {}
  
  public void onInfoEvent(ParameterValue value) {}
  
  public void onDebugEvent(ParameterValue value) {}
  
  public void onTraceEvent(ParameterValue value) {}
  
  public void onFinishEvent(ParameterValue value) {}

  public void onImperviousEvent(ParameterValue value) {}
  
  /**
   * Both arguments are ignored here, so index changes have no effect unless a subclass overrides
   * this.
   */
  public void onIndexChanged(int index, boolean state) {}
}
