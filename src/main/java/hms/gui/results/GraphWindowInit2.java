/*
 * Runnable that fills a GraphWindow2: it formats the window title, replaces the content pane with
 * a new GraphPanel2, sizes the window and draws the graph. It reads the window's title,
 * depthAreaLabel, forecastLabel and project fields directly, so these must be set, and the labels
 * non-null, before it runs.
 */
package hms.gui.results;

import hms.Messages;
import hms.gui.Refreshable;

import java.awt.BorderLayout;
import java.awt.Container;
import java.text.MessageFormat;

class GraphWindowInit2
  implements Runnable
{
  final GraphWindow2 window;
  private final Refreshable owner;

  GraphWindowInit2(GraphWindow2 graphWindow, Refreshable refreshable)
  {
    this.window = graphWindow;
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

    // A non-empty depth-area label takes precedence over a forecast label; with neither, the
    // three-argument constructor is used.
    if (this.window.depthAreaLabel.length() > 0) {
      this.window.view = new GraphPanel2(this.owner, this.window.project, this.window.depthAreaLabel, this.window.title);
    }
    else if (this.window.forecastLabel.length() > 0) {
      this.window.view = new GraphPanel2(this.owner, this.window.project, this.window.forecastLabel, this.window.title);
    }
    else {
      this.window.view = new GraphPanel2(this.owner, this.window.project, this.window.title);
    }

    contentPane.setLayout(new BorderLayout());
    contentPane.add(this.window.view, "Center");
    // The panel is added and the window sized before updateGraph, because updateGraph sizes the
    // plot from its parent's width and height.
    this.window.sizeToParent();
    this.window.view.updateGraph();
    this.window.setVisible(true);
    this.window.getContentPane().setVisible(true);
  }
}
