package hms.gui.results;

import hms.Messages;
import hms.gui.Refreshable;

import java.awt.Container;
import java.text.MessageFormat;

/**
 * Class for initializing the dialog.
 */
class TimeSeriesDialogInitializer implements Runnable {

  final TimeSeriesDialog dialog;
  private final Refreshable owner;

  /**
   * Constructs the initializer for the dialog.
   *
   * @param d the dialog.
   * @param r the owner passed to the panel.
   */
  TimeSeriesDialogInitializer(TimeSeriesDialog d, Refreshable r) {
    dialog = d;
    owner = r;
  }

  /**
   * Initializes the dialog.
   */
  @Override
  public void run() {
    String tsTitle = Messages.lookup("SnkTS_Title");
    Object[] args = { dialog.label };
    dialog.setTitle(MessageFormat.format(tsTitle, args));

    Container c = dialog.getContentPane();
    // The old content is cleared first, so each refresh replaces the view instead of stacking
    // another one.
    c.removeAll();

    // A depth-area name wins over a forecast name. With neither set, the plain run view is built.
    if (dialog.depthAreaName.length()>0) {
      dialog.view = new TimeSeriesPanel(owner, dialog.project, dialog.depthAreaName, dialog.label);

    } else if (dialog.forecastName.length()>0) {
      dialog.view = new TimeSeriesPanel(owner, dialog.project, dialog.forecastName,dialog.label);
    } else {
      dialog.view = new TimeSeriesPanel(owner, dialog.project, dialog.label);
    }

    c.add(dialog.view);

    // The dialog is sized to its parent only after the view is in place, then shown.
    dialog.sizeToParent();

    dialog.setVisible(true);
    dialog.getContentPane().setVisible(true);
  }
}
