/*
 * Project-manager listener that closes the objective-function summary panel when a project is
 * renamed, until detach clears its panel reference.
 */
package hms.gui.results;

import hms.model.Project;
import hms.model.ProjectListenerBase;
import hms.model.ProjectManager;

class ProjectStateListener extends ProjectListenerBase
{
  final ObjectiveFunctionSummary resultsPanel;
  // Set to null on detach; later notifications are ignored.
  private ObjectiveFunctionSummary listenerPanel;

  public ProjectStateListener(ObjectiveFunctionSummary resultsPanel, ProjectManager manager, ObjectiveFunctionSummary panel)
  {
    super(manager);

    this.resultsPanel = resultsPanel;
    this.listenerPanel = panel;
  }

  @Override
  public void detach() {
    super.detach();
    this.listenerPanel = null;
  }

  @Override
  public void onProjectRenamed(Project project) {
    // Any rename closes the panel, because the project argument is not read; after detach, the
    // null dereference is caught and nothing happens.
    try {
      this.listenerPanel.close();
    }
    catch (NullPointerException ignored)
    {
    }
  }
}
