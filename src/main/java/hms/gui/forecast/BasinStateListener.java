package hms.gui.forecast;

import hms.model.basin.BasinComponent;
import hms.model.basin.BasinModel;

/**
 * Notifies the panel when its basin component changes
 * or when the index changes.
 */
class BasinStateListener extends hms.model.basin.BasinListener {

  final SoilStore owner;
  private SoilStore panel;
  public BasinStateListener(SoilStore owner,
    SoilStore panel, BasinModel basin) 
  {
    super(basin);
    this.owner = owner;
    this.panel = panel;
  }

  @Override
  public void detach() {
    super.detach();
    panel = null;
  }

  @Override
  public void onParameterChanged(BasinComponent component) {
    try { 
      // Changes to other components, or to computation points, do not refresh the panel.
      if (!owner.component.equals(component))
        return;
      else if (component.isComputationPoint())
        return;
      else
        panel.refresh();
    } catch (NullPointerException npe) {
      // Avoid any null pointers caught at a later time.
    }
  }

  @Override
  public void onCountChanged(int i) {
    try { 
      panel.refreshAll();
    } catch (NullPointerException npe) {
      // Avoid any null pointers caught at a later time.
    }
  }
}
