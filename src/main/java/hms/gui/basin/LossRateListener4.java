package hms.gui.basin;

import hms.ParameterValue;
import hms.model.basin.lossrate.GriddedScsLossListener;
import hms.model.basin.lossrate.GriddedScsLossRate;

/**
 * Forwards loss rate changes to the panel's queued field updates.
 */
class LossRateListener4 extends GriddedScsLossListener {

    private GriddedScsLossPanel gridPanel;
/** Controlling parent */
final GriddedScsLossPanel panel;

    public LossRateListener4(GriddedScsLossPanel thePanel, GriddedScsLossPanel bP, GriddedScsLossRate l) {
	super(l);
	this.panel = thePanel;
	gridPanel = bP;
    }

    /**
     * After detach, gridPanel is null, and later callbacks are caught and ignored.
     */
    @Override
    public void detach() {
	super.detach();
        gridPanel = null;
    }

    /** A new name data grid has been assigned */
    @Override
    public void onCurveNumberGridChanged(String newname) {
      // Whatever name arrives, the panel reads the grid name back from the model itself.
      try {
        this.gridPanel.loadSelectedGrid(false);
      } catch (NullPointerException e) {
      }
    }

    /** A new abstraction ratio has been assigned */
    @Override
    public void onInitialAbstractionChanged(ParameterValue newval) {
      // The new value is read back from the model rather than taken from newval.
      try {
        this.gridPanel.updateRatioField();
      } catch (NullPointerException e) {
      }
    }

    /** A new scale factor has been assigned */
    @Override
    public void onScaleFactorChanged(ParameterValue newval) {
      // The new value is read back from the model rather than taken from newval.
      try {
        this.gridPanel.updateFactorField();
      } catch (NullPointerException e) {
      }
    }

}
