/*
 * Handles the wizard Next button by calling nextStep on the wizard held by the builder it was
 * given.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextActionListener implements ActionListener {
   final UncertaintyWizardBuilder builder;

   NextActionListener(UncertaintyWizardBuilder builder) {
      this.builder = builder;
   }

   public void actionPerformed(ActionEvent e) {
      builder.wizard.nextStep();
   }
}
