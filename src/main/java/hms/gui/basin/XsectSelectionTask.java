/*
 * Shows the transform's cross-section name in the cross-section combo as both the selected and
 * saved item. When enabled, this happens only if the reach at the panel's reach index has the
 * eight-point shape and the combo exists; when not enabled, None is set instead. A disposed panel
 * is left untouched.
 */
package hms.gui.basin;

import hms.model.basin.KWShape;

class XsectSelectionTask implements Runnable {
  final ChannelEditorPanel panel;

  public void run() {
    if (panel.disposed) return;
    if (enabled) {
      if (panel.transform.getReach(panel.reachIndex).getShape().
              equals(KWShape.EIGHT_POINT)) {

        if (panel.xsectCombo != null) {
          String s = panel.transform.getCrossSectionName();

          if (s != null && s.length() > 0) {
            panel.xsectCombo.setSelectedItem(s);
            panel.xsectCombo.setSavedItem(s);

            // A name that is not in the combo's list leaves no selection, so None is used instead.
            if (panel.xsectCombo.getSelectedItem() == null) {
              panel.xsectCombo.setSelectedItem(hms.Messages.getString("TKW_Channel_Xsect_None"));
              panel.xsectCombo.setSavedItem(hms.Messages.getString("TKW_Channel_Xsect_None"));
            }
          } else {
            panel.xsectCombo.setSelectedItem(hms.Messages.getString("TKW_Channel_Xsect_None"));
            panel.xsectCombo.setSavedItem(hms.Messages.getString("TKW_Channel_Xsect_None"));
          }
        }
      }
    } else {
      panel.xsectCombo.setSelectedItem(hms.Messages.getString("TKW_Channel_Xsect_None"));
      panel.xsectCombo.setSavedItem(hms.Messages.getString("TKW_Channel_Xsect_None"));
    }
  }

  private final boolean enabled;

  XsectSelectionTask(ChannelEditorPanel panel, boolean enabled) {
    this.panel = panel;
    this.enabled = enabled;
  }

}
