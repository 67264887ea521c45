/*
 * Listener that registers itself with a GateControl when built; release unregisters it, and
 * onChanged does nothing unless a subclass overrides it.
 */
package hms.model.basin.hydraulics;

public class GateControlListener {
  protected GateControl control;

  public GateControlListener(GateControl control) {
    this.control = control;
    this.control.addListener(this);
  }

  public void release() {
    if (control != null) {
      control.removeListener(this);
      control = null;
    }
  }

  public void onChanged() {

  }
}
