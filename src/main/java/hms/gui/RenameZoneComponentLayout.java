/*
 * Builds and shows the zone-component rename dialog's contents on the event thread. run() takes
 * the title and starting name from the dialog. It creates the name and description fields with a
 * square editor button in a grid panel, and the Rename and Cancel buttons in a right-aligned row,
 * storing each widget in the dialog's fields. The button listeners hold this layout and call back
 * through its dialog field. The dialog becomes modal just before being shown, so run() blocks in
 * setVisible until the dialog is hidden.
 */
package hms.gui;

import hms.DialogStrings;
import hms.Messages;
import hms.gui.widgets.SpacingLayout;
import hms.model.data.DataTypes;
import hms.gui.widgets.ValueField;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

class RenameZoneComponentLayout
implements Runnable {
    final RenameZoneComponentDialog dialog;
    /**
     * Receives key events from the name field; open() passes the same dialog for both constructor
     * arguments.
     */
    private final RenameZoneComponentDialog keyTarget;

    RenameZoneComponentLayout(RenameZoneComponentDialog renameZoneComponentDialog, RenameZoneComponentDialog renameZoneComponentDialog2) {
        this.dialog = renameZoneComponentDialog;
        this.keyTarget = renameZoneComponentDialog2;
    }

    @Override
    public void run() {
        // The title includes the quoted original name whenever the title message is non-empty.
        this.dialog.setTitle(this.dialog.dialogTitle());
        this.dialog.setResizable(true);
        JLabel jLabel2 = new JLabel(Messages.getString("RenameZoneComp_Name") + " :");
        jLabel2.setToolTipText(Messages.getString("RenameZoneComp_Name_TT"));
        jLabel2.setHorizontalAlignment(11);
        this.dialog.nameField = new ValueField(this.dialog.zoneComponentName(), DataTypes.NameDefaults.getColumns());
        this.dialog.nameField.setMargin(new Insets(1, 4, 1, 1));
        // Selecting the prefilled generated name lets the first typed characters replace it.
        this.dialog.nameField.selectAll();
        jLabel2.setLabelFor(this.dialog.nameField);
        // The dialog's keyTyped enables or disables Rename as the name field's text changes.
        this.dialog.nameField.addKeyListener(this.keyTarget);
        JLabel jLabel3 = new JLabel(Messages.getString("RenameZoneComp_Desc") + " :");
        jLabel3.setToolTipText(Messages.getString("RenameZoneComp_Desc_TT"));
        jLabel3.setHorizontalAlignment(11);
        this.dialog.descriptionField = new ValueField("", DataTypes.DescDocumentFactory.getColumns());
        this.dialog.descriptionField.setMargin(new Insets(1, 4, 1, 1));
        jLabel3.setLabelFor(this.dialog.descriptionField);
        this.dialog.editorButton = new JButton(DialogStrings.getIcon("DIALOG_OpenEditor"));
        // The editor button takes its square sizes from the description field's heights so it
        // matches that row. For example, a 20-pixel preferred height gives a 20 by 20 preferred
        // button.
        int n = (int)this.dialog.descriptionField.getMaximumSize().getHeight();
        int n2 = (int)this.dialog.descriptionField.getMinimumSize().getHeight();
        int n3 = (int)this.dialog.descriptionField.getPreferredSize().getHeight();
        this.dialog.editorButton.setMaximumSize(new Dimension(n, n));
        this.dialog.editorButton.setMinimumSize(new Dimension(n2, n2));
        this.dialog.editorButton.setPreferredSize(new Dimension(n3, n3));
        int n4 = (int)this.dialog.descriptionField.getSize().getHeight();
        this.dialog.editorButton.setSize(n4, n4);
        this.dialog.editorButton.setToolTipText(Messages.getString("RenameZoneComp_Viewer"));
        this.dialog.editorButton.setAlignmentX(0.5f);
        this.dialog.editorButton.setAlignmentY(0.5f);
        this.dialog.editorButton.addActionListener(new OpenZoneEditorListener(this));
        // Unlike the project dialog's button, this one is not disabled at first, because the name
        // field opens with the generated name. An empty name is still rejected by
        // renameZoneComponent.
        this.dialog.renameButton = new JButton(Messages.getString("RenameZoneComp_Rename"));
        this.dialog.renameButton.setAlignmentY(0.5f);
        this.dialog.renameButton.setToolTipText(Messages.getString("RenameZoneComp_Rename_TT"));
        this.dialog.renameButton.addActionListener(new RenameZoneComponentListener(this));
        this.dialog.cancelButton = new JButton(Messages.getString("RenameZoneComp_Cancel"));
        this.dialog.cancelButton.setAlignmentY(0.5f);
        this.dialog.cancelButton.setToolTipText(Messages.getString("RenameZoneComp_Cancel_TT"));
        this.dialog.cancelButton.addActionListener(new CancelZoneRenameListener(this));
        JPanel jPanel = new JPanel();
        // Uses the same 9 by 2 cell grid as the project dialog: labels in columns 0-1, name in
        // 2-4, description in 2-7 and the editor button in column 8.
        jPanel.setLayout(new SpacingLayout(new Dimension(9, 2), 1, 1));
        jPanel.add(jLabel2, new Rectangle(0, 0, 2, 1));
        jPanel.add(this.dialog.nameField, new Rectangle(2, 0, 3, 1));
        jPanel.add(jLabel3, new Rectangle(0, 1, 2, 1));
        jPanel.add(this.dialog.descriptionField, new Rectangle(2, 1, 6, 1));
        jPanel.add(this.dialog.editorButton, new Rectangle(8, 1, 1, 1));
        JPanel jPanel2 = new JPanel();
        FlowLayout flowLayout = new FlowLayout();
        // 4 is FlowLayout.TRAILING, so the buttons sit at the right.
        flowLayout.setAlignment(4);
        jPanel2.setLayout(flowLayout);
        jPanel2.add(this.dialog.renameButton);
        jPanel2.add(this.dialog.cancelButton);
        JPanel jPanel3 = new JPanel();
        jPanel3.setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // 11 is GridBagConstraints.NORTH and fill 1 is BOTH. With weights of 1.0, the field panel
        // takes all spare space and stays at the top.
        gridBagConstraints.anchor = 11;
        gridBagConstraints.fill = 1;
        jPanel3.add(jPanel, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // Places the button row in grid row 2, below the fields. Anchor 10 is CENTER and fill 2 is
        // HORIZONTAL, with a 5-pixel gap above the row.
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = 10;
        gridBagConstraints.fill = 2;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        jPanel3.add(jPanel2, gridBagConstraints);
        jPanel3.setBorder(new EmptyBorder(10, 10, 10, 10));
        this.dialog.getContentPane().add(jPanel3);
        // Starts at 420 by 145 pixels and stays resizable.
        this.dialog.setSize(420, 145);
        // Made modal only now, so setVisible blocks run() until the dialog is hidden.
        this.dialog.setModal(true);
        // Enter triggers Rename while that button is enabled.
        this.dialog.getRootPane().setDefaultButton(this.dialog.renameButton);
        this.dialog.setLocationRelativeTo(this.dialog.getParent());
        this.dialog.setVisible(true);
    }
}
