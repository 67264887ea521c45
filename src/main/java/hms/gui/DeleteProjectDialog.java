package hms.gui;

import hms.Messages;
import hms.model.ProjectManager;
import hms.util.EngineExecutors;
import hms.util.task.DeleteProjectTask;
import hms.gui.widgets.ValueField;

import java.awt.AWTEvent;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

/**
 * A graphical user interface dialog that is presented to the user for 
 * confirmation and additional choice when deleting projects.
 */

public class DeleteProjectDialog extends JDialog {
	ProjectManager projectManager;

	ValueField nameField;
	ValueField descriptionField;
	JButton viewerButton;
	JRadioButton entryRadio;
	JRadioButton entryLocalRadio;
	JRadioButton entryLocalExternalRadio;
	ButtonGroup optionGroup;
	JButton deleteButton;
	JButton cancelButton;
	
	/**
	 * Creates an instance of this class.
	 */
	public DeleteProjectDialog(Frame parent, ProjectManager manager) {
		// Created non-modal. Modality is switched on in DeleteProjectDialogInit just before the
		// dialog is shown.
		super(parent, false);
		projectManager = manager;
		// Enabling window events lets processWindowEvent receive WINDOW_CLOSING even though no
		// window listener is registered.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
	}
	
	/**
	 * Sets up the dialog layout and makes it visible to the user.
	 */
	public void buildUi() {
		// The controls are built later on the event thread, so this returns before the dialog
		// exists on screen.
		SwingUtilities.invokeLater(new DeleteProjectDialogInit(this));
	}
	
	/**
	 * Set this instances project to null, so it can be garbage collected.
	 */
	protected void clearProject() {
		projectManager = null;
	}
	
	/**
	 * Closes the dialog and releases its resources.
	 */
	protected void closeDialog() {
		// Hide first, then drop the manager reference, then free the native resources. After this
		// the dialog cannot be rebuilt, because its init reads projectManager.
		setVisible(false);
		clearProject();
		dispose();
	}
	
	/**
	 * Opens a read-only dialog showing the project's description; called by
	 * the description field's viewer button.
	 */
	protected void deleteProject(ActionEvent e) {
		DescriptionDialog dlog = new DescriptionDialog(this, descriptionField, this.nameField.getText(),
			Messages.getString("DelPrj_PrjDesc"));
		try {
			dlog.displayLater();
			dlog.setEditable( false );	
		} catch(NullPointerException ex) {
			// ignored
		}
	}
	
	/**
	 * Invokes the delete project task with the selected option, then
	 * closes the dialog.
	 */
	protected void confirmDelete(ActionEvent e) {
		// The options widen in order: entry only, then entry plus local data, then entry plus
		// external files. The ButtonGroup allows at most one selection; with none selected, both
		// flags stay false.
		boolean deleteData = false;
		boolean deleteFiles = false;

		if (entryRadio.isSelected() == true) {
			deleteData = false;
			deleteFiles = false;
		}
		if (entryLocalRadio.isSelected() == true) {
			deleteData = true;
			deleteFiles = false;			
		}
		if (entryLocalExternalRadio.isSelected() == true) {
			deleteData = true;
			deleteFiles = true;						
		}
		
		// The task runs on the pool, so the dialog closes at once without waiting for the
		// deletion.
		EngineExecutors.submitParallel(new DeleteProjectTask(deleteData, deleteFiles));
		closeDialog();
	}
	
	/**
	 * @see java.awt.Window#processWindowEvent(java.awt.event.WindowEvent)
	 */
	public void processWindowEvent(WindowEvent e) {
		// Closing the window counts as Cancel and goes through closeDialog instead of the default
		// close handling.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			closeDialog();
		}
		else {
			super.processWindowEvent(e);
		}
	}
	
	/**
	 * Handles when the user presses the cancel button.
	 */
	protected void cancel(ActionEvent e) {
		closeDialog();
	}
}
