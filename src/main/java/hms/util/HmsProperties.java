package hms.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/** <p>Generic interface to a properties object.
 */

public abstract class HmsProperties extends Properties implements Serializable {

	private java.io.File   file;
	private String header;
	protected Properties props;

	public HmsProperties () {
		super();
		// now create properties objects with default values.
		this.props = createProperties(new Properties());
		this.header = "HMS Properties";
	}
	
	public HmsProperties (String fullFileName) {
		this();
		// The path is normalised before the File is built, so the parent check and the load or
		// save all see the same path.
		fullFileName = PathUtil.toFilePath(fullFileName);
		this.file = new File(fullFileName);
		// check for parent.
		File parent = this.file.getParentFile();
		// create parent if necessary.
		if (parent != null && !parent.exists())
			parent.mkdirs();
		// An existing file is read; otherwise the defaults are written out at once, so a later run
		// finds a file.
		if (this.file.isFile())
			this.loadProps();
		else
			this.saveProps();
	}
	/** convenience method.
	 * @param propName property name.
	 * @return the String for the property based on the given name.
	 */
	public String getProp(String propName) {
		// Lookups go to the inner props object, not to this Properties instance itself, which
		// stays empty.
		return (this.props.getProperty(propName));
	}
	/** convenience method.
	 * @param propName property name.
	 * @param defaultValue dtring to use if no value is found in set of properties.
	 * @return the String for the property based on the given name.
	 */
	public String getProp(String propName, String defaultValue) {
	    return (this.props.getProperty(propName, defaultValue));
	}
	
	/**
	 * This class must implement this method which contains all the known properties
	 * and default values.  It is used to initialize the collection before a possible
	 * override based on a proeprties file.
	 * @param defaultProps properties collection used to save the initial/default values.
	 * @return properties collection that has been primed with initial/default values
	 */
	public abstract Properties createProperties(Properties defaultProps);

	public void loadProps() {
		try {
			// Load the properties file
			BufferedInputStream in = new BufferedInputStream(new FileInputStream(file));
			try {
				this.props.load(in);
			} finally {
				in.close();
			}
		} catch (IOException ex) {
			// Proceed using the defaults.
			System.out.println("Properties file " + file.toString() + " not found");
			System.out.println("using default properties");
		}
	}

	public void saveProps() {
		try {
			// Store the properties file.
			FileOutputStream fout = new FileOutputStream(file);
			// If store throws, the stream is still closed. The message printed on failure speaks of
			// a missing file even when writing failed.
			try {
				props.store(fout, this.getHeader());
			} finally {
				fout.close();
			}
		} catch (IOException ex) {
			// Proceed using the defaults.
			System.out.println("Properties file " + file.toString() + " not found");
			System.out.println("using default properties");
		}
	}
	/**
	 * @return Returns the header.
	 */
	public String getHeader() {
		return this.header;
	}
	/**
	 * @param header The header to set.
	 */
	public void setHeader(String header) {
		this.header = header;
	}
	/**
	 * @return the Enumeration for the keys in the properties collection.
	 */
	public Enumeration getKeys() {
		return this.props.keys();
	}
	
	/**
	 * @return number of items in the properties collection.
	 */
	public int getSize() {
		return this.props.size();
	}

	/**
	 * Method to add to the collection another collection of key/value
	 * Strings.
	 * 
	 * @param userProps     additional properties.
	 */
	public void addProps (Hashtable userProps) {
		String key;
		String value;
		// iterate through; add each pair to the internal collection.
		for (Enumeration en = userProps.keys(); en.hasMoreElements();) {
			// Every key and value must be a String; any other type throws ClassCastException
			// partway through, leaving earlier pairs already added.
			key = (String)en.nextElement();
			value = (String)userProps.get(key);
			this.props.put(key, value);
		}
	}
	
	/**
	 * Method to add a single String key/value pair to the internal
	 * collection of properties.
	 * 
	 * @param key		String key for the property.
	 * @param value     String for the value of the property.
	 */
	public void addProp (String key, String value) {
		this.props.put(key, value);
	}

}
