/*
 * Forwards a Change click, or Enter through the default button, to the dialog's applySelection,
 * which applies the method and closes.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BaseflowOkListener implements ActionListener {
    final BaseflowDialogInit builder;

    BaseflowOkListener(BaseflowDialogInit builder) {
        this.builder = builder;
    }

    public void actionPerformed(ActionEvent event) {
        builder.dialog.applySelection(event);
    }
}
