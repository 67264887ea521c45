package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A listener for the description button.
 */
class DescriptionEntryListener implements ActionListener {

  /** The parent ParameterGridDialog. */
  final ParameterGridDialog dialog;

  /**
   * The standard constructor.
   *
   * @param parent The parent parameter grid dialog.
   */
  DescriptionEntryListener(final ParameterGridDialog parent) {
    // Holds the dialog so a click shows the description of the row currently selected.
    dialog = parent;
  }

  /**
   * Invoked when an action occurs.
   *
   * @param e The ActionEvent passed in by the listener.
   */
  @Override
  public void actionPerformed(final ActionEvent e) {
    dialog.showDescription();
  }
}
