package hms.gui.widgets;

import hms.Messages;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Side panel of a file chooser: the chosen file's description (DescriptionPanel) and the name an
 * imported model gets, which starts as the name the file holds (else the file's name without its
 * extension).
 */
public class FileChooserAccessory extends DescriptionPanel implements PropertyChangeListener {

    protected JTextField nameField;

    /**
     * Creates the panel and follows the file chosen in the given chooser.
     */
    public FileChooserAccessory(JFileChooser chooser) {
        super(chooser);
        JLabel label = new JLabel(Messages.getString("FileChooser_Name_L"));
        nameField = new JTextField(16);
        label.setLabelFor(nameField);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 0, 5);
        add(label, gbc);
        gbc.gridy = 2;
        add(nameField, gbc);
        // named listeners hear the change after the description panel's, which reads the name
        chooser.addPropertyChangeListener(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY, this);
    }

    /**
     * Puts the name the newly chosen file holds into the name field.
     */
    @Override
    public void propertyChange(PropertyChangeEvent e) {
        Object value = e.getNewValue();
        if (value instanceof File) {
            String name = ((File) value).getName();
            int dot = name.lastIndexOf('.');
            nameField.setText(getProjectName() != null ? getProjectName() : dot > 0 ? name.substring(0, dot) : name);
        }
    }

    /**
     * @return the name typed for the imported model
     */
    public String getSelectedName() {
        return nameField.getText().trim();
    }
}
