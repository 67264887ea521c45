/*
 * Runnable that shows the routing method in the method combo: true picks the Muskingum label and
 * false the kinematic wave label. It sets both the selected and the saved item to that label, and
 * does nothing once the panel is disposed.
 */
package hms.gui.basin;

class MethodChoiceTask implements Runnable {
  final ChannelEditorPanel panel;
  public void run() {
    if (panel.disposed) return;
    if (muskingum) {
      panel.methodCombo.setSelectedItem(hms.Messages.getString("TKW_Muskingum_L"));
      panel.methodCombo.setSavedItem(hms.Messages.getString("TKW_Muskingum_L"));
    }
    else {
      panel.methodCombo.setSelectedItem(hms.Messages.getString("TKW_Kinematic_L"));
      panel.methodCombo.setSavedItem(hms.Messages.getString("TKW_Kinematic_L"));
    }
  }

  private final boolean muskingum;

  MethodChoiceTask(ChannelEditorPanel panel, boolean muskingum) {
    this.panel = panel;
    this.muskingum = muskingum;
  }
}
