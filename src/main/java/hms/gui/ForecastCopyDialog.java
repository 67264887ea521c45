/*
 * Collects the settings of a new forecast alternative in a modal dialog and, when Create is
 * pressed, builds the forecast through the project's forecast manager and adds it. build lays out
 * the fields and fills the model choices. Choosing a basin model refills the zone choices from
 * that basin's zone configurations. Create and Cancel both close and dispose the dialog, but a
 * forecast is added only when the manager accepts the name.
 */
package hms.gui;

import hms.Messages;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.ZoneConfiguration;
import hms.model.forecast.Forecast;
import hms.model.forecast.ForecastManager;
import hms.model.project.ComponentType;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import hec.heclib.util.HecTime;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Creates a forecast alternative of the project: its name, description, basin model,
 * meteorologic model, the zone configurations of its parameter adjustments and its time window
 * (dates as 01Jan2020, times as 0000, the interval in minutes).
 */
public class ForecastCopyDialog extends BusyDialog implements ActionListener {

    /**
     * Source of the basin and meteorologic model names, of the basin proxies and of the forecast
     * manager.
     */
    private final Project project;
    private final JTextField nameField = new JTextField(20);
    private final JTextField descriptionField = new JTextField(20);
    private final JComboBox basinBox = new JComboBox();
    private final JComboBox metBox = new JComboBox();
    /**
     * One choice per parameter adjustment, in the order loss, transform, baseflow, routing;
     * actionPerformed relies on that order when it sets the zone names, and refreshZones treats
     * index 3 as routing.
     */
    private final JComboBox[] zoneBoxes = { new JComboBox(), new JComboBox(), new JComboBox(), new JComboBox() };
    /**
     * Pairs of date and time fields in the order start, forecast, end, created in build.
     */
    private final JTextField[] timeFields = new JTextField[6];
    private final JTextField intervalField = new JTextField("60");
    private final JButton createButton = new JButton(Messages.getString("NewForecast_Create_L"));
    private final JButton cancelButton = new JButton(Messages.getString("NewForecast_Cancel_L"));

    public ForecastCopyDialog(Dialog owner, Project project) {
        super(owner);
        this.project = project;
        build();
    }

    public ForecastCopyDialog(Frame owner, Project project) {
        super(owner);
        this.project = project;
        build();
    }

    private void build() {
        setTitle(Messages.getString("NewForecast_Title"));
        setModal(true);
        // 15 rows: name, description, basin and meteorologic model (4), four zone rows and six
        // time rows (10 more), then the interval row.
        JPanel fields = new JPanel(new GridLayout(15, 2, 5, 5));
        fields.add(new JLabel(Messages.getString("NewForecast_Name_L")));
        fields.add(nameField);
        fields.add(new JLabel(Messages.getString("NewForecast_Description_L")));
        fields.add(descriptionField);
        fields.add(new JLabel(Messages.getString("NewForecast_Basin_L")));
        fields.add(basinBox);
        fields.add(new JLabel(Messages.getString("NewForecast_Met_L")));
        fields.add(metBox);
        String[] zoneKeys = { "CO_ForecastSetParameters_Loss", "CO_ForecastSetParameters_Transform", "CO_ForecastSetParameters_Baseflow", "CO_ForecastSetParameters_Route" };
        for (int i = 0; i < zoneBoxes.length; i++) {
            fields.add(new JLabel(Messages.getString(zoneKeys[i])));
            fields.add(zoneBoxes[i]);
        }
        String[] timeKeys = { "StartDate", "StartTime", "ForecastDate", "ForecastTime", "EndDate", "EndTime" };
        for (int i = 0; i < timeFields.length; i++) {
            // Even indexes are date fields and start empty; odd indexes are time fields and start
            // at 0000, so indexes 2 and 3 hold the forecast date and time.
            timeFields[i] = new JTextField(i % 2 == 0 ? "" : "0000");
            fields.add(new JLabel(Messages.getString("NewForecast_" + timeKeys[i] + "_L")));
            fields.add(timeFields[i]);
        }
        fields.add(new JLabel(Messages.getString("NewForecast_Interval_L")));
        fields.add(intervalField);
        basinBox.addActionListener(this);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(createButton);
        buttons.add(cancelButton);
        createButton.addActionListener(this);
        cancelButton.addActionListener(this);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // The default name is set before refresh, so it is there even when the project has no
        // models.
        nameField.setText(project.getForecastManager().generateDefaultName());
        refresh();
    }

    /**
     * Fills the basin and meteorologic model choices from the project.
     */
    public void refresh() {
        basinBox.removeAllItems();
        for (Object name : project.getBasinNameList()) {
            basinBox.addItem(name);
        }
        metBox.removeAllItems();
        for (Object name : project.getMetNameList()) {
            metBox.addItem(name);
        }
        // Called directly so the zone choices follow the new basin list even when refilling it
        // selects nothing; with no basin models each zone box holds only the blank entry.
        refreshZones();
    }

    /**
     * Fills the zone configuration choices from the selected basin model: subbasin
     * configurations for loss, transform and baseflow, reach configurations for routing.
     */
    private void refreshZones() {
        for (int i = 0; i < zoneBoxes.length; i++) {
            // Each box gets a blank first entry, so by default no configuration is chosen and the
            // choice can stay empty.
            zoneBoxes[i].removeAllItems();
            zoneBoxes[i].addItem("");
        }
        // With no selection, or a name the project does not resolve, the zone boxes keep only
        // their blank entry.
        Basin2 basin = basinBox.getSelectedItem() == null ? null : project.getBasinProxy(basinBox.getSelectedItem().toString());
        if (basin == null) {
            return;
        }
        for (Iterator it = basin.getModel().getZoneConfigurations().iterator(); it.hasNext();) {
            ZoneConfiguration config = (ZoneConfiguration) it.next();
            boolean reaches = ComponentType.REACH.equals(config.getElementType());
            for (int i = 0; i < zoneBoxes.length; i++) {
                // Reach configurations go only to the routing box (index 3); every other
                // configuration goes to boxes 0 to 2, so a subbasin configuration appears three
                // times, once each in loss, transform and baseflow.
                if (reaches == (i == 3)) {
                    zoneBoxes[i].addItem(config.getName());
                }
            }
        }
        // Releases the proxy obtained above once its configurations are read; the early return
        // skips this because no proxy was obtained.
        basin.release();
    }

    public void showDialog() {
        // The dialog is modal, so setVisible blocks until actionPerformed hides and disposes it.
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A basin change only refills the zone choices and must return before the closing steps at
        // the end.
        if (e.getSource() == basinBox) {
            refreshZones();
            return;
        }
        if (e.getSource() == createButton) {
            ForecastManager manager = project.getForecastManager();
            Forecast forecast = manager.createForecast(nameField.getText().trim());
            // createForecast has reported a name that is taken; the dialog stays open.
            if (forecast == null) {
                return;
            }
            forecast.setDescription(descriptionField.getText());
            // A model name is set only when a choice exists, so an empty model list leaves the
            // forecast without one.
            if (basinBox.getSelectedItem() != null) {
                forecast.setBasinModelName(basinBox.getSelectedItem().toString());
            }
            if (metBox.getSelectedItem() != null) {
                forecast.setMetModelName(metBox.getSelectedItem().toString());
            }
            // The blank entry yields an empty name, meaning no zone configuration for that
            // adjustment.
            forecast.setLossRateZoneName(String.valueOf(zoneBoxes[0].getSelectedItem()));
            forecast.setTransformZoneName(String.valueOf(zoneBoxes[1].getSelectedItem()));
            forecast.setBaseflowZoneName(String.valueOf(zoneBoxes[2].getSelectedItem()));
            forecast.setRoutingZoneName(String.valueOf(zoneBoxes[3].getSelectedItem()));
            // Each time joins a date field with the time field after it, here timeFields 0 and 1
            // for the start.
            forecast.setStartTime(new HecTime(timeFields[0].getText().trim(), timeFields[1].getText().trim()));
            forecast.setForecastTime(new HecTime(timeFields[2].getText().trim(), timeFields[3].getText().trim()));
            forecast.setEndTime(new HecTime(timeFields[4].getText().trim(), timeFields[5].getText().trim()));
            try {
                forecast.setTimeInterval(Integer.parseInt(intervalField.getText().trim()));
            } catch (NumberFormatException ex) {
                // the forecast keeps no interval and its check reports it
            }
            // The forecast is added only after all its settings have been applied.
            manager.addForecast(forecast);
        }
        // Reached after Create and after Cancel; Cancel skips the create branch and closes without
        // making a forecast.
        setVisible(false);
        dispose();
    }
}
