package hms.gui.widgets;

import java.io.File;
import java.util.Hashtable;

import javax.swing.filechooser.FileFilter;

/**
 * File filter that accepts directories and files with the registered extensions
 */
public class DssFileFilter extends FileFilter {

    /**
     * Keys are lowercase extensions; the value is only a non-null marker for lookup.
     */
    private Hashtable extensions = null;
    private String description = null;

    /**
     * Create an empty file filter
     */
    public DssFileFilter() {
        this.extensions = new Hashtable();
        // An empty description instead of null, so getDescription has a string to return before
        // setDescription is called.
        description = "";
    }

    /**
     * Create a file filter for the specified extension
     * @param extension
     */
    public DssFileFilter(String extension) {
        this(extension, null);
    }

    /**
     * Create a file filter for the specified extension
     * with a description for later use
     * @param extension
     * @param description
     */
    public DssFileFilter(String extension, String description) {
        this();
        if (extension != null) {
            addExtension(extension);
        }
        if (description != null) {
            setDescription(description);
        }
    }

    /**
     * Setup a single extension to look for
     * @param extension
     */
    public void addExtension(String extension) {
        // Lazily recreates the table in case it is null, even though the constructors always
        // create it.
        if (extensions == null) {
            extensions = new Hashtable(5);
        }
        // Stored in lowercase to match getExtension, so matching ignores case.
        extensions.put(extension.toLowerCase(), this);
    }

    /**
     * Set a description to use in the dialog
     * @param description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * See if the specified file is accepted
     * @param f File to check
     */
    @Override
    public boolean accept(File f) {
        if (f != null) {
            // Directories are always accepted so the user can still navigate in the chooser.
            if (f.isDirectory()) {
                return true;
            }
            String extension = getExtension(f);
            // A file without a usable extension (null) is rejected.
            if (extension != null && extensions.get(extension) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Get the extension from a specified file name
     * @param f
     */
    public String getExtension(File f) {
        if (f != null) {
            String filename = f.getName();
            int i = filename.lastIndexOf('.');
            // A leading dot (".profile") or a trailing dot ("a.") returns null; "Run.Basin"
            // returns "basin".
            if (i > 0 && i < filename.length() - 1) {
                return filename.substring(i + 1).toLowerCase();
            }
        }
        return null;
    }

    /**
     * Get a description to display in the dialog
     * @return description
     */
    @Override
    public String getDescription() {
        return description;
    }

}
