/*
 * Forwards a Cancel click to the dialog's closeDialog, which hides, clears and disposes it without
 * applying any method.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BaseflowCancelListener implements ActionListener {
    final BaseflowDialogInit builder;

    BaseflowCancelListener(BaseflowDialogInit builder) {
        this.builder = builder;
    }

    public void actionPerformed(ActionEvent event) {
        builder.dialog.closeDialog(event);
    }
}
