package hms.gui.results;

import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

import hms.Messages;
import hms.model.basin.Zone;
import hms.model.basin.ZoneConfiguration;
import hms.model.basin.BasinComponent;

/**
 * Runnable that rebuilds the selection combo: an optional initial entry, then "all", then one
 * entry per zone, then an "all computation points" entry followed by each point.
 */
class SelectionComboRefresher implements Runnable {
    final GlobalSummaryPanel panel;
    private final GlobalSummaryPanel listener;

    SelectionComboRefresher(GlobalSummaryPanel summary, GlobalSummaryPanel actionListener) {
        panel = summary;
        listener = actionListener;
    }

    @Override
    public void run() {
        // Remove the ActionListener so those events don't get fired as we change the combo box model
        panel.selectionCombo.removeActionListener(listener);
        // Saved so the same entry can be reselected after the model is replaced.
        String selectedItem = (String) panel.selectionCombo.getSelectedItem();
        // Get the basin structure and add the items to a vector that will be used
        // in the combo box.
        Vector comboModel = new Vector<>();
        // Add InitialNodes, if necessary
        if (panel.initialElements != null && panel.initialElements.size() > 0) {
            comboModel.add(Messages.getString("GlobalSum_Selection_Show_Initial"));
        }
        comboModel.add(Messages.getString("GlobalSum_Selection_Show_All"));
        // Set the Zones
        ZoneConfiguration configuration = panel.getBasin().getSelectedConfiguration();
        if (configuration != null && configuration.getZones().size() > 0) {
            List zones = configuration.getZones();
            String itemName_Zone = Messages.getString("GlobalSum_Selection_Show_Zone") + " ";
            for (int i = 0; i < zones.size(); i++) {
                Zone zone = (Zone) zones.get(i);
                comboModel.add(itemName_Zone + zone.getName());
            }
            // hasZones and hasComputationPoints are set here and used below to decide whether the
            // combo is enabled.
            panel.hasZones = true;
        } else {
            panel.hasZones = false;
        }
        // Set the computation points
        List compPoints = panel.getBasin().getComputationPoints();
        if (compPoints != null && compPoints.size() > 0) {
            comboModel.add(Messages.getString("GlobalSum_Selection_Show_AllCompPoints"));
            String compPointItem = Messages.getString("GlobalSum_Selection_Show_CompPoint") + " ";
            for (int i = 0; i < compPoints.size(); i++) {
                BasinComponent comp = (BasinComponent) compPoints.get(i);
                comboModel.add(compPointItem + comp.getName());
            }
            panel.hasComputationPoints = true;
        } else {
            panel.hasComputationPoints = false;
        }
        // Set the combo box model
        panel.selectionCombo.setModel(new DefaultComboBoxModel<>(comboModel));
        // Enable if there are initial nodes, zones or computation points
        if (panel.initialElements != null && panel.initialElements.size() >= 1) {
            panel.selectionCombo.setEnabled(true);
        } else if (panel.hasComputationPoints || panel.hasZones) {
            panel.selectionCombo.setEnabled(true);
        } else {
            panel.selectionCombo.setEnabled(false);
        }
        // Add the ActionListener again and in case the previously selected item still
        // exists, reselect it.
        if (!comboModel.contains(selectedItem)) {
            selectedItem = (String) comboModel.get(0);
        }
        // The listener is added back before the selection is made, so setSelectedItem fires one
        // action event for the panel.
        panel.selectionCombo.addActionListener(listener);
        panel.selectionCombo.setSelectedItem(selectedItem);
    }
}
