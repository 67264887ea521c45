/*
 * Runs on the event thread, compares the selector text with five message captions, and sets the
 * visibility of seven fields to match. Width and height show for all five captions. Top width and
 * side slope also show for HMC_Trap_L and HMC_8pt_L. The extra field and both subreach controls
 * show only for HMC_8pt_L. Text that matches no caption leaves every field's visibility as it was.
 */
package hms.gui.basin;

import hms.Messages;

/**
 * Shows only the dimension fields that the selected cross-section shape uses.
 */
class ShapeVisibilityUpdater2 implements Runnable {
    ShapeVisibilityUpdater2(ShapeEditorBase shapeEditPanel) {
        this.panel = shapeEditPanel;
    }

    final ShapeEditorBase panel;

    public void run() {
        if (panel.closed) return;
        // A selection must be present, because compareTo is called on it directly.
        final String selectedItem = (String) panel.shapeSelector.getSelectedItem();
        // compareTo returns 0 only for an exact, case-sensitive match, so the selector items must
        // come from the same Messages strings.
        if (selectedItem.compareTo(Messages.getString("HMC_Circle_L")) == 0) {
            panel.widthField.setVisible(true);
            panel.heightField.setVisible(true);
            panel.topWidthField.setVisible(false);
            panel.sideSlopeField.setVisible(false);
            panel.extraField.setVisible(false);
            panel.subreachSelector.setVisible(false);
            panel.subreachField.setVisible(false);
        } else if (selectedItem.compareTo(Messages.getString("HMC_Trap_L")) == 0) {
            panel.widthField.setVisible(true);
            panel.heightField.setVisible(true);
            panel.topWidthField.setVisible(true);
            panel.sideSlopeField.setVisible(true);
            panel.extraField.setVisible(false);
            panel.subreachSelector.setVisible(false);
            panel.subreachField.setVisible(false);
        } else if (selectedItem.compareTo(Messages.getString("HMC_Rect_L")) == 0) {
            // The HMC_Rect_L and HMC_Trian_L branches give the same visibility as the circle
            // branch.
            panel.widthField.setVisible(true);
            panel.heightField.setVisible(true);
            panel.topWidthField.setVisible(false);
            panel.sideSlopeField.setVisible(false);
            panel.extraField.setVisible(false);
            panel.subreachSelector.setVisible(false);
            panel.subreachField.setVisible(false);
        } else if (selectedItem.compareTo(Messages.getString("HMC_Trian_L")) == 0) {
            panel.widthField.setVisible(true);
            panel.heightField.setVisible(true);
            panel.topWidthField.setVisible(false);
            panel.sideSlopeField.setVisible(false);
            panel.extraField.setVisible(false);
            panel.subreachSelector.setVisible(false);
            panel.subreachField.setVisible(false);
        } else if (selectedItem.compareTo(Messages.getString("HMC_8pt_L")) == 0) {
            panel.widthField.setVisible(true);
            panel.heightField.setVisible(true);
            panel.topWidthField.setVisible(true);
            panel.sideSlopeField.setVisible(true);
            panel.extraField.setVisible(true);
            panel.subreachSelector.setVisible(true);
            panel.subreachField.setVisible(true);
        }
    }
}
