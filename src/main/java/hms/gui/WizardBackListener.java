package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards Back presses to the wizard's previousStep, reaching the wizard through the builder.
 */
class WizardBackListener
      implements ActionListener
{
  /**
  * The DepthAreaWizardBuilder that is creating the DepthAreaWizard.
  */
  final DepthAreaWizardBuilder builder;

  /**
  * Constructor of the <code>WizardBackListener</code> class.
  *
  * @param builder the <code>DepthAreaWizardBuilder</code> that is creating the
  * new DepthAreaWizard.
  */
  WizardBackListener(DepthAreaWizardBuilder builder)
  {
    this.builder = builder;
  }

  @Override
  public void actionPerformed(ActionEvent evt)
  {
    builder.wizard.previousStep();
  }
}
