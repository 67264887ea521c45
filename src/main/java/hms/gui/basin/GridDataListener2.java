package hms.gui.basin;

import hms.model.data.DataSet;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridAdapter;
import hms.model.data.ParameterGridType;

/**
 * Refreshes the panel's grid list when SCS curve number grids are added, removed or changed. Other
 * grid types are ignored.
 */
class GridDataListener2 extends ParameterGridAdapter {
    /** Enclosing class for this listener */
    private GriddedScsLossPanel gridPanel;
/** Controlling parent */
final GriddedScsLossPanel panel;

    /**
     * Create a listener for grid data
     * @param set the parameter grid data set
     */
    public GridDataListener2(GriddedScsLossPanel thePanel, ElementPanel panel, DataSet set) {
        super(set);
	this.panel = thePanel;
        // The panel is also kept as gridPanel. Only gridPanel is cleared on detach.
        gridPanel = (GriddedScsLossPanel) panel;
    }

    /** Detach from data manager */
    @Override
    public void detach() {
        // Once gridPanel is null, any further event throws inside the handlers. The exception is
        // caught and the event is dropped.
        super.detach();
        gridPanel = null;
    }

    /** Trigger refresh for data list */
    @Override
    public void onSeriesAdded(ParameterGrid grid) {
      // A null grid, null type or detached listener ends here and is ignored.
      try {
        if (grid.getGridType().equals(ParameterGridType.SCS_CURVE_NUMBER)) {
            gridPanel.refreshGridList();
        }
      } catch (NullPointerException e) {
      }
    }

    /** Trigger refresh for data list */
    @Override
    public void onSeriesRemoved(ParameterGrid grid) {
      try {
        if (grid.getGridType().equals(ParameterGridType.SCS_CURVE_NUMBER)) {
            gridPanel.refreshGridList();
        }
      } catch (NullPointerException e) {
      }
    }

    /** Trigger refresh for data list */
    @Override
    public void onSeriesChanged(String oldName, ParameterGrid grid) {
      try {
        if (grid.getGridType().equals(ParameterGridType.SCS_CURVE_NUMBER)) {
            gridPanel.refreshGridList();
        }
      } catch (NullPointerException e) {
      }
    }

}
