/*
 * Forwards a Change click, or Enter through the default button, to the sediment dialog's
 * applyMethod through the builder's dialog field.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SedimentOkListener implements ActionListener {
    final SedimentMethodDialogInit builder;

    SedimentOkListener(SedimentMethodDialogInit builder) {
        this.builder = builder;
    }

    public void actionPerformed(ActionEvent event) {
        builder.dialog.applyMethod(event);
    }
}
