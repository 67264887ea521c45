/*
 * Dialog for an element summary. build hands the filling of its content to
 * ElementSummaryDialogUpdater via invokeLater, so build returns before the summary panel exists.
 */
package hms.gui.results;

import hms.model.project.AbstractSnapshot;

import javax.swing.SwingUtilities;

public class ElementSummaryDialog extends ResultsDialog
{
  /**
   * Constructor for the element summary.
   *
   * @param snapshot AbstractSnapshot
   * @param variantName String
   */
  public ElementSummaryDialog(AbstractSnapshot snapshot, String variantName)
  {
    super(snapshot, variantName);
  }

  public ElementSummaryDialog(AbstractSnapshot snapshot, String variantName, String pointName)
  {
    super(snapshot, variantName, pointName);
  }

  @Override
  public void build()
  {
    SwingUtilities.invokeLater(new ElementSummaryDialogUpdater(this, this));
  }
}
