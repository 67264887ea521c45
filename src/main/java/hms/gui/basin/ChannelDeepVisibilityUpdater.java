/*
 * Shows or hides a channel editor's parameter fields to match the selected cross-section shape,
 * then revalidates and repaints the panel. It reads only the shape combo and the panel's closed
 * flag. Its branches cover the circle, rectangle, trapezoid, triangle and deep shapes. With any
 * other selection, including the eight-point shape, visibility is left as it was.
 */
package hms.gui.basin;

import hms.Messages;

class ChannelDeepVisibilityUpdater implements Runnable {

    ChannelDeepVisibilityUpdater(ChannelEditorPanel t) {
        panel = t;
    }

    @Override
    public void run() {
        // Once the panel is closed its widgets are no longer updated, so a queued run does
        // nothing.
        if (panel.closed) {
            return;
        }

        // The shape combo must have a selection; a null item would throw on compareTo.
        String scs = (String)panel.shapeCombo.getSelectedItem();
        // Circle, rectangle, triangle and deep show two parameter rows, manningLabel with
        // dim0Field and dim0Label with dim1Field, while dim1Label, dim2Field and the cross-section
        // controls stay hidden.
        if (scs.compareTo(Messages.getString("TKW_Channel_Circle_L")) == 0) {
            panel.manningLabel.setVisible(true);
            panel.dim0Field.setVisible(true);
            panel.dim0Label.setVisible(true);
            panel.dim1Field.setVisible(true);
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
            // A trapezoid takes a third value, so dim1Label and dim2Field are shown as well.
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
        } else if (scs.compareTo(Messages.getString("TKW_Channel_Deep_L")) == 0) {
            panel.manningLabel.setVisible(true);
            panel.dim0Field.setVisible(true);
            panel.dim0Label.setVisible(true);
            panel.dim1Field.setVisible(true);
            panel.dim1Label.setVisible(false);
            panel.dim2Field.setVisible(false);
            panel.xsectLabel.setVisible(false);
            panel.xsectCombo.setVisible(false);
            panel.xsectButton.setVisible(false);
        }
        // Invalidate and validate redo the layout for the changed visibility before the repaint.
        panel.invalidate();
        panel.validate();
        panel.repaint();
    }

    final ChannelEditorPanel panel;
}
