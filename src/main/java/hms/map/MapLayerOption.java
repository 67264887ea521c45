package hms.map;

/**
 * One layer choice owned by a MapListDialog. name and label are kept separately, and enabled is a
 * plain mutable flag.
 */
public class MapLayerOption {

    public String label;
    public boolean enabled;
    public String name;
    final MapListDialog owner;

    /**
     * Constructor
     *
     * @param mapList
     * @param ln
     * @param l
     * @param e
     */

    public MapLayerOption(MapListDialog mapList, String ln, String l, boolean e) {
        owner = mapList;
        name = ln;
        label = l;
        enabled = e;
    }

    /**
     * Indicates if this object is enabled.
     *
     * @return <code>true</code> if this object is enabled.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets this object to be enabled or disabled.
     *
     * @param b Whether this object to be enabled.
     */
    public void setEnabled(boolean b) {
        enabled = b;
    }

    /**
     * Returns the label.
     *
     * @return The label.
     */
    public String getLabel() {
        return label;
    }

    /**
     * Returns name, not label, so lists that render items through toString show the name.
     */
    public String toString() {
        return name;
    }
}
