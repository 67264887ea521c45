package hms.gui.results;

import hms.Messages;
import hms.gui.Refreshable;

import java.awt.Container;
import java.text.MessageFormat;

/**
 * Fills an ElementSummaryFrame on the event thread: it sets the title, replaces the content with a
 * new SummaryPanel, then shows the frame.
 */
class ElementSummaryFrameUpdater implements Runnable
{
  final ElementSummaryFrame frame;
  private final Refreshable app;
  ElementSummaryFrameUpdater(ElementSummaryFrame frame, Refreshable app)
  {
    this.frame = frame;
    this.app = app;
  }

  @Override
  public void run()
  {
    String title = Messages.get("JctSum_Title");
    Object[] objs = {frame.elementName};
    frame.setTitle(MessageFormat.format(title, objs));

    Container cp = frame.getContentPane();
    // Clearing first lets the content be rebuilt without stacking old panels.
    cp.removeAll();

    // A depth-area name takes priority over a forecast name; both are assumed non-null and are
    // empty when unused.
    if (frame.depthAreaName.length() > 0)
      frame.summaryPanel = new SummaryPanel(app, frame.project, frame.depthAreaName, frame.elementName);
    else if (frame.forecastName.length() > 0)
      frame.summaryPanel = new SummaryPanel(app, frame.project, frame.forecastName, frame.elementName);
    else
      frame.summaryPanel = new SummaryPanel(app, frame.project, frame.elementName);
    cp.add(frame.summaryPanel);

    frame.buildLayout();
    frame.setVisible(true);
    frame.getContentPane().setVisible(true);
  }
}
