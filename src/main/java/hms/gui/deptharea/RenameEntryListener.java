package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A listener for the rename button.
 */
class RenameEntryListener implements ActionListener {

  /** The parent ParameterGridDialog. */
  final ParameterGridDialog dialog;

  /**
   * The standard constructor.
   *
   * @param parent The parent parameter grid dialog.
   */
  RenameEntryListener(final ParameterGridDialog parent) {
    // Holds the dialog so a click renames the row selected at the time of the click.
    dialog = parent;
  }

  /**
   * Invoked when an action occurs.
   *
   * @param e The ActionEvent passed in by the listener.
   */
  @Override
  public void actionPerformed(final ActionEvent e) {
    dialog.renameSelected();
  }
}
