/*
 * Passes unit-system changes on a Meteorology object to a FrequencyPanel, which re-reads its
 * depths and then updates its depth table.
 */
package hms.gui.basin;

import hms.model.met.Meteorology;
import hms.model.met.MeteorologyListener;

class MetCellListener extends MeteorologyListener
{
  final FrequencyPanel owner;
  private FrequencyPanel p;

  public MetCellListener(FrequencyPanel owner, FrequencyPanel panel, Meteorology meteorology)
  {
    super(meteorology);
    this.owner = owner;
    p = panel;
  }

  @Override
  public void detach()
  {
    super.detach();
    p = null;
  }

  @Override
  public void unitSystemChanged(int unitSystem)
  {
    try
    {
      // After detach, p is null, so a late event throws here and the catch drops it.
      p.refreshDepths();
      p.updateDepthTable(false, true);
    }
    catch (NullPointerException npe) {}
  }
}
