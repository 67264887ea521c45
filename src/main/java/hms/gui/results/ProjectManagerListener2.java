/*
 * Watches the project manager and closes the results window through ResultsPanel.closeOwner
 * whenever the project is renamed.
 */
package hms.gui.results;

import hms.model.Project;
import hms.model.ProjectListenerBase;
import hms.model.ProjectManager;

class ProjectManagerListener2 extends ProjectListenerBase {

  private ResultsPanel target;
  final ResultsPanel owner;

  public ProjectManagerListener2(ResultsPanel owner,
                                 ProjectManager manager,
                                 ResultsPanel target) {
    super(manager);
    this.owner = owner;
    this.target = target;
  }

  /**
     Detaches this listener from the model.
  */
  @Override
  public void detach() {
    super.detach();
    // With target cleared, a later rename event hits the NullPointerException catch and does
    // nothing.
    target = null;
  }

  /**
     Closes the owning window when the project changes.
  */
  @Override
  public void onProjectRenamed(Project project) {
    try {
      target.closeOwner();
    }
    catch(NullPointerException ex) {}
  }

}
