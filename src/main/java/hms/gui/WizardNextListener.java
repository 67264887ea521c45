package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards Next presses to the wizard's nextStep, reaching the wizard through the builder.
 */
class WizardNextListener
      implements ActionListener
{
  /**
  * The DepthAreaWizardBuilder that is creating the DepthAreaWizard.
  */
  final DepthAreaWizardBuilder builder;

  /**
  * Constructor of the <code>WizardNextListener</code> class.
  *
  * @param builder the <code>DepthAreaWizardBuilder</code> that is creating the
  * new DepthAreaWizard.
  */
  WizardNextListener(DepthAreaWizardBuilder builder)
  {
    this.builder = builder;
  }

  @Override
  public void actionPerformed(ActionEvent evt)
  {
    builder.wizard.nextStep();
  }
}
