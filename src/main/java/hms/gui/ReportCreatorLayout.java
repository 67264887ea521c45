/*
 * Builds and shows the report creator dialog: the dialog's mode picks the title and target label,
 * 0 for a basin and 1 for a run, and the layout creates a target combo box, a style-sheet text
 * field with a square browse button, and View and Cancel buttons. Each widget is stored back into
 * the dialog's fields, where the listeners created here and the dialog's own handlers reach it.
 * The dialog is made modal and shown last.
 */
package hms.gui;

import hms.DialogStrings;
import hms.Messages;
import hms.model.data.DataTypes;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

class ReportCreatorLayout
    implements Runnable
{

    ReportCreatorLayout(ModeDialog dialog, ModeDialog caretListener)
    {
        this.dialog = dialog;
        this.caretListener = caretListener;
    }

    public void run()
    {
        // Mode must be 0 or 1: the target label below is created only for those two values and is
        // then used without a null check.
        if(dialog.mode == 0)
            dialog.setTitle(Messages.getString("RepCreator_Title_Basin"));
        else
        if(dialog.mode == 1)
            dialog.setTitle(Messages.getString("RepCreator_Title_Run"));
        dialog.setResizable(true);
        JLabel item = null;
        if(dialog.mode == 0)
        {
            item = new JLabel(Messages.getString("RepCreator_BasinLabel_L"));
            item.setToolTipText(Messages.getString("RepCreator_BasinLabel_TT"));
        } else
        if(dialog.mode == 1)
        {
            item = new JLabel(Messages.getString("RepCreator_RunLabel_L"));
            item.setToolTipText(Messages.getString("RepCreator_RunLabel_TT"));
        }
        // 11 is SwingConstants.TRAILING, so the label text sits against its field.
        item.setHorizontalAlignment(11);
        dialog.targetCombo = new JComboBox();
        dialog.targetCombo.setModel(dialog.buildItemModel());
        dialog.targetCombo.setMinimumSize(dialog.computeComboBoxSize());
        // Selecting index 0 needs at least one item in the model from buildItemModel; with an
        // empty model JComboBox throws IllegalArgumentException here.
        dialog.targetCombo.setSelectedIndex(0);
        item.setLabelFor(dialog.targetCombo);
        JLabel item1 = new JLabel(Messages.getString("RepCreator_StyleLabel_L"));
        item1.setToolTipText(Messages.getString("RepCreator_StyleLabel_TT"));
        item1.setHorizontalAlignment(11);
        dialog.styleSheetField = new JTextField("", DataTypes.DescDocumentFactory.fieldWidth());
        // The dialog itself listens to caret moves in the style-sheet field, which starts empty.
        dialog.styleSheetField.addCaretListener(caretListener);
        item1.setLabelFor(dialog.styleSheetField);
        dialog.browseButton = new JButton(DialogStrings.getIcon("DIALOG_OpenFile"));
        // The browse button copies the field's maximum, minimum and preferred heights as square
        // sizes so it lines up with the field; a field preferred 20 pixels high gives a 20 by 20
        // preferred button.
        int i = (int)dialog.styleSheetField.getMaximumSize().getHeight();
        int k = (int)dialog.styleSheetField.getMinimumSize().getHeight();
        int i1 = (int)dialog.styleSheetField.getPreferredSize().getHeight();
        dialog.browseButton.setMaximumSize(new Dimension(i, i));
        dialog.browseButton.setMinimumSize(new Dimension(k, k));
        dialog.browseButton.setPreferredSize(new Dimension(i1, i1));
        // The field has not been laid out yet, so its current height, and this button size, is
        // normally 0 until the layout manager sizes them.
        int j = (int)dialog.styleSheetField.getSize().getHeight();
        dialog.browseButton.setSize(j, j);
        dialog.browseButton.setAlignmentX(0.0F);
        dialog.browseButton.setAlignmentY(0.5F);
        dialog.browseButton.setToolTipText(Messages.getString("RepCreator_BrowseButton_TT"));
        dialog.browseButton.addActionListener(new BrowseActionListener(this));
        JPanel panel = new JPanel();
        GridBagLayout gridbaglayout = new GridBagLayout();
        GridBagConstraints gridbagconstraints = new GridBagConstraints();
        panel.setLayout(gridbaglayout);
        // One constraints object is reused for every cell, so each setting carries over until
        // changed; labels go in column 0 on rows 0 and 1, anchored EAST (13) with no fill (0).
        gridbagconstraints.insets = new Insets(2, 2, 2, 2);
        gridbagconstraints.fill = 0;
        gridbagconstraints.anchor = 13;
        gridbagconstraints.gridheight = 1;
        gridbagconstraints.gridwidth = 1;
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 0;
        gridbaglayout.setConstraints(item, gridbagconstraints);
        panel.add(item);
        gridbagconstraints.gridy = 1;
        gridbaglayout.setConstraints(item1, gridbagconstraints);
        panel.add(item1);
        // 17 is WEST and fill 2 is HORIZONTAL: the combo box fills column 1 of row 0 but takes no
        // spare width (weightx 0).
        gridbagconstraints.anchor = 17;
        gridbagconstraints.gridx = 1;
        gridbagconstraints.gridy = 0;
        gridbagconstraints.gridwidth = 1;
        gridbagconstraints.fill = 2;
        gridbagconstraints.weightx = 0.0D;
        gridbaglayout.setConstraints(dialog.targetCombo, gridbagconstraints);
        panel.add(dialog.targetCombo);
        gridbagconstraints.gridy = 1;
        // The style-sheet field spans columns 1 and 2 and takes all spare width (weightx 1), so
        // widening the dialog widens this field, not the combo box.
        gridbagconstraints.gridwidth = 2;
        gridbagconstraints.weightx = 1.0D;
        gridbaglayout.setConstraints(dialog.styleSheetField, gridbagconstraints);
        panel.add(dialog.styleSheetField);
        gridbagconstraints.gridx = 3;
        gridbagconstraints.gridy = 0;
        gridbagconstraints.weightx = 0.0D;
        gridbagconstraints.gridwidth = 1;
        // Glue fills column 3 of row 0, the cell above the browse button.
        Component component2 = Box.createGlue();
        gridbaglayout.setConstraints(component2, gridbagconstraints);
        panel.add(component2);
        // 10 is CENTER and fill 0 is NONE, so the browse button keeps its square size, centered in
        // column 3 of row 1.
        gridbagconstraints.anchor = 10;
        gridbagconstraints.fill = 0;
        gridbagconstraints.gridx = 3;
        gridbagconstraints.gridy = 1;
        gridbaglayout.setConstraints(dialog.browseButton, gridbagconstraints);
        panel.add(dialog.browseButton);
        dialog.okButton = new JButton(Messages.getString("RepCreator_ViewButton_L"));
        dialog.okButton.setAlignmentY(0.5F);
        dialog.okButton.setToolTipText(Messages.getString("RepCreator_ViewButton_TT"));
        // View starts disabled; it is also made the root pane's default button below, so Enter
        // does nothing while it stays disabled.
        dialog.okButton.setEnabled(false);
        dialog.okButton.addActionListener(new ViewActionListener(this));
        dialog.cancelButton = new JButton(Messages.getString("RepCreator_CancelButton_L"));
        dialog.cancelButton.setAlignmentY(0.5F);
        dialog.cancelButton.setToolTipText(Messages.getString("RepCreator_CancelButton_TT"));
        dialog.cancelButton.addActionListener(new CancelActionListener(this));
        JPanel panel1 = new JPanel();
        FlowLayout flowlayout = new FlowLayout();
        // Alignment 4 is FlowLayout.TRAILING, keeping View and Cancel at the trailing edge.
        flowlayout.setAlignment(4);
        panel1.setLayout(flowlayout);
        panel1.add(dialog.okButton);
        panel1.add(dialog.cancelButton);
        JPanel panel2 = new JPanel();
        // Axis 1 is BoxLayout.Y_AXIS: the grid panel, a 7-pixel strut and the button row are
        // stacked inside a 10-pixel margin.
        panel2.setLayout(new BoxLayout(panel2, 1));
        panel2.add(panel);
        panel2.add(Box.createVerticalStrut(7));
        panel2.add(panel1);
        panel2.setBorder(new EmptyBorder(10, 10, 10, 10));
        dialog.getContentPane().add(panel2);
        // The size is set to 420 by 180 before setLocationRelativeTo, so the dialog is centered on
        // its parent at that final size.
        dialog.setSize(420, 180);
        dialog.setModal(true);
        dialog.getRootPane().setDefaultButton(dialog.okButton);
        dialog.setLocationRelativeTo(dialog.getParent());
        // The dialog is modal, so this call blocks until it closes; everything it needs must be
        // set up before this line.
        dialog.setVisible(true);
    }

    /**
     * The dialog being built; the Browse, View and Cancel listeners reach it through this field.
     */
    final ModeDialog dialog;
    private final ModeDialog caretListener;
}
