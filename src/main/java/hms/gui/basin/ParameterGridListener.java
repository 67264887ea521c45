/*
 * Listens to a parameter grid DataSet and has a GridTempIndexPanel rebuild the list for the grid
 * type of any added, removed or changed series. All three handlers share one dispatch over six
 * types: COLD_CONTENT, COLD_CONTENT_ATI, LIQUID_WATER_CONTENT, MELT_RATE_ATI,
 * SNOW_WATER_EQUIVALENT and TEMPERATURE. Each type is mapped to its own refresh method on the
 * panel, and grids of any other type cause no refresh. After detach the panel reference is null,
 * so each later event ends in a NullPointerException that is caught and ignored.
 */
package hms.gui.basin;

import hms.model.data.DataSet;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridAdapter;
import hms.model.data.ParameterGridType;

/**
 * ParameterGridListener class
 */
class ParameterGridListener extends ParameterGridAdapter {

    /**
     * This is the target of the refresh calls; detach clears it, while owner keeps its reference.
     */
    private GridTempIndexPanel panel;
    final GridTempIndexPanel owner;

    /**
     * Class constructor
     */
    public ParameterGridListener(GridTempIndexPanel outerPanel, GridTempIndexPanel panel, DataSet model) {
        super(model);
        this.owner = outerPanel;
        this.panel = panel;
    }

    /**
     * The adapter's detach runs first, then the panel is dropped so that late events cannot reach
     * it.
     */
    @Override
    public void detach()  {
        super.detach();
        panel = null;
    }

    //------------------------------------------------//
    // Specific event overrides
    //------------------------------------------------//

    @Override
    public void onSeriesAdded(ParameterGrid m) {

        // The branches are exclusive and tested in order, so each event triggers at most one
        // refresh; a grid of an unlisted type triggers none.
        try  {

            if (m.getGridType().equals(ParameterGridType.COLD_CONTENT)) {
                panel.refreshCcGridList();
            } else if (m.getGridType().equals(ParameterGridType.COLD_CONTENT_ATI))  {
                panel.refreshCcAtiGridList();
            } else if (m.getGridType().equals(ParameterGridType.LIQUID_WATER_CONTENT))  {
                panel.refreshLwGridList();
            } else if (m.getGridType().equals(ParameterGridType.MELT_RATE_ATI))  {
                panel.refreshMeltGridList();
            } else if (m.getGridType().equals(ParameterGridType.SNOW_WATER_EQUIVALENT))  {
                panel.refreshSweGridList();
            } else if (m.getGridType().equals(ParameterGridType.TEMPERATURE))  {
                panel.refreshTempGridList();
            }

        } catch (NullPointerException npe) {

        }

    }

    @Override
    public void onSeriesRemoved(ParameterGrid m) {

        // Removal uses the same mapping as addition, so the panel rebuilds the list of the removed
        // grid's type.
        try  {

            if (m.getGridType().equals(ParameterGridType.COLD_CONTENT)) {
                panel.refreshCcGridList();
            } else if (m.getGridType().equals(ParameterGridType.COLD_CONTENT_ATI))  {
                panel.refreshCcAtiGridList();
            } else if (m.getGridType().equals(ParameterGridType.LIQUID_WATER_CONTENT))  {
                panel.refreshLwGridList();
            } else if (m.getGridType().equals(ParameterGridType.MELT_RATE_ATI))  {
                panel.refreshMeltGridList();
            } else if (m.getGridType().equals(ParameterGridType.SNOW_WATER_EQUIVALENT))  {
                panel.refreshSweGridList();
            } else if (m.getGridType().equals(ParameterGridType.TEMPERATURE))  {
                panel.refreshTempGridList();
            }

        } catch (NullPointerException npe) {

        }

    }

    /**
     * oldPart is not read; only the grid's current type selects the list to rebuild.
     */
    @Override
    public void onSeriesChanged(String oldPart, ParameterGrid m) {

        try  {

            if (m.getGridType().equals(ParameterGridType.COLD_CONTENT)) {
                panel.refreshCcGridList();
            } else if (m.getGridType().equals(ParameterGridType.COLD_CONTENT_ATI))  {
                panel.refreshCcAtiGridList();
            } else if (m.getGridType().equals(ParameterGridType.LIQUID_WATER_CONTENT))  {
                panel.refreshLwGridList();
            } else if (m.getGridType().equals(ParameterGridType.MELT_RATE_ATI))  {
                panel.refreshMeltGridList();
            } else if (m.getGridType().equals(ParameterGridType.SNOW_WATER_EQUIVALENT))  {
                panel.refreshSweGridList();
            } else if (m.getGridType().equals(ParameterGridType.TEMPERATURE))  {
                panel.refreshTempGridList();
            }

        } catch (NullPointerException npe) {

        }

    }

}
