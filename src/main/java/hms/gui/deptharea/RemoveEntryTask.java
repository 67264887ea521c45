package hms.gui.deptharea;

import hms.model.data.DataUtil;

import javax.swing.DefaultListModel;

/**
 * Task used to remove an entry from the Parameter Grid List Model.
 */
class RemoveEntryTask implements Runnable {

  /** The parent ParameterGridDialog. */
  final ParameterGridDialog dialog;

  /** The ID of the entry to remove. */
  private final String entryName;

  /**
   * The standard constructor.
   *
   * @param parent The parent parameter grid dialog.
   * @param id The ID of the object that should be removed from the dialog.
   */
  RemoveEntryTask(final ParameterGridDialog parent, final String id) {
    dialog = parent;
    entryName = id;
  }

  /** Executes this task. */
  @Override
  public void run() {
    // Remove entry from parameter grid list.
    final DefaultListModel model =
      (DefaultListModel)dialog.gridList.getModel();
    // Only the first name that matches is removed; with no match the list is left unchanged.
    final int modelSize = model.getSize();
    for (int i = 0; i < modelSize; ++i) {
      final String id = (String)model.getElementAt(i);
      if (DataUtil.getNameComparator().equals(id, entryName)) {
        // Selection is cleared before removal so the buttons are disabled and never act on a row
        // that no longer exists.
        dialog.gridList.clearSelection();
        // Breaking right after removal keeps the loop from reading past a model that has just
        // shrunk by one.
        model.remove(i);
        break;
      }
    }
  }
}
