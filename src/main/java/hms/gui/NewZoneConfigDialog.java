package hms.gui;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Messages;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.ValueField;
import hms.model.basin.Basin2;
import hms.model.project.ComponentType;
import hms.util.EngineExecutors;
import hms.util.task.AddComponentTask;

import java.awt.AWTEvent;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

//Dialog which creates a new component of the chosen element type.

public class NewZoneConfigDialog extends JDialog implements KeyListener {

    /**
     * Starts non-modal; the builder makes it modal before showing it. The basin is kept so the
     * name can be defaulted and the task built.
     */
    public NewZoneConfigDialog(Dialog parent, Basin2 newBasin) {
        super(parent, false);
        basin = newBasin;
        // Lets processWindowEvent receive WINDOW_CLOSING without a registered window listener.
        enableEvents( AWTEvent.WINDOW_EVENT_MASK);
    }

    /**
     * Hides and disposes of the dialog.
     *
     */
    public void close() {
        // Every close path goes through here: cancel, a successful create, and the window's close
        // box.
        setVisible(false);
        releaseResources();
        dispose();
    }

    /**
     * Called before the dialog is disposed; does nothing here.
     *
     */
    protected void releaseResources() {
    }

    /**
     * Builds and shows the dialog.
     *
     */
    public void showLater() {
        //Schedule the dialog construction on the GUI event dispatch thread.
        SwingUtilities.invokeLater(new NewZoneConfigDialogBuilder(this, this));
    }

    /**
     * Cancel and dispose.
     *
     * @param e The originating ActionEvent.
     */
    protected void cancel(ActionEvent e) {
        close();
    }

    /**
     * Requests the creation of a new component by another thread.
     *
     * @param e The originating ActionEvent.
     */
    protected void createZone(ActionEvent e) {
        String zoneName = nameField.getText();
        String zoneDesc = descriptionField.getText();

        // Only the name is required; an empty description is accepted.
        if (zoneName.length() > 0){
            AddComponentTask zoneTask = new AddComponentTask(basin, zoneName, zoneDesc);
            // The type is chosen by matching the displayed label. A selection matching neither
            // label leaves the task's own default type.
            String selectedItem = (String)elementCombo.getSelectedItem();
            if (selectedItem.compareTo(Messages.getString("NewZoneConfig_ElementSub")) == 0) {
                zoneTask.setComponentType(ComponentType.SUB_BASIN);
            }
            else if (selectedItem.compareTo(Messages.getString("NewZoneConfig_ElementRch")) == 0) {
                zoneTask.setComponentType(ComponentType.REACH);
            }

            // Runs on the serial executor, so the dialog closes without waiting for the component
            // to be added.
            EngineExecutors.submitSerial(zoneTask);

            close();
        }
        else {
            ErrorProcessor.notifyError(Messages.getString("NewZoneConfig_Message"),
                    ErrorLevel.WARNING,
                    ErrorDestination.DISPLAYLIST);
        }
    }

    /**
     * Opens a DescriptionDialog for editing the component description
     * held in the descriptionField.
     *
     * @param e The originating ActionEvent.
     */
    protected void openDescriptionEditor(ActionEvent e) {
        Object info = null;
        DescriptionDialog nameDialog = new DescriptionDialog( this,
                descriptionField, nameField.getText(), Messages.getString("NewZoneConfig_CompDesc"));
        // Show the editor and let the description be edited.
        try {
            nameDialog.displayLater();
            nameDialog.setEditable(true);
        }
        catch (NullPointerException npe) {
            ErrorProcessor.notifyError("Unable to open the description editor: " + npe,
                    ErrorLevel.WARNING,
                    ErrorDestination.DISPLAYLIST);
        }
    }

    /**
     * Returns the title of this dialog.
     *
     * @return The dialog title.
     */
    final String getDialogTitle() {
        String title = "";
        title = Messages.getString("NewZoneConfig_Title_ZoneConfiguration");
        return title;
    }

    /**
     * Returns the default name for the new component, then releases the basin.
     *
     * @return The default component name.
     */
    final String getDefaultName() {
        String defaultName = "";
        // The free configuration name must be read before the basin is released.
        defaultName = basin.getModel().defaultConfigurationName();
        basin.release();
        return defaultName;
    }

    /**
     * Closes the dialog and discards its contents when the user closes
     * the dialog.
     *
     * @param evt The event that triggered the window action.
     */
    @Override
    public void processWindowEvent(WindowEvent evt) {
        // Closing from the title bar goes through close and skips JDialog's handling; all other
        // window events pass through.
        if (evt.getID() == WindowEvent.WINDOW_CLOSING) {
            close();
        }
        else super.processWindowEvent(evt);
    }

    @Override
	public void keyPressed(KeyEvent evt) {
    }

    @Override
	public void keyReleased(KeyEvent evt) {
    }

    @Override
	public void keyTyped(KeyEvent evt) {
        // Only typed keys update the button. It starts enabled because the name field is
        // prefilled.
        if (nameField.getText().length() < 1)
            createButton.setEnabled(false);
        else
            createButton.setEnabled(true);
    }

    //Domain logic variables
    private Basin2	basin; //Basin passed to the component creation task.

    // GUI components.
    protected ValueField      nameField;
    protected ValueField      descriptionField;
    protected ChoiceBox      elementCombo;
    protected JButton     viewerButton;
    protected JButton     createButton;
    protected JButton     cancelButton;
}
