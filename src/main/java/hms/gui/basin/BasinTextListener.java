/*
 * Relays basin model name changes to the target panel's setNameAsync. detach clears the target, so
 * any later callback raises a NullPointerException that is caught and ignored.
 */
package hms.gui.basin;

import hms.model.basin.BasinListener;
import hms.model.basin.BasinModel;

class BasinTextListener extends BasinListener {

  final BasinElementPanel outer;

  private BasinElementPanel target;

  public BasinTextListener(BasinElementPanel bep, BasinElementPanel bep0,final BasinModel bm) {

    super(bm);
    outer = bep;
    this.target = bep0;
  }


  @Override
  public void detach() {
    super.detach();
    this.target = null;
  }
  

  @Override
  public void onNameChanged(final String aVal) {

    try {
      target.setNameAsync(aVal);
    }
    catch (NullPointerException e) {
      // source was disposed
    }
  }
}
