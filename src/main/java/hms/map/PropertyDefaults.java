package hms.map;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * An abstract class that defines some common behavior for property classes that
 * store application settings.
 */
@SuppressWarnings("serial")
public abstract class PropertyDefaults implements Serializable {

    protected Hashtable properties;
    
    /**
     * This is static, so every new subclass instance reloads "properties.hms" and replaces the
     * file that all instances share.
     */
    protected static HmsPropertyFile propertyFile ;
    

    /**
     * 
     * Default constructor for a new PropertyDefaults.
     * 
     */
    public PropertyDefaults() {
        properties = new Hashtable(10);
        try {
        	propertyFile = new HmsPropertyFile("properties.hms");
			propertyFile.loadProps();
		} catch (Exception e) {
			propertyFile = null;
			setDefaults();
		}
    }

    /**
     * Sets the default values for <i>this </i>PropertyDefaults.
     */
    public abstract void setDefaults();

   
}
