/*
 * Builds and shows the non-modal special-selection dialog: a name field preset to "*", seven
 * element-type checkboxes that all start checked, three mutually exclusive radio buttons with the
 * replace one preselected, and Apply and Close buttons. Every created control and the main panel
 * are stored into fields of the dialog. Apply reaches the dialog's saveSelection through
 * ApplyListener2 and Close its closeDialog through CloseListener3, both holding this layout. The
 * window is packed, then widened by 40 percent, and shown.
 */
package hms.gui;

import hms.gui.widgets.ValueField;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

//Referenced classes of package hms.gui:
//            SelectSpecialDialog, ApplyListener2, CloseListener3

class SelectSpecialLayout
    implements Runnable
{

    SelectSpecialLayout(SelectSpecialDialog selectspecialdialog)
    {
        dialog = selectspecialdialog;
    }

    public void run()
    {
        dialog.setTitle(hms.Messages.getString("Select_Special_Title"));
        dialog.setIconImage(hms.DialogStrings.getIcon("PROG_16").getImage());
        dialog.setResizable(true);
        // Non-modal, so setVisible(true) at the end returns at once and the rest of the
        // application stays usable.
        dialog.setModal(false);
        JLabel jlabel = new JLabel(hms.Messages.getString("Select_Special_Name"));
        jlabel.setToolTipText(hms.Messages.getString("Select_Special_Name_TT"));
        dialog.nameField = new ValueField("*", hms.model.data.DataTypes.NAME.getConstraint());
        jlabel.setLabelFor(dialog.nameField);
        JPanel jpanel = new JPanel();
        FlowLayout flowlayout = new FlowLayout();
        flowlayout.setAlignment(3);
        jpanel.add(jlabel);
        jpanel.add(dialog.nameField);
        // A 2-pixel empty border on the left indents the name row.
        jpanel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
        dialog.subBasinCheck = new JCheckBox(hms.Messages.getString("Select_Special_Subbasins"));
        dialog.subBasinCheck.setSelected(true);
        dialog.reachCheck = new JCheckBox(hms.Messages.getString("Select_Special_Reaches"));
        dialog.reachCheck.setSelected(true);
        dialog.sourceCheck = new JCheckBox(hms.Messages.getString("Select_Special_Sources"));
        dialog.sourceCheck.setSelected(true);
        dialog.diversionCheck = new JCheckBox(hms.Messages.getString("Select_Special_Diversions"));
        dialog.diversionCheck.setSelected(true);
        dialog.reservoirCheck = new JCheckBox(hms.Messages.getString("Select_Special_Reservoirs"));
        dialog.reservoirCheck.setSelected(true);
        dialog.junctionCheck = new JCheckBox(hms.Messages.getString("Select_Special_Junctions"));
        dialog.junctionCheck.setSelected(true);
        dialog.sinkCheck = new JCheckBox(hms.Messages.getString("Select_Special_Sinks"));
        dialog.sinkCheck.setSelected(true);
        JPanel jpanel1 = new JPanel();
        jpanel1.setLayout(new GridBagLayout());
        // The first four checkboxes fill column 0, rows 0 to 3, each 2 cells wide; anchor 18 is
        // NORTHWEST, fill 2 is HORIZONTAL, and weightx 1 gives this column the extra width.
        GridBagConstraints gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 0;
        gridbagconstraints.gridwidth = 2;
        gridbagconstraints.gridheight = 1;
        gridbagconstraints.weightx = 1.0D;
        gridbagconstraints.anchor = 18;
        gridbagconstraints.fill = 2;
        jpanel1.add(dialog.subBasinCheck, gridbagconstraints);
        GridBagConstraints gridbagconstraints1 = new GridBagConstraints();
        gridbagconstraints1.gridx = 0;
        gridbagconstraints1.gridy = 1;
        gridbagconstraints1.gridwidth = 2;
        gridbagconstraints1.gridheight = 1;
        gridbagconstraints1.weightx = 1.0D;
        gridbagconstraints1.anchor = 18;
        gridbagconstraints1.fill = 2;
        jpanel1.add(dialog.reachCheck, gridbagconstraints1);
        GridBagConstraints gridbagconstraints2 = new GridBagConstraints();
        gridbagconstraints2.gridx = 0;
        gridbagconstraints2.gridy = 2;
        gridbagconstraints2.gridwidth = 2;
        gridbagconstraints2.gridheight = 1;
        gridbagconstraints2.weightx = 1.0D;
        gridbagconstraints2.anchor = 18;
        gridbagconstraints2.fill = 2;
        jpanel1.add(dialog.sourceCheck, gridbagconstraints2);
        GridBagConstraints gridbagconstraints3 = new GridBagConstraints();
        gridbagconstraints3.gridx = 0;
        gridbagconstraints3.gridy = 3;
        gridbagconstraints3.gridwidth = 2;
        gridbagconstraints3.gridheight = 1;
        gridbagconstraints3.weightx = 1.0D;
        gridbagconstraints3.anchor = 18;
        gridbagconstraints3.fill = 2;
        jpanel1.add(dialog.diversionCheck, gridbagconstraints3);
        GridBagConstraints gridbagconstraints4 = new GridBagConstraints();
        // The last three checkboxes start at column 3, rows 0 to 2; column 2 holds nothing and
        // collapses, and anchor 12 is NORTHEAST, so with weightx 0 they keep to the right.
        gridbagconstraints4.gridx = 3;
        gridbagconstraints4.gridy = 0;
        gridbagconstraints4.gridwidth = 2;
        gridbagconstraints4.gridheight = 1;
        gridbagconstraints4.anchor = 12;
        gridbagconstraints4.fill = 2;
        jpanel1.add(dialog.reservoirCheck, gridbagconstraints4);
        GridBagConstraints gridbagconstraints5 = new GridBagConstraints();
        gridbagconstraints5.gridx = 3;
        gridbagconstraints5.gridy = 1;
        gridbagconstraints5.gridwidth = 2;
        gridbagconstraints5.gridheight = 1;
        gridbagconstraints5.anchor = 12;
        gridbagconstraints5.fill = 2;
        jpanel1.add(dialog.junctionCheck, gridbagconstraints5);
        GridBagConstraints gridbagconstraints6 = new GridBagConstraints();
        gridbagconstraints6.gridx = 3;
        gridbagconstraints6.gridy = 2;
        gridbagconstraints6.gridwidth = 2;
        gridbagconstraints6.gridheight = 1;
        gridbagconstraints6.anchor = 12;
        gridbagconstraints6.fill = 2;
        jpanel1.add(dialog.sinkCheck, gridbagconstraints6);
        // createTitledBorder(Border) receives a border rather than a title; the visible heading
        // comes from the inner titled border, and the empty border adds 4 pixels below and 20 on
        // the right.
        jpanel1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(hms.Messages.getString("Select_Special_Border1")), BorderFactory.createEmptyBorder(0, 0, 4, 20))));
        dialog.replaceRadio = new JRadioButton(hms.Messages.getString("Select_Special_Replace"));
        dialog.replaceRadio.setSelected(true);
        dialog.appendRadio = new JRadioButton(hms.Messages.getString("Select_Special_Add"));
        dialog.appendRadio.setSelected(false);
        dialog.intersectRadio = new JRadioButton(hms.Messages.getString("Select_Special_Current"));
        dialog.intersectRadio.setSelected(false);
        // The group keeps at most one of the three radio buttons selected at a time, and the
        // replace button starts selected.
        ButtonGroup buttongroup = new ButtonGroup();
        buttongroup.add(dialog.replaceRadio);
        buttongroup.add(dialog.appendRadio);
        buttongroup.add(dialog.intersectRadio);
        JPanel jpanel2 = new JPanel();
        jpanel2.setLayout(new GridBagLayout());
        GridBagConstraints gridbagconstraints7 = new GridBagConstraints();
        gridbagconstraints7.gridx = 0;
        gridbagconstraints7.gridy = 0;
        gridbagconstraints7.gridwidth = 1;
        gridbagconstraints7.gridheight = 1;
        gridbagconstraints7.weightx = 1.0D;
        // Anchor 13 is EAST; each radio button fills its row horizontally, and only the first row
        // carries weightx.
        gridbagconstraints7.anchor = 13;
        gridbagconstraints7.fill = 2;
        jpanel2.add(dialog.replaceRadio, gridbagconstraints7);
        GridBagConstraints gridbagconstraints8 = new GridBagConstraints();
        gridbagconstraints8.gridx = 0;
        gridbagconstraints8.gridy = 1;
        gridbagconstraints8.gridwidth = 1;
        gridbagconstraints8.gridheight = 1;
        gridbagconstraints8.anchor = 13;
        gridbagconstraints8.fill = 2;
        jpanel2.add(dialog.appendRadio, gridbagconstraints8);
        GridBagConstraints gridbagconstraints9 = new GridBagConstraints();
        gridbagconstraints9.gridx = 0;
        gridbagconstraints9.gridy = 2;
        gridbagconstraints9.gridwidth = 1;
        gridbagconstraints9.gridheight = 1;
        gridbagconstraints9.anchor = 13;
        gridbagconstraints9.fill = 2;
        jpanel2.add(dialog.intersectRadio, gridbagconstraints9);
        // Same border nesting as the checkbox group, with 4 pixels of padding below.
        jpanel2.setBorder(BorderFactory.createTitledBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(hms.Messages.getString("Select_Special_Border2")), BorderFactory.createEmptyBorder(0, 0, 4, 0))));
        dialog.okButton = new JButton(hms.Messages.getString("Select_Special_Apply"));
        dialog.okButton.setAlignmentX(0.5F);
        dialog.okButton.setToolTipText(hms.Messages.getString("Select_Special_Apply_TT"));
        dialog.okButton.addActionListener(new ApplyListener2(this));
        dialog.cancelButton = new JButton(hms.Messages.getString("Select_Special_Close"));
        dialog.cancelButton.setAlignmentX(0.5F);
        dialog.cancelButton.setToolTipText(hms.Messages.getString("Select_Special_Close_TT"));
        dialog.cancelButton.addActionListener(new CloseListener3(this));
        JPanel jpanel3 = new JPanel();
        FlowLayout flowlayout1 = new FlowLayout();
        // Alignment 4 is TRAILING, so Apply and Close sit at the trailing edge, 3 pixels below the
        // group above.
        flowlayout1.setAlignment(4);
        jpanel3.setLayout(flowlayout1);
        jpanel3.add(dialog.okButton);
        jpanel3.add(dialog.cancelButton);
        jpanel3.setBorder(BorderFactory.createEmptyBorder(3, 0, 0, 0));
        dialog.panel = new JPanel();
        GridBagLayout gridbaglayout = new GridBagLayout();
        dialog.panel.setLayout(gridbaglayout);
        GridBagConstraints gridbagconstraints10 = new GridBagConstraints();
        gridbagconstraints10.gridx = 0;
        gridbagconstraints10.gridy = 0;
        gridbagconstraints10.gridwidth = 1;
        gridbagconstraints10.gridheight = 1;
        gridbagconstraints10.weightx = 1.0D;
        gridbagconstraints10.weighty = 0.0D;
        // Anchor 17 is WEST with no fill, so the name row keeps its preferred width at the left.
        gridbagconstraints10.anchor = 17;
        dialog.panel.add(jpanel, gridbagconstraints10);
        GridBagConstraints gridbagconstraints11 = new GridBagConstraints();
        gridbagconstraints11.gridx = 0;
        gridbagconstraints11.gridy = 1;
        gridbagconstraints11.gridwidth = 1;
        // The checkbox group spans rows 1 to 3 and the radio group takes row 4; both have weighty
        // 1, so they share the extra height, and row 5 holds nothing and collapses.
        gridbagconstraints11.gridheight = 3;
        gridbagconstraints11.weightx = 0.0D;
        gridbagconstraints11.weighty = 1.0D;
        gridbagconstraints11.anchor = 17;
        gridbagconstraints11.fill = 2;
        dialog.panel.add(jpanel1, gridbagconstraints11);
        GridBagConstraints gridbagconstraints12 = new GridBagConstraints();
        gridbagconstraints12.gridx = 0;
        gridbagconstraints12.gridy = 4;
        gridbagconstraints12.gridwidth = 1;
        gridbagconstraints12.gridheight = 1;
        gridbagconstraints12.weightx = 0.0D;
        gridbagconstraints12.weighty = 1.0D;
        gridbagconstraints12.anchor = 17;
        gridbagconstraints12.fill = 2;
        dialog.panel.add(jpanel2, gridbagconstraints12);
        GridBagConstraints gridbagconstraints13 = new GridBagConstraints();
        gridbagconstraints13.gridx = 0;
        gridbagconstraints13.gridy = 6;
        gridbagconstraints13.gridwidth = 1;
        gridbagconstraints13.gridheight = 1;
        gridbagconstraints13.weightx = 0.0D;
        gridbagconstraints13.weighty = 0.0D;
        // Anchor 13 is EAST, placing the button row at the right of row 6.
        gridbagconstraints13.anchor = 13;
        dialog.panel.add(jpanel3, gridbagconstraints13);
        // Outer padding is 10 pixels on top, left and right and 4 at the bottom.
        dialog.panel.setBorder(new EmptyBorder(10, 10, 4, 10));
        dialog.getContentPane().add(dialog.panel);
        dialog.pack();
        // After pack the width is scaled by 1.4 and truncated while the height is kept: a packed
        // width of 300 becomes 420.
        dialog.setSize((int)(1.4D * (double)dialog.getWidth()), dialog.getHeight());
        // Enter triggers Apply; the panel's root pane is the dialog's own.
        dialog.panel.getRootPane().setDefaultButton(dialog.okButton);
        // Centers the dialog on its parent before showing it.
        dialog.setLocationRelativeTo(dialog.getParent());
        dialog.setVisible(true);
    }

    final SelectSpecialDialog dialog;
}
