/*
 * Fills a reach panel's dimension fields from its reach for the shape currently selected. For each
 * field written, a defined parameter is shown as its toString text and an undefined one as an
 * empty string, set as the field's initial text. Circular, deep and rectangle write only the
 * width, trapezoid writes width and side slope, and eight-point writes nothing.
 */
package hms.gui.basin;

import hms.model.basin.KWShape;

class UpdateDimensionValuesTask implements Runnable {
  final KWReachPanel owner20;
  public void run() {
    // The shape is read when the task runs, not when it is built, so it reflects the combo at that
    // moment.
    KWShape  shape  = owner20.getSelectedShape();
    String labelString;
    if (shape.equals(KWShape.CIRCULAR)) {
      if(owner20.reach.getWidth().isDefined()) {
        labelString = owner20.reach.getWidth().toString();
      } else {
        labelString = "";
      }

      owner20.widthField.setInitialText(labelString);
    } else if (shape.equals(KWShape.DEEP)) {
      if (owner20.reach.getWidth().isDefined()) {
        labelString = owner20.reach.getWidth().toString();
      } else {
        labelString = "";
      }
      owner20.widthField.setInitialText(labelString);
    } else if (shape.equals(KWShape.RECTANGLE)) {
      if(owner20.reach.getWidth().isDefined()) {
        labelString = owner20.reach.getWidth().toString();
      } else {
        labelString = "";
      }

      owner20.widthField.setInitialText(labelString);
    } else if (shape.equals(KWShape.TRAPEZOID)) {
      if (owner20.reach.getWidth().isDefined()) {
        labelString = owner20.reach.getWidth().toString();
      } else {
        labelString = "";
      }

      owner20.widthField.setInitialText(labelString);

      if (owner20.reach.getSideSlope().isDefined()) {
        labelString = owner20.reach.getSideSlope().toString();
      } else {
        labelString = "";
      }

      owner20.sideField.setInitialText(labelString);
    } else if (shape.equals(KWShape.TRIANGLE)) {
      if (owner20.reach.getSideSlope().isDefined()) {
        labelString = owner20.reach.getSideSlope().toString();
      } else {
        labelString = "";
      }

      owner20.widthField.setInitialText(labelString);
    }
  }

  UpdateDimensionValuesTask(KWReachPanel owner) {
    owner20 = owner;
  }
}
