package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A listener for the copy button.
 */
class CopyEntryListener implements ActionListener {

  /** The parent ParameterGridDialog. */
  final ParameterGridDialog dialog;

  /**
   * The standard constructor.
   *
   * @param parent The parent parameter grid dialog.
   */
  CopyEntryListener(final ParameterGridDialog parent) {
    // Holds the dialog so a click copies the row selected at the time of the click.
    dialog = parent;
  }

  /**
   * Invoked when an action occurs.
   *
   * @param e The ActionEvent passed in by the listener.
   */
  @Override
  public void actionPerformed(final ActionEvent e) {
    dialog.copySelected();
  }
}
