/*
 * Passes basin element events to a BasinElementPanel2: setActive, for either flag value,
 * re-applies the owner's basin to the panel, and a name change shows the new name. After detach
 * clears the panel, each callback's call on null throws a NullPointerException that its catch
 * drops, so it does nothing.
 */
package hms.gui.basin;

import hms.model.basin.BasinElement2;
import hms.model.basin.NullBasinElement;

/**
 * BasinChangeAdapter.java
 *
 */

public class BasinChangeAdapter extends NullBasinElement {

  protected BasinElementPanel2 panel;
  final BasinElementPanel2 owner;
  /**
   * Creates an adapter that forwards basin element changes to the panel.
   */
  public BasinChangeAdapter (BasinElementPanel2 owner, BasinElementPanel2 panel, BasinElement2 basin) {

    super(basin);
    this.owner = owner;
    this.panel = panel;
  }

  /** Release resources for garbage collection. */
  @Override
  public void detach() {
    super.detach();
    panel = null;
  }

  @Override
  public void setActive(boolean active) {
  	try {
		  // The basin comes from the owner panel, not from the element given to the constructor.
		  panel.applyBasin(owner.basin);
	  } catch (NullPointerException npe) {
	
	  }
  }
  
  @Override
  public void onStringPairChanged(String oldName, String newName) {
  	try {
  		panel.applyName(newName);
  	} catch (NullPointerException npe) {
  	
  	}
  }

}
