/*
 * Keeps a configuration's Unassigned zone in step with one ordinary zone: a name added to that
 * zone is taken out of Unassigned, and a name removed or released from it is put back in.
 */
package hms.model.basin;

import java.util.List;

class UnassignedZoneListener extends ZoneListener {
    ZoneConfiguration zoneConfiguration;

    UnassignedZoneListener(ZoneConfiguration zoneConfig, Zone zone) {
        super(zone);
        this.zoneConfiguration = zoneConfig;
    }

    private ZoneConfiguration getZoneConfiguration() {
        return this.zoneConfiguration;
    }


    @Override
    public void elementAdded(String elementName) {
        this.getZoneConfiguration().getUnassignedZone().removeElement(elementName);
    }

    @Override
    public void elementRemoved(String elementName) {
        this.getZoneConfiguration().getUnassignedZone().addElement(elementName);
    }

    @Override
    public void elementsReleased(List elementNames) {
        // Runs inside clearElements, which empties the passed list right after, so the names must
        // be copied into Unassigned here, during the callback.
        Zone unassignedZone = this.getZoneConfiguration().getUnassignedZone();
        for (String s : (List<String>) elementNames) {
            unassignedZone.addElement(s);
        }
    }
}
