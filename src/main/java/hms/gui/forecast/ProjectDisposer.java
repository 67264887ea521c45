/*
 * Closes the zone panel controller's window when the project is closing, and stops doing so once
 * detached.
 */
package hms.gui.forecast;

import hms.model.Project;
import hms.model.ProjectListenerBase;
import hms.model.ProjectManager;

/**
 * Closes the zone configuration dialog when the project closes.
 */
class ProjectDisposer extends ProjectListenerBase {

  final ZonePanelController owner;

  private ZonePanelController target;

  public ProjectDisposer(ZonePanelController owner, ZonePanelController target, ProjectManager manager) {
    super(manager);
    this.owner = owner;
    this.target = target;
  }

  /**
   * Clearing target after detaching makes any event still delivered throw NullPointerException in
   * onProjectClosing, where it is caught.
   */
  @Override
  public void detach() {
    super.detach();
    target = null;
  }

  @Override
  public void onProjectClosing(Project project) {
    try {
      target.closeWindow();
    }
    catch (NullPointerException npe) {}
  }
}
