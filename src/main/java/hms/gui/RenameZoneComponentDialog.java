/*
 * Renames one zone component of a basin and gives it a description. The constructor keeps the
 * basin, the zone configuration and the original name. open() queues RenameZoneComponentLayout on
 * the event thread, which fills the name, description and button fields that these handlers read.
 * Renaming submits a BasinElementRenameTask keyed by the original name, basin name and table name,
 * then closes. close() hides the dialog, drops the basin and zone references and disposes, and
 * each typed key in the name field updates the Rename button's enabled state.
 */
package hms.gui;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Messages;
import hms.model.basin.Basin2;
import hms.model.basin.ZoneConfiguration;
import hms.gui.widgets.ValueField;
import hms.util.EngineExecutors;
import hms.util.task.BasinElementRenameTask;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class RenameZoneComponentDialog
extends JDialog
implements KeyListener {
    protected ValueField nameField;
    protected ValueField descriptionField;
    protected JButton editorButton;
    private Basin2 basin;
    private ZoneConfiguration zoneComponent;
    /**
     * Holds the name the element had when the dialog opened. It keys the rename task and appears
     * in the title, and clearFields leaves it set.
     */
    private String originalName;
    JButton renameButton;
    JButton cancelButton;

    public RenameZoneComponentDialog(Dialog dialog, Basin2 basin, ZoneConfiguration zoneComponent, String string) {
        super(dialog, false);
        this.basin = basin;
        this.zoneComponent = zoneComponent;
        this.originalName = string;
        // window event mask, so that processWindowEvent is called
        this.enableEvents(64L);
    }

    protected void clearFields() {
        this.basin = null;
        this.zoneComponent = null;
    }

    public void close() {
        this.setVisible(false);
        this.clearFields();
        this.dispose();
    }

    public void open() {
        SwingUtilities.invokeLater(new RenameZoneComponentLayout(this, this));
    }

    /**
     * Opens an editable description dialog bound to descriptionField and titled with the name
     * currently typed. A NullPointerException while showing it is swallowed.
     */
    protected void openDescriptionEditor(ActionEvent actionEvent) {
        DescriptionDialog descriptionDialog = null;
        descriptionDialog = new DescriptionDialog(this, this.descriptionField, this.nameField.getText(), Messages.getString("RenameZoneComp_CompDesc"));
        try {
            descriptionDialog.displayLater();
            descriptionDialog.setEditable(true);
        }
        catch (NullPointerException nullPointerException) {}
    }

    /**
     * An empty name posts a warning to the display list and keeps the dialog open. Otherwise the
     * task receives the original name, the new name and the description, plus the basin and zone
     * configuration names, and the dialog closes.
     */
    protected void renameZoneComponent(ActionEvent actionEvent) {
        String string = this.nameField.getText();
        String string2 = this.descriptionField.getText();
        if (string.length() > 0) {
            BasinElementRenameTask basinElementRenameTask = new BasinElementRenameTask(this.originalName, string, string2);
            // basin and zoneComponent must still be set here, because close() nulls them.
            basinElementRenameTask.setBasinName(this.basin.getName());
            basinElementRenameTask.setTableName(this.zoneComponent.getName());
            EngineExecutors.submitParallel(basinElementRenameTask);
            this.close();
        } else {
            ErrorProcessor.notifyError(Messages.getString("RenameZoneComp_Message"), ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }
    }

    protected void cancel(ActionEvent actionEvent) {
        this.close();
    }

    /**
     * Appends the quoted original name only when the message text is non-empty. A title text
     * Rename with original name Zone A gives Rename "Zone A"; an empty message leaves the title
     * empty.
     */
    final String dialogTitle() {
        String string = "";
        string = Messages.getString("RenameZoneComp_Title");
        if (string.length() > 0) {
            string = string.concat(" \"" + this.originalName + "\"");
        }
        return string;
    }

    /**
     * Seeds the name field from the zone configuration's generated name, not from originalName.
     */
    final String zoneComponentName() {
        String string = "";
        string = this.zoneComponent.generateZoneName();
        return string;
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
    public void keyPressed(KeyEvent keyEvent) {
    }

    @Override
    public void keyReleased(KeyEvent keyEvent) {
    }

    /**
     * Rename is enabled exactly when the name field holds text at the moment each key is typed.
     * Pressed and released events are ignored.
     */
    @Override
    public void keyTyped(KeyEvent keyEvent) {
        String string = this.nameField.getText();
        if (string.length() > 0) {
            this.renameButton.setEnabled(true);
        } else {
            this.renameButton.setEnabled(false);
        }
    }
}
