/*
 * Runnable queued by RoutingPanel.loadElevationSelection(false) that applies a stage-flow table
 * name to the elevation box on the event thread. A null, empty or unlisted name falls back to the
 * none entry, and a disposed panel is left alone.
 */
package hms.gui.basin;

class ElevationSelectionUpdater implements Runnable {
  final RoutingPanel panel;
  private final String text;
  ElevationSelectionUpdater(RoutingPanel v, String b) { panel = v; text = b; }
  @Override
  public void run() {
    if (panel.disposed) { return; }

    if ((text == null) || (text.length() < 1)) {
      panel.elevationBox.setSelectedItem(hms.Messages.getString("HMP_ElevDischarge_None"));
      panel.elevationBox.setSavedItem(hms.Messages.getString("HMP_ElevDischarge_None"));
    } else {
      panel.elevationBox.setSelectedItem(text);
      panel.elevationBox.setSavedItem(text);
      // A null selection after the call means the name was not taken, so the selected and saved
      // items both revert to none.
      if (panel.elevationBox.getSelectedItem() == null) {
        panel.elevationBox.setSelectedItem(hms.Messages.getString("HMP_ElevDischarge_None"));
        panel.elevationBox.setSavedItem(hms.Messages.getString("HMP_ElevDischarge_None"));
      }
    }
  }
}
