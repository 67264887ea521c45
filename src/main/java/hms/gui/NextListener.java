/*
 * Next button handler: each press calls the wizard's goNext, advancing one card or finishing on
 * the last.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextListener implements ActionListener {
    final WizardBuilder builder;

    NextListener(WizardBuilder h) {
        builder = h;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        builder.wizard.goNext();
    }
}
