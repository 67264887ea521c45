/*
 * Sets the text and tooltips of the channel editor's parameter labels to match the selected
 * routing method and cross-section shape. Unit suffixes come from the channel transform for the
 * reach at reachIndex, so labels follow the units of the stored values. Labels pair with fields
 * offset by one in name: manningLabel describes dim0Field, dim0Label describes dim1Field and
 * dim1Label describes dim2Field, the order in which ChannelValueUpdater fills them. After
 * relabelling the panel is revalidated and repainted.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.basin.transform.ChannelTransform;

class ChannelLabelUpdater implements Runnable {

    ChannelLabelUpdater(ChannelEditorPanel t) {
        panel = t;
    }

    @Override
    public void run() {
        // A closed panel is left untouched.
        if (panel.closed) {
            return;
        }

        // The channel is fetched up front for its units; the eight-point branch does not use it.
        ChannelTransform c = panel.transform.getChannel(panel.reachIndex);
        // Both combos must have a selection, as a null item would throw on compareTo.
        String mcs = (String)panel.methodCombo.getSelectedItem();
        String scs = (String)panel.shapeCombo.getSelectedItem();

        // The Muskingum branch handles the eight-point shape, with left, center and right Manning
        // labels in place of dimensions. The other branch handles the deep shape instead. A shape
        // with no branch keeps its previous labels.
        if (mcs.compareTo(Messages.getString("TKW_Muskingum_L")) == 0) {
            if (scs.compareTo(Messages.getString("TKW_Channel_Circle_L")) == 0) {
                String mstring = Messages.getString("TKW_Channel_Manning_L");
                panel.manningLabel.setLabelText(mstring);
                panel.manningLabel.setToolTipText(Messages.getString("TKW_Channel_Manning_TT"));
                String string = Messages.getString("TKW_Channel_Diameter_L");
                // Units are appended in parentheses; with width units of m, the label reads the
                // diameter text followed by " (m)".
                string = string + " (" + c.getWidth().getUnits() + ")";
                panel.dim0Label.setLabelText(string);
                panel
                    .dim0Label.setToolTipText(Messages.getString(
                            "TKW_Channel_Diameter_TT"));
            } else if (scs.compareTo(Messages.getString("TKW_Channel_Rect_L")) == 0) {
                String string = Messages.getString("TKW_Channel_Manning_L");
                panel.manningLabel.setLabelText(string);
                panel.manningLabel.setToolTipText(Messages.getString("TKW_Channel_Manning_TT"));
                string = Messages.getString("TKW_Channel_Width_L");
                string = string + " (" + c.getWidth().getUnits() + ")";
                panel.dim0Label.setLabelText(string);
                panel.dim0Label.setToolTipText(Messages.getString("TKW_Channel_Width_L"));
            } else if (scs.compareTo(Messages.getString("TKW_Channel_Trap_L")) == 0) {
                String string = Messages.getString("TKW_Channel_Manning_L");
                panel.manningLabel.setLabelText(string);
                panel.manningLabel.setToolTipText(Messages.getString("TKW_Channel_Manning_TT"));
                // A trapezoid needs two dimensions: bottom width on dim0Label and side slope on
                // dim1Label, each with its own units.
                string = Messages.getString("TKW_Channel_Bwidth_L");
                string = string + " (" + c.getWidth().getUnits() + ")";
                panel.dim0Label.setLabelText(string);
                panel.dim0Label.setToolTipText(Messages.getString("TKW_Channel_Bwidth_TT"));
                String tstring = Messages.getString("TKW_Channel_Side_L");
                tstring = tstring + " (" + c.getSideSlope().getUnits() + ")";
                panel.dim1Label.setLabelText(tstring);
                panel.dim1Label.setToolTipText(Messages.getString("TKW_Channel_Side_TT"));
            } else if (scs.compareTo(Messages.getString("TKW_Channel_Trian_L")) == 0) {
                String string = Messages.getString("TKW_Channel_Manning_L");
                panel.manningLabel.setLabelText(string);
                panel.manningLabel.setToolTipText(Messages.getString("TKW_Channel_Manning_TT"));
                // A triangle has no width, so dim0Label describes the side slope, which
                // ChannelValueUpdater places in dim1Field.
                string = Messages.getString("TKW_Channel_Side_L");
                string = string + " (" + c.getSideSlope().getUnits() + ")";
                panel.dim0Label.setLabelText(string);
                panel.dim0Label.setToolTipText(Messages.getString("TKW_Channel_Side_TT"));
            } else if (scs.compareTo(Messages.getString("TKW_Channel_Eight_L")) == 0) {
                // The eight-point labels carry no unit suffix; the left, center and right texts go
                // on the three labels that describe dim0Field, dim1Field and dim2Field.
                String string = Messages.getString("TKW_Channel_Left_L");
                panel.manningLabel.setLabelText(string);
                panel.manningLabel.setToolTipText(Messages.getString("TKW_Channel_Left_TT"));
                string = Messages.getString("TKW_Channel_Ctr_L");
                panel.dim0Label.setLabelText(string);
                panel.dim0Label.setToolTipText(Messages.getString("TKW_Channel_Ctr_TT"));
                string = Messages.getString("TKW_Channel_Right_L");
                panel.dim1Label.setLabelText(string);
                panel.dim1Label.setToolTipText(Messages.getString("TKW_Channel_Right_TT"));
            }
        } else {
            // For circle, rectangle, trapezoid and triangle the non-Muskingum branch sets the same
            // texts as the Muskingum branch.
            if (scs.compareTo(Messages.getString("TKW_Channel_Circle_L")) == 0) {
                String string = Messages.getString("TKW_Channel_Manning_L");
                panel.manningLabel.setLabelText(string);
                panel.manningLabel.setToolTipText(Messages.getString("TKW_Channel_Manning_TT"));
                string = Messages.getString("TKW_Channel_Diameter_L");
                string = string + " (" + c.getWidth().getUnits() + ")";
                panel.dim0Label.setLabelText(string);
                panel
                    .dim0Label.setToolTipText(Messages.getString(
                            "TKW_Channel_Diameter_TT"));
            } else if (scs.compareTo(Messages.getString("TKW_Channel_Rect_L")) == 0) {
                String string = Messages.getString("TKW_Channel_Manning_L");
                panel.manningLabel.setLabelText(string);
                panel.manningLabel.setToolTipText(Messages.getString("TKW_Channel_Manning_TT"));
                string = Messages.getString("TKW_Channel_Width_L");
                string = string + " (" + c.getWidth().getUnits() + ")";
                panel.dim0Label.setLabelText(string);
                panel.dim0Label.setToolTipText(Messages.getString("TKW_Channel_Width_L"));
            } else if (scs.compareTo(Messages.getString("TKW_Channel_Trap_L")) == 0) {
                String string = Messages.getString("TKW_Channel_Manning_L");
                panel.manningLabel.setLabelText(string);
                panel.manningLabel.setToolTipText(Messages.getString("TKW_Channel_Manning_TT"));
                // Like the Muskingum branch, this branch uses the bottom-width label for the
                // trapezoid.
                string = Messages.getString("TKW_Channel_Bwidth_L");
                string = string + " (" + c.getWidth().getUnits() + ")";
                panel.dim0Label.setLabelText(string);
                panel.dim0Label.setToolTipText(Messages.getString("TKW_Channel_Bwidth_TT"));
                String tstring = Messages.getString("TKW_Channel_Side_L");
                tstring = tstring + " (" + c.getSideSlope().getUnits() + ")";
                panel.dim1Label.setLabelText(tstring);
                panel.dim1Label.setToolTipText(Messages.getString("TKW_Channel_Side_TT"));
            } else if (scs.compareTo(Messages.getString("TKW_Channel_Trian_L")) == 0) {
                String string = Messages.getString("TKW_Channel_Manning_L");
                panel.manningLabel.setLabelText(string);
                panel.manningLabel.setToolTipText(Messages.getString("TKW_Channel_Manning_TT"));
                string = Messages.getString("TKW_Channel_Side_L");
                string = string + " (" + c.getSideSlope().getUnits() + ")";
                panel.dim0Label.setLabelText(string);
                panel.dim0Label.setToolTipText(Messages.getString("TKW_Channel_Side_TT"));
            } else if (scs.compareTo(Messages.getString("TKW_Channel_Deep_L")) == 0) {
                String string = Messages.getString("TKW_Channel_Manning_L");
                panel.manningLabel.setLabelText(string);
                panel.manningLabel.setToolTipText(Messages.getString("TKW_Channel_Manning_TT"));
                string = Messages.getString("TKW_Channel_Width_L");
                string = string + " (" + c.getWidth().getUnits() + ")";
                panel.dim0Label.setLabelText(string);
                panel.dim0Label.setToolTipText(Messages.getString("TKW_Channel_Width_L"));
            }
        }

        // Label text changes can alter preferred sizes, so the layout is redone before repainting.
        panel.invalidate();
        panel.validate();
        panel.repaint();
    }

    final ChannelEditorPanel panel;
}
