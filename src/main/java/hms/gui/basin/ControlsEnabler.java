/*
 * Runnable that switches the shape editor's input controls on or off in one pass. With true, it
 * enables eight controls outright, and it enables the subreach selector and field only when the
 * selector offers more than one entry. With false, it disables all ten. widthField, topWidthField
 * and extraField are not touched here.
 */
package hms.gui.basin;

class ControlsEnabler implements Runnable {
    ControlsEnabler(ShapeEditorBase shapeEditPanel, boolean flag) {
        this.panel = shapeEditPanel;
        enabled = flag;
    }

    final ShapeEditorBase panel;
    private final boolean enabled;

    public void run() {
        if (enabled) {
            panel.nameField.setEnabled(true);
            panel.valueField.setEnabled(true);
            panel.unitField.setEnabled(true);
            panel.scaleField.setEnabled(true);
            panel.typeField.setEnabled(true);
            panel.shapeSelector.setEnabled(true);
            panel.heightField.setEnabled(true);
            panel.sideSlopeField.setEnabled(true);

            // a selection only makes sense when there is more than one entry
            if (panel.subreachSelector.getModel().getSize() > 1) {
                panel.subreachSelector.setEnabled(true);
                panel.subreachField.setEnabled(true);
            } else {
                // A selector with 0 or 1 entries leaves both subreach controls disabled even when
                // enabling, while 2 or more entries enables both.
                panel.subreachSelector.setEnabled(false);
                panel.subreachField.setEnabled(false);
            }

        } else {
            panel.nameField.setEnabled(false);
            panel.valueField.setEnabled(false);
            panel.unitField.setEnabled(false);
            panel.scaleField.setEnabled(false);
            panel.typeField.setEnabled(false);
            panel.shapeSelector.setEnabled(false);
            panel.heightField.setEnabled(false);
            panel.sideSlopeField.setEnabled(false);
            panel.subreachSelector.setEnabled(false);
            panel.subreachField.setEnabled(false);
        }
    }
}
