package hms.gui.results;

import hms.model.project.AbstractSnapshot;

import javax.swing.SwingUtilities;

/**
 * Frame showing the time series table of a sink element.
 */
public class TimeSeriesFrame extends ResultsDetailFrameBase {

  /**
   * Creates a time series frame for the given snapshot and element label.
   *
   * @param p     The Snapshot owning the data.
   * @param title The element's label.
   */
  public TimeSeriesFrame(AbstractSnapshot p, String title) {
    super(p, title);
  }

  /**
   * Creates a time series frame for the given variant.
   *
   * @param p        The Snapshot owning the data.
   * @param variant  The variant name.
   * @param title The element's label.
   */
  public TimeSeriesFrame(AbstractSnapshot p, String variant, String title) {
    super(p, variant, title);
  }

  /**
   * The rebuild is posted to the event dispatch thread with invokeLater, so it runs after this
   * call returns. The frame is passed as both target and Refreshable owner.
   */
  @Override
  public void updateContent() {
    SwingUtilities.invokeLater(new TimeSeriesFrameInitializer(this, this));
  }
}
