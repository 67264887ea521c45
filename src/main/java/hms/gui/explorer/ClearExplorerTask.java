/*
 * Tears down the explorer's open project as a Runnable working on the ExplorerPanel it is built
 * with. It drops the project reference, releases each open panel and nulls its field, unregisters
 * the controller, and clears the node groups. It then empties the tabbed pane and the three trees'
 * models. All the state it touches lives in fields of that owner panel.
 */
package hms.gui.explorer;

/**
  * this will allow the clearing of the explorer to run on the swing event
  * dispatch thread.
  */
class ClearExplorerTask implements Runnable {

  final ExplorerPanel owner;

    ClearExplorerTask (ExplorerPanel owner) {
        this.owner = owner;
    }

  public void run() {

    // set the project to null.
    owner.project = null;

    // Each panel is released and its field nulled only when present, so a second run skips panels
    // that are already cleared.
    if (owner.projectPanel != null) {
      owner.projectPanel.dispose();
      owner.projectPanel = null;
    }
    if (owner.runPanel != null) {
      owner.runPanel.detach();
      owner.runPanel = null;
    }
    if (owner.analysisPanel != null) {
      owner.analysisPanel.detach();
      owner.analysisPanel = null;
    }
    if (owner.optimizerPanel != null) {
      owner.optimizerPanel.detach();
      owner.optimizerPanel = null;
    }
    if (owner.forecastPanel3 != null) {
       owner.forecastPanel3.detach();
       owner.forecastPanel3 = null;
    }
    if (owner.monteCarloPanel != null) {
      owner.monteCarloPanel.detach();
      owner.monteCarloPanel = null;
    }
    if (owner.explorerController != null) {
      owner.explorerController.unregister();
      owner.explorerController = null;
    }
    if (owner.dataPanel2 != null) {
      owner.dataPanel2.detach();
      owner.dataPanel2 = null;
    }
    if (owner.editor != null) {
       owner.editor.detach();
       owner.editor = null;
    }
    if (owner.seriesPanel != null) {
      owner.seriesPanel.detach();
      owner.seriesPanel = null;
    }
    if (owner.gagePanel != null) {
      owner.gagePanel.detach();
      owner.gagePanel = null;
    }
    // The node groups are cleared whether or not any panel was open.
    owner.clearBasinNodes();
    owner.clearProjectNodes();
    owner.clearOptimizerResultNodes();
    owner.clearOptimizerNodes();
    owner.clearMonteCarloNodes();
    owner.clearComputeNodes();

    // reset the tabbed pane.
    if (owner.tabbedPane != null) {
      // The three trees are reset only when the tabbed pane exists, and projectTree, runTree and
      // tree are not null-checked here, so they must exist whenever tabbedPane does.
      owner.reset();
      owner.tabbedPane.removeAll();
      owner.projectTree.setModel(null);
      owner.runTree.setModel(null);
      owner.tree.setModel(null);
    }
  }
}
