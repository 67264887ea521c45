/*
 * Builds and shows the content of a NewZoneDialog. It sets the title and creates the name and
 * description fields with their labels. It adds an editor button sized to the description field,
 * plus create and cancel buttons wired through small forwarding listeners. After laying them out,
 * it makes the dialog modal and visible. The dialog's protected fields are filled here so its
 * button handlers can read them later.
 */
package hms.gui;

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

class NewZoneLayoutTask implements Runnable {

    final NewZoneDialog dialog;

    /**
     * Receives the name field's key events; showLater passes the dialog itself here, so its
     * keyTyped enables Create only while the name is non-empty.
     */
    private final NewZoneDialog listener;
    
    NewZoneLayoutTask(NewZoneDialog dialog1, NewZoneDialog listener) {
	dialog = dialog1;
	this.listener = listener;
    }

    @Override
    public void run() {
	dialog.setTitle(dialog.getDialogTitle());
	dialog.setResizable(true);
	JLabel jLabel3 = new JLabel((new StringBuilder())
		.append(Messages.getString("NewZone_Name")).append(" :").toString()); //$NON-NLS-1$ //$NON-NLS-2$
	jLabel3.setToolTipText(Messages.getString("NewZone_Name_TT")); //$NON-NLS-1$
	// 11 is SwingConstants.TRAILING, so the label text sits against the field it names.
	jLabel3.setHorizontalAlignment(11);
	// Prefilled with the name the zone configuration generates, then selected whole so typing
	// replaces it.
	dialog.nameField = new ValueField(dialog.getZoneName(), hms.model.data.DataTypes.zoneName);
	dialog.nameField.setMargin(new Insets(1, 4, 1, 1));
	jLabel3.setLabelFor(dialog.nameField);
	dialog.nameField.selectAll();
	dialog.nameField.addKeyListener(listener);
	JLabel jLabel30 = new JLabel((new StringBuilder())
		.append(Messages.getString("NewZone_Desc")).append(" :").toString()); //$NON-NLS-1$ //$NON-NLS-2$
	jLabel30.setToolTipText(Messages.getString("NewZone_Desc_TT")); //$NON-NLS-1$
	jLabel30.setHorizontalAlignment(11);
	dialog.descField = new ValueField("", hms.model.data.DataTypes.zoneDesc);
	dialog.descField.setMargin(new Insets(1, 4, 1, 1));
	jLabel30.setLabelFor(dialog.descField);
	dialog.editorButton = new JButton(
		hms.DialogStrings
			.getString("DIALOG_OpenEditor")); //$NON-NLS-1$
	// The editor button is made square, each of its maximum, minimum and preferred sizes taken
	// from the description field's matching height, so it matches the field row.
	int i = (int) dialog.descField.getMaximumSize().getHeight();
	int j = (int) dialog.descField.getMinimumSize().getHeight();
	int k = (int) dialog.descField.getPreferredSize().getHeight();
	dialog.editorButton.setMaximumSize(new Dimension(i, i));
	dialog.editorButton.setMinimumSize(new Dimension(j, j));
	dialog.editorButton.setPreferredSize(new Dimension(k, k));
	// The field has not been laid out yet, so getSize reports its initial size at this point.
	int l = (int) dialog.descField.getSize().getHeight();
	dialog.editorButton.setSize(l, l);
	dialog.editorButton.setToolTipText(Messages
		.getString("NewZone_Viewer")); //$NON-NLS-1$
	dialog.editorButton.setAlignmentX(0.5F);
	dialog.editorButton.setAlignmentY(0.5F);
	dialog.editorButton.addActionListener(new OpenEditorListener(this));
	dialog.createButton = new JButton(
		Messages.getString("NewZone_Create")); //$NON-NLS-1$
	dialog.createButton.setAlignmentY(0.5F);
	dialog.createButton.setToolTipText(Messages
		.getString("NewZone_Create_TT")); //$NON-NLS-1$
	dialog.createButton.addActionListener(new CreateZoneListener(this));
	dialog.cancelButton = new JButton(
		Messages.getString("NewZone_Cancel")); //$NON-NLS-1$
	dialog.cancelButton.setAlignmentY(0.5F);
	dialog.cancelButton.setToolTipText(Messages
		.getString("NewZone_Cancel_TT")); //$NON-NLS-1$
	dialog.cancelButton.addActionListener(new CancelZoneListener(this));
	JPanel jpanel = new JPanel();
	jpanel.setLayout(new SpacingLayout(new Dimension(9, 3), 1, 1));
	jpanel.add(jLabel3, new Rectangle(0, 0, 2, 1));
	jpanel.add(dialog.nameField, new Rectangle(2, 0, 3, 1));
	jpanel.add(jLabel30, new Rectangle(0, 1, 2, 1));
	jpanel.add(dialog.descField, new Rectangle(2, 1, 6, 1));
	jpanel.add(dialog.editorButton, new Rectangle(8, 1, 1, 1));
	JPanel jpanel1 = new JPanel();
	FlowLayout flowlayout = new FlowLayout();
	// 4 is FlowLayout.TRAILING, pushing Create and Cancel to the trailing edge of their row.
	flowlayout.setAlignment(4);
	jpanel1.setLayout(flowlayout);
	jpanel1.add(dialog.createButton);
	jpanel1.add(dialog.cancelButton);
	JPanel jpanel2 = new JPanel();
	jpanel2.setLayout(new GridBagLayout());
	GridBagConstraints gridbagconstraints = new GridBagConstraints();
	gridbagconstraints.gridx = 0;
	gridbagconstraints.gridy = 0;
	gridbagconstraints.weightx = 1.0D;
	gridbagconstraints.weighty = 1.0D;
	// Anchor 11 is GridBagConstraints.NORTH and fill 1 is BOTH; with weights of 1, the field panel
	// takes all spare space from the top.
	gridbagconstraints.anchor = 11;
	gridbagconstraints.fill = 1;
	jpanel2.add(jpanel, gridbagconstraints);
	GridBagConstraints gridbagconstraints1 = new GridBagConstraints();
	gridbagconstraints1.gridx = 0;
	gridbagconstraints1.gridy = 2;
	// Anchor 10 is CENTER and fill 2 is HORIZONTAL; without weights the button row keeps its own
	// height, 5 pixels below the fields.
	gridbagconstraints1.anchor = 10;
	gridbagconstraints1.fill = 2;
	gridbagconstraints1.insets = new Insets(5, 0, 0, 0);
	jpanel2.add(jpanel1, gridbagconstraints1);
	jpanel2.setBorder(new EmptyBorder(10, 10, 10, 10));
	dialog.getContentPane().add(jpanel2);
	dialog.setSize(420, 160);
	// Modality is set before setVisible, so showing the dialog blocks this task until the dialog
	// closes.
	dialog.setModal(true);
	// Pressing Enter anywhere in the dialog triggers Create.
	dialog.getRootPane().setDefaultButton(dialog.createButton);
	dialog.setLocationRelativeTo(dialog.getParent());
	// Done last so every field and button exists before the user can act on them.
	dialog.setVisible(true);
    }
}
