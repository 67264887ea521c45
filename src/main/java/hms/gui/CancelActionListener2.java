/*
 * Handles the wizard Cancel button by calling closeWizard on the wizard held by the builder it was
 * given.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener2 implements ActionListener {
   final UncertaintyWizardBuilder builder;

   CancelActionListener2(UncertaintyWizardBuilder builder) {
      this.builder = builder;
   }

   public void actionPerformed(ActionEvent e) {
      builder.wizard.closeWizard();
   }
}
