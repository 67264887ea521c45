/*
 * Relays basin model renames to a BasinElementPanel6, whose setBasinName queues the label update
 * on the event thread. After detach the target is null, so a late rename raises a
 * NullPointerException that is caught and dropped.
 */
package hms.gui.basin;

import hms.model.basin.BasinListener;
import hms.model.basin.BasinModel;

class BasinStateListener extends BasinListener
{
  private BasinElementPanel6 target = null;
  
  final BasinElementPanel6 owner;


  public BasinStateListener(BasinElementPanel6 _owner, BasinElementPanel6 _target, BasinModel _model)
  {
    super(_model);
    
    owner = _owner;
    
    target = _target;
  }
  
  @Override
  public void detach()
  {
    super.detach(); 
    target = null;
  }

  @Override
  public void onNameChanged(String newName)
  {
    try {
      target.setBasinName(newName);
    } catch(NullPointerException npe) {} // window closed
  }
}
