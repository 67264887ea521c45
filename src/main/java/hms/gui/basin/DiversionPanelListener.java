/*
 * Relays diversion changes to the panel. A connection change calls syncConnection. A method change
 * recreates the diversion listener, syncs the method box, then updates control enablement, in that
 * order. A sediment change syncs the sediment box, then updates enablement. Every call passes
 * false.
 */
package hms.gui.basin;

import hms.model.basin.diversion.DiversionMethod;
import hms.model.basin.diversion.DiversionSedimentMethod;

/**
 * Listens for diversion property changes (connection, method, sediment).
 */
class DiversionPanelListener extends hms.model.basin.DiversionAdapter {

    /**
     * Stored as EditorPanel but cast in each handler. A ClassCastException is not caught there;
     * only NullPointerException is.
     */
    protected EditorPanel panel;

    public DiversionPanelListener(DiversionElementPanel p, EditorPanel ep,
            hms.model.basin.Diversion div) {

        super(div);
        panel = ep;

    }

    @Override
    public void detach() {

        super.detach();
        panel = null;
    }

    @Override
    public void onDiversionChanged(hms.model.basin.ComponentConnection c) {

        // After detach panel is null, so the call throws a NullPointerException that is swallowed
        // here.
        try {
            ((DiversionElementPanel) panel).syncConnection(false);
        } catch (NullPointerException npe) {
        }

    }

    @Override
    public void onDiversionMethodChanged(DiversionMethod m) {

        try {
            ((DiversionElementPanel) panel).recreateDiversionListener();
            ((DiversionElementPanel) panel).syncDivertMethod(false);
            ((DiversionElementPanel) panel).updateControlsEnabled(false);
        } catch (NullPointerException npe) {
        }

    }

    @Override
    public void onSedimentMethodChanged(DiversionSedimentMethod s) {

        try {
            ((DiversionElementPanel) panel).syncSedimentMethod(false);
            ((DiversionElementPanel) panel).updateControlsEnabled(false);
        } catch (NullPointerException npe) {
        }

    }

}
