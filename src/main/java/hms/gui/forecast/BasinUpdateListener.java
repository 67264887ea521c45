package hms.gui.forecast;

import hms.model.basin.Basin2;

/**
 * The BasinUpdateListener.onChanged() is called when the
 * basin has been changed.
 */
class BasinUpdateListener extends hms.model.basin.BasinWatcher {

  final SoilStore owner;
  private SoilStore panel;
  public BasinUpdateListener(SoilStore owner,
    SoilStore panel, Basin2 basin) 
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
  public void onOpened() {
    try { 
      // After detach, panel is null and the NullPointerException from late basin events is
      // swallowed.
      panel.refresh();
    } catch (NullPointerException npe) {
      // Avoid any null pointers caught at a later time.
    }
  }

}
