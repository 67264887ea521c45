/*
 * Sends each click on the run wizard's Next button to goNext, which at the last step submits the
 * run instead.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextButtonListener implements ActionListener
{
  final RunWizardBuilder builder;

  NextButtonListener(RunWizardBuilder builder)
  {
    this.builder = builder;
  }

  @Override
  public void actionPerformed(ActionEvent action)
  {
    builder.wizard.goNext();
  }
}
