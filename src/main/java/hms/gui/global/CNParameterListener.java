package hms.gui.global;

import hms.model.ModelComponent;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridAdapter;
import hms.model.data.ParameterGridType;

/**
 * Observes the parameter grid manager for events of interest to the GriddedCNPanel. <p>
 */
class CNParameterListener extends ParameterGridAdapter {
  /**
   * Set to null by detach. Later events then throw a NullPointerException, which the handlers
   * swallow.
   */
  protected GriddedCNPanel panel;
  final GriddedCNPanel enclosingPanel;

  /**
   * Creates a new observer of the given parameter grid manager.
   * 
   * @param component should be the DataManager's parameter grid manager.
   */
  public CNParameterListener(GriddedCNPanel enclosingPanel, GriddedCNPanel aPanel,
      ModelComponent component) {
    super(component);

    this.enclosingPanel = enclosingPanel;
    panel = aPanel;
  }

  @Override
  public void detach() {
    super.detach();
    panel = null; // release the panel reference
  }

  @Override
  public void onSeriesAdded(ParameterGrid series) {
    try {

      // If the associated data set supports it, refresh the editor
      if (series.getGridType().equals(ParameterGridType.SCS_CURVE_NUMBER)) {
        panel.refreshCurveNumberChoices();
      }
    } catch (NullPointerException n) {
    }
  }

  @Override
  public void onSeriesRemoved(ParameterGrid series) {
    try {

      // If the associated data set supports it, refresh the editor
      if (series.getGridType().equals(ParameterGridType.SCS_CURVE_NUMBER)) {
        panel.refreshCurveNumberChoices();
        // Rows that named the removed grid fall back to the no-name entry.
        panel.replaceCurveNumber(series.getBPart(), hms.Messages.getString("Global_GriddedCN_TableNoName"));
      }
    } catch (NullPointerException n) {
    }
  }

  @Override
  public void onSeriesChanged(String oldName, ParameterGrid series) {
    try {

      // If the associated data set supports it, refresh the editor
      if (series.getGridType().equals(ParameterGridType.SCS_CURVE_NUMBER)) {
        // Choices are rebuilt before rows are rewritten, so the renamed grid's new name is already
        // in the combo list.
        panel.refreshCurveNumberChoices();
        // Rows that match oldName move to the grid's new name.
        panel.replaceCurveNumber(oldName, series.getBPart());
      }
    } catch (NullPointerException n) {
    }
  }
}
