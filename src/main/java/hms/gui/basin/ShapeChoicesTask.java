/*
 * Rebuilds the shape combo's list for the routing method named by its localized label, unless the
 * panel is disposed. Both lists share circular, rectangle, trapezoid and triangle; Muskingum adds
 * eight-point and any other method adds deep. Each list is sorted with the data name comparator,
 * so the order follows the localized labels rather than the order they are added.
 */
package hms.gui.basin;

import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

import hms.model.data.DataUtil;

class ShapeChoicesTask implements Runnable {
  final ChannelEditorPanel panel;
  public void run() {
    if (panel.disposed) return;

    // The match is an exact string comparison against the localized Muskingum label, so any other
    // text, including the kinematic label, takes the else branch.
    if (method.compareTo(hms.Messages.getString("TKW_Muskingum_L")) == 0) {
      // Muskingum method choices
      Vector choices = new Vector();
      choices.add(hms.Messages.getString("TKW_Channel_Circle_L"));
      choices.add(hms.Messages.getString("TKW_Channel_Rect_L"));
      choices.add(hms.Messages.getString("TKW_Channel_Trap_L"));
      choices.add(hms.Messages.getString("TKW_Channel_Trian_L"));
      choices.add(hms.Messages.getString("TKW_Channel_Eight_L"));
      Collections.sort(choices, DataUtil.getNameComparator());
      panel.shapeCombo.setModel(new DefaultComboBoxModel(choices));
    }
    else {
      // Kinematic wave method choices
      Vector choices = new Vector();
      choices.add(hms.Messages.getString("TKW_Channel_Circle_L"));
      choices.add(hms.Messages.getString("TKW_Channel_Rect_L"));
      choices.add(hms.Messages.getString("TKW_Channel_Trap_L"));
      choices.add(hms.Messages.getString("TKW_Channel_Trian_L"));
      choices.add(hms.Messages.getString("TKW_Channel_Deep_L"));
      Collections.sort(choices, DataUtil.getNameComparator());
      panel.shapeCombo.setModel(new DefaultComboBoxModel(choices));
    }
  }

  private final String method;

  ShapeChoicesTask(ChannelEditorPanel panel, String method) {
    this.panel = panel;
    this.method = method;
  }
}
