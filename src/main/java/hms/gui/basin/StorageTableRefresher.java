/*
 * Runnable queued by RoutingPanel.scheduleStorageRefresh that rebuilds the storage-outflow list on
 * the event thread. It keeps both the pending choice and the saved baseline: it reads them first,
 * rebuilds the sorted list with none at index 0, restores the selection and then the baseline, and
 * finally re-applies enabled states.
 */
package hms.gui.basin;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

class StorageTableRefresher implements Runnable {
  final RoutingPanel panel;
  StorageTableRefresher(RoutingPanel v) { panel = v; }
  @Override
  public void run() {
    if (panel.disposed) { return; }

    // Both are read before setModel replaces the list and its selection.
    String storageIdent = (String) panel.storageFunctionBox.getSelectedItem();
    String lastIdentifier = panel.storageFunctionBox.getSavedText();

    List tables = hms.model.data.DataManager.getPairedDataManager().getTables
      (hms.model.data.PairedDataType.STORAGE_OUTFLOW_TABLE);
    Vector v = new Vector(tables.size());
    for (int ctr = 0; ctr < tables.size(); ctr++) {
      v.add(((hms.model.data.PairedDataTable)tables.get(ctr)).getName());
    }
    Collections.sort(v, hms.model.data.DataUtil.getNameComparator());
    v.add(0, hms.Messages.getString("HMP_SDF_None"));
    panel.storageFunctionBox.setModel(new DefaultComboBoxModel(v));

    // fall back to "none" when the previous selection no longer exists
    if ((storageIdent == null) || (storageIdent.length() < 1)) {
      panel.storageFunctionBox.setSelectedItem(hms.Messages.getString("HMP_SDF_None"));
      panel.storageFunctionBox.setSavedItem(hms.Messages.getString("HMP_SDF_None"));
    } else {
      panel.storageFunctionBox.setSelectedItem(storageIdent);
      if (panel.storageFunctionBox.getSelectedItem() == null) {
        panel.storageFunctionBox.setSelectedItem(hms.Messages.getString("HMP_SDF_None"));
        panel.storageFunctionBox.setSavedItem(hms.Messages.getString("HMP_SDF_None"));
      }
    }

    // The baseline is restored apart from the selection, so a pending edit still counts as
    // modified; with A saved and B selected, B stays selected and A stays saved.
    if ((lastIdentifier != null) && (lastIdentifier.length() > 0)) {
      panel.storageFunctionBox.setSavedItem(lastIdentifier);
    }
    // The new list size can change whether the box and its browse button are enabled.
    panel.updateEnabledState(true);
  }
}
