package hms.gui.global;

import hms.model.basin.BasinComponent;
import hms.model.basin.BasinListener;
import hms.model.basin.BasinModel;
import hms.model.basin.ZoneConfiguration;

/**
 * <p>Title: BasinEventForwarder</p>
 * <p>Description: Reacts to events from a parent BasinModel and
 * forwards the corresponding event to a BasinElementEditor.</p>
 * <p>Null pointer exceptions raised after the target was detached
 * are ignored.</p>
 */
class BasinEventForwarder extends BasinListener {
    /**
     * Set to null by detach. Events that arrive after that throw a NullPointerException, which the
     * handlers ignore, so late events do nothing.
     */
    protected BasinElementEditor target;
    final BasinElementEditor owner;

    public BasinEventForwarder(BasinElementEditor m, BasinElementEditor t, BasinModel basin) {
        super(basin);
        owner = m;
        target = t;
    }

    public void detach() {
        super.detach();
        target = null;
    }

    @Override
    public void onElementCreated(BasinComponent be) {
        try{
            // A new element is forwarded as a component selection, which brings in its row.
            target.onComponentSelected(be);
        } catch (NullPointerException n){}
    }
    public void onPairChanged(String oldName, String newName) {
        try{
            // The rename pair is passed through in the same order, old name first.
            target.onComponentRenamed(oldName, newName);
        } catch (NullPointerException n){}
    }
    @Override
    public void onElementRemoved(BasinComponent be) {
        try{
            target.onComponentRemoved(be);
        } catch (NullPointerException n){}
    }
    public void onIndexChanged(int index) {
        try{
            // The index goes straight to selection mode without any range check here.
            target.setSelectionMode2(index);
        } catch (NullPointerException n){}
    }
    public void onStructureChanged(BasinComponent component) {
        try{
            // Structure and zone configuration changes both end in a deferred update.
            target.refreshSelectionLater();
        } catch (NullPointerException n){}
    }
    @Override
    public void onConfigurationChanged(ZoneConfiguration config) {
        try{
            target.refreshSelectionLater();
        } catch (NullPointerException n){}
    }
}
