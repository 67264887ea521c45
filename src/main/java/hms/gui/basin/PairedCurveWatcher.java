package hms.gui.basin;

import hms.model.data.DataEventAdapter;
import hms.model.data.PairedData;
import hms.model.data.PairedDataStore;

/**
 * Reloads the curve choices of the dam breach panel when a paired data table is added, removed
 * or renamed. After dispose the panel is null and late events are ignored.
 */
class PairedCurveWatcher extends DataEventAdapter
{
  private ExtendedPanel panel;
  final ExtendedPanel owner;

  public PairedCurveWatcher(ExtendedPanel owner, ExtendedPanel panel, PairedDataStore store)
  {
    super(store);
    this.owner = owner;
    this.panel = panel;
  }

  public void dispose()
  {
    detach();
    panel = null;
  }

  @Override
  public void onRecordAdded(PairedData record)
  {
    refreshCurves();
  }

  @Override
  public void onRecordRemoved(PairedData record)
  {
    refreshCurves();
  }

  @Override
  public void onRecordChanged(String oldName, PairedData record)
  {
    refreshCurves();
  }

  private void refreshCurves()
  {
    try {
      panel.fillCurveChoices();
      panel.selectCurve(false);
    }
    catch (NullPointerException npe) {
    }
  }
}
