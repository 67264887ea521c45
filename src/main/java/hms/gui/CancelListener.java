/*
 * Closes the dialog reached through its builder when Cancel is pressed, hiding and disposing it
 * without computing anything.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {

    final MultiComputeDialogBuilder builder;

    CancelListener(MultiComputeDialogBuilder builder) {
        this.builder = builder;
    }

    public void actionPerformed(ActionEvent e) {
        builder.dialog.close();
    }
}
