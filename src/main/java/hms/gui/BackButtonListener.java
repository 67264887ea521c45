/*
 * Sends each click on the run wizard's Back button to goBack on the wizard held by the builder.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackButtonListener implements ActionListener
{
  final RunWizardBuilder builder;

  BackButtonListener(RunWizardBuilder builder)
  {
    this.builder = builder;
  }

  @Override
  public void actionPerformed(ActionEvent action)
  {
    builder.wizard.goBack();
  }
}
