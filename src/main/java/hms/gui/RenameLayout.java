/*
 * Builds and shows the rename dialog's content: a name field and a description field filled from
 * the dialog's current values, a small square button that opens a description editor, and Rename
 * and Cancel buttons. Each created component is stored into a field of the dialog, and each button
 * reaches the dialog through a listener holding this layout. The dialog is made modal before
 * setVisible(true), which therefore blocks until the dialog is hidden.
 */
package hms.gui;

import hms.DialogStrings;
import hms.Messages;
import hms.gui.widgets.SpacingLayout;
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

class RenameLayout
    implements Runnable
{

    /**
     * The second dialog only receives key events from the name field.
     */
    RenameLayout(RenameDialog renamedialog1, RenameDialog renamedialog2)
    {
        dialog = renamedialog1;
        keyHandler = renamedialog2;
    }

    public void run()
    {
        dialog.setTitle(dialog.buildTitle());
        dialog.setResizable(true);
        // Label text is the message followed by " :".
        JLabel jlabel = new JLabel((new StringBuilder(String.valueOf(Messages.getString("RenameComp_Name")))).append(" :").toString());
        jlabel.setToolTipText(Messages.getString("RenameComp_Name_TT"));
        // Alignment 11 is SwingConstants.TRAILING, placing each label's text against its field in
        // a left-to-right layout.
        jlabel.setHorizontalAlignment(11);
        dialog.nameField = new ValueField(dialog.currentName, hms.model.data.DataTypes.NAME.getConstraint());
        dialog.nameField.setMargin(new Insets(1, 4, 1, 1));
        // The current name starts fully selected, so typing replaces it.
        dialog.nameField.selectAll();
        jlabel.setLabelFor(dialog.nameField);
        dialog.nameField.addKeyListener(keyHandler);
        JLabel jlabel1 = new JLabel((new StringBuilder(String.valueOf(Messages.getString("RenameComp_Desc")))).append(" :").toString());
        jlabel1.setToolTipText(Messages.getString("RenameComp_Desc_TT"));
        jlabel1.setHorizontalAlignment(11);
        dialog.descriptionField = new ValueField(dialog.currentDescription, hms.model.data.DataTypes.DESCRIPTION.getConstraint());
        dialog.descriptionField.setMargin(new Insets(1, 4, 1, 1));
        jlabel1.setLabelFor(dialog.descriptionField);
        dialog.applyButton = new JButton(DialogStrings.getIcon("DIALOG_OpenEditor"));
        // The editor button is made square from the description field's heights, so a preferred
        // height of 20 gives a 20 by 20 button that matches the row.
        int i = (int)dialog.descriptionField.getMaximumSize().getHeight();
        int j = (int)dialog.descriptionField.getMinimumSize().getHeight();
        int k = (int)dialog.descriptionField.getPreferredSize().getHeight();
        dialog.applyButton.setMaximumSize(new Dimension(i, i));
        dialog.applyButton.setMinimumSize(new Dimension(j, j));
        dialog.applyButton.setPreferredSize(new Dimension(k, k));
        int l = (int)dialog.descriptionField.getSize().getHeight();
        dialog.applyButton.setSize(l, l);
        dialog.applyButton.setToolTipText(Messages.getString("RenameComp_Viewer"));
        dialog.applyButton.setAlignmentX(0.5F);
        dialog.applyButton.setAlignmentY(0.5F);
        dialog.applyButton.addActionListener(new OpenEditorListener2(this));
        dialog.okButton = new JButton(Messages.getString("RenameComp_Rename"));
        dialog.okButton.setAlignmentY(0.5F);
        dialog.okButton.setToolTipText(Messages.getString("RenameComp_Rename_TT"));
        dialog.okButton.addActionListener(new RenameListener(this));
        dialog.cancelButton = new JButton(Messages.getString("RenameComp_Cancel"));
        dialog.cancelButton.setAlignmentY(0.5F);
        dialog.cancelButton.setToolTipText(Messages.getString("RenameComp_Cancel_TT"));
        dialog.cancelButton.addActionListener(new CancelListener2(this));
        JPanel jpanel = new JPanel();
        // Read as column, row, width and height, the rectangles below stay within a 9 by 2 extent:
        // the name field spans columns 2 to 4 of row 0, and the description field with its button
        // fills columns 2 to 8 of row 1.
        jpanel.setLayout(new SpacingLayout(new Dimension(9, 2), 1, 1));
        jpanel.add(jlabel, new Rectangle(0, 0, 2, 1));
        jpanel.add(dialog.nameField, new Rectangle(2, 0, 3, 1));
        jpanel.add(jlabel1, new Rectangle(0, 1, 2, 1));
        jpanel.add(dialog.descriptionField, new Rectangle(2, 1, 6, 1));
        jpanel.add(dialog.applyButton, new Rectangle(8, 1, 1, 1));
        JPanel jpanel1 = new JPanel();
        FlowLayout flowlayout = new FlowLayout();
        // FlowLayout alignment 4 is TRAILING, pushing Rename and Cancel to the trailing edge.
        flowlayout.setAlignment(4);
        jpanel1.setLayout(flowlayout);
        jpanel1.add(dialog.okButton);
        jpanel1.add(dialog.cancelButton);
        JPanel jpanel2 = new JPanel();
        jpanel2.setLayout(new GridBagLayout());
        GridBagConstraints gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 0;
        gridbagconstraints.weightx = 1.0D;
        gridbagconstraints.weighty = 1.0D;
        // Anchor 11 is NORTH and fill 1 is BOTH, so with both weights at 1 the field panel takes
        // all extra space.
        gridbagconstraints.anchor = 11;
        gridbagconstraints.fill = 1;
        jpanel2.add(jpanel, gridbagconstraints);
        GridBagConstraints gridbagconstraints1 = new GridBagConstraints();
        gridbagconstraints1.gridx = 0;
        gridbagconstraints1.gridy = 2;
        // Anchor 10 is CENTER and fill 2 is HORIZONTAL; the button row sits 5 pixels lower, and
        // the empty row 1 collapses to zero height.
        gridbagconstraints1.anchor = 10;
        gridbagconstraints1.fill = 2;
        gridbagconstraints1.insets = new Insets(5, 0, 0, 0);
        jpanel2.add(jpanel1, gridbagconstraints1);
        jpanel2.setBorder(new EmptyBorder(10, 10, 10, 10));
        dialog.getContentPane().add(jpanel2);
        // A fixed 420 by 145 size is used instead of pack.
        dialog.setSize(420, 145);
        dialog.setModal(true);
        // Enter in the dialog triggers Rename.
        dialog.getRootPane().setDefaultButton(dialog.okButton);
        dialog.setLocationRelativeTo(dialog.getParent());
        dialog.setVisible(true);
    }

    final RenameDialog dialog;
    private final RenameDialog keyHandler;
}
