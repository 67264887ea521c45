package hms.gui.forecast;

import hms.gui.results.DataDisplayInfo;
import hms.model.basin.GraphDefinition;
import hms.model.basin.GraphDefinitionListener;

/**
 * Refreshes the dialog's table whenever series are added to or removed from the watched graph.
 */
class SeriesChangeListener extends GraphDefinitionListener {

  private GraphResultDialog owner;
  final GraphResultDialog dialog;

  public SeriesChangeListener(GraphResultDialog dialog, GraphResultDialog resultDialog, GraphDefinition newGraph) {
    super(newGraph);
    this.dialog = dialog;
    owner = resultDialog;
  }


  /**
   * Remove listeners.
   */
  @Override
  public void unregister() {
    super.unregister();
    owner = null;
  }


  /**
   * Series added
   * @param info 
   */
  @Override
  public void infoAdded(DataDisplayInfo info) {
    try {
      // The swallowed exception covers calls that arrive after unregister has nulled owner.
      owner.refreshTable();
    }
    catch (NullPointerException ex) {
    }
  }


  /**
   * Series removed.
   * @param info 
   */
  @Override
  public void infoRemoved(DataDisplayInfo info) {
    try {
      owner.refreshTable();
    }
    catch (NullPointerException ex) {
    }
  }
}
