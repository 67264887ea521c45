/*
 * Builds and shows the missing-file dialog as a task for SwingUtilities.invokeLater, the path
 * layoutDialog(false) takes. It creates the path field and the three buttons and stores them in
 * the dialog's fields, so MissingFileDialog and its listeners read the same components. It wires
 * BrowseListener, OkListener and CancelListener4 to the dialog and stacks the same three panels as
 * layoutDialog(true). Unlike that path, the title omits the file name and the dialog cannot be
 * resized. Because the dialog is modal, run does not return until it is hidden.
 */
package hms.gui;

import java.awt.BorderLayout;
import java.awt.Component;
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
import javax.swing.border.EmptyBorder;

import hms.DialogStrings;
import hms.Messages;
import hms.model.data.DataTypes;
import hms.util.StringUtil;

/**
 * Task that builds the dialog on the GUI thread.
 * 
 */
class MissingFileDialogBuilder implements Runnable {

	/**
	 * The dialog whose component fields this task fills in.
	 */
	final MissingFileDialog dialog;
	
	/**
	 * The full file path for the missing file.
	 */
	private final String filePath;
	
	/**
	 * For use as owner on caret listener.
	 */
	private final MissingFileDialog owner;
	
	/**
	 * Construct an instance of this listener.
	 * @param dialog The dialog being built
	 * @param filePath The path of the missing file
	 * @param owner The owner of the dialog (for use in the caret listener)
	 */
	MissingFileDialogBuilder(MissingFileDialog dialog, String filePath, MissingFileDialog owner) {
		// In the call shown in MissingFileDialog, dialog and owner are the same object.
		this.dialog = dialog;
		this.filePath = filePath;
		this.owner = owner;
	}
	
	/**
	 * Build the dialog
	 */
	public void run() {
		// setup dialog
		dialog.setSize(380, 230);
		// Fixed size here, unlike layoutDialog(true), which allows resizing.
		dialog.setResizable(false);
		dialog.setModal(true);
		// Plain title text, without the file name.
		dialog.setTitle(Messages.getString("MissFile_Title"));

		// message
		JPanel basePanel = new JPanel();
		basePanel.setLayout(new GridBagLayout());
		JLabel messageLabel = new JLabel(Messages.getString("MissFile_Message"));
		GridBagConstraints ca = new GridBagConstraints();
		ca.gridx = 0;
		ca.gridy = 0;
		ca.insets = new Insets(0, 5, 0, 0);
		ca.anchor = GridBagConstraints.WEST;
		basePanel.add(messageLabel, ca);

		// The path is shortened, with the message text's length passed as the length argument.
		JLabel pathLabel = new JLabel(StringUtil.shortenPath(filePath, Messages.getString("MissFile_Message").length()));
		GridBagConstraints caa = new GridBagConstraints();
		caa.gridx = 0;
		caa.gridy = 1;
		caa.insets = new Insets(0, 5, 0, 0);
		caa.anchor = GridBagConstraints.WEST;
		basePanel.add(pathLabel, caa);

		// centre panel
		// input text field
		JLabel inputLabel = new JLabel(Messages.getString("MissFile_Input_L") + " :", JLabel.LEFT);
		inputLabel.setToolTipText(Messages.getString("MissFile_Input_TT"));
		// Stored on the dialog, so caretUpdate, browseFile and OkListener all read this same
		// field.
		dialog.pathField = new JTextField(DataTypes.TextFieldFactory.getDefault());
		// owner receives the caret events, so it drives OK's enabled state.
		dialog.pathField.addCaretListener(owner);
		inputLabel.setLabelFor(dialog.pathField);
		// open file dialog button
		dialog.browseButton = new JButton(DialogStrings.getIcon("DIALOG_OpenFile"));
		// Browse is sized as a square matching each of the path field's heights.
		int browseButtonSize = (int) dialog.pathField.getMaximumSize().getHeight();
		dialog.browseButton.setMaximumSize(new Dimension(browseButtonSize, browseButtonSize));
		browseButtonSize = (int) dialog.pathField.getMinimumSize().getHeight();
		dialog.browseButton.setMinimumSize(new Dimension(browseButtonSize, browseButtonSize));
		browseButtonSize = (int) dialog.pathField.getPreferredSize().getHeight();
		dialog.browseButton.setPreferredSize(new Dimension(browseButtonSize, browseButtonSize));
		browseButtonSize = (int) dialog.pathField.getSize().getHeight();
		dialog.browseButton.setSize(browseButtonSize, browseButtonSize);
		dialog.browseButton.setToolTipText(Messages.getString("MissFile_Browse_TT"));
		dialog.browseButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		dialog.browseButton.setAlignmentY(Component.CENTER_ALIGNMENT);

		// Listeners receive the dialog, so Browse writes its result into dialog.pathField.
		dialog.browseButton.addActionListener(new BrowseListener(dialog));

		JPanel centrePanel = new JPanel();
		centrePanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("MissFile_BoxTitle")));
		centrePanel.setLayout(new GridBagLayout());

		GridBagConstraints cctemp = new GridBagConstraints();
		cctemp.gridx = 0;
		cctemp.gridy = 0;
		cctemp.insets = new Insets(0, 4, 4, 0);
		cctemp.anchor = GridBagConstraints.WEST;
		cctemp.fill = GridBagConstraints.NONE;
		centrePanel.add(inputLabel, cctemp);

		GridBagConstraints cc = new GridBagConstraints();
		cc.gridx = 1;
		cc.gridy = 0;
		// Only the field has weight and horizontal fill, so it takes any extra width.
		cc.weightx = 1.0;
		cc.insets = new Insets(0, 5, 4, 0);
		cc.anchor = GridBagConstraints.WEST;
		cc.fill = GridBagConstraints.HORIZONTAL;
		centrePanel.add(dialog.pathField, cc);

		GridBagConstraints dd = new GridBagConstraints();
		dd.gridx = 2;
		dd.gridy = 0;
		dd.insets = new Insets(0, 5, 4, 4);
		dd.anchor = GridBagConstraints.WEST;
		dd.fill = GridBagConstraints.NONE;
		centrePanel.add(dialog.browseButton, dd);

		// south panel
		// OK button
		dialog.okButton = new JButton(Messages.getString("MissFile_OK_L"));
		dialog.okButton.setAlignmentX(Component.RIGHT_ALIGNMENT);
		dialog.okButton.setAlignmentY(Component.CENTER_ALIGNMENT);
		dialog.okButton.setToolTipText(Messages.getString("MissFile_OK_TT"));
		// Stays disabled until owner's caretUpdate sees text, so neither a click nor Enter on the
		// default button sends an empty path.
		dialog.okButton.setEnabled(false);
		dialog.okButton.addActionListener(new OkListener(dialog));
		// Cancel button
		dialog.cancelButton = new JButton(Messages.getString("MissFile_Cancel_L"));
		dialog.cancelButton.setAlignmentX(Component.LEFT_ALIGNMENT);
		dialog.cancelButton.setAlignmentY(Component.CENTER_ALIGNMENT);
		dialog.cancelButton.setToolTipText(Messages.getString("MissFile_Cancel_TT"));
		// Cancel queues an empty response and closes the dialog.
		dialog.cancelButton.addActionListener(new CancelListener4(dialog));

		// south panel
		JPanel southPanel = new JPanel();
		FlowLayout f = new FlowLayout();
		// Trailing alignment puts OK and Cancel at the end of the row.
		f.setAlignment(FlowLayout.TRAILING);
		southPanel.setLayout(f);
		southPanel.add(dialog.okButton);
		southPanel.add(dialog.cancelButton);

		// content panel
		// arrange basePanel, centrePanel & southPanel vertically
		JPanel contentPanel = new JPanel();
		// Stacks the message, input box and buttons top to bottom.
		contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
		JPanel northPanel = new JPanel();
		northPanel.setLayout(new BorderLayout());
		// WEST keeps the message block at its preferred width on the left instead of stretched
		// across.
		northPanel.add(basePanel, BorderLayout.WEST);
		contentPanel.add(northPanel);
		contentPanel.add(centrePanel);
		contentPanel.add(southPanel);
		// pad around edge
		contentPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

		// setup dialog
		dialog.getContentPane().add(contentPanel);

		// set default
		dialog.getRootPane().setDefaultButton(dialog.okButton);
		// Placed over the parent before showing; the modal setVisible that follows blocks this
		// task until a handler hides the dialog, while events keep being dispatched.
		dialog.setLocationRelativeTo(dialog.getParent());
		// show
		dialog.setVisible(true);
	}
}
