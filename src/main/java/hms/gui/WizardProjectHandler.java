/*
 * Project listener that closes the run wizard when the project is renamed. detach also drops the
 * wizard, so a later rename throws a NullPointerException that is caught, and nothing happens.
 */
package hms.gui;

import hms.model.Project;
import hms.model.ProjectListenerBase;
import hms.model.ProjectManager;

class WizardProjectHandler extends ProjectListenerBase
{
  protected RunWizardDialog wizard;
  final RunWizardDialog ownerWizard;

  public WizardProjectHandler(RunWizardDialog ownerWizard, RunWizardDialog wizard,
    ProjectManager manager)
  {
    super(manager);
    this.ownerWizard = ownerWizard;

    this.wizard = wizard;
  }

  @Override
  public void detach()
  {
    super.detach();
    wizard = null;
  }

  //
  // Event Handling
  //

  @Override
  public void onProjectRenamed(Project project)
  {
    try
    {
      wizard.closeWizard();
    }
    catch(NullPointerException npe)
    {
      // Do nothing
    }
  }
}
