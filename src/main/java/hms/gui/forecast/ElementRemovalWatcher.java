/*
 * Closes a result dialog when the basin element it displays is removed from the watched model;
 * detach ends that link by dropping the owner reference.
 */
package hms.gui.forecast;

import hms.model.basin.BasinComponent;
import hms.model.basin.BasinListener;
import hms.model.basin.BasinModel;

class ElementRemovalWatcher extends BasinListener {

  private GraphResultDialog owner;
  final GraphResultDialog dialog;

  public ElementRemovalWatcher(GraphResultDialog dialog, GraphResultDialog resultDialog, BasinModel model) {
    super(model);
    this.dialog = dialog;
    owner = resultDialog;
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
   * Element removed, close dialog.
   * 
   * @param element removed element.
   */
  @Override
  public void onElementRemoved(BasinComponent element) {
    // A null owner after detach, or a dialog element cleared by close, raises a
    // NullPointerException that is swallowed, so late removal events do nothing.
    try {
      if (dialog.element.equals(element)) {
        owner.close();
      }
    }
    catch (NullPointerException ex) {
    }
  }
}
