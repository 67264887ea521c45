/*
 * Loads the stored parameter values for the selected cross-section shape into the channel editor's
 * three dimension fields. Per-reach values come from the channel at reachIndex, while the
 * eight-point shape reads its left, center and right Manning values from the transform itself. An
 * undefined value is shown as an empty field. Unlike the other updaters it changes no visibility
 * or layout and does not revalidate.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.basin.transform.ChannelTransform;

class ChannelValueUpdater implements Runnable {

    ChannelValueUpdater(ChannelEditorPanel t) {
        panel = t;
    }

    @Override
    public void run() {
        // Nothing is written into a closed panel.
        if (panel.closed) {
            return;
        }

        String scs = (String)panel.shapeCombo.getSelectedItem();
        // Fetched for every shape, including the eight-point one that reads from the transform
        // instead.
        ChannelTransform c = panel.transform.getChannel(panel.reachIndex);

        // A shape with no branch leaves all three fields as they were.
        if (scs.compareTo(Messages.getString("TKW_Channel_Circle_L")) == 0) {
            // isDefined guards each value, so an unset parameter yields an empty field rather than
            // its toString text.
            if (c.getManning().isDefined() == true) {
                panel.dim0Field.setInitialText( c.getManning().toString() );
            } else {
                panel.dim0Field.setInitialText( "" );
            }
            // For a circle the width value fills dim1Field, which dim0Label names as the diameter.
            if (c.getWidth().isDefined() == true) {
                panel.dim1Field.setInitialText( c.getWidth().toString() );
            } else {
                panel.dim1Field.setInitialText( "" );
            }
        } else if (scs.compareTo(Messages.getString("TKW_Channel_Rect_L")) == 0) {
            if (c.getManning().isDefined() == true) {
                panel.dim0Field.setInitialText( c.getManning().toString() );
            } else {
                panel.dim0Field.setInitialText( "" );
            }
            if (c.getWidth().isDefined() == true) {
                panel.dim1Field.setInitialText( c.getWidth().toString() );
            } else {
                panel.dim1Field.setInitialText( "" );
            }
        } else if (scs.compareTo(Messages.getString("TKW_Channel_Trap_L")) == 0) {
            if (c.getManning().isDefined() == true) {
                panel.dim0Field.setInitialText( c.getManning().toString() );
            } else {
                panel.dim0Field.setInitialText( "" );
            }
            // A trapezoid fills all three fields: Manning, bottom width, then side slope.
            if (c.getWidth().isDefined() == true) {
                panel.dim1Field.setInitialText( c.getWidth().toString() );
            } else {
                panel.dim1Field.setInitialText( "" );
            }
            if (c.getSideSlope().isDefined() == true) {
                panel.dim2Field.setInitialText( c.getSideSlope().toString() );
            } else {
                panel.dim2Field.setInitialText( "" );
            }
        } else if (scs.compareTo(Messages.getString("TKW_Channel_Trian_L")) == 0) {
            if (c.getManning().isDefined() == true) {
                panel.dim0Field.setInitialText( c.getManning().toString() );
            } else {
                panel.dim0Field.setInitialText( "" );
            }
            // A triangle has no width, so its side slope goes in dim1Field.
            if (c.getSideSlope().isDefined() == true) {
                panel.dim1Field.setInitialText( c.getSideSlope().toString() );
            } else {
                panel.dim1Field.setInitialText( "" );
            }
        } else if (scs.compareTo(Messages.getString("TKW_Channel_Deep_L")) == 0) {
            // The deep shape fills the same two fields as a rectangle.
            if (c.getManning().isDefined() == true) {
                panel.dim0Field.setInitialText( c.getManning().toString() );
            } else {
                panel.dim0Field.setInitialText( "" );
            }
            if (c.getWidth().isDefined() == true) {
                panel.dim1Field.setInitialText( c.getWidth().toString() );
            } else {
                panel.dim1Field.setInitialText( "" );
            }
        } else if (scs.compareTo(Messages.getString("TKW_Channel_Eight_L")) == 0) {
            // The eight-point values are not per reach, so reachIndex plays no part here.
            if (panel.transform.getLeftManning().isDefined()) {
                panel.dim0Field.setInitialText( panel.transform.getLeftManning().toString() );
            } else {
                panel.dim0Field.setInitialText( "" );
            }
            if (panel.transform.getCenterManning().isDefined()) {
                panel.dim1Field.setInitialText( panel.transform.getCenterManning().toString() );
            } else {
                panel.dim1Field.setInitialText( "" );
            }
            if (panel.transform.getRightManning().isDefined()) {
                panel.dim2Field.setInitialText( panel.transform.getRightManning().toString() );
            } else {
                panel.dim2Field.setInitialText( "" );
            }
        }

    }

    final ChannelEditorPanel panel;
}
