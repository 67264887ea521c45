/*
 * Relays basin model events to a DiversionElementPanel. Removing, creating or renaming an element
 * each calls scheduleRefresh. An evapotranspiration change calls setSedimentVisible(false)
 * whatever the flag is. detach clears panel, so later events end in a NullPointerException that
 * the handlers catch and discard.
 */
package hms.gui.basin;

/**
 * Listens for basin model changes and schedules panel refreshes.
 */
class DiversionNetworkListener extends hms.model.basin.BasinListener {

    private DiversionElementPanel panel;

    public DiversionNetworkListener(DiversionElementPanel parent, EditorPanel p,
            hms.model.basin.BasinModel m) {

        super(m);
        // The cast requires p to be a DiversionElementPanel; any other EditorPanel throws
        // ClassCastException here.
        panel = (DiversionElementPanel) p;

    }

    @Override
    public void detach() {

        super.detach();
        panel = null;
    }

    @Override
    public void onElementRemoved(hms.model.basin.BasinComponent comp) {

        try {
            panel.scheduleRefresh();
        } catch (NullPointerException npe) {
        }

    }

    @Override
    public void onElementCreated(hms.model.basin.BasinComponent comp) {

        try {
            panel.scheduleRefresh();
        } catch (NullPointerException npe) {
        }

    }

    @Override
    public void onElementRenamed(hms.model.basin.BasinComponent comp) {

        try {
            panel.scheduleRefresh();
        } catch (NullPointerException npe) {
        }

    }

    @Override
    public void onEvapotranspirationChanged(boolean flag) {

        try {
            panel.setSedimentVisible(false);
        } catch (NullPointerException npe) {
        }

    }

}
