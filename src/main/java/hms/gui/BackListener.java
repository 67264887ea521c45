/*
 * Back button handler: each press calls the wizard's goBack through the builder that created it.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackListener implements ActionListener {
    final WizardBuilder builder;

    BackListener(WizardBuilder h) {
        builder = h;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        builder.wizard.goBack();
    }
}
