package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener
{
  final RunWizardBuilder builder;

  CancelButtonListener(RunWizardBuilder builder)
  {
    this.builder = builder;
  }

  @Override
  public void actionPerformed(ActionEvent action)
  {
    // Closes the wizard without submitting any run.
    builder.wizard.closeWizard();
  }
}
