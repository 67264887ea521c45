package hms.gui.forecast;

import hms.model.basin.Basin2;
import hms.model.basin.BasinWatcher;

/**
 * Closes the dialog when the watched basin closes.
 */
class ModelCloseWatcher extends BasinWatcher {

  private GraphResultDialog owner;
  final GraphResultDialog dialog;

  /**
   * 
   * Constructor
   * @param dialog dialog owning this watcher
   * @param graphResultDialog dialog to be closed
   * @param newBasin basin to be watched
   */
  public ModelCloseWatcher(GraphResultDialog dialog, GraphResultDialog graphResultDialog,
      Basin2 newBasin) {
    super(newBasin);
    this.dialog = dialog;
    owner = graphResultDialog;
  }


  /**
   * Remove listeners.
   */
  @Override
  public void detach() {
    super.detach();
    owner = null;
  }


  /**
   * Basin closed, close the dialog.
   */
  @Override
  public void onClosed() {
    try {
      // owner is null after removeListeners; the catch then makes a late callback do nothing.
      owner.close();
    }
    catch (NullPointerException ex) {
    }
  }
}
