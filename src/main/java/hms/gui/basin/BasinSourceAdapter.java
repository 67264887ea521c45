/*
 * Forwards a Diversion's string-pair changes to the target panel's onNameChanged, passing only the
 * value and ignoring the key. After detach the target is null, so any later callback throws inside
 * the try and is dropped.
 */
package hms.gui.basin;

import hms.model.basin.Diversion;
import hms.model.basin.DiversionAdapter;

public class BasinSourceAdapter extends DiversionAdapter {

  final BasinElementPanel outer;

  protected BasinElementPanel target;

  public BasinSourceAdapter(BasinElementPanel bep, BasinElementPanel bep0,final Diversion aDiversion) {
    super(aDiversion);
    outer = bep;
    this.target = bep0;
  }


  @Override
  public void detach() {
    super.detach();
    this.target = null;
  }

  @Override
  public void onStringPairChanged(final String aKey, final String aVal) {

    try {
      target.onNameChanged(aVal);
    }
    catch (NullPointerException e) {
      // source was disposed
    }
  }
}
