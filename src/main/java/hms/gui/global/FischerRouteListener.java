package hms.gui.global;

import hms.model.basin.Reach;
import hms.model.basin.sediment.GradationCurve;
import hms.model.basin.sediment.SedimentRouteMethod;
import hms.model.basin.sediment.CurveListener;

import java.util.List;

/**
 * <p>Title: Fischer Route Listener</p>
 *
 * <p>Description: This class listens for name changes on a gradation
 * curve and reloads the Fischer reaches shown in the panel
 *
 * @see DeficitConstantPanel
 */
class FischerRouteListener extends CurveListener {
    /**
     * A reference to the panel whose tables are the target of this listener
     */
    protected DeficitConstantPanel target;

    /**
     * The panel that owns this listener
     */
    final DeficitConstantPanel panel;

    /**
     * Creates a new FischerRouteListener
     * @param deficitConstantPanel The panel that owns this listener
     * @param target The panel whose tables are the target of this listener
     * @param curve The curve monitored for changes
     */
    public FischerRouteListener(DeficitConstantPanel deficitConstantPanel, DeficitConstantPanel target, GradationCurve curve) {
        // The superclass is given the curve this listener is attached to.
        super(curve);
        this.panel = deficitConstantPanel;
        this.target = target;
    }

    /**
     * Releases resources needed by this listener
     */
    @Override
    public void detach() {
        super.detach();
        // Only target is cleared. After detach, a late event reaches target.loadReaches, throws
        // NullPointerException, and is silently ignored.
        target = null;
    }

    /**
     * Called when the name is changed; reloads the Fischer reaches of the current selection
     * @param name The new name
     */
    @Override
    public void onNameChanged(String name) {
        try {
            List elements = null;
            // elements stays null for any selection type other than these two. elements.size()
            // then throws, the exception is swallowed, and nothing is reloaded.
            if (panel.selectionType.equals(EditorSelectionType.INITIAL_SELECTION))
                elements = panel.basinComponent.findElements(panel.initialSelection, SedimentRouteMethod.FISCHER);
            else if (panel.selectionType.equals(EditorSelectionType.ALL_ELEMENTS))
                elements = panel.basinComponent.findElements(SedimentRouteMethod.FISCHER);
            int size = elements.size();
            for (int i = 0; i < size; i++) {
                Reach reach = (Reach) elements.get(i);
                // loadReaches is called once per Fischer reach, each time with that reach's
                // routes.
                target.selectComponent(reach.getName());
            }
        } catch (NullPointerException npe) {
        }
    }

}
