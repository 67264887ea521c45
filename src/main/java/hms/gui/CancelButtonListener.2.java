package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the cancel button's click to the dialog's onCancel.
 */
class CancelButtonListener implements ActionListener {

    final SaveProjectLayout layout;

    CancelButtonListener(SaveProjectLayout layout) {
        this.layout = layout;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        layout.dialog.onCancel(e);
    }
}
