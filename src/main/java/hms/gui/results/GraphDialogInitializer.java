/*
 * Rebuilds a graph dialog's contents as a Runnable that GraphDialog.layoutContent queues with
 * SwingUtilities.invokeLater, so the work runs on the event dispatch thread. run sets the title,
 * replaces the content pane with a new ElementGraphPanel3 stored in dialog.view, then sizes, draws
 * and shows the dialog.
 */
package hms.gui.results;

import hms.Messages;
import hms.gui.Refreshable;

import java.awt.BorderLayout;
import java.awt.Container;
import java.text.MessageFormat;

/**
 * Class for initializing the dialog.
 */
class GraphDialogInitializer implements Runnable {

  final GraphDialog dialog;
  private final Refreshable owner;

  /**
   * Constructs the initializer for the dialog.
   *
   * @param d the dialog.
   * @param r the owner passed to the panel.
   */
  GraphDialogInitializer(GraphDialog d, Refreshable r) {
    dialog = d;
    owner = r;
  }

  /**
   * Initializes the dialog.
   */
  @Override
  public void run() {
    String srcGraphTitle = Messages.lookup("SrcGraph_Title");
    Object[] args = { dialog.title };
    dialog.setTitle(MessageFormat.format(srcGraphTitle, args));

    Container c = dialog.getContentPane();
    // Clearing first keeps a repeated run from stacking a second panel beside the old one.
    c.removeAll();

    // A non-empty depth-area label takes precedence over a forecast label; with neither set, the
    // panel is built without a variant name.
    if (dialog.depthAreaLabel.length()>0) {
      dialog.view = new ElementGraphPanel3(owner, dialog.project, dialog.depthAreaLabel, dialog.title);

    } else if (dialog.forecastLabel.length()>0) {
      dialog.view = new ElementGraphPanel3(owner, dialog.project, dialog.forecastLabel, dialog.title);
    } else {
      dialog.view = new ElementGraphPanel3(owner, dialog.project, dialog.title);
    }

    c.setLayout(new BorderLayout());

    c.add(dialog.view, BorderLayout.CENTER);

    dialog.sizeToParent();
    dialog.view.updateGraph();

    dialog.setVisible(true);
    dialog.getContentPane().setVisible(true);
  }
}
