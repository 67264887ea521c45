package hms.gui.widgets;

import java.util.Vector;

/**
 * Supplies the zone names a ZoneComboBox offers.
 */
public interface ItemSource {

    /**
     * @return the zone names, in the order they are offered
     */
    public Vector getZoneNames();
}
