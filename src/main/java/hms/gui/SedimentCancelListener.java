/*
 * Forwards a Cancel click to the sediment dialog's closeDialog, reaching the dialog through the
 * builder that created this listener.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SedimentCancelListener implements ActionListener {
    final SedimentMethodDialogInit builder;

    SedimentCancelListener(SedimentMethodDialogInit builder) {
        this.builder = builder;
    }

    public void actionPerformed(ActionEvent event) {
        builder.dialog.closeDialog(event);
    }
}
