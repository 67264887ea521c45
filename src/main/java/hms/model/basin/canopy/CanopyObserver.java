/*
 * Base observer that registers itself with a canopy when built and receives onChanged and
 * onUptakeChanged callbacks, which do nothing by default.
 */
package hms.model.basin.canopy;

public class CanopyObserver {
  protected Canopy canopyRef;

  public CanopyObserver(Canopy canopy) {
    canopyRef = canopy;
    canopyRef.addListener(this);
  }

  public void detach() {
    // A second detach finds canopyRef null; the caught NullPointerException makes the call a
    // no-op.
    try {
      canopyRef.removeListener(this);
      canopyRef = null;
    } catch (NullPointerException np) {
    }
  }

  public void onChanged() {
    return;
  }

  public void onUptakeChanged(PlantUptake uptake) {
    return;
  }
}
