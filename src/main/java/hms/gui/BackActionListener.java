/*
 * Wires a wizard Back button to the builder's wizard, calling previousStep on it for each button
 * press.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackActionListener implements ActionListener {
   final UncertaintyWizardBuilder builder;

   BackActionListener(UncertaintyWizardBuilder builder) {
      this.builder = builder;
   }

   public void actionPerformed(ActionEvent e) {
      builder.wizard.previousStep();
   }
}
