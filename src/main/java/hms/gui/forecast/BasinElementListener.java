package hms.gui.forecast;

import hms.model.basin.CalibrationParameters;
import hms.model.basin.CalibrationVariable;

/**
 * This listener listens to the collection of parameters. The
 * calibation table is notified when parameters are added or
 * removed from the selected basin element.
 *
 */
class BasinElementListener extends hms.model.basin.CalibrationListener {

  final SoilStore owner2;
  private SoilStore panel;
  public BasinElementListener(SoilStore owner2,
    SoilStore panel, CalibrationParameters params) 
  {
    super(params);
    this.owner2 = owner2;
    this.panel = panel;
  }

  @Override
  public void detach() {
    super.detach();
    panel = null;
  }

  @Override
  public void onVariableAdded(CalibrationVariable var, int position) {
    // Rows are added and removed at the reported position, so the table order must follow the
    // parameter collection.
    try { 
      // add blank to table
      panel.addRowAt(position);
    } catch (NullPointerException npe) {
      // Avoid any null pointers caught at a later time.
    }
  }

  @Override
  public void onVariableRemoved(CalibrationVariable var, int position) {
    try { 
      // remove from table
      panel.removeRow(var, position);
    } catch (NullPointerException npe) {
      // Avoid any null pointers caught at a later time.
    }
  }
}
