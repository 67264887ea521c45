package hms.gui.basin;

/**
 * Listens for basin model changes and schedules panel refreshes.
 */
class DiversionNetworkListener extends hms.model.basin.BasinListener {

    private DiversionElementPanel panel;

    public DiversionNetworkListener(DiversionElementPanel parent, EditorPanel p,
            hms.model.basin.BasinModel m) {

        super(m);
        // The listener only works with a DiversionElementPanel; any other EditorPanel fails this
        // cast in the constructor.
        panel = (DiversionElementPanel) p;

    }

    @Override
    public void dispose() {

        super.dispose();
        // After dispose the panel is null. Later events then throw NullPointerException, which
        // each handler swallows.
        panel = null;
    }

    @Override
    public void onComponentRemoved(hms.model.basin.BasinComponent comp) {

        try {
            panel.scheduleRefresh();
        } catch (NullPointerException npe) {
        }

    }

    @Override
    public void onComponentAdded(hms.model.basin.BasinComponent comp) {

        try {
            panel.scheduleRefresh();
        } catch (NullPointerException npe) {
        }

    }

    @Override
    public void onComponentRenamed(String oldName, String newName) {

        try {
            panel.scheduleRefresh();
        } catch (NullPointerException npe) {
        }

    }

    @Override
    public void onFlagChanged(boolean flag) {

        try {
            panel.setSedimentVisible(false);
        } catch (NullPointerException npe) {
        }

    }

}
