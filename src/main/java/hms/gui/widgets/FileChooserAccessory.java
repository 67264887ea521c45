package hms.gui.widgets;

import hms.Messages;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Side panel of a file chooser that asks for the name an imported model gets; the name starts as
 * the chosen file's name without its extension.
 */
public class FileChooserAccessory extends JPanel implements PropertyChangeListener {

    protected JTextField nameField;

    /**
     * Creates the panel and follows the file chosen in the given chooser.
     */
    public FileChooserAccessory(JFileChooser chooser) {
        super(new BorderLayout(0, 4));
        setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 0));
        JLabel label = new JLabel(Messages.getString("FileChooser_Name_L"));
        nameField = new JTextField(16);
        label.setLabelFor(nameField);
        add(label, BorderLayout.NORTH);
        add(nameField, BorderLayout.CENTER);
        chooser.addPropertyChangeListener(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY, this);
    }

    /**
     * Puts the name of the newly chosen file into the name field.
     */
    @Override
    public void propertyChange(PropertyChangeEvent e) {
        Object value = e.getNewValue();
        if (value instanceof File) {
            String name = ((File) value).getName();
            int dot = name.lastIndexOf('.');
            nameField.setText(dot > 0 ? name.substring(0, dot) : name);
        }
    }

    /**
     * @return the name typed for the imported model
     */
    public String getSelectedName() {
        return nameField.getText().trim();
    }
}
