package hms.gui.results;

import hms.model.project.AbstractSnapshot;

import javax.swing.SwingUtilities;

/**
 * Window showing the time series table of a sink element.
 */
public class TimeSeriesDialog extends ResultsFrame {

  /**
   * Creates a time series dialog for the given snapshot and element label.
   *
   * @param snapshot The Snapshot owning the data.
   * @param title The element's label.
   */
  public TimeSeriesDialog(AbstractSnapshot snapshot, String title) {
    super(snapshot, title);
  }

  /**
   * Creates a time series dialog for the given variant.
   *
   * @param snapshot        The Snapshot owning the data.
   * @param variant  The variant name.
   * @param title The element's label.
   */
  public TimeSeriesDialog(AbstractSnapshot snapshot, String variant, String title) {
    super(snapshot, variant, title);
  }

  /**
   * The rebuild is posted to the event dispatch thread with invokeLater, so it runs after this
   * call returns. The dialog is passed as both target and Refreshable owner.
   */
  @Override
  public void refreshContent() {
    SwingUtilities.invokeLater(new TimeSeriesDialogInitializer(this, this));
  }

}
