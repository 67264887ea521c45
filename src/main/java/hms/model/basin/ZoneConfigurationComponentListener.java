/*
 * Applies basin model events to one configuration: created elements of its type join Unassigned,
 * renamed elements are renamed wherever they are listed, and removed elements of its type are
 * taken out of each zone and out of Unassigned.
 */
package hms.model.basin;

import java.util.List;

class ZoneConfigurationComponentListener extends BasinListener {
    ZoneConfiguration zoneConfiguration;

    ZoneConfigurationComponentListener(ZoneConfiguration zoneConfiguration, BasinModel model) {
        super(model);
        this.zoneConfiguration = zoneConfiguration;
    }

    private ZoneConfiguration getZoneConfiguration() {
        return this.zoneConfiguration;
    }


    @Override
    public void onElementCreated(BasinComponent e) {
        if (e.getComponentType().equals(this.getZoneConfiguration().getElementType())) {
            this.getZoneConfiguration().getUnassignedZone().addElement(e.getName());
        }
    }


    @Override
    public void onPairChanged(String oldName, String newName) {
        // renameElement returns early in any zone that does not hold oldName.
        for (Zone z : (List<Zone>) this.getZoneConfiguration().getZones()) {
            z.renameElement(oldName, newName);
        }
        this.getZoneConfiguration().getUnassignedZone().renameElement(oldName, newName);
    }


    @Override
    public void onElementRemoved(BasinComponent e) {
        if (e.getComponentType().equals(this.getZoneConfiguration().getElementType())) {
            String name = e.getName();
            for (Zone z : (List<Zone>) this.getZoneConfiguration().getZones()) {
                z.removeElement(name);
            }
            // Unassigned goes last because removing a name from an ordinary zone fires
            // elementRemoved, which puts it back into Unassigned.
            this.getZoneConfiguration().getUnassignedZone().removeElement(name);
        }
    }
}
