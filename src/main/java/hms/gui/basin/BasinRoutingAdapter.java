/*
 * Route parameter listener that forwards route events to the edit panel's refresh methods. An
 * insert refreshes K, a removal refreshes X, and a swap refreshes the step count.
 */
package hms.gui.basin;

import hms.ParameterValue;
import hms.model.basin.routing.MuskingumRoute;
import hms.model.basin.routing.ParameterListener;

class BasinRoutingAdapter extends ParameterListener {
    /**
     * Both panel references are stored, but only panel is used by the handlers, and only panel is
     * cleared on detach.
     */
    public BasinRoutingAdapter(BasinEditPanel basinEditPanel, BasinEditPanel basinEditPanel_1, MuskingumRoute muskingumRoute) {
        super(muskingumRoute);
        owner = basinEditPanel;
        panel = basinEditPanel_1;
    }

    final BasinEditPanel owner;
    private BasinEditPanel panel;

    @Override
    public void detach() {
        super.detach();
        // After detach, panel is null, so a late event throws NullPointerException inside the
        // handler, and the empty catch absorbs it.
        panel = null;
    }

    @Override
    public void onDataInserted(ParameterValue parameterValue) {
        try {
            panel.refreshUpstream();
        } catch (NullPointerException npe) {
        }
    }

    @Override
    public void onDataRemovedAt(ParameterValue parameterValue) {
        try {
            panel.refreshDownstream();
        } catch (NullPointerException npe) {
        }
    }

    @Override
    public void onDataSwapped(ParameterValue parameterValue) {
        try {
            panel.refreshSubreach();
        } catch (NullPointerException npe) {
        }
    }
}
