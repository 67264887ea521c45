/*
 * Runnable that fills a SecondaryResultsFrame with a new GraphPanel2, a toolbar on the west side
 * and a formatted title, then sizes the frame, draws the graph and shows it. It reads the frame's
 * title, depthAreaName, forecastName and project fields directly, so these must be set first.
 */
package hms.gui.results;

import hms.Messages;
import hms.gui.Refreshable;

import java.awt.BorderLayout;
import java.awt.Container;
import java.text.MessageFormat;

class GraphWindowSetup2
  implements Runnable
{
  final SecondaryResultsFrame window;
  private final Refreshable owner;

  GraphWindowSetup2(SecondaryResultsFrame frame, Refreshable refreshable)
  {
    this.window = frame;
    this.owner = refreshable;
  }

  @Override
  public void run() {
    String title = Messages.getString("RchGraph_Title");
    Object[] args = new Object[1];
    args[0] = this.window.title;
    this.window.setTitle(MessageFormat.format(title, args));

    Container contentPane = this.window.getContentPane();
    contentPane.removeAll();

    // A depth-area name wins over a forecast name; with both empty, the three-argument constructor
    // is used.
    if (this.window.depthAreaName.length() > 0) {
      this.window.view = new GraphPanel2(this.owner, this.window.project, this.window.depthAreaName, this.window.title);
    }
    else if (this.window.forecastName.length() > 0) {
      this.window.view = new GraphPanel2(this.owner, this.window.project, this.window.forecastName, this.window.title);
    }
    else {
      this.window.view = new GraphPanel2(this.owner, this.window.project, this.window.title);
    }

    contentPane.setLayout(new BorderLayout());
    contentPane.add(this.window.view, "Center");
    contentPane.add(this.window.createToolBar(), "West");
    // The frame is sized before updateGraph, because the graph takes its bounds from the parent's
    // current width and height.
    this.window.setDefaultSize();
    this.window.view.updateGraph();
    this.window.setVisible(true);
    this.window.getContentPane().setVisible(true);
  }
}
