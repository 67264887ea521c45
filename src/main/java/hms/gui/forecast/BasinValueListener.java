package hms.gui.forecast;

import hms.ParameterValue;
import hms.model.basin.CalibrationVariable;

/**
 * This listener waits for value changes, then updates
 * the selected element
 *
 */
class BasinValueListener extends hms.model.basin.CalibrationVariableListener {

  private SoilStore panel;
  final SoilStore owner;

  public BasinValueListener(SoilStore owner,
    SoilStore panel, CalibrationVariable parameter) {
    super(parameter);
    this.owner = owner;
    this.panel = panel;
  }

  @Override
  public void detach() {
    super.detach();
    panel = null;
  }

  @Override
  public void onDefaultChanged(ParameterValue value) {
    // A changed value updates that variable's row, while a reset only refreshes its outputs; both
    // are dropped after detach.
    try {  
      CalibrationVariable var = getOwner();
      panel.updateVariable(var);
    } catch (NullPointerException npe) {
      // Avoid any null pointers caught at a later time.
    }
  }
  
  
  public void onValueReset(ParameterValue value) {
    try { CalibrationVariable var = getOwner();
      panel.showInitialValue(var);
    } catch (NullPointerException npe) {
      // Avoid any null pointers caught at a later time.
    }
  }

}
