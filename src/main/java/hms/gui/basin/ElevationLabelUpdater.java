/*
 * When run, relabels the panel's elevation label with the localized label text followed by the
 * captured elevation in parentheses, then lays out and repaints the panel. Nothing happens once
 * the panel is disposed.
 */
package hms.gui.basin;

import hms.Messages;

import javax.swing.JLabel;

class ElevationLabelUpdater
implements Runnable {
    private final String elevation;
    final GagePanel2 panel;

    ElevationLabelUpdater(GagePanel2 panel, String elevation) {
        this.panel = panel;
        this.elevation = elevation;
    }

    @Override
    public void run() {
        if (this.panel.disposed) {
            return;
        }
        try {
            // For an elevation of "ft", the suffix " (ft)" is appended after the localized prefix.
            String text = Messages.getString("Gage_Elev_L").concat(new StringBuilder(" (").append(this.elevation).append(")").toString());
            // The label already shown in the panel takes the new text.
            this.panel.elevationLabel.setText(text);
            this.panel.elevationLabel.setHorizontalTextPosition(4);
            this.panel.elevationLabel.setToolTipText(Messages.getString("Gage_Elev_TT"));
            // Invalidate and then validate so the panel recomputes its layout for the new label
            // width before it repaints.
            this.panel.invalidate();
            this.panel.validate();
            this.panel.repaint();
        }
        catch (NullPointerException ignored) {
            return;
        }
    }
}
