package hms.gui.widgets;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Property listener to find out user clicks on the file chooser
 */
class ChooserPropertyListener implements PropertyChangeListener {
    // owning panel
    final DescriptionPanel panel;

    /**
     * Standard constructor, set the reference to the owning panel
     */
    ChooserPropertyListener(DescriptionPanel panel) {
        // The panel gives its package-private chooser and text area to this listener.
        this.panel = panel;
    }

    /**
     * Job is here, this shows the description of a file if one is found
     */
    @Override
    public void propertyChange(PropertyChangeEvent e) {
        // user has moved to another directory
        String prop = e.getPropertyName();
        // Changing directory refreshes the title suffix and clears the old description, because it
        // belonged to a file in the previous directory.
        if (prop.equals(JFileChooser.DIRECTORY_CHANGED_PROPERTY)) {
            panel.updateDialogTitle();
            panel.textArea.setText("");
            panel.textArea.invalidate();
            panel.textArea.validate();
        }
        // user has selected a file
        if (prop.equals(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY)) {
            // The file is read from the chooser rather than from the event value.
            File f = panel.fileChooser.getSelectedFile();
            // Null, directories and other non-regular files are ignored, so the last description
            // stays shown.
            if (f == null || !f.isFile()) {
                return;
            }
            panel.showDescription(f);
        }
    }
}
