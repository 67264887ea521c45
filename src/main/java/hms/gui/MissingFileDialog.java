/*
 * Asks the user to locate a missing file and passes the chosen path back to a waiting thread
 * through a one-slot queue. layoutDialog either builds and shows the modal dialog at once, or
 * hands the same work to MissingFileDialogBuilder on the event dispatch thread, after which the
 * caller blocks in awaitPath. OkListener puts the typed path in the queue, while CancelListener4
 * and the window's close box put an empty string; each then calls closeDialog. caretUpdate keeps
 * OK disabled while the path field is empty.
 */
package hms.gui;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import hms.DialogStrings;
import hms.Messages;
import hms.gui.widgets.DssFileFilter;
import hms.model.data.DataManager;
import hms.model.data.DataTypes;
import hms.util.StringUtil;

public class MissingFileDialog extends JDialog implements CaretListener {
	
	/**
	 * filePath is shown, shortened, under the message; fileName appears only in the title built by
	 * layoutDialog(true).
	 */
	private String filePath, fileName;
	/**
	 * Capacity one: it carries the single response from a button or close handler on the GUI
	 * thread to the thread waiting in awaitPath.
	 */
	final ArrayBlockingQueue responseQueue = new ArrayBlockingQueue(1);

	/**
	 * Not private, so MissingFileDialogBuilder can create these components and assign them on the
	 * dialog's behalf.
	 */
	protected JTextField pathField;
	protected JButton browseButton, okButton, cancelButton;
	
	public MissingFileDialog(Frame parent, String fileName, String filePath) {
		// Created non-modal; both layout paths switch to modal just before showing. Enabling
		// window events below lets processWindowEvent see the close box.
		super(parent, false);

		this.fileName = fileName;
		this.filePath = filePath;
		
		// enable events for this object
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
	}
	
	/**
	 * With true, builds and shows the dialog on the current thread, and the modal setVisible
	 * blocks until OK, Cancel or the close box hides it. With false, queues the build and returns
	 * at once.
	 */
	public void layoutDialog(boolean b) {
		if (b) {
			setSize(380, 230);
			setResizable(true);
			setModal(true);
			// For fileName basin.dss the title is the MissFile_Title text followed by "basin.dss"
			// in quotes.
			setTitle(Messages.getString("MissFile_Title") + " \"" + this.fileName + "\"");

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

			JLabel pathLabel =
				new JLabel(StringUtil.shortenPath(this.filePath, Messages.getString("MissFile_Message")
												.length()));
			GridBagConstraints caa = new GridBagConstraints();
			caa.gridx = 0;
			caa.gridy = 1;
			caa.insets = new Insets(0, 5, 0, 0);
			caa.anchor = GridBagConstraints.WEST;
			basePanel.add(pathLabel, caa);

			// centre panel
			// input text field
			JLabel inputLabel =
				new JLabel(
					Messages.getString("MissFile_Input_L") + " :",
					JLabel.LEFT);
			inputLabel.setToolTipText(Messages.getString("MissFile_Input_TT"));
			pathField = new JTextField(DataTypes.TextFieldFactory.getDefault());
			pathField.addCaretListener(this);
			inputLabel.setLabelFor(pathField);
			// open file dialog button
			browseButton =
				new JButton(DialogStrings.getIcon("DIALOG_OpenFile"));
			// Browse is made square, each side taken from the matching height of the path field.
			int browseButtonSize = (int)pathField.getMaximumSize().getHeight();
			browseButton.setMaximumSize(new Dimension(browseButtonSize, browseButtonSize));
			browseButtonSize = (int)pathField.getMinimumSize().getHeight();
			browseButton.setMinimumSize(new Dimension(browseButtonSize, browseButtonSize));
			browseButtonSize = (int)pathField.getPreferredSize().getHeight();
			browseButton.setPreferredSize(new Dimension(browseButtonSize, browseButtonSize));
			browseButtonSize = (int)pathField.getSize().getHeight();
			browseButton.setSize(browseButtonSize, browseButtonSize);
			browseButton.setToolTipText(Messages.getString("MissFile_Browse_TT"));
			browseButton.setAlignmentX(Component.CENTER_ALIGNMENT);
			browseButton.setAlignmentY(Component.CENTER_ALIGNMENT);

			browseButton.addActionListener(new BrowseListener(this));

			JPanel centrePanel = new JPanel();
			centrePanel.setBorder(
				BorderFactory.createTitledBorder(Messages.getString("MissFile_BoxTitle")));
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
			// Only the path field has horizontal weight and fill, so it takes any extra width when
			// the dialog is resized.
			cc.weightx = 1.0;
			cc.insets = new Insets(0, 5, 4, 0);
			cc.anchor = GridBagConstraints.WEST;
			cc.fill = GridBagConstraints.HORIZONTAL;
			centrePanel.add(pathField, cc);

			GridBagConstraints dd = new GridBagConstraints();
			dd.gridx = 2;
			dd.gridy = 0;
			dd.insets = new Insets(0, 5, 4, 4);
			dd.anchor = GridBagConstraints.WEST;
			dd.fill = GridBagConstraints.NONE;
			centrePanel.add(browseButton, dd);

			// south panel
			// OK button
			okButton = new JButton(Messages.getString("MissFile_OK_L"));
			okButton.setAlignmentX(Component.RIGHT_ALIGNMENT);
			okButton.setAlignmentY(Component.CENTER_ALIGNMENT);
			okButton.setToolTipText(Messages.getString("MissFile_OK_TT"));
			// Starts disabled; caretUpdate enables it once the field holds text. While disabled,
			// Enter on the default button does nothing either.
			okButton.setEnabled(false);
			okButton.addActionListener(new OkListener(this));
			// Cancel button
			cancelButton = new JButton(Messages.getString("MissFile_Cancel_L"));
			cancelButton.setAlignmentX(Component.LEFT_ALIGNMENT);
			cancelButton.setAlignmentY(Component.CENTER_ALIGNMENT);
			cancelButton.setToolTipText(Messages.getString("MissFile_Cancel_TT"));
			cancelButton.addActionListener(new CancelListener4(this));

			// south panel
			JPanel southPanel = new JPanel();
			FlowLayout f = new FlowLayout();
			f.setAlignment(FlowLayout.TRAILING);
			southPanel.setLayout(f);
			southPanel.add(okButton);
			southPanel.add(cancelButton);

			// content panel
			// arrange basePanel, centrePanel & southPanel vertically
			JPanel contentPanel = new JPanel();
			contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
			JPanel northPanel = new JPanel();
			northPanel.setLayout(new BorderLayout());
			northPanel.add(basePanel, BorderLayout.WEST);
			contentPanel.add(northPanel);
			contentPanel.add(centrePanel);
			contentPanel.add(southPanel);
			// pad around edge
			contentPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

			// setup dialog
			getContentPane().add(contentPanel);
			// set default
			getRootPane().setDefaultButton(okButton);
			setLocationRelativeTo(getParent());
			// show
			setVisible(true);
		}
		else {
			// This branch passes the dialog both as the dialog to build and as the caret listener
			// owner.
			String s = this.filePath;
			SwingUtilities.invokeLater(new MissingFileDialogBuilder(this, s, this));
		}
	}
	
	/**
	 * Blocks until a handler puts a response, then returns it; an interrupted wait returns an
	 * empty string. Do not call this on the event dispatch thread while the dialog is queued or
	 * open, since the listeners that fill the queue run there.
	 */
	public String awaitPath() {
		String response = "";
		try {
			response = (String)this.responseQueue.take();
		}
		catch (InterruptedException inte) {		
		}
		return response;
	}

	protected void browseFile() {
		// The chooser opens in the model's last used directory.
		String currentDir = DataManager.getModel().getLastDirectory();

		// display a file dialog to locate the file
		JFileChooser chooser = new JFileChooser(currentDir);

	    // set up dss filter
        DssFileFilter dssFilter = new DssFileFilter("dss");
        dssFilter.setDescription(Messages.getString("MissFile_DssFileChooser_Extension") + " (*.dss)");
        chooser.addChoosableFileFilter(dssFilter);

		chooser.setDialogTitle(Messages.getString("MissFile_DssFileChooser_Title"));
		Dimension size = new Dimension(600, 400);
		chooser.setMinimumSize(size);
		chooser.setPreferredSize(size);
		// select // cancel
		int result =
			chooser.showDialog(
				this,
				Messages.getString("MissFile_DssFileChooser_Select"));
		// did we get a new name
		if (result == JFileChooser.APPROVE_OPTION) {
			// get selected file
			File file = chooser.getSelectedFile();
			// Only on approval: the chosen path fills the field and its parent folder becomes the
			// new last directory. Cancelling the chooser changes nothing.
			String outputFile = file.getPath();
			this.pathField.setText(outputFile);
			DataManager.getModel().setLastDirectory(file.getParent());
		}
	}
	
	protected void closeDialog() {
		// Hiding ends the modal wait inside setVisible(true); dispose then releases the window.
		setVisible(false);
		dispose();
	}
	
	protected void processWindowEvent(WindowEvent e) {
		// The close box is treated like Cancel: an empty response is queued before closing.
		// Because super is skipped for this event, JDialog's default close operation does not run.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			try {
				responseQueue.put("");
			} catch (InterruptedException e1){
			}
			closeDialog();
		}
		else {
			super.processWindowEvent(e);
		}
	}

	public void caretUpdate(CaretEvent e) {
		// OK is enabled exactly when the field is non-empty; a field of only spaces also counts.
		if (this.pathField.getText().length() > 0) {
			this.okButton.setEnabled(true);
		}
		else {
			this.okButton.setEnabled(false);
		}
	}
}
