package hms.gui;

import hms.Messages;
import hms.model.Project;
import hms.model.forecast.Forecast;
import hms.model.forecast.ForecastManager;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Creates a forecast alternative of the project: its name, description, basin model and
 * meteorologic model.
 */
public class ForecastCopyDialog extends BusyDialog implements ActionListener {

    private final Project project;
    private final JTextField nameField = new JTextField(20);
    private final JTextField descriptionField = new JTextField(20);
    private final JComboBox basinBox = new JComboBox();
    private final JComboBox metBox = new JComboBox();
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
        JPanel fields = new JPanel(new GridLayout(4, 2, 5, 5));
        fields.add(new JLabel(Messages.getString("NewForecast_Name_L")));
        fields.add(nameField);
        fields.add(new JLabel(Messages.getString("NewForecast_Description_L")));
        fields.add(descriptionField);
        fields.add(new JLabel(Messages.getString("NewForecast_Basin_L")));
        fields.add(basinBox);
        fields.add(new JLabel(Messages.getString("NewForecast_Met_L")));
        fields.add(metBox);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(createButton);
        buttons.add(cancelButton);
        createButton.addActionListener(this);
        cancelButton.addActionListener(this);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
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
    }

    public void showDialog() {
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == createButton) {
            ForecastManager manager = project.getForecastManager();
            Forecast forecast = manager.createForecast(nameField.getText().trim());
            // createForecast has reported a name that is taken; the dialog stays open.
            if (forecast == null) {
                return;
            }
            forecast.setDescription(descriptionField.getText());
            if (basinBox.getSelectedItem() != null) {
                forecast.setBasinModelName(basinBox.getSelectedItem().toString());
            }
            if (metBox.getSelectedItem() != null) {
                forecast.setMetModelName(metBox.getSelectedItem().toString());
            }
            manager.addForecast(forecast);
        }
        setVisible(false);
        dispose();
    }
}
