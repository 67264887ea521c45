package hms.gui.basin;

import hms.model.data.DataEventAdapter;
import hms.model.data.PairedData;
import hms.model.data.PairedDataStore;

/**
 * Reloads the function and pattern lists of the temperature index panel when a paired data entry
 * is added, removed or renamed. After detach the panel is null and late events are ignored.
 */
class PairedDataHelper extends DataEventAdapter {
  private TempIndexPanel panel;
  final TempIndexPanel owner;

  public PairedDataHelper(TempIndexPanel owner, PairedDataStore store, TempIndexPanel panel) {
    super(store);
    this.owner = owner;
    this.panel = panel;
  }

  @Override
  public void detach() {
    super.detach();
    panel = null;
  }

  @Override
  public void onRecordAdded(PairedData record) {
    refreshLists();
  }

  @Override
  public void onRecordRemoved(PairedData record) {
    refreshLists();
  }

  @Override
  public void onRecordChanged(String oldName, PairedData record) {
    refreshLists();
  }

  private void refreshLists() {
    try {
      panel.updateDryMeltAtiView();
      panel.updateDryMeltReductionView();
      panel.updateColdContentAtiView();
      panel.updateGroundPatternView();
    } catch (NullPointerException npe) {
    }
  }
}
