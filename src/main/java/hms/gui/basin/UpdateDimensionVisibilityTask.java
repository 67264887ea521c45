/*
 * Shows or hides the width and side fields of a kinematic wave reach panel for the shape selected
 * in it.
 */
package hms.gui.basin;

import hms.model.basin.KWShape;

class UpdateDimensionVisibilityTask implements Runnable {
  final KWReachPanel panel;
  public void run() {
    // The task runs after it was queued, so a panel disposed meanwhile is left untouched.
    if (panel.disposed) return;
    KWShape  shape  = panel.getSelectedShape();
    // Only the trapezoid shows the side label and field. Circular, deep, rectangle and triangle
    // show the width pair alone. A shape outside these five leaves visibility as it was.
    if (shape.equals(KWShape.CIRCULAR)) {
      panel.widthLabelField.setVisible(true);
      panel.widthField.setVisible(true);
      panel.sideLabelField.setVisible(false);
      panel.sideField.setVisible(false);
    } else if (shape.equals(KWShape.DEEP)) {
      panel.widthLabelField.setVisible(true);
      panel.widthField.setVisible(true);
      panel.sideLabelField.setVisible(false);
      panel.sideField.setVisible(false);
    } else if (shape.equals(KWShape.RECTANGLE)) {
      panel.widthLabelField.setVisible(true);
      panel.widthField.setVisible(true);
      panel.sideLabelField.setVisible(false);
      panel.sideField.setVisible(false);
    } else if (shape.equals(KWShape.TRAPEZOID)) {
      panel.widthLabelField.setVisible(true);
      panel.widthField.setVisible(true);
      panel.sideLabelField.setVisible(true);
      panel.sideField.setVisible(true);
    } else if (shape.equals(KWShape.TRIANGLE)) {
      panel.widthLabelField.setVisible(true);
      panel.widthField.setVisible(true);
      panel.sideLabelField.setVisible(false);
      panel.sideField.setVisible(false);
    }
  }

  UpdateDimensionVisibilityTask(KWReachPanel owner) {
    panel = owner;
  }
}
