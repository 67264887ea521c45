package hms.gui.results;

import hms.Messages;
import hms.gui.Refreshable;

import java.awt.Container;
import java.text.MessageFormat;

/**
 * Fills an ElementSummaryDialog on the event thread, the same way as the frame updater: title
 * first, then fresh content, then layout and show.
 */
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
    Object[] objs = {dialog.elementName};
    dialog.setTitle(MessageFormat.format(title, objs));

    Container cp = dialog.getContentPane();
    cp.removeAll();

    // A depth-area name takes priority over a forecast name; the depth-area name is passed in the
    // forecast position of the SummaryPanel constructor.
    if (dialog.depthAreaName.length() > 0)
      dialog.summaryPanel = new SummaryPanel(app, dialog.project, dialog.depthAreaName, dialog.elementName);
    else if (dialog.forecastName.length() > 0)
      dialog.summaryPanel = new SummaryPanel(app, dialog.project, dialog.forecastName, dialog.elementName);
    else
      dialog.summaryPanel = new SummaryPanel(app, dialog.project, dialog.elementName);

    cp.add(dialog.summaryPanel);

    // Layout runs after the panel is added, so sizes reflect the new content.
    dialog.buildLayout();
    dialog.setVisible(true);
    dialog.getContentPane().setVisible(true);
  }
}
