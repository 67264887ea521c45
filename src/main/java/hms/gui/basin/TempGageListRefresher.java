package hms.gui.basin;

import hms.Messages;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * Rebuilds the gage list from the data manager and keeps the current selection when that gage
 * still exists.
 */
class TempGageListRefresher implements Runnable {
    final TemperatureGagePanel panel;

    TempGageListRefresher(TemperatureGagePanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        // if this panel has been closed
        if (panel.closed) {
            // yes, so don't update any GUI objects
            return;
        }

        // remember the current selection and the stored value
        String name = (String) panel.temperatureGageBox.getSelectedItem();
        // Saved before the model is replaced, so it can be restored afterwards.
        String lastItem = panel.temperatureGageBox.getSavedText();

        // fill the combo box with sorted name entries
        List gages = DataManager.findTimeSeriesGages(
                TimeSeriesGageType.TEMPERATURE_GAGE);
        Vector list = new Vector();

        // Gage names are sorted, then the no-gage entry goes at index 0; the enabling checks below
        // rely on it being there.
        for (int index = 0; index < gages.size(); index++) {
            // add each gage to list
            list.add(((TimeSeriesGage) gages.get(index)).getGageName());
        }

        // sort the list of gage names
        Collections.sort(list, DataUtil.getNameComparator());

        // add the no temperature gage name to list
        list.add(0, Messages.getString("SPG_No_TempGage_Name"));

        // set list after its sorted
        panel.temperatureGageBox.setModel(new DefaultComboBoxModel(list));

        // A selection missing from the new list falls back to the no-gage entry.
        if (name != null && name.length() > 0) {
            // try to select the last name
            panel.temperatureGageBox.setSelectedItem(name);

            // if its null
            if (panel.temperatureGageBox.getSelectedItem() == null) {
                // then select no gage
                panel.temperatureGageBox.setSelectedItem(
                        Messages.getString("SPG_No_TempGage_Name"));
                panel.temperatureGageBox.setSavedItem(
                        Messages.getString("SPG_No_TempGage_Name"));
            }
        } else {
            panel.temperatureGageBox.setSelectedItem(
                    Messages.getString("SPG_No_TempGage_Name"));
            panel.temperatureGageBox.setSavedItem(Messages.getString("SPG_No_TempGage_Name"));
        }

        // restore the stored value
        if (lastItem != null && lastItem.length() > 0) {
            // A non-empty stored value replaces the one set above, so the modified state is kept.
            panel.temperatureGageBox.setSavedItem(lastItem);
        }

        // if there is no gage, disable the gage controls
        if (panel.temperatureGageBox.getModel().getSize() < 2) {
            panel.temperatureGageBox.setEnabled(false);
            panel.temperatureGageLabel.setEnabled(false);
            panel.betaZeroField.setEnabled(false);
        } else {
            panel.temperatureGageBox.setEnabled(true);
            panel.temperatureGageLabel.setEnabled(true);

            // is a gage selected
            if (panel.temperatureGageBox.getSelectedIndex() > 0) {
                panel.betaZeroField.setEnabled(true);
            } else {
                panel.betaZeroField.setEnabled(false);
            }
        }
    }
}
