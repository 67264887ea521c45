/*
 * Keeps a channel editor's cross-section combo in step with paired-data records, reacting only to
 * distance-elevation tables. An added or removed table refreshes both the choice list and the
 * selection, while a changed one refreshes only the list. After detach the panel reference is
 * null, so any later event throws inside its handler and the empty catch drops it.
 */
package hms.gui.basin;

import hms.model.data.PairedData;
import hms.model.data.DataEventAdapter;
import hms.model.data.PairedDataManager;
import hms.model.data.PairedDataType;

class DataSyncHandler extends DataEventAdapter {
  final ChannelEditorPanel ownerPanel;
  @Override
  public void detach() {
    super.detach();
    panel  = null;
  }

  @Override
  public void onRecordAdded(PairedData record) {
    try {
      if (record.getType().equals(PairedDataType.DISTANCE_ELEVATION_TABLE)) {
        // The list is rebuilt before the selection is reapplied, so the selection is matched
        // against the new names.
        panel.refreshXsectChoices(false);
        panel.refreshXsectSelection(false);
      }
    }
    catch (NullPointerException e) {}
  }

  @Override
  public void onRecordRemoved(PairedData record) {
    try {
      if (record.getType().equals(PairedDataType.DISTANCE_ELEVATION_TABLE)) {
        panel.refreshXsectChoices(false);
        panel.refreshXsectSelection(false);
      }
    }
    catch (NullPointerException e) {}
  }

  @Override
  public void onRecordChanged(String s, PairedData record) {
    try {
      if (record.getType().equals(PairedDataType.DISTANCE_ELEVATION_TABLE)) {
        panel.refreshXsectChoices(false);
      }
    }
    catch (NullPointerException e) {}
  }

  protected ChannelEditorPanel panel;

  public DataSyncHandler(ChannelEditorPanel owner, ChannelEditorPanel panel, PairedDataManager paireddatamanager) {
    super(paireddatamanager);
    ownerPanel = owner;
    this.panel = panel;
  }
}
