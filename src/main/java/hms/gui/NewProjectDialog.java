package hms.gui;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Messages;
import hms.model.ProjectManager;
import hms.util.EngineExecutors;
import hms.util.StringUtil;
import hms.util.task.CreateProjectTask;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Collects a project name, location, description and default units, then hands creation to a
 * background task. It is its own caret listener, so the Create button follows whether name and
 * location hold text.
 */
public class NewProjectDialog extends JDialog implements CaretListener {

	/**
	 * Creates a new NewProjectDialog, a utility dialog which
	 * guides the user through creating a new project.
	 *
	 * @param parent The frame which spawned this dialog.
	 * @param manager The ProjectManager for the program.
	 */
	public NewProjectDialog(Frame parent, ProjectManager manager) {
		// Starts non-modal. The builder makes it modal just before showing it, once every
		// component exists.
		super(parent, false); //Parent, not modal
		projectManager = manager;
		// Window events reach processWindowEvent even when no window listener is registered.
		enableEvents( AWTEvent.WINDOW_EVENT_MASK);
	}

	/**
	 * Show the new project dialog.
	 *
	 */
	public void showDialog() {
		// Have to schedule the dialog creation to run later, so that
		// construction of the supplied parameters can complete when being
		//called in the GUI event dispatch thread.
		SwingUtilities.invokeLater(new NewProjectDialogBuilder(this, this));
	}

	/**
	 * Finds the combo box size needed to display its widest item.
	 */
	final Dimension comboPreferredSize() {
		Dimension dimension;
		int dimWidth;

		// Only the width is worked out from the items; the height stays the combo's own preferred
		// height.
		int dimHeight = (int) unitsCombo.getPreferredSize().getHeight();

		FontMetrics fm = unitsCombo.getFontMetrics(unitsCombo.getFont());
		int maxItemWidth = 0;

		// Calculate the max item width in pixels
		DefaultComboBoxModel comboModel = null;
		comboModel = (DefaultComboBoxModel) unitsCombo.getModel();
		int comboSize = comboModel.getSize();
		String itemText;
		int fontSize;
		for (int i = 0; i < comboSize; i++) {
			itemText = (String) comboModel.getElementAt(i);
			// Each item's text width is padded by 24 pixels, so a 60-pixel label needs 84.
			fontSize = fm.stringWidth(itemText) + 24;
			if (maxItemWidth < fontSize) maxItemWidth = fontSize;
			}
		// An empty model leaves this at 0, giving a zero-width size.
		dimWidth = maxItemWidth;
		int retWidth = dimWidth;
		int retHeight = dimHeight;
		dimension = new Dimension(retWidth, retHeight);
		return dimension;
		}

		/**
		 * Releases the reference to the ProjectManager.
		 */
		protected void releaseProject() {
			// Called from close(). After this, browseLocation can no longer reach the program
			// settings, so a closed dialog is not reused.
			projectManager = null;
		}

		/**
		 * Open a file selection dialog, letting the user select the location for
		 * the new project.
		 *
		 * @param evt The response object.
		 */
		protected void browseLocation(ActionEvent evt) {
			JFileChooser chooser = new JFileChooser();
			chooser.setDialogTitle(Messages.getString("NewPrj_NewPrjLocation"));

			// Only show directories.
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

			// Start the chooser in the default projects location
			// if that directory exists.
			String projLoc = projectManager.programSettings().getProjectsHome();
			File projFile = new File(projLoc);
			// A default location that does not exist leaves the chooser in its own starting
			// directory.
			if (projFile.exists()){
				chooser.setCurrentDirectory(projFile);
			}

			if (chooser.showDialog(this, Messages.getString("NewPrj_Select")) == JFileChooser.APPROVE_OPTION) {
				String result = chooser.getSelectedFile().getPath();
				locationField.setText(result);
			}
		}

		/**
		 * Opens a DescriptionDialog for editing the project description
		 * held in the descriptionField.
		 *
		 * @param evt The response object.
		 */
		protected void openDescriptionEditor(ActionEvent evt) {
			Object info = null;
			DescriptionDialog nameDialog = null;
			nameDialog = new DescriptionDialog( this,
					descriptionField,
					nameField.getText(),
					Messages.getString("NewPrj_PrjDesc"));

			// Show the editor and let the description be edited.
			try {
				nameDialog.displayLater();
				nameDialog.setEditable(true);
			}
			catch (NullPointerException e) {
				ErrorProcessor.notifyError("Unable to open the project description editor: " + e,
						ErrorLevel.WARNING,
						ErrorDestination.DISPLAYLIST);
			}
		}

		/**
		 * Completes project creation.
		 *
		 * @param evt The response object.
		 */
		protected void createProject(ActionEvent evt) {
			// Fetch project name, build the project path.
			String projectName = nameField.getText();
			// The name is turned into a file name before it is joined onto the location, so the
			// folder name can differ from the project name typed.
			String projectPath = StringUtil.resolvePath(
							locationField.getText(),
							StringUtil.buildSafeFileName(projectName, ""));

			// Fetch description
			String description = descriptionField.getText();

			// Fetch units
			int units = 2;
			// Units code is 1 when the selection equals the localized US label and 2 for anything
			// else, SI included. The match is on displayed text, so it relies on the same message
			// key the builder used to fill the combo.
			if(((String)unitsCombo.getSelectedItem()).compareTo(Messages.getString("NewPrj_DefaultUnits_US")) == 0)
				units = 1;

			// Checked again here. An empty name or path posts a warning and leaves the dialog open
			// for correction.
			if (projectName.length() > 0 && projectPath.length() > 0) {
				CreateProjectTask task = new  CreateProjectTask(projectName, projectPath, description, units);
				// Creation runs on the serial executor, so the dialog closes without waiting for
				// the project to exist.
				EngineExecutors.submitSerial(task);
				close();
			}
			else {
				ErrorProcessor.notifyError(Messages.getString("NewPrj_LocationMessage"),
						ErrorLevel.WARNING,
						ErrorDestination.DISPLAYLIST);
			}
		}

		/**
		 * Cancels project creation.
		 *
		 * @param evt The response object.
		 */
		protected void cancel(ActionEvent evt) {
			close();
		}

		/**
		 * Release resources during a close operation.
		 *
		 */
		protected void close() {
			// Hide first, then drop the manager reference, then free the window resources.
			setVisible(false);
			releaseProject();
			dispose();
		}

		/**
		 * Update the enabled state of the project creation button depending on
		 * whether all required elements have been set up.
		 */
		@Override
		public void caretUpdate(CaretEvent evt) {
			// Only emptiness is tested, so a name of spaces still enables Create.
			if (nameField.getText().length() == 0
					|| locationField.getText().length() == 0) {
				createButton.setEnabled(false);
			}
			else {
				createButton.setEnabled(true);
			}
		}

		//Domain logic variables.
		ProjectManager  projectManager;

		//GUI variables.
		protected JTextField nameField;
		protected JTextField locationField; //Where the project will be created
		protected JComboBox  unitsCombo; // Default type of units for this project
		protected JButton   browseButton;  //Location browser
		protected JTextField descriptionField; // Description of the project
		protected JButton   editorButton;      // Button for the description editor
		protected JButton   createButton;      // Creates the project
		protected JButton   cancelButton;      // Cancels the dialog
	}
