/*
 * Fills an ElementSummaryFrame on the Swing event thread. It sets the title, replaces the content
 * pane's children with a new SummaryPanel, then sizes and shows the frame.
 */
package hms.gui.results;

import hms.Messages;
import hms.gui.Refreshable;

import java.awt.Container;
import java.text.MessageFormat;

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
    Object[] objs = {frame.title};
    frame.setTitle(MessageFormat.format(title, objs));

    Container cp = frame.getContentPane();
    cp.removeAll();

    // The depth-area title is checked first, then the forecast title; with neither set, only the
    // element title is passed.
    if (frame.depthTitle.length() > 0)
      frame.presenter = new SummaryPanel(app, frame.project, frame.depthTitle, frame.title);
    else if (frame.forecastTitle.length() > 0)
      frame.presenter = new SummaryPanel(app, frame.project, frame.forecastTitle, frame.title);
    else
      frame.presenter = new SummaryPanel(app, frame.project, frame.title);
    cp.add(frame.presenter);

    frame.sizeToFit();
    frame.setVisible(true);
    frame.getContentPane().setVisible(true);
  }
}
