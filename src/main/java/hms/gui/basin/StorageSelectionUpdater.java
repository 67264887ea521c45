/*
 * Runnable queued by RoutingPanel.loadStorageSelection(false) that applies a storage-outflow table
 * name to the storage box on the event thread. A null, empty or unlisted name falls back to the
 * none entry, and a disposed panel is left alone.
 */
package hms.gui.basin;

class StorageSelectionUpdater implements Runnable {
  final RoutingPanel panel;
  private final String text;
  StorageSelectionUpdater(RoutingPanel v, String b) { panel = v; text = b; }
  @Override
  public void run() {
    if (panel.disposed) { return; }

    if ((text == null) || (text.length() < 1)) {
      panel.storageFunctionBox.setSelectedItem(hms.Messages.getString("HMP_SDF_None"));
      panel.storageFunctionBox.setSavedItem(hms.Messages.getString("HMP_SDF_None"));
    } else {
      panel.storageFunctionBox.setSelectedItem(text);
      panel.storageFunctionBox.setSavedItem(text);
      // A null selection after the call means the name was not taken, so the selected and saved
      // items both revert to none.
      if (panel.storageFunctionBox.getSelectedItem() == null) {
        panel.storageFunctionBox.setSelectedItem(hms.Messages.getString("HMP_SDF_None"));
        panel.storageFunctionBox.setSavedItem(hms.Messages.getString("HMP_SDF_None"));
      }
    }
  }
}
