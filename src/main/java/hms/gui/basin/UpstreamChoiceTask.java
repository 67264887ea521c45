/*
 * Runnable that shows the upstream setting in the upstream combo: true picks the yes label and
 * false the no label, set as both the selected and the saved item. A disposed panel is left
 * untouched.
 */
package hms.gui.basin;

class UpstreamChoiceTask implements Runnable {
  final ChannelEditorPanel panel;
  public void run() {
    if (panel.disposed) return;
    if (upstreamYes) {
      panel.upstreamCombo.setSelectedItem(hms.Messages.getString("TKW_Upstream_Y"));
      panel.upstreamCombo.setSavedItem(hms.Messages.getString("TKW_Upstream_Y"));
    }
    else {
      panel.upstreamCombo.setSelectedItem(hms.Messages.getString("TKW_Upstream_N"));
      panel.upstreamCombo.setSavedItem(hms.Messages.getString("TKW_Upstream_N"));
    }
  }

  private final boolean upstreamYes;

  UpstreamChoiceTask(ChannelEditorPanel panel, boolean upstreamYes) {
    this.panel = panel;
    this.upstreamYes = upstreamYes;
  }
}
