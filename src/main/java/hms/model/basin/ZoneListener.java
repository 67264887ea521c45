/*
 * Base class for watching one zone: construction registers it with the zone, subclasses override
 * the empty callbacks, and detach unregisters it once, after which getZone returns null.
 */
package hms.model.basin;

import java.util.List;

public class ZoneListener {
    private Zone zone;

    public ZoneListener(Zone zone) {
        this.zone = zone;
        this.zone.addListener(this);
    }

    public void detach() {
        if (this.zone != null) {
            this.zone.removeListener(this);
            this.zone = null;
        }
    }

    public Zone getZone() {
        return zone;
    }


    public void descriptionChanged(String newName) {
    }

    public void nameChanged(String oldName, String newName) {
    }

    public void elementAdded(String elementName) {
    }

    public void elementRemoved(String elementName) {
    }

    public void elementsReleased(List elementNames) {
    }

    public void elementDetached(String elementName) {
    }

}
