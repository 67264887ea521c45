package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards Cancel presses to the wizard's cancelWizard, reaching the wizard through the builder.
 */
class WizardCancelListener
      implements ActionListener
{
  /**
  * The DepthAreaWizardBuilder that is creating the DepthAreaWizard.
  */
  final DepthAreaWizardBuilder builder;

  /**
  * Constructor of the <code>WizardCancelListener</code> class.
  *
  * @param builder the <code>DepthAreaWizardBuilder</code> that is creating the
  * new DepthAreaWizard.
  */
  WizardCancelListener(DepthAreaWizardBuilder builder)
  {
    this.builder = builder;
  }

  @Override
  public void actionPerformed(ActionEvent evt)
  {
    builder.wizard.closeWizard();
  }
}
