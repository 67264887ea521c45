/*
 * Sends the Cancel press to the channel loss dialog's closeDialog, which hides, clears and
 * disposes it without applying any method.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChannelLossCancelListener implements ActionListener {
    final ChannelLossDialogInitializer builder;
    ChannelLossCancelListener(ChannelLossDialogInitializer builder) {
        this.builder = builder;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        builder.dialog.closeDialog(e);
    }
}
