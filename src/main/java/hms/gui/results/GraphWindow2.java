/*
 * Result-graph frame that defers building its content to GraphWindowInit2. The task is queued on
 * the Swing event thread, with this frame serving as both the window and the refresh owner.
 */
package hms.gui.results;

import hms.model.project.AbstractSnapshot;

import javax.swing.SwingUtilities;

public class GraphWindow2 extends ResultsFrameBase
{
  public GraphWindow2(AbstractSnapshot alternative, String forecast)
  {
    super(alternative, forecast);
  }

  public GraphWindow2(AbstractSnapshot alternative, String forecast, String depth)
  {
    super(alternative, forecast, depth);
  }

  @Override
  public void layoutContent()
  {
    GraphWindowInit2 initialize = new GraphWindowInit2(this, this);
    SwingUtilities.invokeLater(initialize);
  }
}
