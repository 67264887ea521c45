/*
 * Forwards a Cancel click to the dialog's closeDialog, which hides, clears and disposes it without
 * changing methods.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CanopyCancelListener implements ActionListener {
    final CanopyDialogInit builder;

    CanopyCancelListener(CanopyDialogInit builder) {
        this.builder = builder;
    }

    public void actionPerformed(ActionEvent event) {
        builder.dialog.closeDialog(event);
    }
}
