package hms.gui.basin;

import hms.model.basin.transform.KinematicWaveTransform;
import hms.model.basin.transform.TransformObserver;

/**
 * Listener for PlaneParamsPanels. Refreshes the owning panel when the
 * transform reports an update for the plane that the panel represents.
 */
class PlaneRefreshListener extends TransformObserver {

    private PlaneParamsPanel owner;
    /**
     * In the shown uses, panel and owner are the same instance. Only owner is cleared on detach.
     */
    final PlaneParamsPanel panel;

    public PlaneRefreshListener(PlaneParamsPanel panel, PlaneParamsPanel owner, KinematicWaveTransform transform) {
        super(transform);
        this.panel = panel;
        this.owner = owner;
    }

    @Override
    public void detach() {
        super.detach();
        owner = null;
    }

    @Override
    public void onCountChanged(int count){
        // owner is null after detach. A callback arriving after that throws, and the exception is
        // ignored.
        try {
            // Only a count equal to this panel's index triggers a refresh. For example, a count of
            // 2 refreshes the plane 2 panel.
            if(count == panel.elementIndex){
                owner.refreshAll();
            }
        } catch (NullPointerException ex) {}
    }
}
