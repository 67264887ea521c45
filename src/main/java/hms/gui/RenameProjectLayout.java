/*
 * Builds and shows the rename-project dialog's contents on the event thread. run() reads the
 * current project from the dialog's project manager and creates two titled panels: one with the
 * disabled current name and description, one with the editable new name and description. Each
 * panel has a square editor button, and the Rename and Cancel buttons sit in a row below. Every
 * widget is stored in the dialog's fields, and the buttons get small listener classes that hold
 * this layout and call back through its dialog field. The dialog is made modal just before it is
 * shown, so run() blocks in setVisible until the dialog is hidden.
 */
package hms.gui;

import hms.DialogStrings;
import hms.Messages;
import hms.gui.widgets.SpacingLayout;
import hms.model.Project;
import hms.model.data.DataTypes;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * A Runnable, so RenameProjectDialog.open can queue it with SwingUtilities.invokeLater.
 */
class RenameProjectLayout
implements Runnable {
    /**
     * Package-visible so the listener classes can reach the dialog's handler methods through it.
     */
    final RenameProjectDialog dialog;
    /**
     * Receives caret events from the new name field; open() passes the same dialog for both
     * constructor arguments.
     */
    private final RenameProjectDialog caretTarget;

    RenameProjectLayout(RenameProjectDialog renameProjectDialog, RenameProjectDialog renameProjectDialog2) {
        this.dialog = renameProjectDialog;
        this.caretTarget = renameProjectDialog2;
    }

    @Override
    public void run() {
        int n;
        int n2;
        int n3;
        this.dialog.setTitle(Messages.getString("RenamePrj_Title"));
        this.dialog.setResizable(true);
        // Requires the dialog's projectManager to still be set; the dialog nulls it on close.
        Project project = this.dialog.projectManager.project();
        JLabel jLabel2 = new JLabel(Messages.getString("RenamePrj_Name_L") + " :");
        jLabel2.setToolTipText(Messages.getString("RenamePrj_Name_TT"));
        // 11 is SwingConstants.TRAILING, which aligns each label against its field in a
        // left-to-right layout.
        jLabel2.setHorizontalAlignment(11);
        this.dialog.currentNameField = new JTextField(project.name(), DataTypes.NameDefaults.getColumns());
        this.dialog.currentNameField.setMargin(new Insets(1, 4, 1, 1));
        // Disabled and painted with the dialog background, the field displays the existing name
        // without accepting edits.
        this.dialog.currentNameField.setBackground(this.dialog.getBackground());
        this.dialog.currentNameField.setEnabled(false);
        jLabel2.setLabelFor(this.dialog.currentNameField);
        JLabel jLabel3 = new JLabel(Messages.getString("RenamePrj_Description_L") + " :");
        jLabel3.setToolTipText(Messages.getString("RenamePrj_Description_TT"));
        jLabel3.setHorizontalAlignment(11);
        this.dialog.currentDescriptionField = new JTextField(project.description(), DataTypes.DescDocumentFactory.getColumns());
        this.dialog.currentDescriptionField.setMargin(new Insets(1, 4, 1, 1));
        this.dialog.currentDescriptionField.setBackground(this.dialog.getBackground());
        this.dialog.currentDescriptionField.setEnabled(false);
        jLabel3.setLabelFor(this.dialog.currentDescriptionField);
        this.dialog.currentEditorButton = new JButton(DialogStrings.getIcon("DIALOG_OpenEditor"));
        // The editor button is sized square from the description field's heights so it matches
        // that field's row. For example, a field with a preferred height of 20 pixels gives a 20
        // by 20 preferred button.
        n3 = (int)this.dialog.currentDescriptionField.getMaximumSize().getHeight();
        n2 = (int)this.dialog.currentDescriptionField.getMinimumSize().getHeight();
        n = (int)this.dialog.currentDescriptionField.getPreferredSize().getHeight();
        this.dialog.currentEditorButton.setMaximumSize(new Dimension(n3, n3));
        this.dialog.currentEditorButton.setMinimumSize(new Dimension(n2, n2));
        this.dialog.currentEditorButton.setPreferredSize(new Dimension(n, n));
        int n4 = (int)this.dialog.currentDescriptionField.getSize().getHeight();
        this.dialog.currentEditorButton.setSize(n4, n4);
        this.dialog.currentEditorButton.setToolTipText(Messages.getString("RenamePrj_Viewer"));
        this.dialog.currentEditorButton.setAlignmentX(0.5f);
        this.dialog.currentEditorButton.setAlignmentY(0.5f);
        // The listener calls openCurrentDescriptionEditor, which opens the description read-only.
        this.dialog.currentEditorButton.addActionListener(new OpenCurrentEditorListener(this));
        this.dialog.currentPanel = new JPanel();
        this.dialog.currentPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("RenamePrj_Current")));
        // The Rectangle constraints are cells in the 9 by 2 grid given to SpacingLayout: labels
        // take columns 0-1, the name field 2-4, the description 2-7 and the editor button column
        // 8.
        this.dialog.currentPanel.setLayout(new SpacingLayout(new Dimension(9, 2), 1, 1));
        this.dialog.currentPanel.add(jLabel2, new Rectangle(0, 0, 2, 1));
        this.dialog.currentPanel.add(this.dialog.currentNameField, new Rectangle(2, 0, 3, 1));
        this.dialog.currentPanel.add(jLabel3, new Rectangle(0, 1, 2, 1));
        this.dialog.currentPanel.add(this.dialog.currentDescriptionField, new Rectangle(2, 1, 6, 1));
        this.dialog.currentPanel.add(this.dialog.currentEditorButton, new Rectangle(8, 1, 1, 1));
        JLabel jLabel4 = new JLabel(Messages.getString("RenamePrj_NameNew_L") + " :");
        jLabel4.setToolTipText(Messages.getString("RenamePrj_NameNew_TT"));
        jLabel4.setHorizontalAlignment(11);
        // Starts empty, and the caret listener added next keeps the Rename button disabled while
        // the field stays empty.
        this.dialog.newNameField = new JTextField("", DataTypes.NameDefaults.getColumns());
        this.dialog.newNameField.setMargin(new Insets(1, 4, 1, 1));
        this.dialog.newNameField.addCaretListener(this.caretTarget);
        jLabel4.setLabelFor(this.dialog.newNameField);
        JLabel jLabel5 = new JLabel(Messages.getString("RenamePrj_DescriptionNew_L") + " :");
        jLabel5.setToolTipText(Messages.getString("RenamePrj_DescriptionNew_TT"));
        jLabel5.setHorizontalAlignment(11);
        // This field gets no caret listener, so typing only a description never enables Rename.
        this.dialog.newDescriptionField = new JTextField("", DataTypes.DescDocumentFactory.getColumns());
        this.dialog.newDescriptionField.setMargin(new Insets(1, 4, 1, 1));
        jLabel5.setLabelFor(this.dialog.newDescriptionField);
        this.dialog.newEditorButton = new JButton(DialogStrings.getIcon("DIALOG_OpenEditor"));
        int n5 = (int)this.dialog.newDescriptionField.getMaximumSize().getHeight();
        int n6 = (int)this.dialog.newDescriptionField.getMinimumSize().getHeight();
        int n7 = (int)this.dialog.newDescriptionField.getPreferredSize().getHeight();
        this.dialog.newEditorButton.setMaximumSize(new Dimension(n5, n5));
        this.dialog.newEditorButton.setMinimumSize(new Dimension(n6, n6));
        this.dialog.newEditorButton.setPreferredSize(new Dimension(n7, n7));
        int n8 = (int)this.dialog.newDescriptionField.getSize().getHeight();
        this.dialog.newEditorButton.setSize(n8, n8);
        this.dialog.newEditorButton.setToolTipText(Messages.getString("RenamePrj_ViewerNew"));
        this.dialog.newEditorButton.setAlignmentX(0.5f);
        this.dialog.newEditorButton.setAlignmentY(0.5f);
        // Opens an editable description dialog that writes into newDescriptionField.
        this.dialog.newEditorButton.addActionListener(new OpenNewEditorListener(this));
        this.dialog.newPanel = new JPanel();
        this.dialog.newPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("RenamePrj_New")));
        this.dialog.newPanel.setLayout(new SpacingLayout(new Dimension(9, 2), 1, 1));
        this.dialog.newPanel.add(jLabel4, new Rectangle(0, 0, 2, 1));
        this.dialog.newPanel.add(this.dialog.newNameField, new Rectangle(2, 0, 3, 1));
        this.dialog.newPanel.add(jLabel5, new Rectangle(0, 1, 2, 1));
        this.dialog.newPanel.add(this.dialog.newDescriptionField, new Rectangle(2, 1, 6, 1));
        this.dialog.newPanel.add(this.dialog.newEditorButton, new Rectangle(8, 1, 1, 1));
        this.dialog.renameButton = new JButton(Messages.getString("RenamePrj_Rename"));
        this.dialog.renameButton.setAlignmentY(0.5f);
        this.dialog.renameButton.setToolTipText(Messages.getString("RenamePrj_Rename_TT"));
        // Starts disabled to match the empty new name field; caret updates enable it once a name
        // is typed.
        this.dialog.renameButton.setEnabled(false);
        this.dialog.renameButton.addActionListener(new RenameProjectListener(this));
        this.dialog.cancelButton = new JButton(Messages.getString("RenamePrj_Cancel"));
        this.dialog.cancelButton.setAlignmentY(0.5f);
        this.dialog.cancelButton.setToolTipText(Messages.getString("RenamePrj_Cancel_TT"));
        // Cancel closes through the same close() path as the window close box.
        this.dialog.cancelButton.addActionListener(new CancelRenameProjectListener(this));
        JPanel jPanel = new JPanel();
        FlowLayout flowLayout = new FlowLayout();
        // 4 is FlowLayout.TRAILING, which pushes Rename and Cancel to the right edge.
        flowLayout.setAlignment(4);
        jPanel.setLayout(flowLayout);
        jPanel.add(this.dialog.renameButton);
        jPanel.add(this.dialog.cancelButton);
        JPanel jPanel2 = new JPanel();
        // 1 is BoxLayout.Y_AXIS, which stacks the current panel, a 7-pixel gap, the new panel,
        // another gap and the buttons from top to bottom.
        jPanel2.setLayout(new BoxLayout(jPanel2, 1));
        jPanel2.add(this.dialog.currentPanel);
        jPanel2.add(Box.createVerticalStrut(7));
        jPanel2.add(this.dialog.newPanel);
        jPanel2.add(Box.createVerticalStrut(7));
        jPanel2.add(jPanel);
        jPanel2.setBorder(new EmptyBorder(10, 10, 10, 10));
        this.dialog.getContentPane().add(jPanel2);
        // Sets a fixed starting size of 420 by 245 pixels; the dialog stays resizable.
        this.dialog.setSize(420, 245);
        // Made modal only now, after the constructor created it non-modal, so setVisible below
        // blocks this run() until the dialog is hidden.
        this.dialog.setModal(true);
        // Enter activates Rename, which does nothing while that button is disabled.
        this.dialog.getRootPane().setDefaultButton(this.dialog.renameButton);
        this.dialog.setLocationRelativeTo(this.dialog.getParent());
        this.dialog.setVisible(true);
    }
}
