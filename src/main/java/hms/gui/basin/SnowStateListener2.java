package hms.gui.basin;

import hms.model.met.snow.GriddedTemperatureIndexSnowMethod;
import hms.model.met.snow.SnowStateListener;

/**
 * SnowStateListener2.java
 */
class SnowStateListener2 extends SnowStateListener {

    private GridTempIndexPanel model;
    final GridTempIndexPanel owner;

    /**
     * The first panel is kept as owner while the second receives the callbacks; release clears
     * only the callback target.
     */
    public SnowStateListener2(GridTempIndexPanel outerPanel, GridTempIndexPanel gui, GriddedTemperatureIndexSnowMethod model) {
        super(model);
        this.owner = outerPanel;
        this.model = gui;
    }

    @Override
    public void release() {
        super.release();
        // Later events then hit a null target, and each handler swallows that
        // NullPointerException, so events after release do nothing.
        model = null;
    }

    //------------------------------------------------//
    // Specific event overrides
    //------------------------------------------------//

    @Override
    public void onIndexChanged(int index) {
        try  {
            model.updateShiftField();
        } catch (NullPointerException npe) {

        }
    }

    @Override
    public void onRefresh() {
        try  {
            model.updateTextFields();
        } catch (NullPointerException npe) {

        }
    }

    /**
     * Reloads initial values and rebuilds the layout, in that order, so the layout reflects the
     * newly loaded values.
     */
    @Override
    public void onToggle(boolean isActive) {

        try  {
            model.loadInitValuesMethod(false);
            model.rebuildLayout(false);
        } catch (NullPointerException npe) {

        }

    }

    /**
     * Each setter event reloads one grid combo; the pairing of event name to grid follows the
     * calls below as written.
     */
    @Override
    public void onNameSet(String name) {

        try  {
            model.loadCcAtiGrid(false);
        } catch (NullPointerException npe) {

        }

    }

    @Override
    public void onCodeSet(String name) {

        try  {
            model.loadCcGrid(false);
        } catch (NullPointerException npe) {

        }

    }

    @Override
    public void onUnitSet(String name) {

        try  {
            model.loadLwGrid(false);
        } catch (NullPointerException npe) {

        }

    }

    @Override
    public void onTypeSet(String name) {

        try  {
            model.loadMeltGrid(false);
        } catch (NullPointerException npe) {

        }

    }

    @Override
    public void onLabelSet(String name) {

        try  {
            model.loadSweGrid(false);
        } catch (NullPointerException npe) {

        }

    }

    @Override
    public void onValueSet(String name) {

        try  {
            model.loadTempGrid(false);
        } catch (NullPointerException npe) {

        }

    }

}
