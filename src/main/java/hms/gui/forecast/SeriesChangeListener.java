package hms.gui.forecast;

import hms.gui.results.DataDisplayInfo;
import hms.model.basin.GraphDefinition;
import hms.model.basin.GraphListener;

/**
 * Refreshes the dialog's table whenever series are added to or removed from the watched graph.
 */
class SeriesChangeListener extends GraphListener {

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
  public void removeListeners() {
    super.removeListeners();
    owner = null;
  }


  /**
   * Series added
   * @param info 
   */
  @Override
  public void seriesAdded(DataDisplayInfo info) {
    try {
      // The swallowed exception covers calls that arrive after removeListeners has nulled owner.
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
  public void seriesRemoved(DataDisplayInfo info) {
    try {
      owner.refreshTable();
    }
    catch (NullPointerException ex) {
    }
  }
}
