package hms.gui.basin;

import hms.model.basin.KWShape;

/**
 * Shows or hides the width and side fields to match the selected shape. Each field and its label
 * are always switched together.
 */
class UpdateDimensionVisibilityTask implements Runnable {
  final KWReachPanel owner20;
  public void run() {
    // The panel may already be disposed when this runs, so its fields are left alone.
    if (owner20.disposed) return;
    KWShape  shape  = owner20.getSelectedShape();
    if (shape.equals(KWShape.CIRCULAR)) {
      owner20.widthLabelField.setVisible(true);
      owner20.widthField.setVisible(true);
      owner20.sideLabelField.setVisible(false);
      owner20.sideField.setVisible(false);
    } else if (shape.equals(KWShape.DEEP)) {
      owner20.widthLabelField.setVisible(true);
      owner20.widthField.setVisible(true);
      owner20.sideLabelField.setVisible(false);
      owner20.sideField.setVisible(false);
    } else if (shape.equals(KWShape.RECTANGLE)) {
      owner20.widthLabelField.setVisible(true);
      owner20.widthField.setVisible(true);
      owner20.sideLabelField.setVisible(false);
      owner20.sideField.setVisible(false);
    } else if (shape.equals(KWShape.TRAPEZOID)) {
      owner20.widthLabelField.setVisible(true);
      owner20.widthField.setVisible(true);
      owner20.sideLabelField.setVisible(true);
      owner20.sideField.setVisible(true);
    } else if (shape.equals(KWShape.TRIANGLE)) {
      owner20.widthLabelField.setVisible(true);
      owner20.widthField.setVisible(true);
      owner20.sideLabelField.setVisible(false);
      owner20.sideField.setVisible(false);
    }
  }

  UpdateDimensionVisibilityTask(KWReachPanel owner) {
    owner20 = owner;
  }
}
