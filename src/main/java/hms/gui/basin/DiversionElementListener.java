package hms.gui.basin;

/**
 * Listens for diverter parameter changes.
 */
class DiversionElementListener extends hms.model.basin.diversion.DiversionElement {

    /**
     * This is set to null by dispose; the handlers rely on the caught NullPointerException to
     * ignore events that arrive late.
     */
    private DiversionElementPanel panel;

    public DiversionElementListener(DiversionElementPanel parent, DiversionElementPanel p,
            hms.model.basin.diversion.Diverter pb) {

        super(pb);
        panel = p;

    }

    @Override
    public void detach() {

        super.detach();
        panel = null;
    }

    /**
     * Called when the max velocity value changes.
     */
    @Override
    public void onEfficiencyAdded(hms.ParameterValue p) {

        try {
            panel.refreshMaxVelocity();
        } catch (NullPointerException npe) {
        }

    }

    /**
     * Called when the max flow value changes.
     */
    @Override
    public void onEfficiencyRemoved(hms.ParameterValue p) {

        try {
            panel.refreshMaxFlow();
        } catch (NullPointerException npe) {
        }

    }
}
