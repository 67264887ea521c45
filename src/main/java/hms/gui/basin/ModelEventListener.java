/*
 * Forwards active-state changes from program settings to refreshComputeState. After detach, events
 * hit a null panel and the caught NullPointerException drops them.
 */
package hms.gui.basin;

/**
 * Listens for model compute-enabled changes and refreshes the control panel.
 */
class ModelEventListener extends hms.model.ModelListener2 {

    private ControlPanel panel;

    public ModelEventListener(ControlPanel parent, hms.model.ProgramSettings p, ControlPanel c) {

        super(p);
        panel = c;
    }

    @Override
    public void detach() {
        super.detach();
        panel = null;
    }

    @Override
    public void onActiveChanged(boolean compute) {

        try {
            panel.refreshComputeState();
        } catch (NullPointerException npe) {
        }

    }

}
