/*
 * Runnable that shows a reach shape in the shape combo by mapping each of the six KWShape values
 * to its localized label and setting both the selected and the saved item to it. A shape outside
 * these six leaves the combo unchanged, as does a disposed panel.
 */
package hms.gui.basin;

import hms.model.basin.KWShape;

class ShapeSelectionTask implements Runnable {
  final ChannelEditorPanel panel;
  public void run() {
    if (panel.disposed) return;
    if (shape.equals(KWShape.CIRCULAR)) {
      panel.shapeCombo.setSelectedItem(hms.Messages.getString("TKW_Channel_Circle_L"));
      panel.shapeCombo.setSavedItem(hms.Messages.getString("TKW_Channel_Circle_L"));
    } else if (shape.equals(KWShape.DEEP)) {
      panel.shapeCombo.setSelectedItem(hms.Messages.getString("TKW_Channel_Deep_L"));
      panel.shapeCombo.setSavedItem(hms.Messages.getString("TKW_Channel_Deep_L"));
    } else if (shape.equals(KWShape.EIGHT_POINT)) {
      panel.shapeCombo.setSelectedItem(hms.Messages.getString("TKW_Channel_Eight_L"));
      panel.shapeCombo.setSavedItem(hms.Messages.getString("TKW_Channel_Eight_L"));
    } else if (shape.equals(KWShape.RECTANGLE)) {
      panel.shapeCombo.setSelectedItem(hms.Messages.getString("TKW_Channel_Rect_L"));
      panel.shapeCombo.setSavedItem(hms.Messages.getString("TKW_Channel_Rect_L"));
    } else if (shape.equals(KWShape.TRAPEZOID)) {
      panel.shapeCombo.setSelectedItem(hms.Messages.getString("TKW_Channel_Trap_L"));
      panel.shapeCombo.setSavedItem(hms.Messages.getString("TKW_Channel_Trap_L"));
    } else if (shape.equals(KWShape.TRIANGLE)) {
      panel.shapeCombo.setSelectedItem(hms.Messages.getString("TKW_Channel_Trian_L"));
      panel.shapeCombo.setSavedItem(hms.Messages.getString("TKW_Channel_Trian_L"));
    }
  }

  private final KWShape shape;

  ShapeSelectionTask(ChannelEditorPanel panel, KWShape shape) {
    this.panel = panel;
    this.shape = shape;
  }
}
