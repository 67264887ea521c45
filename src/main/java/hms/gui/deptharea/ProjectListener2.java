package hms.gui.deptharea;

import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.ProjectListenerBase;

/** Extension of the ProjectListener that overrides
 * dispose() and handles an update.
 *
 */
class ProjectListener2 extends ProjectListenerBase {

  final BasinOptimizerDialog owner;

  /** The BasinOptimizerDialog to listen for. */
  protected BasinOptimizerDialog dialog;

  /**
   * Create a listener for the project.
   */
  public ProjectListener2( BasinOptimizerDialog owner, BasinOptimizerDialog dialog, ProjectManager observable ) {
    // Registers on the engine's project manager for the listener's lifetime.
    super( observable );
    this.owner = owner;
    this.dialog = dialog;
  }

  /** Routinely call when done with this listener. */
  @Override
  public void detach() {
    super.detach();
    // Nulling dialog makes a late onProjectChanged fall into the catch and do nothing.
    dialog = null;
  }

  /**
   * Process a change in project using the <code>ProjectListener</code> interface.
   * @param project is the <code>Project</code> that changed.
   */
  @Override
  public void onProjectChanged( Project project ) {
    try {
      // A NullPointerException after dispose is swallowed, so a change event that arrives late is
      // ignored.
      dialog.closeWindow();
    } catch ( NullPointerException npe ) { }
  }
}
