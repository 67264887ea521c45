/*
 * Sends the Change button press to the channel loss dialog's applyMethod, which maps the chosen
 * name to a loss method, then closes the dialog.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChannelLossApplyListener implements ActionListener {
    final ChannelLossDialogInitializer builder;
    ChannelLossApplyListener(ChannelLossDialogInitializer builder) {
        this.builder = builder;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        builder.dialog.applyMethod(e);
    }
}
