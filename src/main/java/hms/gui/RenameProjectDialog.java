/*
 * Renames the open project. The dialog shows the current name and description read-only and
 * collects a new name and description. open() defers building to RenameProjectLayout on the event
 * thread, which fills the package-visible widget fields that these handlers read. Renaming derives
 * a sibling directory from the new name and submits a RenameProjectTask to EngineExecutors.
 * Rename, Cancel and the window close box all end in close(), which hides the dialog, drops the
 * project manager and disposes.
 */
package hms.gui;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Messages;
import hms.model.ProjectManager;
import hms.util.EngineExecutors;
import hms.util.StringUtil;
import hms.util.task.RenameProjectTask;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class RenameProjectDialog
extends JDialog
implements CaretListener {
    /**
     * Read by RenameProjectLayout for the project's current name and description; nulled by
     * close().
     */
    ProjectManager projectManager;
    JPanel currentPanel;
    JTextField currentNameField;
    JTextField currentDescriptionField;
    JButton currentEditorButton;
    JPanel newPanel;
    JTextField newNameField;
    JTextField newDescriptionField;
    JButton newEditorButton;
    JButton renameButton;
    JButton cancelButton;

    public RenameProjectDialog(Frame frame, ProjectManager projectManager) {
        super(frame, false);
        this.projectManager = projectManager;
        // window event mask, so that processWindowEvent is called
        this.enableEvents(64L);
    }

    public void open() {
        SwingUtilities.invokeLater(new RenameProjectLayout(this, this));
    }

    protected void clearProjectManager() {
        this.projectManager = null;
    }

    protected void close() {
        this.setVisible(false);
        this.clearProjectManager();
        this.dispose();
    }

    /**
     * DescriptionDialog receives the current description field and the current name, and
     * setEditable(false) makes it a viewer. A NullPointerException while showing it is swallowed,
     * so the click then has no visible effect.
     */
    protected void openCurrentDescriptionEditor(ActionEvent actionEvent) {
        DescriptionDialog descriptionDialog = null;
        descriptionDialog = new DescriptionDialog(this, this.currentDescriptionField, this.currentNameField.getText(), Messages.getString("RenamePrj_PrjDesc"));
        try {
            descriptionDialog.displayLater();
            descriptionDialog.setEditable(false);
        }
        catch (NullPointerException nullPointerException) {}
    }

    /**
     * Works like the current-description viewer but is editable and bound to newDescriptionField,
     * whose text renameProject later passes to the task.
     */
    protected void openNewDescriptionEditor(ActionEvent actionEvent) {
        DescriptionDialog descriptionDialog = null;
        descriptionDialog = new DescriptionDialog(this, this.newDescriptionField, this.newNameField.getText(), Messages.getString("RenamePrj_PrjDesc"));
        try {
            descriptionDialog.displayLater();
            descriptionDialog.setEditable(true);
        }
        catch (NullPointerException nullPointerException) {}
    }

    /**
     * An empty new name only posts a warning to the display list and leaves the dialog open.
     * Otherwise the task is queued and the dialog closes without waiting for the task's outcome.
     */
    protected void renameProject(ActionEvent actionEvent) {
        String name = this.newNameField.getText();
        if (name.length() > 0) {
            String description = this.newDescriptionField.getText();
            String prjDirectory = this.projectManager.project().projectDirectory();
            File file = new File(prjDirectory);
            // The new directory sits beside the old one: for a project at /data/Alpha, the parent
            // /data is joined with the safe file name built from the new name.
            prjDirectory = StringUtil.buildSafeFileName(name, "");
            prjDirectory = StringUtil.resolvePath(file.getParent(), prjDirectory);
            RenameProjectTask renameProjectTask = new RenameProjectTask(name, prjDirectory, description);
            EngineExecutors.submitParallel(renameProjectTask);
            this.close();
        } else {
            ErrorProcessor.notifyError(Messages.getString("RenamePrj_Message"), ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }
    }

    protected void cancel(ActionEvent actionEvent) {
        this.close();
    }

    @Override
    public void processWindowEvent(WindowEvent windowEvent) {
        // 201 is WINDOW_CLOSING
        if (windowEvent.getID() == 201) {
            this.close();
        } else {
            super.processWindowEvent(windowEvent);
        }
    }

    @Override
    public void caretUpdate(CaretEvent caretEvent) {
        // Reads the event's source field rather than a fixed field. The layout registers this
        // listener only on newNameField, so the rename button tracks whether a new name has been
        // entered.
        JTextField jTextField = (JTextField)caretEvent.getSource();
        if (jTextField.getText().length() == 0) {
            this.renameButton.setEnabled(false);
        } else {
            this.renameButton.setEnabled(true);
        }
    }
}
