package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel button of the run wizard, or of the save project dialog: sends the click to the one it
 * was made for.
 */
class CancelButtonListener implements ActionListener
{
  final RunWizardBuilder builder;

  final SaveProjectLayout layout;

  CancelButtonListener(RunWizardBuilder builder)
  {
    this.builder = builder;
    this.layout = null;
  }

  CancelButtonListener(SaveProjectLayout layout)
  {
    this.builder = null;
    this.layout = layout;
  }

  @Override
  public void actionPerformed(ActionEvent action)
  {
    if (layout != null) {
      // Sends the cancel button's click to the dialog's onCancel.
      layout.dialog.onCancel(action);
      return;
    }
    // Closes the wizard without submitting any run.
    builder.wizard.closeWizard();
  }
}
