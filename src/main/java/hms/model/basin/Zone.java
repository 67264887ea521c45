/*
 * A named, described set of element names in one zone configuration, with listeners told of every
 * change. Names are matched with the name collator, so addElement skips a name that matches one
 * already present and removeElement drops only the first match. Each mutation fires its event
 * first to the owning configuration through fireZoneChanged, and then to a copy of the listener
 * list, so a listener may detach while being notified. Zones order by configuration first and then
 * by name.
 */
package hms.model.basin;

import hms.model.data.DataUtil;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.text.Collator;
import java.util.ArrayList;
import java.util.List;

// Zones allow a set of BasinComponent to be associated within the watershed basin model.

public class Zone implements Comparable {
    /**
     * Owning configuration; it receives every change through fireZoneChanged and is the first key
     * in compareTo.
     */
    private ZoneConfiguration configuration;
    private String name;
    private String description;
    /**
     * Member names in insertion order, kept free of collator-equal duplicates by addElement.
     */
    private List elementNames;
    private List listeners;

    public Zone(String name, ZoneConfiguration configuration) {
        this(name, "", configuration);
    }

    public Zone(String name, String description, ZoneConfiguration configuration) {
        this.name = name;
        this.description = description;
        this.configuration = configuration;
        this.elementNames = new ArrayList();
        this.listeners = new ArrayList();
    }

    // Copy Constructor
    public Zone(Zone zone, ZoneConfiguration configuration) {
        // Copies the name, description and element names, but starts with no listeners and fires
        // no events, so the copying configuration attaches its own listeners afterwards.
        this.name = zone.getName();
        this.description = zone.getDescription();
        this.configuration = configuration;
        this.elementNames = new ArrayList();
        for (String s : (List<String>) zone.getElementNames()) {
            this.elementNames.add(s);
        }
        this.listeners = new ArrayList();
    }


    @Override
    public int compareTo(Object o) throws ClassCastException {
        // Throws ClassCastException for a non-Zone; zones of different configurations order by
        // those configurations, and zones of equal configurations fall through to comparing names
        // with the collator.
        Zone that = (Zone) o;

        if (this.configuration.compareTo(that.getConfiguration()) != 0) return this.configuration.compareTo(that.getConfiguration());

        String n = this.getName();
        String thatName = that.getName();

        return DataUtil.getNameComparator().compare(n, thatName);
    }


    public void dispose() {
        // Iterates a copy because detach calls removeListener, which changes listeners during the
        // loop.
        for (ZoneListener zl : new ArrayList<ZoneListener>(this.listeners)) {
            zl.detach();
        }
        this.listeners.clear();
    }


    public void addListener(ZoneListener zoneListener) {
        synchronized (listeners) {
            listeners.add(zoneListener);
        }
    }

    public void removeListener(ZoneListener zoneListener) {
        synchronized (listeners) {
            listeners.remove(zoneListener);
        }
    }

    /**
     * Returns the live list, not a copy, so changes made through it fire no events.
     */
    public List getElementNames() {
        return elementNames;
    }

    /**
     * Returns true if elementName is a member element that has been placed in this zone
     */
    public boolean containsElement(String elementName) {
        boolean exists = false;
        List names = this.getElementNames();
        Collator col = DataUtil.getNameComparator();

        for (String name : (List<String>) names) {
            if (col.equals(name, elementName)) {
                exists = true;
                break;
            }
        }
        return exists;
    }


    public void addElement(String elementName) {
        List names = this.getElementNames();
        Collator col = DataUtil.getNameComparator();

        boolean exists = false;

        for (String name : (List<String>) names) {
            if (col.equals(name, elementName)) {
                exists = true;
                break;
            }
        }

        // A collator-equal name already present makes this a no-op with no event; adding the same
        // name twice leaves one entry.
        if (exists) return;

        names.add(elementName);

        this.fireElementAdded(elementName);
    }

    public void removeElement(String elementName) {
        List names = this.getElementNames();
        Collator col = DataUtil.getNameComparator();
        for (String name : (List<String>) names) {
            if (col.equals(name, elementName)) {
                // Removing inside the for-each works only because the loop breaks right after.
                names.remove(name);
                // Passes the stored name, not the argument, which may differ while still matching
                // under the collator.
                this.fireElementRemoved(name);
                break;
            }
        }
    }

    public void clearElements() {
        List names = this.getElementNames();
        // Listeners get the live list before it is cleared, so they must read the names during the
        // callback; the UnassignedZoneListener returns all of them to Unassigned.
        fireElementsReleased(names);
        names.clear();
    }

    public ZoneConfiguration getConfiguration() {
        return this.configuration;
    }

    public void renameElement(String oldName, String newName) {
        // Returns unless oldName is present by exact equals. dropElement fires elementDetached
        // rather than elementRemoved, so the old name is not sent back to Unassigned, and
        // addElement then fires elementAdded for newName.
        if (!this.getElementNames().contains(oldName)) return;

        dropElement(oldName);
        addElement(newName);
    }

    private void dropElement(String elementName) {
        List names = this.getElementNames();
        Collator col = DataUtil.getNameComparator();
        for (String name : (List<String>) names) {
            if (col.equals(name, elementName)) {
                names.remove(name);
                this.fireElementDetached(name);
                break;
            }
        }
    }

    public void writeTo(PrintWriter out) {
        out.println();
        out.println("     Zone: " + this.getName());
        out.println("     Zone Description: " + this.getDescription());

        for (String en : (List<String>) this.getElementNames()) {
            out.println("     Element Name: " + en);
        }

        out.println("     End Zone: ");
    }

    /**
     * Reads records up to the first unused EndZone, skipping records already marked used and
     * marking each one it applies; records with other keys stay unused. Each ElementName goes
     * through addElement and so fires elementAdded.
     */
    public void parseZone(List pRecs) {
        for (PropertyRecord r : (List<PropertyRecord>) pRecs) {

            if (r.used)
                continue;

            if (r.key.equalsIgnoreCase("Zone")) {
                this.setName(r.value);
                r.used = true;
            } else if (r.key.equalsIgnoreCase("ZoneDescription")) {
                this.setDescription(r.value);
                r.used = true;
            } else if (r.key.equalsIgnoreCase("ElementName")) {
                this.addElement(r.value);
                r.used = true;
            } else if (r.key.equalsIgnoreCase("EndZone")) {
                r.used = true;
                break;
            }
        }
    }

    public synchronized String getName() {
        return this.name;
    }

    public synchronized void setName(String name) {
        // A collator-equal name is a no-op; otherwise the old name is kept so listeners receive
        // both values.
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

    private List getListeners() {
        return this.listeners;
    }


    // Event methods

    private void fireZoneChanged() {
        // Each zone event passes through here first, so the basin model is marked modified and the
        // configuration's observers hear of it before the zone's own listeners run.
        this.getConfiguration().fireZoneChanged(this);
    }

    private void fireNameChanged(String oldName, String newName) {
        this.fireZoneChanged();
        for (ZoneListener l : new ArrayList<ZoneListener>(this.getListeners())) {
            l.nameChanged(oldName, newName);
        }
    }

    private void fireDescriptionChanged(String newName) {
        this.fireZoneChanged();
        for (ZoneListener l : new ArrayList<ZoneListener>(this.getListeners())) {
            l.descriptionChanged(newName);
        }
    }

    private void fireElementAdded(String elementName) {
        this.fireZoneChanged();
        for (ZoneListener l : new ArrayList<ZoneListener>(this.getListeners())) {
            l.elementAdded(elementName);
        }
    }

    private void fireElementDetached(String elementName) {
        this.fireZoneChanged();
        for (ZoneListener l : new ArrayList<ZoneListener>(this.getListeners())) {
            l.elementDetached(elementName);
        }
    }

    private void fireElementRemoved(String elementName) {
        this.fireZoneChanged();
        for (ZoneListener l : new ArrayList<ZoneListener>(this.getListeners())) {
            l.elementRemoved(elementName);
        }
    }

    private void fireElementsReleased(List elementNames) {
        this.fireZoneChanged();
        for (ZoneListener l : new ArrayList<ZoneListener>(this.getListeners())) {
            l.elementsReleased(elementNames);
        }
    }
}
