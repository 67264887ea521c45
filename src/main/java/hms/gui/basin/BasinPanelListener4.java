/*
 * Watches a basin element and, when its string pair changes, shows the new value as the target
 * panel's status; the old value is not used. Once detach clears the target, late events hit null
 * and are ignored.
 */
package hms.gui.basin;

import hms.model.basin.BasinElement2;
import hms.model.basin.NullBasinElement;

public class BasinPanelListener4 extends NullBasinElement
{
  protected BasinElementPanel6 target = null;
  
  final BasinElementPanel6 owner;
  
  
  public BasinPanelListener4(BasinElementPanel6 _owner, BasinElementPanel6 _target, BasinElement2 _element)
  {
    super(_element);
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
  public void onStringPairChanged(String oldName, String newName)
  {
    try {
      target.setStatus(newName);
    } catch(NullPointerException npe) {} // window closed
  }
}
