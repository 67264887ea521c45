/*
 * Fills an ElementSummaryDialog on the Swing event thread. It sets the formatted title, clears the
 * content pane, adds a new SummaryPanel, then sizes and shows the dialog.
 */
package hms.gui.results;

import hms.Messages;
import hms.gui.Refreshable;

import java.awt.Container;
import java.text.MessageFormat;

class ElementSummaryDialogUpdater implements Runnable
{
  final ElementSummaryDialog dialog;
  private final Refreshable app;
  ElementSummaryDialogUpdater(ElementSummaryDialog dialog, Refreshable app)
  {
    this.dialog = dialog;
    this.app = app;
  }

  @Override
  public void run()
  {
    String title = Messages.get("JctSum_Title");
    Object[] objs = {dialog.title};
    dialog.setTitle(MessageFormat.format(title, objs));

    Container cp = dialog.getContentPane();
    cp.removeAll();

    // The depth-area title wins over the forecast title when both are set; with neither set, the
    // three-argument SummaryPanel constructor is used.
    if (dialog.depthTitle.length() > 0)
      dialog.presenter = new SummaryPanel(app, dialog.project, dialog.depthTitle, dialog.title);
    else if (dialog.forecastTitle.length() > 0)
      dialog.presenter = new SummaryPanel(app, dialog.project, dialog.forecastTitle, dialog.title);
    else
      dialog.presenter = new SummaryPanel(app, dialog.project, dialog.title);

    cp.add(dialog.presenter);

    dialog.sizeToFit();
    dialog.setVisible(true);
    dialog.getContentPane().setVisible(true);
  }
}
