/*
 * Relays state events from a GriddedTemperatureIndexSnowMethod to a GridTempIndexPanel, mapping
 * each event to one panel update. An index change calls updateShiftField, and refresh calls
 * updateTextFields. A toggle reloads the initial-values method and rebuilds the layout. Each set
 * event reloads one grid: name to loadCcAtiGrid, code to loadCcGrid, unit to loadLwGrid, type to
 * loadMeltGrid, label to loadSweGrid and value to loadTempGrid. release clears the panel, so late
 * events end in a caught NullPointerException.
 */
package hms.gui.basin;

import hms.model.met.snow.GriddedTemperatureIndexSnowMethod;
import hms.model.met.snow.SnowStateListener;

/**
 * SnowStateListener2.java
 */
class SnowStateListener2 extends SnowStateListener {

    private GridTempIndexPanel panel;
    final GridTempIndexPanel owner;

    public SnowStateListener2(GridTempIndexPanel outerPanel, GridTempIndexPanel panel, GriddedTemperatureIndexSnowMethod model) {
        super(model);
        this.owner = outerPanel;
        this.panel = panel;
    }

    @Override
    public void release() {
        super.release();
        panel = null;
    }

    //------------------------------------------------//
    // Specific event overrides
    //------------------------------------------------//

    @Override
    public void onIndexChanged(int index) {
        try  {
            panel.updateShiftField();
        } catch (NullPointerException npe) {

        }
    }

    @Override
    public void onRefresh() {
        try  {
            panel.updateTextFields();
        } catch (NullPointerException npe) {

        }
    }

    @Override
    public void onToggle(boolean isActive) {

        // The initial-values method is reloaded before the layout is rebuilt; isActive itself is
        // not read.
        try  {
            panel.loadInitValuesMethod(false);
            panel.rebuildLayout(false);
        } catch (NullPointerException npe) {

        }

    }

    /**
     * Each set handler ignores its string argument and only calls its panel load method with
     * false.
     */
    @Override
    public void onNameSet(String name) {

        try  {
            panel.loadCcAtiGrid(false);
        } catch (NullPointerException npe) {

        }

    }

    @Override
    public void onCodeSet(String name) {

        try  {
            panel.loadCcGrid(false);
        } catch (NullPointerException npe) {

        }

    }

    @Override
    public void onUnitSet(String name) {

        try  {
            panel.loadLwGrid(false);
        } catch (NullPointerException npe) {

        }

    }

    @Override
    public void onTypeSet(String name) {

        try  {
            panel.loadMeltGrid(false);
        } catch (NullPointerException npe) {

        }

    }

    @Override
    public void onLabelSet(String name) {

        try  {
            panel.loadSweGrid(false);
        } catch (NullPointerException npe) {

        }

    }

    @Override
    public void onValueSet(String name) {

        try  {
            panel.loadTempGrid(false);
        } catch (NullPointerException npe) {

        }

    }

}
