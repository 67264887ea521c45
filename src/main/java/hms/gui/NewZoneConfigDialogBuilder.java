/*
 * Builds the new-component dialog's widgets on the event dispatch thread, stores them in the
 * dialog's fields, lays them out and shows it modally. The name field starts with the basin's
 * default configuration name, selected, and the basin is released while reading it. Create starts
 * enabled because a name is already there; keyTyped on the dialog then toggles it from the name
 * length, and createZone still rejects an empty name with a warning. The create and viewer buttons
 * get listeners that keep this builder and call the dialog through its dialog field.
 */
package hms.gui;

import hms.Messages;
import hms.DialogStrings;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.SpacingLayout;
import hms.gui.widgets.ValueField;
import hms.model.data.DataTypes;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Implementation of the task which assembles GUI components for NewZoneConfigDialog.
 *
 */
class NewZoneConfigDialogBuilder implements Runnable {

    /**
     * Sets every field that createZone, openDescriptionEditor and keyTyped read, so those handlers
     * rely on this having run.
     */
    @Override
	public void run() {
        // getDefaultName is called below as well, so the basin is read and released while the dialog
        // is being built.
        dialog.setTitle(dialog.getDialogTitle());
        dialog.setResizable(true);

        // Build components for the Zone Description panel
        JLabel nameLabel = new JLabel(Messages.getString("NewZoneConfig_Name") + " :");
        nameLabel.setToolTipText(Messages.getString("NewZoneConfig_Name_TT"));
        nameLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        // Default the name from the basin
        dialog.nameField = new ValueField(dialog.getDefaultName(), DataTypes.NameDefaults.getColumns());
        // Insets are top, left, bottom, right, giving 4 pixels of padding before the text and 1
        // elsewhere.
        dialog.nameField.setMargin(new Insets(1, 4, 1 ,1));
        nameLabel.setLabelFor(dialog.nameField);
        // Selecting the default name lets the first keystroke replace it.
        dialog.nameField.selectAll();
        // The dialog's keyTyped enables or disables Create from this field's text length.
        dialog.nameField.addKeyListener(keyListener);

        JLabel descriptionLabel = new JLabel(Messages.getString("NewZoneConfig_Desc") + " :");
        descriptionLabel.setToolTipText(Messages.getString("NewZoneConfig_Desc_TT"));
        descriptionLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        dialog.descriptionField = new ValueField("", DataTypes.DescDocumentFactory.getColumns());
        dialog.descriptionField.setMargin(new Insets(1, 4, 1 ,1));

        descriptionLabel.setLabelFor(dialog.descriptionField);

        // Build the viewer button
        dialog.viewerButton = new JButton(DialogStrings.getIcon("DIALOG_OpenEditor"));
        // The viewer button becomes a square following the description field's max, min and
        // preferred heights so it matches that row.
        final int maxHeight = (int)dialog.descriptionField.getMaximumSize().getHeight();
        final int minHeight = (int)dialog.descriptionField.getMinimumSize().getHeight();
        final int prefHeight = (int)dialog.descriptionField.getPreferredSize().getHeight();
        dialog.viewerButton.setMaximumSize(new Dimension(maxHeight, maxHeight));
        dialog.viewerButton.setMinimumSize(new Dimension(minHeight, minHeight));
        dialog.viewerButton.setPreferredSize(new Dimension(prefHeight, prefHeight));
        // The field has not been laid out yet, so this height is typically zero; the sizes set
        // above are what layout uses.
        final int height = (int)dialog.descriptionField.getSize().getHeight();
        dialog.viewerButton.setSize(height, height);
        dialog.viewerButton.setToolTipText(Messages.getString("NewZoneConfig_Viewer"));
        dialog.viewerButton.setAlignmentX(JComponent.CENTER_ALIGNMENT);
        dialog.viewerButton.setAlignmentY(JComponent.CENTER_ALIGNMENT);
        dialog.viewerButton.addActionListener(new NewZoneConfigViewerListener(this));

        // Add element type combobox
        JLabel elementLabel = new JLabel(Messages.getString("NewZoneConfig_ElementLabel_L") + " :");
        elementLabel.setToolTipText(Messages.getString("NewZoneConfig_ElementLabel_TT"));
        elementLabel.setHorizontalAlignment(SwingConstants.TRAILING);

        // Set values for the combobox
        Vector<String> comboValues = new Vector<String>();
        comboValues.add(Messages.getString("NewZoneConfig_ElementSub"));
        comboValues.add(Messages.getString("NewZoneConfig_ElementRch"));
        // ChoiceBox is built with a column count; setModel then replaces its items with the two
        // element labels.
        dialog.elementCombo = new ChoiceBox(DataTypes.MethodCatalog.getColumns());
        dialog.elementCombo.setModel(new DefaultComboBoxModel(comboValues));
        // Index 0 is the sub-basin label, added first; createZone maps that text to SUB_BASIN and
        // the reach text to REACH, leaving the task's type unset for other text.
        dialog.elementCombo.setSelectedIndex(0);

        //Default the selected item.
        dialog.elementCombo.setSavedItem(Messages.getString("NewZoneConfig_ElementSub"));
        elementLabel.setLabelFor(dialog.elementCombo);

        // Build the Button panel
        dialog.createButton = new JButton(Messages.getString("NewZoneConfig_Create"));
        dialog.createButton.setAlignmentY(JComponent.CENTER_ALIGNMENT);
        dialog.createButton.setToolTipText(Messages.getString("NewZoneConfig_Create_TT"));
        dialog.createButton.addActionListener(new NewZoneConfigCreateListener(this));

        dialog.cancelButton = new JButton(Messages.getString("NewZoneConfig_Cancel"));
        dialog.cancelButton.setAlignmentY(JComponent.CENTER_ALIGNMENT);
        dialog.cancelButton.setToolTipText(Messages.getString("NewZoneConfig_Cancel_TT"));
        dialog.cancelButton.addActionListener(new ButtonForwarder(this));

        // Initialize panels
        JPanel descriptionPanel = new JPanel();
        // Each Rectangle constraint gives x, y, width and height values for SpacingLayout: labels
        // start at x 0, fields at x 2, and the description field's width 6 covers 2 to 7, so the
        // viewer button at x 8 sits right after it.
        descriptionPanel.setLayout(new SpacingLayout(new Dimension(9, 3),1,1));
        descriptionPanel.add(nameLabel, new Rectangle(0, 0, 2, 1));
        descriptionPanel.add(dialog.nameField, new Rectangle(2, 0, 3, 1));
        descriptionPanel.add(descriptionLabel, new Rectangle(0, 1, 2, 1));
        descriptionPanel.add(dialog.descriptionField, new Rectangle(2, 1, 6, 1));
        descriptionPanel.add(dialog.viewerButton, new Rectangle(8, 1, 1, 1));
        descriptionPanel.add(elementLabel, new Rectangle(0, 2, 2, 1));
        descriptionPanel.add(dialog.elementCombo, new Rectangle(2, 2, 3, 1));

        // Now handle the buttons panel
        JPanel buttonPanel = new JPanel();
        FlowLayout fl = new FlowLayout();
        fl.setAlignment(FlowLayout.TRAILING);
        buttonPanel.setLayout(fl);
        buttonPanel.add(dialog.createButton);
        buttonPanel.add(dialog.cancelButton);

        // Now set up the border panel to hold the data and button panels
        JPanel borderPanel = new JPanel();
        // The description panel in row 0 has both weights 1 and fill BOTH, so it takes all extra
        // space when the dialog is resized.
        borderPanel.setLayout(new GridBagLayout());
        GridBagConstraints borderConstraints = new GridBagConstraints();
        borderConstraints.gridx = 0;
        borderConstraints.gridy = 0;
        borderConstraints.weightx= 1;
        borderConstraints.weighty= 1;
        borderConstraints.anchor = GridBagConstraints.NORTH;
        borderConstraints.fill= GridBagConstraints.BOTH;
        borderPanel.add(descriptionPanel, borderConstraints);

        GridBagConstraints buttonConstraints = new GridBagConstraints();
        buttonConstraints.gridx = 0;
        // Row 1 stays empty and GridBagLayout gives empty rows no height, so the buttons follow
        // the description panel after only the 5-pixel top inset.
        buttonConstraints.gridy = 2;
        buttonConstraints.anchor = GridBagConstraints.CENTER;
        buttonConstraints.fill = GridBagConstraints.HORIZONTAL;
        buttonConstraints.insets = new Insets(5,0,0,0);
        borderPanel.add(buttonPanel,buttonConstraints);
        borderPanel.setBorder(new EmptyBorder(10,10,10,10));
        dialog.getContentPane().add(borderPanel);

        // Starts at 420 by 160, then becomes modal so setVisible blocks this task until the dialog
        // is hidden.
        dialog.setSize(420,160);
        dialog.setModal(true);
        // Enter pressed in the dialog acts on Create.
        dialog.getRootPane().setDefaultButton(dialog.createButton);
        dialog.setLocationRelativeTo(dialog.getParent());
        dialog.setVisible(true);

    }

    /**
     * showLater passes the same dialog for both arguments; the second is used only as the
     * name field's key listener.
     */
    NewZoneConfigDialogBuilder(NewZoneConfigDialog dialog, NewZoneConfigDialog keyListener) {
        this.dialog= dialog;
        this.keyListener = keyListener;
    }

    /**
     * Read by the create and viewer listeners to reach the dialog's methods.
     */
    final NewZoneConfigDialog dialog;
    private final NewZoneConfigDialog keyListener;
}
