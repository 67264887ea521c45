/*
 * Holds the zones of one element type for a basin model, plus an Unassigned zone that lists each
 * element of that type found in none of them. Each added zone gets an UnassignedZoneListener, kept
 * in zoneMembers, which moves names out of and back into Unassigned as that zone changes. A
 * ZoneConfigurationComponentListener follows element creation, renaming and removal in the model.
 * Changes to the configuration or to any zone mark the model modified and go to a copy of the
 * observer list, and writeTo and parse save and restore the name, description, element type and
 * zones.
 */
package hms.model.basin;

import hms.model.data.DataUtil;
import hms.model.project.ComponentType;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.text.Collator;
import java.util.ArrayList;
import java.util.List;

// A Zone Configuration provides a storage and access mechanism for Zone objects
// associated with a Watershed basin model. A configuration defines a set of
// Zones. All Zones within a configuration must be of the same element type.

public class ZoneConfiguration implements Comparable {
    /**
     * Source of the elements for Unassigned, told of every change through modelModified, and first
     * key in compareTo.
     */
    private BasinModel model;
    private String name;
    private String description;
    private ComponentType elementType;
    private List zones;
    /**
     * Kept outside zones, so findZone, writeTo and findZoneContaining never see it, and no
     * UnassignedZoneListener is attached to it.
     */
    private Zone unassignedZone;
    /**
     * One UnassignedZoneListener per observed zone; unobserveZone and dispose detach them.
     */
    private List zoneMembers;
    private ZoneConfigurationComponentListener unassignedListener;
    private List observers;

    public ZoneConfiguration(String name, ComponentType elementType, BasinModel m) {
        this(name, "", elementType, m);
    }

    public ZoneConfiguration(String name, String description, ComponentType elementType, BasinModel m) {
        this.name = name;
        this.description = description;
        this.elementType = elementType;
        this.model = m;

        // zones must exist before initUnassignedZone, which walks it through findZoneContaining.
        this.zones = new ArrayList();
        this.initUnassignedZone();

        this.zoneMembers = new ArrayList();
        this.unassignedListener = new ZoneConfigurationComponentListener(this, m);

        this.observers = new ArrayList();
    }


    public ZoneConfiguration(ZoneConfiguration zc, BasinModel m) {
        this.name = zc.getName();
        this.description = zc.getDescription();
        this.elementType = zc.getElementType();
        this.model = m;
        this.zones = new ArrayList();
        for (Zone z : (List<Zone>) zc.getZones()) {
            // The copies carry names and elements but no listeners, so the loop below gives each
            // one its own UnassignedZoneListener.
            Zone zCopy = new Zone(z, this);
            this.zones.add(zCopy);
        }

        this.zoneMembers = new ArrayList();
        for (Zone z : (List<Zone>) this.zones) {
            this.observeZone(z);
        }

        // Built afresh from the model, so every element of the type that is not in a copied zone
        // starts in Unassigned.
        this.initUnassignedZone();

        this.unassignedListener = new ZoneConfigurationComponentListener(this, m);

        this.observers = new ArrayList();
    }


    @Override
    public int compareTo(Object o) throws ClassCastException {
        ZoneConfiguration that = (ZoneConfiguration) o;

        // Throws ClassCastException for other types; configurations of different models order by
        // model, otherwise by name under the collator.
        if (this.model.compareTo(that.getModel()) != 0) return this.model.compareTo(that.getModel());

        String n = this.getName();
        String thatName = that.getName();

        return DataUtil.getNameComparator().compare(n, thatName);
    }


    public void dispose() {
        // Iterates copies because each observer's dispose removes it from observers, and each
        // detach changes a zone's listener list.
        for (ZoneConfigurationObserver zco : new ArrayList<ZoneConfigurationObserver>(this.observers)) {
            zco.dispose();
        }
        this.observers.clear();

        for (UnassignedZoneListener uzl : new ArrayList<UnassignedZoneListener>(this.zoneMembers)) {
            uzl.detach();
        }
        this.zoneMembers.clear();

        this.unassignedListener.detach();
    }


    public void addObserver(ZoneConfigurationObserver observer) {
        synchronized (observers) {
            observers.add(observer);
        }
    }

    public void removeObserver(ZoneConfigurationObserver observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    public BasinModel getModel() {
        return this.model;
    }

    public ComponentType getElementType() {
        return this.elementType;
    }

    private void setElementType(ComponentType elementType) {
        this.elementType = elementType;
    }

    // What zones belong in this zone configuration
    public List getZones() {
        return this.zones;
    }

    /**
     * Builds a new list on each call, so callers may change it freely.
     */
    public List getZoneNames() {
        List names = new ArrayList();
        for (Zone z : (List<Zone>) this.getZones()) {
            names.add(z.getName());
        }
        return names;
    }


    // Find, if possible, the zone in this configuration that matches the given name.
    public Zone findZone(String zoneName) {
        // Matches with the collator and returns null when no zone matches; Unassigned is never
        // found here.
        List zones = this.getZones();
        Collator col = DataUtil.getNameComparator();

        for (Zone z : (List<Zone>) zones) {

            if (col.equals(z.getName(), zoneName)) return z;
        }

        return null;
    }


    public String generateZoneName() {
        // Tries Zone 1 through Zone 998 and returns the first free name; with Zone 1 and Zone 2
        // taken it returns Zone 3, and with all of them taken it returns an empty string.
        for (int n = 1; n < 999; n++) {
            String newName = "Zone " + n;
            if (this.isZoneNameAvailable(newName)) return newName;
        }
        return "";
    }


    // Determine that no zone in this configuration has the given name.
    public boolean isZoneNameAvailable(String zoneName) {
        // Unassigned is not in zones, so its name does not count as taken.
        List zones = this.getZones();
        Collator col = DataUtil.getNameComparator();

        boolean available = true;
        for (Zone z : (List<Zone>) zones) {
            if (col.equals(z.getName(), zoneName)) {
                available = false;
                break;
            }
        }
        return available;
    }


    /**
     * Returns the new zone even when addZone refused it for a taken name, in which case the zone
     * is not part of this configuration.
     */
    public Zone createZone(String n, String d) {
        Zone z = new Zone(n, d, this);
        this.addZone(z);
        return z;
    }

    public void addZone(Zone z) {
        // Enforce a unique name policy for zones within a zone Configuration.
        if (!this.isZoneNameAvailable(z.getName())) return;

        // Elements already in z stay in Unassigned, because the UnassignedZoneListener created
        // below reacts only to later changes.
        this.getZones().add(z);
        this.fireZoneAdded(z);

        // Listen to any changes to this zone
        this.observeZone(z);
    }


    public void removeZone(Zone z, boolean deleteZone) {
        List zones = this.getZones();
        Collator col = DataUtil.getNameComparator();

        for (Zone existingZone : (List<Zone>) zones) {
            if (col.equals(existingZone.getName(), z.getName())) {
                // Elements are released before unobserveZone, while the zone's
                // UnassignedZoneListener is still attached, so every name goes back to Unassigned;
                // reversing the order would lose them.
                z.clearElements();
                zones.remove(z);
                this.fireZoneRemoved(z);
                this.unobserveZone(z);
                // Without deleteZone the zone keeps any other listeners it has.
                if (deleteZone) z.dispose();
                break;
            }
        }
    }


    public boolean renameZone(String oldName, String newName) {
        boolean success = false;
        // Refused when any zone already has newName; the method returns false then, and also when
        // no zone matches oldName.
        if (this.findZone(newName) == null) {
            List zoneNames = this.getZones();
            Collator col = DataUtil.getNameComparator();

            for (Zone currZone : (List<Zone>) zoneNames) {
                if (col.equals(currZone.getName(), oldName)) {
                    // setName fires the zone's own name events and zoneChanged before observers
                    // get zoneRenamed below.
                    currZone.setName(newName);
                    success = true;
                    break;
                }
            }
        }

        if (success) this.fireZoneRenamed(oldName, newName);

        return success;
    }

    // This method keeps the Unassigned Zone up-to-date for this zone configuration
    private void observeZone(Zone zone) {
        // The listener registers itself on the zone in ZoneListener's constructor.
        UnassignedZoneListener zoneMember = new UnassignedZoneListener(this, zone);
        zoneMembers.add(zoneMember);
    }


    private void unobserveZone(Zone zone) {
        for (UnassignedZoneListener uznl : new ArrayList<UnassignedZoneListener>(zoneMembers)) {
            // Matches the zone by equals and detaches only the first listener found for it.
            if (uznl.getZone().equals(zone)) {
                zoneMembers.remove(uznl);
                uznl.detach();
                break;
            }
        }
    }


    private void initUnassignedZone() {
        // Replaces any earlier Unassigned zone with one holding each element of the type that no
        // zone contains; with elements A, B and C and B in a zone, Unassigned gets A and C.
        this.unassignedZone = new Zone("Unassigned", this);
        List subbasins = this.model.getElementsOfType(this.getElementType());
        for (Object o : subbasins) {
            BasinComponent bc = (BasinComponent) o;
            if (this.findZoneContaining(bc.getName()) != null) continue;
            this.unassignedZone.addElement(bc.getName());
        }
    }


    final Zone getUnassignedZone() {
        return this.unassignedZone;
    }


    // a list of element names that are in the basin model but have not been placed within a Zone
    public List getUnassignedElementNames() {
        // The live list of the Unassigned zone, so it reflects later changes.
        return this.unassignedZone.getElementNames();
    }

    // Persist this 'zone Configuration'
    public void writeTo(PrintWriter out) {
        out.println();
        out.println("Zone Configuration: " + this.getName());
        out.println("     Description: " + this.getDescription());
        out.println("     Element Type: " + this.getElementType());

        for (Zone z : (List<Zone>) this.getZones()) {
            z.writeTo(out);
        }

        out.println("End Zone Configuration: ");
    }


    // init this 'zone configuration', given a list of parsed property records
    public void parse(List pRecs) {

        // zprs buffers the records of the current zone block; a Zone record clears it and starts
        // the zone, other unrecognised records are appended, and EndZone hands the buffer to
        // parseZone.
        List zprs = new ArrayList();
        Zone currZone = null;

        for (PropertyRecord r : (List<PropertyRecord>) pRecs) {

            if (r.used)
                continue;

            if (r.key.equalsIgnoreCase("ZoneConfiguration")) {
                this.setName(r.value);
                r.used = true;
            } else if (r.key.equalsIgnoreCase("Description")) {
                this.setDescription(r.value);
                r.used = true;
            } else if (r.key.equalsIgnoreCase("ElementType")) {
                this.setElementType(ComponentType.fromString(r.value));
                r.used = true;
            } else if (r.key.equalsIgnoreCase("Zone")) {
                zprs.clear();
                zprs.add(r);
                currZone = new Zone(r.value, this);
                // Added before its elements are parsed, so its UnassignedZoneListener already
                // exists and each ElementName takes that name out of Unassigned.
                this.addZone(currZone);
                // The Zone record is already in zprs but is marked used here, so parseZone skips
                // it; the zone's name comes from the constructor.
                r.used = true;
            } else if (r.key.equalsIgnoreCase("EndZone")) {
                // EndZone is added while still unused so parseZone sees it, marks it and stops
                // there.
                zprs.add(r);
                currZone.parseZone(zprs);
                r.used = true;
            } else if (r.key.equalsIgnoreCase("EndZoneConfiguration")) {
                r.used = true;
                break;
            } else zprs.add(r);
        }
    }


    public synchronized String getName() {
        return this.name;
    }

    public synchronized void setName(String name) {
        if (DataUtil.getNameComparator().equals(this.name, name)) return;
        String oldName = this.name;
        this.name = name;
        this.fireNameChanged(oldName, this.name);
    }

    public synchronized String getDescription() {
        return this.description;
    }

    public synchronized void setDescription(String description) {
        if (DataUtil.getNameComparator().equals(this.description, description)) return;
        this.description = description;
        this.fireDescriptionChanged(this.description);
    }

    private List getObservers() {
        return this.observers;
    }

    // Event methods

    private void modelModified() {
        this.model.modelModified();
    }

    private void fireNameChanged(String oldName, String newName) {
        this.modelModified();

        List observers = this.getObservers();
        if (observers == null || observers.size() <= 0) return;

        for (ZoneConfigurationObserver zc : new ArrayList<ZoneConfigurationObserver>(this.getObservers())) {
            zc.nameChanged(oldName, newName);
        }
    }

    private void fireDescriptionChanged(String newDescription) {
        this.modelModified();

        List observers = this.getObservers();
        if (observers == null || observers.size() <= 0) return;

        for (ZoneConfigurationObserver zc : new ArrayList<ZoneConfigurationObserver>(this.getObservers())) {
            zc.descriptionChanged(newDescription);
        }
    }

    private void fireZoneAdded(Zone z) {
        this.modelModified();

        List observers = this.getObservers();
        if (observers == null || observers.size() <= 0) return;

        for (ZoneConfigurationObserver zc : new ArrayList<ZoneConfigurationObserver>(this.getObservers())) {
            zc.zoneAdded(z);
        }
    }

    private void fireZoneRemoved(Zone z) {
        this.modelModified();

        List observers = this.getObservers();
        if (observers == null || observers.size() <= 0) return;

        for (ZoneConfigurationObserver zc : new ArrayList<ZoneConfigurationObserver>(this.getObservers())) {
            zc.zoneRemoved(z);
        }
    }

    private void fireZoneRenamed(String oldName, String newName) {
        this.modelModified();

        List observers = this.getObservers();
        if (observers == null || observers.size() <= 0) return;

        for (ZoneConfigurationObserver zc : new ArrayList<ZoneConfigurationObserver>(this.getObservers())) {
            zc.zoneRenamed(oldName, newName);
        }
    }

    protected void fireZoneChanged(Zone z) {
        this.modelModified();

        List observers = this.getObservers();
        // The null check matters during construction: initUnassignedZone fires zone changes before
        // observers has been created.
        if (observers == null || observers.size() <= 0) return;

        for (ZoneConfigurationObserver zc : new ArrayList<ZoneConfigurationObserver>(this.getObservers())) {
            zc.zoneChanged(z);
        }
    }

    // Returns the zone that contains elementName in this configuration
    public Zone findZoneContaining(String elementName) {
        // Returns the first zone in list order whose containsElement matches, never Unassigned.
        for (Zone z : (List<Zone>) this.getZones()) {
            if (z.containsElement(elementName)) return z;
        }
        return null;
    }
}
