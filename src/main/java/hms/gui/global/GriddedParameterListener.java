/*
 * Keeps the gridded Green and Ampt editor's grid choices and cells in step with the parameter grid
 * manager it observes through ParameterGridAdapter. Each add, remove or change event is dispatched
 * on the grid's type: water content grids serve both the initial and saturated content columns,
 * water potential the wetting front, percolation rate the conductivity and impervious area the
 * impervious column, while other types are ignored. Added grids only refresh the choice lists,
 * whereas removed and renamed grids also rewrite cells that named them. After detach clears the
 * panel reference, calls reach a null field and the resulting NullPointerException is caught, so
 * late events are dropped.
 */
package hms.gui.global;

import hms.model.ModelComponent;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridAdapter;
import hms.model.data.ParameterGridType;

/**
 * Observes the parameter grid manager for events of interest to the Gridded Green and Ampt Panel. <p>
 *
 */
class GriddedParameterListener extends ParameterGridAdapter {
  /**
   * Panel the events update; null after detach.
   */
  protected GriddedGreenAmptEditor gridPanel;
  final GriddedGreenAmptEditor enclosingPanel;

  /**
   * Creates a new observer of the given parameter grid manager.
   *
   * @param component should be the DataManager's parameter grid manager.
   */
  public GriddedParameterListener(GriddedGreenAmptEditor enclosingPanel,
      GriddedGreenAmptEditor aPanel, ModelComponent component) {
    super(component);

    this.enclosingPanel = enclosingPanel;
    gridPanel = aPanel;
  }

  @Override
  public void detach() {
    super.detach();
    // Clearing the reference lets the editor be collected; later events then end in the caught
    // NullPointerException and change nothing.
    gridPanel = null; // release the panel reference
  }

  @Override
  public void onSeriesAdded(ParameterGrid series) {
    try {

      // If the associated data set supports it, refresh the editor
      if (series.getGridType().equals(ParameterGridType.WATER_CONTENT)) {
        // A new water content grid may be picked for either content column, so both lists are
        // rebuilt.
        gridPanel.refreshInitialContentOptions();
        gridPanel.refreshSaturatedContentOptions();
      } else if (series.getGridType().equals(ParameterGridType.WATER_POTENTIAL)) {
        gridPanel.refreshWetFrontOptions();
      } else if (series.getGridType().equals(ParameterGridType.PERCOLATION_RATE)) {
        gridPanel.refreshConductivityOptions();
      } else if (series.getGridType().equals(ParameterGridType.IMPERVIOUS_AREA)) {
        gridPanel.refreshImperviousOptions();
      }
    } catch (NullPointerException n) {
    }
  }

  @Override
  public void onSeriesRemoved(ParameterGrid series) {
    try {

      // If the associated data set supports it, refresh the editor
      if (series.getGridType().equals(ParameterGridType.WATER_CONTENT)) {
        gridPanel.refreshInitialContentOptions();
        // Cells that named the removed grid, matched by its getBPart value, are switched to the
        // no-name label after the choice list is rebuilt.
        gridPanel.replaceInitialContent(series.getBPart(), hms.Messages.getString("Global_GriddedGreenAmpt_TableNoName"));
        gridPanel.refreshSaturatedContentOptions();
        gridPanel.replaceSaturatedContent(series.getBPart(), hms.Messages.getString("Global_GriddedGreenAmpt_TableNoName"));
      } else if (series.getGridType().equals(ParameterGridType.WATER_POTENTIAL)) {
        gridPanel.refreshWetFrontOptions();
        gridPanel.replaceWetFront(series.getBPart(), hms.Messages.getString("Global_GriddedGreenAmpt_TableNoName"));
      } else if (series.getGridType().equals(ParameterGridType.PERCOLATION_RATE)) {
        gridPanel.refreshConductivityOptions();
        gridPanel.replaceConductivity(series.getBPart(), hms.Messages.getString("Global_GriddedGreenAmpt_TableNoName"));
      } else if (series.getGridType().equals(ParameterGridType.IMPERVIOUS_AREA)) {
        gridPanel.refreshImperviousOptions();
        gridPanel.replaceImpervious(series.getBPart(), hms.Messages.getString("Global_GriddedGreenAmpt_TableNoName"));
      }
    } catch (NullPointerException n) {
    }
  }

  @Override
  public void onSeriesChanged(String oldName, ParameterGrid series) {
    try {

      // If the associated data set supports it, refresh the editor
      if (series.getGridType().equals(ParameterGridType.WATER_CONTENT)) {
        gridPanel.refreshInitialContentOptions();
        // The old name is replaced by the grid's current getBPart value in each affected column,
        // after that column's choice list is refreshed.
        gridPanel.replaceInitialContent(oldName, series.getBPart());
        gridPanel.refreshSaturatedContentOptions();
        gridPanel.replaceSaturatedContent(oldName, series.getBPart());
      } else if (series.getGridType().equals(ParameterGridType.WATER_POTENTIAL)) {
        gridPanel.refreshWetFrontOptions();
        gridPanel.replaceWetFront(oldName, series.getBPart());
      } else if (series.getGridType().equals(ParameterGridType.PERCOLATION_RATE)) {
        gridPanel.refreshConductivityOptions();
        gridPanel.replaceConductivity(oldName, series.getBPart());
      } else if (series.getGridType().equals(ParameterGridType.IMPERVIOUS_AREA)) {
        gridPanel.refreshImperviousOptions();
        gridPanel.replaceImpervious(oldName, series.getBPart());
      }
    } catch (NullPointerException n) {
    }
  }
}
