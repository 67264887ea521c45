package hms.gui;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Messages;
import hms.gui.widgets.ValueField;
import hms.model.basin.ZoneConfiguration;
import hms.util.EngineExecutors;
import hms.util.commands.AddZoneCommand;

import java.awt.AWTEvent;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * The Class NewZoneDialog.
 */
public class NewZoneDialog extends JDialog implements KeyListener {

    /** The name and description fields. */
    protected ValueField nameField, descField;

    /** The create and cancel buttons. */
    protected JButton createButton, cancelButton;

    /** The editor button. */
    protected JButton editorButton;

    /** The zone. */
    private ZoneConfiguration zone;

    /**
     * Instantiates a new new zone dialog.
     *
     * @param parent the parent
     * @param zoneConfig the zone config
     */
    public NewZoneDialog(Dialog parent, ZoneConfiguration zoneConfig) {
	// Non-modal here; the layout task makes it modal before showing.
	super(parent, false);
	// Window events are enabled so processWindowEvent receives the close request.
	enableEvents(AWTEvent.WINDOW_EVENT_MASK);
	this.zone = zoneConfig;
    }

    /**
     * Close.
     */
    public void close() {
	// Hidden before the zone is released and the dialog disposed.
	this.setVisible(false);
	releaseZone();
	this.dispose();
    }

    /**
     * Release.
     */
    protected void releaseZone() {
	// Drops the zone so the dialog holds no reference after closing.
	zone = null;
    }

    /**
     * Show later.
     */
    public void showLater() {
	// Layout and display run later on the Swing event thread.
	SwingUtilities.invokeLater(new NewZoneLayoutTask(this, this));
    }

    /**
     * Action performed when cancel button is pressed.
     *
     * @param e the e
     */
    protected void onCancel(ActionEvent e) {

	close();
    }

    /**
     * Action event handler for create button.
     *
     * @param e the e
     */
    protected void onCreate(ActionEvent e) {

	// create zone
	String name = nameField.getText();
	String desc = descField.getText();
	// An empty name shows a warning and keeps the dialog open.
	if (name.length() <= 0) // check if empty name
	    ErrorProcessor.notifyError(Messages.getString("NewZone_Message"), //$NON-NLS-1$
		    ErrorLevel.WARNING,
		    ErrorDestination.DISPLAYLIST);
	else {
	    // The add runs on the engine pool; the dialog closes without waiting for it.
	    EngineExecutors.submitParallel(new AddZoneCommand(zone, name, desc));
	    close();
	}

    }

    /**
     * Open editor.
     *
     * @param e the e
     */
    protected void onOpenEditor(ActionEvent e) {

	// comp is never used.
	Object comp = null;

	DescriptionDialog textArea = new DescriptionDialog(this, descField,
		nameField.getText(),
		Messages.getString("NewZone_CompDesc"));//$NON-NLS-1$
	// A NullPointerException while opening the editor is discarded and the dialog stays open.
	try {
	    textArea.displayLater();
	    textArea.setEditable(true);
	} catch (NullPointerException nex) {

	}
    }

    /**
     * Gets the dialog title.
     *
     * @return the dialog title
     */
    final String getDialogTitle() {
	String title = ""; //$NON-NLS-1$

	title = Messages.getString("NewZone_Title_Zone"); //$NON-NLS-1$
	return title;
    }

    /**
     * Gets the zone name.
     *
     * @return the zone name
     */
    final String getZoneName() {
	String dfname = ""; //$NON-NLS-1$

	// Needs the zone; after close() has released it, this throws.
	dfname = zone.generateZoneName();

	return dfname;

    }

    /**
     * Closes the dialog when the window is closing; otherwise passes the event
     * to the parent's handler.
     *
     * @param e the e
     */
    @Override
    public void processWindowEvent(WindowEvent e) {
	int id = e.getID();

	// Closing the window releases the zone and disposes the dialog instead of using the default
	// close.
	if (id == WindowEvent.WINDOW_CLOSING) {
	    close();
	} else
	    super.processWindowEvent(e);
    }

    /* (non-Javadoc)
     * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
     */
    @Override
    public void keyPressed(KeyEvent keyevent) {

    }

    /* (non-Javadoc)
     * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
     */
    @Override
    public void keyReleased(KeyEvent keyevent) {

    }

    /* (non-Javadoc)
     * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
     */
    @Override
    public void keyTyped(KeyEvent keyevent) {
	// Create is enabled only while the name field is not empty.
	String s = nameField.getText();
	if (s.length() < 1)
	    createButton.setEnabled(false);
	else
	    createButton.setEnabled(true);
    }

}
