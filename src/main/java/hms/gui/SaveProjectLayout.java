/*
 * Builds the Save Project As widgets, stores each one in a field of the dialog, and then shows the
 * dialog modally. Button listeners hold this layout and call back into the dialog through its
 * dialog field, while caret changes in the name and location fields go to caretListener. A
 * grid-bag panel stacks three rows: the labelled text fields, the check box options, and the Save
 * As and Cancel buttons. The dialog is made modal before setVisible, so run does not return until
 * the dialog is dismissed.
 */
package hms.gui;

import hms.DialogStrings;
import hms.Messages;
import hms.gui.widgets.SpacingLayout;
import hms.model.data.DataTypes;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

class SaveProjectLayout implements Runnable {

    /**
     * Package-visible so the listener classes can reach the dialog's handlers as layout.dialog.
     */
    final SaveProjectAsDialog dialog;
    /**
     * Gets caret events from the name and location fields only; the description field has no caret
     * listener.
     */
    private final SaveProjectAsDialog caretListener;

    SaveProjectLayout(SaveProjectAsDialog dialog, SaveProjectAsDialog caretListener) {
        this.dialog = dialog;
        this.caretListener = caretListener;
    }

    @Override
    public void run() {
        dialog.setTitle(Messages.getString("SavePrjAs_Title"));
        dialog.setResizable(true);
        // The LEFT alignment (2) passed here is replaced by TRAILING (11), which puts the text
        // against its field; the other labels repeat this.
        final JLabel nameLabel = new JLabel(Messages.getString("SavePrjAs_Name_L") + " :", 2);
        nameLabel.setToolTipText(Messages.getString("SavePrjAs_Name_TT"));
        nameLabel.setHorizontalAlignment(11);
        // Prefilled with the project manager's default name; the column count sets the preferred
        // width.
        dialog.nameField = new JTextField(dialog.projectManager.defaultProjectName(), DataTypes.NameDefaults.columns());
        dialog.nameField.addCaretListener(caretListener);
        nameLabel.setLabelFor(dialog.nameField);
        final JLabel locationLabel = new JLabel(
                Messages.getString("SavePrjAs_Location_L") + " :", 2);
        locationLabel.setToolTipText(Messages.getString("SavePrjAs_Location_TT"));
        locationLabel.setHorizontalAlignment(11);
        // Starts at the projects home directory taken from the program settings.
        dialog.locationField = new JTextField(dialog.projectManager.programSettings().getProjectsHome(), DataTypes.DescDocumentFactory.columns());
        locationLabel.setLabelFor(dialog.locationField);
        dialog.locationField.addCaretListener(caretListener);
        dialog.browseButton = new JButton(DialogStrings.getIcon("DIALOG_OpenFile"));
        // Makes the browse button square, each size equal to the matching height of the location
        // field, so a 20-pixel preferred height gives a 20 by 20 button.
        final int h = (int) dialog.locationField.getMinimumSize().getHeight();
        final int h2 = (int) dialog.locationField.getMaximumSize().getHeight();
        final int h3 = (int) dialog.locationField.getPreferredSize().getHeight();
        dialog.browseButton.setMinimumSize(new Dimension(h, h));
        dialog.browseButton.setMaximumSize(new Dimension(h2, h2));
        dialog.browseButton.setPreferredSize(new Dimension(h3, h3));
        final int h4 = (int) dialog.locationField.getSize().getHeight();
        dialog.browseButton.setSize(h4, h4);
        dialog.browseButton.setToolTipText(Messages.getString("SavePrjAs_Browse_TT"));
        dialog.browseButton.setAlignmentX(0.5f);
        dialog.browseButton.setAlignmentY(0.5f);
        // Listeners receive this layout rather than the dialog and reach its handlers through the
        // dialog field.
        dialog.browseButton.addActionListener(new BrowseButtonListener(this));
        final JLabel descriptionLabel = new JLabel(Messages.getString("SavePrjAs_Description_L") + " :", 2);
        descriptionLabel.setToolTipText(Messages.getString("SavePrjAs_Description_TT"));
        descriptionLabel.setHorizontalAlignment(11);
        dialog.descriptionField = new JTextField("", DataTypes.DescDocumentFactory.columns());
        descriptionLabel.setLabelFor(dialog.descriptionField);
        dialog.dialogButton = new JButton(DialogStrings.getIcon("DIALOG_OpenEditor"));
        // Same square sizing as the browse button, keyed to the description field's heights.
        final int h5 = (int) dialog.descriptionField.getMinimumSize().getHeight();
        final int h6 = (int) dialog.descriptionField.getMaximumSize().getHeight();
        final int h7 = (int) dialog.descriptionField.getPreferredSize().getHeight();
        dialog.dialogButton.setMinimumSize(new Dimension(h5, h5));
        dialog.dialogButton.setMaximumSize(new Dimension(h6, h6));
        dialog.dialogButton.setPreferredSize(new Dimension(h7, h7));
        final int h8 = (int) dialog.descriptionField.getSize().getHeight();
        dialog.dialogButton.setSize(h8, h8);
        dialog.dialogButton.setToolTipText(Messages.getString("SavePrjAs_Description_Button_TT"));
        dialog.dialogButton.setAlignmentX(0.5f);
        dialog.dialogButton.setAlignmentY(0.5f);
        dialog.dialogButton.addActionListener(new DescriptionEditorListener(this));
        // Axis 1 is BoxLayout.Y_AXIS, so the two check boxes stack vertically under the titled
        // border.
        dialog.formBox = new Box(1);
        dialog.formBox.setBorder(BorderFactory.createTitledBorder(Messages.getString("SavePrjAs_Options")));
        dialog.copyDataCheck = new JCheckBox(Messages.getString("SavePrjAs_ExternalFiles"));
        dialog.copyDataCheck.setMargin(new Insets(1, 4, 1, 1));
        dialog.formBox.add(dialog.copyDataCheck);
        dialog.runAfterCheck = new JCheckBox(Messages.getString("SavePrjAs_BasinFiles"));
        dialog.runAfterCheck.setMargin(new Insets(1, 4, 1, 1));
        dialog.formBox.add(dialog.runAfterCheck);
        dialog.saveButton = new JButton(Messages.getString("SavePrjAs_SaveAs"));
        dialog.saveButton.setAlignmentY(0.5f);
        dialog.saveButton.setToolTipText(Messages.getString("SavePrjAs_SaveAs_TT"));
        dialog.saveButton.addActionListener(new SaveAsListener(this));
        dialog.cancelButton = new JButton(Messages.getString("SavePrjAs_Cancel"));
        dialog.cancelButton.setAlignmentY(0.5f);
        dialog.cancelButton.setToolTipText(Messages.getString("SavePrjAs_Cancel_TT"));
        dialog.cancelButton.addActionListener(new CancelButtonListener(this));
        final JPanel topPanel = new JPanel();
        // The Rectangle constraints below stay within this 9 by 3 grid: x 0 to 1 for labels, 2
        // onward for fields, 8 for the icon buttons, and y 0 to 2 for the three rows.
        topPanel.setLayout(new SpacingLayout(new Dimension(9, 3), 2, 2));
        topPanel.add(nameLabel, new Rectangle(0, 0, 2, 1));
        topPanel.add(dialog.nameField, new Rectangle(2, 0, 3, 1));
        topPanel.add(descriptionLabel, new Rectangle(0, 1, 2, 1));
        topPanel.add(dialog.descriptionField, new Rectangle(2, 1, 6, 1));
        topPanel.add(dialog.dialogButton, new Rectangle(8, 1, 1, 1));
        topPanel.add(locationLabel, new Rectangle(0, 2, 2, 1));
        topPanel.add(dialog.locationField, new Rectangle(2, 2, 6, 1));
        topPanel.add(dialog.browseButton, new Rectangle(8, 2, 1, 1));
        final JPanel buttonPanel = new JPanel();
        final FlowLayout flowLayout = new FlowLayout();
        // Alignment 4 is FlowLayout.TRAILING, pushing Save As and Cancel to the trailing edge.
        flowLayout.setAlignment(4);
        buttonPanel.setLayout(flowLayout);
        buttonPanel.add(dialog.saveButton);
        buttonPanel.add(dialog.cancelButton);
        final JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new GridBagLayout());
        final GridBagConstraints gbc1 = new GridBagConstraints();
        gbc1.gridx = 0;
        gbc1.gridy = 0;
        gbc1.weightx = 1.0;
        // Anchor 11 is NORTH and fill 2 is HORIZONTAL, so the form stretches in width only.
        gbc1.anchor = 11;
        gbc1.fill = 2;
        mainPanel.add(topPanel, gbc1);
        final GridBagConstraints gbc2 = new GridBagConstraints();
        gbc2.gridx = 0;
        gbc2.gridy = 1;
        gbc2.weightx = 1.0;
        gbc2.anchor = 10;
        gbc2.fill = 2;
        mainPanel.add(dialog.formBox, gbc2);
        final GridBagConstraints gbc3 = new GridBagConstraints();
        gbc3.gridx = 0;
        gbc3.gridy = 2;
        gbc3.weightx = 1.0;
        // Only this row has weighty, so extra height from resizing goes to the button row, and
        // fill 1 (BOTH) lets its panel take it.
        gbc3.weighty = 1.0;
        gbc3.anchor = 10;
        gbc3.fill = 1;
        gbc3.insets = new Insets(5, 0, 0, 0);
        mainPanel.add(buttonPanel, gbc3);
        mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        dialog.getContentPane().add(mainPanel);
        // Fixed starting size of 420 by 235 pixels rather than pack; the dialog stays resizable.
        dialog.setSize(420, 235);
        dialog.setModal(true);
        // Enter in a field triggers Save As as the root pane's default button.
        dialog.getRootPane().setDefaultButton(dialog.saveButton);
        // Follows setSize so the centering over the owner uses the final size.
        dialog.setLocationRelativeTo(dialog.getParent());
        // Blocks here until the modal dialog closes, so any setup placed after this line would run
        // only after the user is done.
        dialog.setVisible(true);
    }
}
