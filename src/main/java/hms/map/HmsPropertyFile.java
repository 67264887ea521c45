package hms.map;

import hms.util.HmsProperties;

import java.util.Properties;

/**
 * The <strong><code>HmsPropertyFile</code></strong> extends
 * <code>HmsProperties</code>.
 * 
 * @see hms.util.HmsProperties
 */
public class HmsPropertyFile extends HmsProperties {

    public HmsPropertyFile() {
        super();
    }

    /**
     * Constructs a new <code>HmsPropertyFile</code>. Calls
     * <code>HmsProperties(String)</code>.
     * <p>
     * 
     * @param string
     *            The name of the Properties file
     * 
     * @see hms.util.HmsProperties#HmsProperties(String)
     */
    public HmsPropertyFile(String string) {
        super(string);
    }

    /**
     * Returns the given defaults object itself, so callers get that same instance and not a new
     * Properties.
     */
    @Override
    public Properties createProperties(Properties hmsDefaultProperties) {
        return hmsDefaultProperties;
    }

}
