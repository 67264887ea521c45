/*
 * Cancel button handler: each press closes the optimizer wizard through its builder's wizard
 * reference, without creating a trial.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener5 implements ActionListener {
    final WizardBuilder builder;

    CancelListener5(WizardBuilder h) {
        builder = h;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        builder.wizard.closeWizard();
    }
}
