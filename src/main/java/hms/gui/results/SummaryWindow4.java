/*
 * Summary frame that defers building its content to SummaryWindowSetup3. The task is queued on the
 * Swing event thread, with this frame serving as both the window and the refresh owner.
 */
package hms.gui.results;

import hms.model.project.AbstractSnapshot;

import javax.swing.SwingUtilities;

public class SummaryWindow4 extends ResultsFrame5
{
  public SummaryWindow4(AbstractSnapshot alternative, String forecastKey)
  {
    super(alternative, forecastKey);
  }

  public SummaryWindow4(AbstractSnapshot alternative, String forecastKey, String depthKey)
  {
    super(alternative, forecastKey, depthKey);
  }

  @Override
  public void build() {
    SummaryWindowSetup3 initialize = new SummaryWindowSetup3(this, this);
    SwingUtilities.invokeLater(initialize);
  }
}
