/*
 * Shows, beside a JFileChooser, the description line of the selected model file and keeps the
 * project name read from it. The constructor wraps a DescriptionTextArea in a titled scroll pane
 * and registers a ChooserPropertyListener on the chooser. That listener calls updateDialogTitle
 * and clears the text when the directory changes, and calls showDescription when a regular file is
 * selected. showDescription scans the file line by line to set the text area and projectName, and
 * getProjectName returns the value from the most recent scan.
 */
package hms.gui.widgets;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import hms.util.StringUtil;

/**
 * Panel to get the description text from the file's contents and
 * make it available to the caller.
 */

public class DescriptionPanel extends JPanel {

    /**
     * Package-private so that ChooserPropertyListener can read the selected file and clear the
     * text directly.
     */
    JFileChooser fileChooser;
    JTextArea textArea;

    private JScrollPane scrollPane;
    /**
     * Base dialog title, taken from the chooser's UI on the first updateDialogTitle call and
     * reused on every later call.
     */
    private String dialogTitle;
    /**
     * Reset to null by each showDescription call that gets past the readability check.
     */
    private String projectName = null;

    /**
     * Create an empty panel for showing found description
     * @param fileChooser the file chooser we are attached to
     */
    public DescriptionPanel(JFileChooser fileChooser) {
        this.fileChooser = fileChooser;
        buildLayout();
        addChooserListener();
    }

    /**
     * Add the required sub elements
     */
    private void buildLayout() {
        setLayout(new GridBagLayout());
        // DescriptionTextArea reports a preferred viewport width of 160 pixels, and that width
        // becomes the scroll pane's preferred width.
        textArea = new DescriptionTextArea(this);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        scrollPane = new JScrollPane(textArea);
        scrollPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(
                Color.BLACK), "Description"));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        // Full weights and BOTH fill let the scroll pane take all of the panel's space.
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(5, 5, 0, 5);
        gbc.weightx = 1;
        gbc.weighty = 1;
        add(scrollPane, gbc);
    }

    /**
     * Add the required listener to check for user clicks
     */
    private void addChooserListener() {
        fileChooser.addPropertyChangeListener(new ChooserPropertyListener(this));
    }

    /**
     * Update the caption of the dialog title for the caller
     */
    final void updateDialogTitle() {
        if (dialogTitle == null) {
            // The base title is read only once, so each later call builds on the same text rather
            // than on a title that already has a directory appended; for example, base Open and
            // directory models give Open (models).
            dialogTitle = fileChooser.getUI().getDialogTitle(fileChooser);
        }
        fileChooser.setDialogTitle(dialogTitle + " (" + fileChooser.getCurrentDirectory().getPath() + ")");
    }

    /**
     * Display description found if any
     */
    final void showDescription(File file) {
        // return if file is not readable
        if (!file.canRead()) {
            // For an unreadable file the previous text and projectName stay as they are.
            return;
        }

        String extension;
        BufferedReader in;
        FileReader is;
        String fileName = file.getName();
        // With no dot, lastIndexOf gives -1, so the whole name is taken as the extension; a file
        // named basin is therefore scanned as well.
        extension = fileName.substring(fileName.lastIndexOf('.') + 1);
        textArea.setText("");
        // These are cleared before the extension check, so any other file type ends with empty
        // text and no project name.
        projectName = null;

        if (extension.equalsIgnoreCase("basin") || extension.equalsIgnoreCase("met")
                || extension.equalsIgnoreCase("control") || extension.equalsIgnoreCase("hms")) {
            is = null;
            try {
                is = new FileReader(file);
            }
            catch (FileNotFoundException e) {
                // The reader never opened, so nothing has to be closed on this path.
                System.out.println("Cannot open file: " + fileName);
                System.out.println(e.getMessage());
                e.printStackTrace();
                textArea.invalidate();
                textArea.validate();
                textArea.repaint();
                return;
            }
            in = new BufferedReader(is);
            String line = null;
            try {
                while ((line = in.readLine()) != null){
                    line = line.trim();

                    // After trimming, lines starting with * or # are skipped.
                    if (line.startsWith("*") || line.startsWith("#")) {
                        continue;
                    }

                    // Only the first colon splits the key from the value, and a colon in the first
                    // position yields no key; for example, Description: Reach A: main stem shows
                    // Reach A: main stem.
                    int pos = line.indexOf(":");
                    if (pos > 0) {
                        String key = line.substring(0, pos).toLowerCase();
                        String k = StringUtil.removeSpaces(new StringBuffer(key));
                        // The key is lowercased and passed through StringUtil.removeSpaces before
                        // these comparisons. A later matching key overwrites an earlier one, and
                        // because of the break below, keys after the description line are never
                        // read.
                        if (k.equalsIgnoreCase("basin") || k.equalsIgnoreCase("precip")
                                || k.equalsIgnoreCase("meteorology") || k.equalsIgnoreCase("control")
                                || k.equalsIgnoreCase("project")) {
                            // projectName is reset for each file and stays null if this one has no
                            // such key.
                            projectName = line.substring(pos + 1, line.length()).trim();
                        }
                        if (k.equalsIgnoreCase("description")) {
                            String desc = line.substring(pos + 1, line.length());
                            textArea.setText(desc.trim());
                            break;
                        }
                    }
                }

            } catch (IOException eio) {
                // A read error clears any text already set; projectName keeps whatever was read
                // before the error.
                textArea.setText("");
            }
            textArea.invalidate();
            textArea.validate();
            textArea.repaint();
            try {
                // Closing the BufferedReader also closes the FileReader beneath it; a failure to
                // close is ignored.
                in.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Get the found project name
     * @return project name or null
     */
    public String getProjectName() {
        return projectName;
    }
}
