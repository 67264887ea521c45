package hms.gui.results;

import hms.model.project.AbstractSnapshot;

import javax.swing.SwingUtilities;

/**
 * Frame showing the result graph of an element.
 */
public class GraphFrame extends ResultsFrame2 {

  /**
   * Creates a graph frame for the given snapshot and element name.
   *
   * @param p        The Snapshot owning the data.
   * @param title The element's name.
   */
  public GraphFrame(AbstractSnapshot p, String title) {
    super(p, title);
  }

  /**
   * Creates a graph frame for the given variant.
   *
   * @param p        The Snapshot owning the data.
   * @param variant  The variant name.
   * @param title The element's name.
   */
  public GraphFrame(AbstractSnapshot p, String variant, String title) {
    super(p, variant, title);
  }

  /**
   * The rebuild is posted to the event dispatch thread with invokeLater. The frame is passed as
   * both target and Refreshable owner.
   */
  @Override
  public void refresh2() {
    SwingUtilities.invokeLater(new GraphFrameInitializer3(this, this));
  }

}
