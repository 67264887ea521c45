/*
 * Shows or hides the channel editor's parameter fields and cross-section controls for the selected
 * shape, then revalidates and repaints. Circle, rectangle and triangle show two parameter rows,
 * trapezoid adds the third, and only the eight-point shape shows the cross-section label, combo
 * and button. It differs from ChannelDeepVisibilityUpdater in handling the eight-point shape where
 * that one handles the deep shape, so a deep selection here leaves visibility unchanged.
 */
package hms.gui.basin;

import hms.Messages;

class ChannelVisibilityUpdater implements Runnable {

    ChannelVisibilityUpdater(ChannelEditorPanel t) {
        panel = t;
    }

    @Override
    public void run() {
        // A closed panel is left alone.
        if (panel.closed) {
            return;
        }

        // Requires a selection in the shape combo; a null item would throw on compareTo.
        String scs = (String)panel.shapeCombo.getSelectedItem();
        if (scs.compareTo(Messages.getString("TKW_Channel_Circle_L")) == 0) {
            panel.manningLabel.setVisible(true);
            panel.dim0Field.setVisible(true);
            panel.dim0Label.setVisible(true);
            panel.dim1Field.setVisible(true);
            // dim1Label and dim2Field form the third parameter row, hidden for shapes that take
            // only two values.
            panel.dim1Label.setVisible(false);
            panel.dim2Field.setVisible(false);
            panel.xsectLabel.setVisible(false);
            panel.xsectCombo.setVisible(false);
            panel.xsectButton.setVisible(false);
        } else if (scs.compareTo(Messages.getString("TKW_Channel_Rect_L")) == 0) {
            panel.manningLabel.setVisible(true);
            panel.dim0Field.setVisible(true);
            panel.dim0Label.setVisible(true);
            panel.dim1Field.setVisible(true);
            panel.dim1Label.setVisible(false);
            panel.dim2Field.setVisible(false);
            panel.xsectLabel.setVisible(false);
            panel.xsectCombo.setVisible(false);
            panel.xsectButton.setVisible(false);
        } else if (scs.compareTo(Messages.getString("TKW_Channel_Trap_L")) == 0) {
            panel.manningLabel.setVisible(true);
            panel.dim0Field.setVisible(true);
            panel.dim0Label.setVisible(true);
            panel.dim1Field.setVisible(true);
            panel.dim1Label.setVisible(true);
            panel.dim2Field.setVisible(true);
            panel.xsectLabel.setVisible(false);
            panel.xsectCombo.setVisible(false);
            panel.xsectButton.setVisible(false);
        } else if (scs.compareTo(Messages.getString("TKW_Channel_Trian_L")) == 0) {
            panel.manningLabel.setVisible(true);
            panel.dim0Field.setVisible(true);
            panel.dim0Label.setVisible(true);
            panel.dim1Field.setVisible(true);
            panel.dim1Label.setVisible(false);
            panel.dim2Field.setVisible(false);
            panel.xsectLabel.setVisible(false);
            panel.xsectCombo.setVisible(false);
            panel.xsectButton.setVisible(false);
        } else if (scs.compareTo(Messages.getString("TKW_Channel_Eight_L")) == 0) {
            // The eight-point shape uses all three fields for left, center and right Manning
            // values and needs the cross-section row as well.
            panel.manningLabel.setVisible(true);
            panel.dim0Field.setVisible(true);
            panel.dim0Label.setVisible(true);
            panel.dim1Field.setVisible(true);
            panel.dim1Label.setVisible(true);
            panel.dim2Field.setVisible(true);
            panel.xsectLabel.setVisible(true);
            panel.xsectCombo.setVisible(true);
            panel.xsectButton.setVisible(true);
        }
        // Visibility changes affect layout, so it is redone before repainting.
        panel.invalidate();
        panel.validate();
        panel.repaint();
    }

    final ChannelEditorPanel panel;
}
