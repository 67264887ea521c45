package hms.gui.basin;

import javax.swing.JLabel;

import hms.Messages;

class RefHeightLabelUpdater implements Runnable {
    final GagePanel2 panel;
    private final String text;

    RefHeightLabelUpdater(GagePanel2 panel, String text) {
        this.panel = panel;
        this.text = text;
    }

    @Override
    public void run() {
        if (panel.closed) {
            return;
        } else {
            try {
                // The text is appended in parentheses, so text "m" gives the label message
                // followed by " (m)". The label already shown in the panel takes the new text, and
                // then the panel is laid out again.
                final String labelText = Messages.get("Gage_RefHeight_L").concat(new StringBuilder(" (").append(text).append(")").toString());
                final JLabel shownLabel = panel.refHeightLabel;
                shownLabel.setText(labelText);
                panel.refHeightLabel.setHorizontalTextPosition(4);
                panel.refHeightLabel.setToolTipText(Messages.get("Gage_RefHeight_TT"));
                panel.invalidate();
                panel.validate();
                panel.repaint();
            } catch (NullPointerException e) {}
        }
    }
}
