/*
 * Builds and shows the import dialog's widgets on the event thread, storing each field and button
 * into the dialog so that its methods can read them. The layout has a file panel (input file and
 * DSS file, each with a square browse button), a panel of basin, met and control names prefilled
 * from the project, and a row with the Import and Cancel buttons. Every button listener calls back
 * into the dialog through this builder. The second dialog reference receives caret events, which
 * keep Import enabled only while the required fields are filled.
 */
package hms.gui;

import hms.DialogStrings;
import hms.Messages;
import hms.model.data.DataTypes;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

class ImportDialogBuilder implements Runnable {

	/**
	 * Read by the button listeners to reach the dialog they act on.
	 */
	final ImportHec1Dialog dialog;

	/**
	 * Receives caret events from the input file, basin, met and control fields. The DSS field gets
	 * no listener, so it never affects whether Import is enabled.
	 */
	private final ImportHec1Dialog caretDialog;

	ImportDialogBuilder(ImportHec1Dialog dialog, ImportHec1Dialog caretDialog) {
		this.dialog = dialog;
		this.caretDialog = caretDialog;
	}

	@Override
	public void run() {

		dialog.setSize(380, 280);
		dialog.setResizable(true);
		// The dialog is made modal here even though it was constructed non-modal; this is what
		// makes the final setVisible call block.
		dialog.setModal(true);
		dialog.setTitle(Messages.getString("ImportHEC1_Title"));

		JLabel hecLabel = new JLabel(Messages.getString("ImportHEC1_File_L") + " :", SwingConstants.LEFT);
		hecLabel.setToolTipText(Messages.getString("ImportHEC1_File_TT"));
		dialog.hecFileField = new JTextField(DataTypes.TextFieldFactory.defaultText());
		dialog.hecFileField.addCaretListener(caretDialog);
		hecLabel.setLabelFor(dialog.hecFileField);

		dialog.browseHecButton = new JButton(DialogStrings.getIcon("DIALOG_OpenFile"));
		// The square button sizes are copied from the text field's maximum, minimum and preferred
		// heights, so the browse button matches the field's height at each size. w is reused just
		// below for the field's current height.
		int w = (int) dialog.hecFileField.getMaximumSize().getHeight();
		int h = (int) dialog.hecFileField.getMinimumSize().getHeight();
		int d = (int) dialog.hecFileField.getPreferredSize().getHeight();
		dialog.browseHecButton.setMaximumSize(new Dimension(w, w));
		dialog.browseHecButton.setMinimumSize(new Dimension(h, h));
		dialog.browseHecButton.setPreferredSize(new Dimension(d, d));
		w = (int) dialog.hecFileField.getSize().getHeight();
		dialog.browseHecButton.setSize(w, w);
		dialog.browseHecButton.setToolTipText(Messages.getString("ImportHEC1_Browse"));
		dialog.browseHecButton.setAlignmentX(0.5f);
		dialog.browseHecButton.setAlignmentY(0.5f);
		dialog.browseHecButton.addActionListener(new BrowseHecListener(this));

		JPanel hecPanel = new JPanel();

		hecPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("ImportHEC1_Hec1File")));
		hecPanel.setLayout(new GridBagLayout());

		// Grid columns are 0 for the label, 1 for the text field and 2 for the browse button; row
		// 0 is the input file and row 1 the DSS file.
		GridBagConstraints c;
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.insets = new Insets(0, 4, 4, 0);
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.NONE;
		hecPanel.add(hecLabel, c);

		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 0;
		// weightx 1 with horizontal fill gives the path field all extra panel width, so widening
		// the dialog stretches only the path fields.
		c.weightx = 1.0;
		c.insets = new Insets(0, 5, 4, 0);
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		hecPanel.add(dialog.hecFileField, c);

		c = new GridBagConstraints();
		c.gridx = 2;
		c.gridy = 0;
		c.insets = new Insets(0, 5, 4, 4);
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.NONE;
		hecPanel.add(dialog.browseHecButton, c);

		JLabel dssLabel = new JLabel(Messages.getString("ImportHEC1_DssFile_L") + " :", SwingConstants.LEFT);
		dssLabel.setToolTipText(Messages.getString("ImportHEC1_DssFile_TT"));
		dialog.dssFileField = new JTextField(DataTypes.TextFieldFactory.defaultText());
		dssLabel.setLabelFor(dialog.dssFileField);

		dialog.browseDssButton = new JButton(DialogStrings.getIcon("DIALOG_OpenFile"));
		w = (int) dialog.dssFileField.getMaximumSize().getHeight();
		h = (int) dialog.dssFileField.getMinimumSize().getHeight();
		d = (int) dialog.dssFileField.getPreferredSize().getHeight();
		dialog.browseDssButton.setMaximumSize(new Dimension(w, w));
		dialog.browseDssButton.setMinimumSize(new Dimension(h, h));
		dialog.browseDssButton.setPreferredSize(new Dimension(d, d));
		w = (int) dialog.dssFileField.getSize().getHeight();
		dialog.browseDssButton.setSize(w, w);
		dialog.browseDssButton.setToolTipText(Messages.getString("ImportHEC1_DssBrowse"));
		dialog.browseDssButton.setAlignmentX(0.5f);
		dialog.browseDssButton.setAlignmentY(0.5f);
		dialog.browseDssButton.addActionListener(new BrowseDssListener(this));

		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 1;
		c.insets = new Insets(0, 4, 4, 0);
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.NONE;
		hecPanel.add(dssLabel, c);

		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 1;
		c.weightx = 1.0;
		c.insets = new Insets(0, 5, 4, 0);
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		hecPanel.add(dialog.dssFileField, c);

		c = new GridBagConstraints();
		c.gridx = 2;
		c.gridy = 1;
		c.insets = new Insets(0, 5, 4, 4);
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.NONE;
		hecPanel.add(dialog.browseDssButton, c);

		// Build Components Panel
		JLabel basinLabel = new JLabel(Messages.getString("ImportHEC1_Basin_L") + " :", SwingConstants.LEFT);
		basinLabel.setToolTipText(Messages.getString("ImportHEC1_Basin_TT"));
		// The default name is set before the caret listener is attached, so this setText triggers
		// no caretUpdate. Import therefore stays disabled until a caret moves in a listened field.
		dialog.basinField = new JTextField(DataTypes.NameDefaults.defaultText());
		dialog.basinField.setText(dialog.project.defaultBasinName());
		dialog.basinField.addCaretListener(caretDialog);
		// Keeps the field's own minimum height but raises its minimum width to 120 pixels; the
		// same Dimension is reused for the met and control fields.
		Dimension size = dialog.basinField.getMinimumSize();
		Dimension min = new Dimension(120, (int) size.getHeight());
		dialog.basinField.setMinimumSize(min);
		basinLabel.setLabelFor(dialog.basinField);

		JLabel metLabel = new JLabel(Messages.getString("ImportHEC1_Met_L") + " :", SwingConstants.LEFT);
		metLabel.setToolTipText(Messages.getString("ImportHEC1_Met_TT"));
		dialog.metField = new JTextField(DataTypes.NameDefaults.defaultText());
		dialog.metField.setText(dialog.project.defaultMetName());
		dialog.metField.addCaretListener(caretDialog);
		dialog.metField.setMinimumSize(min);
		metLabel.setLabelFor(dialog.metField);

		JLabel controlLabel = new JLabel(Messages.getString("ImportHEC1_Control_L") + " :", SwingConstants.LEADING);
		controlLabel.setToolTipText(Messages.getString("ImportHEC1_Control_TT"));
		dialog.controlField = new JTextField(DataTypes.NameDefaults.defaultText());
		dialog.controlField.setText(dialog.project.defaultControlName());
		dialog.controlField.addCaretListener(caretDialog);
		dialog.controlField.setMinimumSize(min);
		controlLabel.setLabelFor(dialog.controlField);

		JPanel componentsPanel = new JPanel();

		componentsPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("ImportHEC1_Components")));
		componentsPanel.setLayout(new GridBagLayout());

		// Rows 0 to 2 hold basin, met and control. No fill is set, so the name fields keep their
		// own sizes instead of stretching.
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.insets = new Insets(0, 0, 5, 0);
		c.anchor = GridBagConstraints.WEST;
		componentsPanel.add(basinLabel, c);

		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 0;
		c.insets = new Insets(0, 5, 5, 0);
		componentsPanel.add(dialog.basinField, c);

		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 1;
		c.insets = new Insets(0, 0, 5, 0);
		c.anchor = GridBagConstraints.WEST;
		componentsPanel.add(metLabel, c);

		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 1;
		c.insets = new Insets(0, 5, 5, 0);
		componentsPanel.add(dialog.metField, c);

		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 2;
		c.insets = new Insets(0, 0, 5, 0);
		c.anchor = GridBagConstraints.WEST;
		componentsPanel.add(controlLabel, c);

		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 2;
		c.insets = new Insets(0, 5, 5, 0);
		componentsPanel.add(dialog.controlField, c);

		// Buttons
		dialog.importButton = new JButton(Messages.getString("ImportHEC1_Import"));
		dialog.importButton.setAlignmentX(1.0f);
		dialog.importButton.setAlignmentY(0.5f);
		dialog.importButton.setToolTipText(Messages.getString("ImportHEC1_Import_TT"));
		// Starts disabled; caretUpdate on the dialog enables it once the input file, basin, met
		// and control fields are all non-empty.
		dialog.importButton.setEnabled(false);
		dialog.importButton.addActionListener(new ImportListener(this));

		dialog.cancelButton = new JButton(Messages.getString("ImportHEC1_Cancel"));
		dialog.cancelButton.setAlignmentX(0.0f);
		dialog.cancelButton.setAlignmentY(0.5f);
		dialog.cancelButton.setToolTipText(Messages.getString("ImportHEC1_Cancel_TT"));
		dialog.cancelButton.addActionListener(new CancelListener3(this));

		JPanel buttonPanel = new JPanel();
		FlowLayout layout = new FlowLayout();
		layout.setAlignment(FlowLayout.TRAILING);
		buttonPanel.setLayout(layout);
		buttonPanel.add(dialog.importButton);
		buttonPanel.add(dialog.cancelButton);

		JPanel inputsPanel = new JPanel();
		inputsPanel.setLayout(new BoxLayout(inputsPanel, BoxLayout.Y_AXIS));
		inputsPanel.add(hecPanel);
		inputsPanel.add(componentsPanel);
		inputsPanel.add(buttonPanel);

		inputsPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

		dialog.getContentPane().add(inputsPanel);

		// Enter in the dialog activates Import through the default button, and does nothing while
		// Import is disabled.
		dialog.getRootPane().setDefaultButton(dialog.importButton);

		// Centers over the parent using the 380 by 280 size set at the start, since the dialog is
		// never packed.
		dialog.setLocationRelativeTo(dialog.getParent());
		// Must stay last: for a modal dialog this call returns only after the dialog is hidden,
		// and every widget must already exist.
		dialog.setVisible(true);
	}
}
