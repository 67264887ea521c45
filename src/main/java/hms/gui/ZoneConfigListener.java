package hms.gui;

import hms.Messages;
import hms.model.basin.Basin2;
import hms.model.basin.BasinModel;
import hms.model.basin.ZoneConfiguration;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoneConfigListener implements ActionListener {
  final MainFrame owner;

  ZoneConfigListener(MainFrame frame) {
    owner = frame;
  }

  /**
   * Applies the configuration picked in the combo box to the current basin model. The localized
   * "None" entry selects the empty name. A pick equal to the current configuration, by the data
   * comparator, is not applied again.
   */
  public void actionPerformed(ActionEvent ae) {
    // The current basin is read as a task of the explorer's project: not once its close begins,
    // as a basin made current just before (the explorer's selection) is let go with it.
    owner.getExplorer().runWhileOpen(new Runnable() {
      @Override
      public void run() {
        apply();
      }
    });
  }

  private void apply() {
    String newVal = (String)owner.elementComboBox.getSelectedItem();
    if (owner.getProject() != null) {
      Basin2 anAssoc = DataManager.getCurrentBasinSettings();
      if (anAssoc != null) {
        try {
        BasinModel basin = anAssoc.getModel();
        ZoneConfiguration currentConfig = basin.getSelectedConfiguration();
        if (currentConfig == null) {
          // No current configuration. See if a config was being set to display.
          if (newVal.compareTo(Messages.getString("MainFrame_CurrentZoneConfig_None")) == 0) {
            basin.selectConfiguration("");
          } else basin.selectConfiguration(newVal);
        } else {
          // There is a current configuration. See if a new one was selected.
          if (DataUtil.getNameComparator().compare(currentConfig.getName(), newVal) != 0) {
            if (newVal.compareTo(Messages.getString("MainFrame_CurrentZoneConfig_None")) == 0) {
              basin.selectConfiguration("");
            } else basin.selectConfiguration(newVal);
          }
        }
        } finally {
          anAssoc.release();
        }
      }
    }
  }
}
