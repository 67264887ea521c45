/*
 * Rebuilds a graph frame's contents as a Runnable that GraphFrame.refresh2 queues with
 * SwingUtilities.invokeLater, so the work runs on the event dispatch thread. run sets the title,
 * replaces the content pane with a new ElementGraphPanel3 stored in frame.view plus a toolbar,
 * then sizes, draws and shows the frame.
 */
package hms.gui.results;

import hms.Messages;
import hms.gui.Refreshable;

import java.awt.BorderLayout;
import java.awt.Container;
import java.text.MessageFormat;

/**
 * Class for initializing the frame.
 */
class GraphFrameInitializer3 implements Runnable {

  final GraphFrame frame;
  private final Refreshable owner;

  /**
   * Constructs the initializer for the frame.
   *
   * @param f the frame.
   * @param r the owner passed to the panel.
   */
  GraphFrameInitializer3(GraphFrame f, Refreshable r) {
    frame = f;
    owner = r;
  }

  /**
   * Initializes the frame.
   */
  @Override
  public void run() {
    String srcGraphTitle = Messages.lookup("SrcGraph_Title");
    Object[] args = { frame.title };
    frame.setTitle(MessageFormat.format(srcGraphTitle, args));

    Container c = frame.getContentPane();
    // Clearing first keeps a repeated refresh from stacking old panels and toolbars in the pane.
    c.removeAll();

    // A non-empty depth-area name takes precedence over a forecast name; with neither set, the
    // panel is built without a variant name.
    if (frame.depthAreaName.length()>0) {
      frame.view = new ElementGraphPanel3(owner, frame.project, frame.depthAreaName, frame.title);

    } else if (frame.forecastName.length()>0) {
      frame.view = new ElementGraphPanel3(owner, frame.project, frame.forecastName, frame.title);
    } else {
      frame.view = new ElementGraphPanel3(owner, frame.project, frame.title);
    }

    c.setLayout(new BorderLayout());

    c.add(frame.view, BorderLayout.CENTER);
    // The toolbar sits on the west edge, beside the graph in the center.
    c.add(frame.createToolBar(), BorderLayout.WEST);

    frame.setDefaultSize();
    frame.view.updateGraph();

    frame.setVisible(true);
    frame.getContentPane().setVisible(true);
  }
}
