/*
 * Rebuilds the cross-section combo from every distance-elevation table known to the paired data
 * manager while keeping the current choice where possible, then refreshes the panel's enabled
 * state. Does nothing once the panel is disposed.
 */
package hms.gui.basin;

import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

class XsectChoicesTask implements Runnable {
  final ChannelEditorPanel panel;
  public void run() {
    if (panel.disposed) return;
    String currentXsectItem = (String)panel.xsectCombo.getSelectedItem();
    String currentXsectCommand = panel.xsectCombo.getSavedText();
    List pdtList = DataManager.getPairedDataManager().getList(PairedDataType.DISTANCE_ELEVATION_TABLE);
    Vector xsectChoices = new Vector();
    int s = pdtList.size();

    for (int i=0; i<s; i++) {
      PairedDataTable pdt = (PairedDataTable) pdtList.get(i);
      xsectChoices.add(pdt.getName());
    }

    Collections.sort(xsectChoices, DataUtil.getNameComparator());
    // The none entry is inserted after sorting so it always stays first; tables named B and A give
    // None, A, B.
    xsectChoices.add(0, hms.Messages.getString("TKW_Channel_Xsect_None"));
    panel.xsectCombo.setModel(new DefaultComboBoxModel(xsectChoices));

    if (currentXsectItem != null && currentXsectItem.length() > 0) {
      panel.xsectCombo.setSelectedItem(currentXsectItem);

      // A table that was deleted is no longer in the list, leaving no selection, so None becomes
      // both selected and saved.
      if (panel.xsectCombo.getSelectedItem() == null) {
        panel.xsectCombo.setSelectedItem(hms.Messages.getString("TKW_Channel_Xsect_None"));
        panel.xsectCombo.setSavedItem(hms.Messages.getString("TKW_Channel_Xsect_None"));
      }
    } else {
      // no selection available
      panel.xsectCombo.setSelectedItem(hms.Messages.getString("TKW_Channel_Xsect_None"));
      panel.xsectCombo.setSavedItem(hms.Messages.getString("TKW_Channel_Xsect_None"));
    }

    if (currentXsectCommand != null && currentXsectCommand.length() > 0) {
      // A nonempty saved text read before the rebuild is put back last, overriding the None saved
      // item set above.
      panel.xsectCombo.setSavedItem(currentXsectCommand);
    }

    panel.refreshEnabled(true);
  }

  XsectChoicesTask(ChannelEditorPanel panel) {
    this.panel = panel;
  }
}
