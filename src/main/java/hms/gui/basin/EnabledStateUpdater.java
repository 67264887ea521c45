/*
 * Deferred copy of the enable rules in RoutingPanel.updateEnabledState, queued when that method is
 * called with immediately false. The editing flag is captured at queue time, and run applies it to
 * the panel's widgets on the event thread.
 */
package hms.gui.basin;

class EnabledStateUpdater implements Runnable {
  final RoutingPanel panel;
  private final boolean enableState;
  EnabledStateUpdater(RoutingPanel v, boolean b) {
    panel = v; enableState = b;
  }
  @Override
  public void run() {
    if (enableState) {
      // A model of size under 2 holds only the leading none entry, so there is no table to pick or
      // browse.
      if (panel.storageFunctionBox.getModel().getSize() < 2) {
        panel.storageFunctionBox.setEnabled(false);
        panel.storageBrowseButton.setEnabled(false);
      } else {
        panel.storageFunctionBox.setEnabled(true);
        panel.storageBrowseButton.setEnabled(true);
      }
      panel.subreachSpinner.setEnabled(true);
      panel.initialBox.setEnabled(true);
      panel.initialQField.setEnabled(true);

      if (panel.elevationBox.getModel().getSize() < 2) {
        panel.elevationBox.setEnabled(false);
        panel.elevationBrowseButton.setEnabled(false);
        panel.invertField.setEnabled(false);
      } else {
        panel.elevationBox.setEnabled(true);
        panel.elevationBrowseButton.setEnabled(true);
        // Index 0 is the none entry, so the invert field is editable only while a stage-flow table
        // is chosen.
        if (panel.elevationBox.getSelectedIndex() > 0) {
          panel.invertField.setEnabled(true);
        } else {
          panel.invertField.setEnabled(false);
        }
      }
    } else {
      // Saving is not permitted, so every input widget is disabled.
      panel.storageFunctionBox.setEnabled(false);
      panel.storageBrowseButton.setEnabled(false);
      panel.subreachSpinner.setEnabled(false);
      panel.initialBox.setEnabled(false);
      panel.initialQField.setEnabled(false);

      panel.elevationBox.setEnabled(false);
      panel.elevationBrowseButton.setEnabled(false);
      panel.invertField.setEnabled(false);
    }
  }
}
