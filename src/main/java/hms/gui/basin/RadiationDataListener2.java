package hms.gui.basin;

import hms.model.met.radiation.GridNameListener;
import hms.model.met.radiation.GridRadiation;

/**
 * RadiationDataListener2 listens for name changes
 * of the radiation grid.
 * 
 */
class RadiationDataListener2 extends GridNameListener {
  
  /**
   * The parent panel
   */
  private GriddedShortwavePanel panel;
  
  /**
   * The owning GriddedShortwavePanel.
   */
  final GriddedShortwavePanel owner;

  /**
   * Creates a new RadiationDataListener2 for the parent panel.
   * 
   * @param panel the parent panel
   * @param grid the listener parent grid
   */
  public RadiationDataListener2(GriddedShortwavePanel owner, GriddedShortwavePanel panel, GridRadiation grid) {
    super(grid);
    this.owner = owner;
    this.panel = panel;
  }
  
  /**
   * Detaches from the parent panel
   */
  @Override
  public void detach() {
    super.detach();
    // With panel cleared, a later callback throws a NullPointerException that onGridNameChanged
    // ignores.
    panel = null;
  }
  
  /**
   * Reloads the grid selection of the parent panel
   * when the grid name changes.
   */
  @Override
  public void onGridNameChanged(String oldName) {
    // So a name change arriving after dispose reaches no panel and does nothing.
    try {
      panel.loadSelection(false);
    }
    catch (NullPointerException npE) { /* component disposed */ }
  }
}
