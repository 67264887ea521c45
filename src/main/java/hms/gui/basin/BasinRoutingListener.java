/*
 * Subreach listener on a MuskingumCungeRouting that turns each route event into update or refresh
 * calls on a ShapeEditorBase. The edited, removed, swapped, refreshed and reset events all redraw
 * the shape dimensions, while other events each refresh one value or option. Every handler wraps
 * its calls in a try that swallows NullPointerException. Because detach nulls panel, events that
 * arrive after detaching do nothing.
 */
package hms.gui.basin;

import hms.ParameterValue;
import hms.model.basin.routing.MuskingumCungeRouting;
import hms.model.basin.routing.RouteSubreach;
import hms.model.basin.routing.RoutingShape;

class BasinRoutingListener extends RouteSubreach {
    public BasinRoutingListener(ShapeEditorBase shapeEditorbase, ShapeEditorBase shapeEditPanel, MuskingumCungeRouting muskingumCungeRouting) {
        super(muskingumCungeRouting);
        owner = shapeEditorbase;
        panel = shapeEditPanel;
    }

    /**
     * Stays set after detach; only panel is cleared.
     */
    final ShapeEditorBase owner;
    private ShapeEditorBase panel;

    @Override
    public void detach() {
        super.detach();
        panel = null;
    }

    @Override
    public void onDataAdded(ParameterValue parameterValue) {
        try {
            panel.refreshLength();
        } catch (NullPointerException npe) {
        }
    }

    @Override
    public void onRowsMoved(ParameterValue parameterValue) {
        try {
            panel.refreshSlope();
        } catch (NullPointerException npe) {
        }
    }

    @Override
    public void onRouteTypeChanged(RoutingShape routingShape) {
        try {
            // All four updates pass false and run in this order. If one throws
            // NullPointerException, the remaining ones are skipped.
            panel.updateShapeSelector(false);
            panel.updateShapeVisibility(false);
            panel.updateShapeDimensions(false);
            panel.updateControls(false);
        } catch (NullPointerException npe) {
        }
    }

    @Override
    public void onDataEdited(ParameterValue parameterValue) {
        try {
            panel.updateShapeDimensions(false);
        } catch (NullPointerException npe) {
        }
    }

    @Override
    public void onDataRemoved(ParameterValue parameterValue) {
        try {
            panel.updateShapeDimensions(false);
        } catch (NullPointerException npe) {
        }
    }

    @Override
    public void onDataSwapped(ParameterValue parameterValue) {
        try {
            panel.updateShapeDimensions(false);
        } catch (NullPointerException npe) {
        }
    }

    @Override
    public void onDataRefreshed(ParameterValue parameterValue) {
        try {
            panel.updateShapeDimensions(false);
        } catch (NullPointerException npe) {
        }
    }

    @Override
    public void onDataReset(ParameterValue parameterValue) {
        try {
            panel.updateShapeDimensions(false);
        } catch (NullPointerException npe) {
        }
    }

    @Override
    public void onDataCleared(ParameterValue parameterValue) {
        try {
            panel.refreshRoughness();
        } catch (NullPointerException npe) {
        }
    }

    @Override
    public void onNameChanged(String s) {
        try {
            // A name change only calls setFieldsEnabled(false) and does not pass the new name on.
            panel.setFieldsEnabled(false);
        } catch (NullPointerException npe) {
        }
    }

    @Override
    public void onDataInserted(ParameterValue parameterValue) {
        try {
            panel.refreshSpaceStep();
        } catch (NullPointerException npe) {
        }
    }

    /**
     * The flag is ignored; any call leads to updateOptions(false).
     */
    @Override
    public void setComputed(boolean flag) {
        try {
            panel.updateOptions(false);
        } catch (NullPointerException npe) {
        }
    }
}
