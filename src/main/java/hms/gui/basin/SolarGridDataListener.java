package hms.gui.basin;

import hms.model.data.DataSet;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridAdapter;
import hms.model.data.ParameterGridType;

/**
 * SolarGridDataListener listens for solar
 * radiation grid changes in the grid list.
 *
 */
class SolarGridDataListener extends ParameterGridAdapter {

  /**
   * The parent panel
   */
  private GriddedShortwavePanel panel;

  /**
   * The owning GriddedShortwavePanel.
   */
  final GriddedShortwavePanel owner;

  /**
   * Creates a new SolarGridDataListener for the parent panel.
   *
   * @param dataSet the attached data set
   * @param panel the parent panel
   */
  public SolarGridDataListener(GriddedShortwavePanel owner, GriddedShortwavePanel panel, DataSet dataSet) {
    super(dataSet);
    this.owner = owner;
    this.panel = panel;
  }

  /**
   * Detaches from the parent panel
   */
  @Override
  public void detach() {
    super.detach();
    // With panel cleared, later callbacks end in a NullPointerException that each handler ignores.
    panel = null;
  }

  /**
   * Refreshes the grid list of the parent panel
   * when a solar radiation grid is added.
   */
  @Override
  public void onSeriesAdded(ParameterGrid grid) {
    // A detached panel or a grid whose type is null both end here as an ignored
    // NullPointerException.
    try {
      // Only solar radiation grids appear in the panel's list, so changes to other grid types are
      // ignored.
      if (grid.getGridType().equals(ParameterGridType.SOLAR_RADIATION)) {
        panel.refreshGridList();
      }
    }
    catch (NullPointerException npE) { /* component disposed */ }
  }

  /**
   * Refreshes the grid list of the parent panel
   * when a solar radiation grid is removed.
   */
  @Override
  public void onSeriesRemoved(ParameterGrid grid) {
    try {
      // Same filter as onSeriesAdded: only solar radiation grids trigger a refresh.
      if (grid.getGridType().equals(ParameterGridType.SOLAR_RADIATION)) {
        panel.refreshGridList();
      }
    }
    catch (NullPointerException npE) { /* component disposed */ }
  }

  /**
   * Refreshes the grid list of the parent panel
   * when a solar radiation grid changes.
   */
  @Override
  public void onSeriesChanged(String oldName, ParameterGrid grid) {
    try {
      // A rename also triggers a refresh, so the list shows the new name.
      if (grid.getGridType().equals(ParameterGridType.SOLAR_RADIATION)) {
        panel.refreshGridList();
      }
    }
    catch (NullPointerException npE) { /* component disposed */ }
  }
}
