package hms.gui;

import hms.model.Project;
import hms.model.ProjectListenerBase;
import hms.model.ProjectManager;

/**
 * Cancels the depth-area wizard when the project is renamed.
 */
class ProjectChangeListener3 extends ProjectListenerBase
{
  /**
   * The <code>DepthAreaWizard</code> being notified of project changes.
   */
  protected DepthAreaWizard wizard;
  /**
   * The <code>DepthAreaWizard</code> creating this project change listener.
   */
  final DepthAreaWizard owner;

  public ProjectChangeListener3(DepthAreaWizard owner, DepthAreaWizard hWizard,
                                ProjectManager projectManager)
  {
    super(projectManager);
    this.owner = owner;
    wizard = hWizard;
  }

  /**
   * Detaches this listener and drops the reference to the wizard.
   */
  @Override
  public void detach()
  {
    super.detach();
    // Cleared so the wizard is no longer reached from this listener.
    wizard = null;
  }

  @Override
  public void onProjectRenamed(Project project)
  {
    // Once detach has cleared wizard, the NullPointerException is caught and ignored, so a late
    // rename notice does nothing.
    try
    {
      wizard.closeWizard();
    }
    catch (NullPointerException ex)
    {
    }
  }
}
