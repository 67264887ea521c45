/*
 * Forwards change events from an SMA groundwater baseflow model to a BaseflowPanel, turning each
 * event into refresh requests for layer-1 or layer-2 controls. The event's index picks the layer:
 * indices 1 and 2 are handled and any other index is ignored. The panel is held twice: owner stays
 * set for the listener's life, while detach clears target. After that, every handler hits a null
 * target, and the caught NullPointerException turns the event into a no-op.
 */
package hms.gui.basin;

import hms.ParameterValue;
import hms.model.basin.baseflow.BaseflowListenerAdapter;
import hms.model.basin.baseflow.SmaGroundwaterBaseflow;

class BaseflowStateListener extends BaseflowListenerAdapter
{
  /**
   * The only reference the handlers use; detach sets it to null.
   */
  private BaseflowPanel target = null;
  
  final BaseflowPanel owner;


  public BaseflowStateListener(BaseflowPanel _owner, BaseflowPanel _target, SmaGroundwaterBaseflow _baseflow)
  {
    super(_baseflow);
    
    owner = _owner;
    
    target = _target;
  }
  
  @Override
  public void detach()
  {
    super.detach();
    // Clearing target after the superclass detach means an event still in flight fails on null and
    // is swallowed, so it does not update a closed panel.
    target = null;
  }


  @Override
  public void onCountChanged(int index)
  {
    try {
      // The layer-2 model is cleared for index 1 or refreshed for index 2 before the updates are
      // queued. The same three scheduled updates follow in both cases.
      if(index == 1) {
        target.clearLayer2Model();
  
        target.scheduleLayer1Labels();
  
        target.scheduleLayer2Coef();
  
        target.scheduleLayer2Spinner();
      }
      else if(index == 2) {
        target.refreshLayer2Model();
  
        target.scheduleLayer1Labels();
  
        target.scheduleLayer2Coef();
  
        target.scheduleLayer2Spinner();
      }
    } catch(NullPointerException npe) {} // window closed
  }


  @Override
  public void onCleared() {
    try {
      target.setFieldsEnabled(false);
    } catch(NullPointerException npe) {} // window closed
  }
  

  @Override
  public void onFirstValueChanged(int index, ParameterValue value) {
    try {
      if(index == 1) {
        target.scheduleLayer1Refresh();
      }
      else if(index == 2) {
        target.scheduleLayer1Labels();
      }
    } catch(NullPointerException npe) {} // window closed
  } 
  
  @Override
  public void onSecondValueChanged(int index, ParameterValue value) {
    try {
      if(index == 1) {
        target.scheduleLayer1Refresh();
      }
      else if(index == 2) {
        target.scheduleLayer1Labels();
      }
    } catch(NullPointerException npe) {} // window closed
  }
  
  @Override
  public void onThirdValueChanged(int index, ParameterValue value)
  {
    try {
      if(index == 1) {
        target.scheduleLayer1Spinner();
      }
      else if(index == 2) {
        target.scheduleLayer2Spinner();
      }
    } catch(NullPointerException npe) {} // window closed
  }

  @Override
  public void onFourthValueChanged(int index, ParameterValue value) {
    try {
      if(index == 1) {
        target.scheduleLayer1Coef();
      }
      else if(index == 2) {
        target.scheduleLayer2Coef();
      }
    } catch(NullPointerException npe) {} // window closed
  }
}
