/*
 * Applies a shape that was read earlier from the route to the panel's shape combo on the event
 * thread. It selects the matching localized name and records it as the saved item as well.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.basin.KWShape;

class SetShapeSelectionTask implements Runnable {
  final KWReachPanel owner;
  private final KWShape shape;

  SetShapeSelectionTask(KWReachPanel pnl, KWShape s) {
    this.owner = pnl;
    this.shape = s;
  }

  @Override
  public void run() {
    if(owner.disposed){
      // Panel is no longer being displayed.
      return;
    }
    // A shape with no branch, such as UNSPECIFIED_SHAPE, leaves the combo as it is. The names are
    // the ones buildUI loaded, so matching by string finds the same entry whatever order sorting
    // gave it.
    if (shape.equals(KWShape.CIRCULAR)) {
      owner.shapeCombo.setSelectedItem(Messages.getString("HKW_Shape_Circle"));
      owner.shapeCombo.setSavedItem(Messages.getString("HKW_Shape_Circle"));
    }
    else if (shape.equals(KWShape.DEEP)) {
      owner.shapeCombo.setSelectedItem(Messages.getString("HKW_Shape_Deep"));
      owner.shapeCombo.setSavedItem(Messages.getString("HKW_Shape_Deep"));
    }
    else if (shape.equals(KWShape.TRAPEZOID)) {
      owner.shapeCombo.setSelectedItem(Messages.getString("HKW_Shape_Trapezoid"));
      owner.shapeCombo.setSavedItem(Messages.getString("HKW_Shape_Trapezoid"));
    }
    else if (shape.equals(KWShape.TRIANGLE)) {
      owner.shapeCombo.setSelectedItem(Messages.getString("HKW_Shape_Triangle"));
      owner.shapeCombo.setSavedItem(Messages.getString("HKW_Shape_Triangle"));
    }
    else if (shape.equals(KWShape.RECTANGLE)) {
      owner.shapeCombo.setSelectedItem(Messages.getString("HKW_Shape_Rectangle"));
      owner.shapeCombo.setSavedItem(Messages.getString("HKW_Shape_Rectangle"));
    }
  } //run
}
