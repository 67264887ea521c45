/*
 * Base class for watching a zone configuration: the constructor registers the object, subclasses
 * override the empty callbacks, and dispose unregisters it once, so later calls do nothing.
 */
package hms.model.basin;

public class ZoneConfigurationObserver {
    protected ZoneConfiguration configuration;

    public ZoneConfigurationObserver(ZoneConfiguration configuration) {
        this.configuration = configuration;
        this.configuration.addObserver(this);
    }

    public void dispose() {
        if (this.configuration != null) {
            this.configuration.removeObserver(this);
            this.configuration = null;
        }
    }


    public void descriptionChanged(String newName) {
    }

    public void nameChanged(String oldName, String newName) {
    }

    public void zoneAdded(Zone z) {
    }

    public void zoneRemoved(Zone z) {
    }

    public void zoneRenamed(String oldName, String newName) {
    }

    public void zoneChanged(Zone zone) {
    }
}
