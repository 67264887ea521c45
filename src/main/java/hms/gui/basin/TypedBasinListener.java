/*
 * Relays basin model name changes to a BasinTypedPanel's setNameAsync. After detach the target is
 * null, so later callbacks raise a NullPointerException that is caught and dropped.
 */
package hms.gui.basin;

import hms.model.basin.BasinListener;
import hms.model.basin.BasinModel;

class TypedBasinListener extends BasinListener {

  final BasinTypedPanel outer;

  private BasinTypedPanel target;

  public TypedBasinListener(BasinTypedPanel btp, BasinTypedPanel btp0,final BasinModel bm) {

    super(bm);
    outer = btp;
    this.target = btp0;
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
