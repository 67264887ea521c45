package hms.gui;

import hms.Messages;
import hms.gui.widgets.ChoiceBox;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collections;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

/**
 * Builds, lays out and shows the channel loss dialog. display() queues it on the event dispatch
 * thread.
 */
class ChannelLossDialogInitializer implements Runnable {
    final ChannelLossMethodDialog dialog;
    ChannelLossDialogInitializer(ChannelLossMethodDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {

        // get the dialog title
        String string = Messages.get("Change_Methods_Title");
        dialog.setTitle(string);

        dialog.setResizable(true);

        // get the label for the method combo box
        string = Messages.get("Change_Methods_Name");
        JLabel comboLabel = new JLabel(string + " :");
        string = Messages.get("Change_LossMethods_Name_TT");
        comboLabel.setToolTipText(string);

        // Basic parameter method choice box.
        dialog.methodCombo = new ChoiceBox(DataTypes.MethodCatalog.getNames());

        // grab the method names and store them in a vector
        Vector methodNames = new Vector();
        // Only these two names are sorted. The none name is inserted at index 0 after the sort, so
        // it stays first in every locale.
        String string1 = Messages.get("HCC_Name");
        String string2 = Messages.get("HPL_Name");
        methodNames.add(string1);
        methodNames.add(string2);

        // set the model for the method combo box.
        // sort the model alphabetically first.
        Collections.sort(methodNames, DataUtil.getNameComparator());

        // insert the "none" string in position 0, after the sort
        methodNames.add(0, Messages.get("HNN_Name"));

        // These exact strings are what applyMethod compares. A label changed here must also change
        // there, or the choice maps to UNSPECIFIED.
        dialog.methodCombo.setModel(
                new DefaultComboBoxModel(methodNames));

        // display the parameter buttons with the proper labels
        // and tool-tips
        // the change button
        dialog.changeButton = new JButton(Messages.get("Change_Methods_Change"));
        dialog.changeButton.setAlignmentX(0.5F);
        string = Messages.get("Change_LossMethods_Change_TT");
        dialog.changeButton.setToolTipText(string);
        // add action listener
        dialog.changeButton.addActionListener(new ChannelLossApplyListener(this));

        // the cancel button
        dialog.cancelButton = new JButton(Messages.get("Change_Methods_Cancel"));
        dialog.cancelButton.setAlignmentX(0.5F);
        dialog.cancelButton.setToolTipText(Messages.get("Change_Methods_Cancel_TT"));
        // add action listener
        dialog.cancelButton.addActionListener(new ChannelLossCancelListener(this));

        // put together the upper panel on the dialog
        JPanel pickMethodedPanel = new JPanel();
        FlowLayout lowerLayout = new FlowLayout();
        lowerLayout.setAlignment(FlowLayout.CENTER);

        pickMethodedPanel.add(comboLabel);
        pickMethodedPanel.add(dialog.methodCombo);
        JPanel elementPanel = null;
        TitledBorder border = null;
        CompoundBorder localCompoundBorder = null;

        // There are four titles. 1a is one selected reach and 1b is a whole basin holding one
        // reach. An empty reach list falls into the 2a/2b branch.
        if (dialog.reaches.size() == 1) {
            if (dialog.selectedOnly) {
                //configure the 'change for a single selected reach' dialog
                string = Messages.get("Change_LossMethods_Border1a");
                border = BorderFactory.createTitledBorder(string);
                // The empty border adds 5 pixels on top and 10 on each side outside the titled
                // border, with none below.
                localCompoundBorder =
                        BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10),
                                border);
            } else {
                //we are changing this method for all reaches
                string = Messages.get("Change_LossMethods_Border1b");
                border = BorderFactory.createTitledBorder(string);
                localCompoundBorder = BorderFactory.createCompoundBorder(
                        BorderFactory.createEmptyBorder(5, 10, 0, 10),
                        border);
            }
        } else {
            if (dialog.selectedOnly) {
                //configure the 'change for several selected reaches' dialog
                string = Messages.get("Change_LossMethods_Border2a");
                border = BorderFactory.createTitledBorder(string);
                localCompoundBorder = BorderFactory.createCompoundBorder(
                        BorderFactory.createEmptyBorder(5, 10, 0, 10),
                        border);
            } else {
                //we are changing this method for all reaches
                string = Messages.get("Change_LossMethods_Border2b");
                border = BorderFactory.createTitledBorder(string);
                localCompoundBorder = BorderFactory.createCompoundBorder(
                        BorderFactory.createEmptyBorder(5, 10, 0, 10),
                        border);
            }
        }
        // border of the method panel
        pickMethodedPanel.setBorder(BorderFactory.createTitledBorder(localCompoundBorder));

        JPanel buttonPanel = new JPanel();
        FlowLayout flowLayout = new FlowLayout();
        flowLayout.setAlignment(FlowLayout.TRAILING);
        buttonPanel.setLayout(flowLayout);
        buttonPanel.add(dialog.changeButton);
        buttonPanel.add(dialog.cancelButton);
        // Adds 10 pixels below and 7 to the right so the buttons clear the dialog edge.
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 7));

        // put together the complete dialog
        JPanel completePanel = new JPanel();

        GridBagLayout gbLayout = new GridBagLayout();
        completePanel.setLayout(gbLayout);

        GridBagConstraints gbc = new GridBagConstraints();

        // method panel portion
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        // Weight 1.0 gives this panel all the extra height. The button row has no weight and keeps
        // its preferred height.
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.BOTH;
        completePanel.add(pickMethodedPanel, gbc);

        // button panel portion
        gbc = new GridBagConstraints();

        gbc.gridx = 0;
        // Row 1 is empty and takes no space, so the buttons sit directly under the method panel.
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        // Leaves a 5 pixel gap between the method panel and the buttons.
        gbc.insets = new Insets(5, 0, 0, 0);
        completePanel.add(buttonPanel, gbc);

        // add the complete panel to the dialog
        dialog.getContentPane().add(completePanel);

        // initial dialog paramteres
        dialog.setSize(350, 150);
        // Modality must be set before setVisible. The modal setVisible below blocks this task
        // until the dialog is hidden.
        dialog.setModal(true);
        // This final call keeps the dialog at 350 by 150 and overrides the earlier
        // setResizable(true).
        dialog.setResizable(false);
        // Enter triggers the change button.
        dialog.getRootPane().setDefaultButton(dialog.changeButton);

        // Centers the dialog over the parent frame.
        dialog.setLocationRelativeTo(dialog.getParent());
        dialog.setVisible(true);
    }
}
