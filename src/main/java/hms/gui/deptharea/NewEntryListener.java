package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A listener for the New button on the Parameter Grid dialog.
 */
class NewEntryListener implements ActionListener {

  /** The parent ParameterGridDialog. */
  final ParameterGridDialog dialog;

  /**
   * The standard constructor.
   *
   * @param parent The parent Parameter Grid Dialog.
   */
  NewEntryListener(final ParameterGridDialog parent) {
    // Holds the dialog so the click can open the editor for whatever grid type is selected at that
    // moment.
    dialog = parent;
  }

  /**
   * Invoked when an action occurs.
   *
   * @param e The ActionEvent passed in by the listener.
   */
  @Override
  public void actionPerformed(final ActionEvent e) {
    dialog.openGridEditor();
  }
}
