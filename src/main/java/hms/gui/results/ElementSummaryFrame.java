/*
 * Frame for an element summary. build queues ElementSummaryFrameUpdater on the event thread, so
 * the content appears only after build has returned.
 */
package hms.gui.results;

import hms.model.project.AbstractSnapshot;

import javax.swing.SwingUtilities;

public class ElementSummaryFrame extends ResultsFrame5
{
  /**
   * Constructor for the element summary.
   *
   * @param snapshot AbstractSnapshot
   * @param variantName String
   */
  public ElementSummaryFrame(AbstractSnapshot snapshot, String variantName)
  {
    super(snapshot, variantName);
  }

  public ElementSummaryFrame(AbstractSnapshot snapshot, String variantName, String pointName)
  {
    super(snapshot, variantName, pointName);
  }

  @Override
  public void build()
  {
    SwingUtilities.invokeLater(new ElementSummaryFrameUpdater(this, this));
  }
}
