/*
 * Keeps a GriddedLossRatePanel's combo choices and cell values in step with parameter grid events.
 * Moisture-deficit, percolation-rate and impervious-area grids each refresh their own choice list,
 * and other grid types are ignored. When a grid is removed, cells naming it are set to the
 * placeholder text. When a grid changes, cells holding its old name take its current B part. After
 * detach the editor reference is null, and each handler swallows the NullPointerException this
 * causes.
 */
package hms.gui.global;

import hms.Messages;
import hms.model.ModelComponent;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridAdapter;
import hms.model.data.ParameterGridType;

class GriddedParameterAdapter extends ParameterGridAdapter {
    /**
     * Cleared by detach; the handlers rely on this null to stop acting on a disposed panel.
     */
    protected GriddedLossRatePanel editor;
    final GriddedLossRatePanel owner;

    public GriddedParameterAdapter(GriddedLossRatePanel owner, GriddedLossRatePanel editor, ModelComponent model) {
        super(model);
        this.owner = owner;
        this.editor = editor;
    }

    @Override
    public void detach() {
        super.detach();
        this.editor = null;
    }

    @Override
    public void onSeriesAdded(ParameterGrid grid) {
        try {
            // An added grid only extends a choice list; no cell values change.
            if (grid.getGridType().equals(ParameterGridType.MOISTURE_DEFICIT)) {
                this.editor.refreshMoistureChoices();
            } else if (grid.getGridType().equals(ParameterGridType.PERCOLATION_RATE)) {
                this.editor.refreshPercolationChoices();
            } else if (grid.getGridType().equals(ParameterGridType.IMPERVIOUS_AREA)) {
                this.editor.refreshImperviousChoices();
            }
        } catch (NullPointerException ignored) {
            // the editor is null once disposed
        }
    }

    @Override
    public void onSeriesRemoved(ParameterGrid grid) {
        try {
            if (grid.getGridType().equals(ParameterGridType.MOISTURE_DEFICIT)) {
                // One moisture-deficit grid can be named in two columns, so both the initial and
                // the maximum cells are replaced.
                this.editor.refreshMoistureChoices();
                this.editor.replaceInitialGrid(grid.getBPart(), Messages.getString("Global_GriddedDefCon_TableNoName"));
                this.editor.replaceMaximumGrid(grid.getBPart(), Messages.getString("Global_GriddedDefCon_TableNoName"));
            } else if (grid.getGridType().equals(ParameterGridType.PERCOLATION_RATE)) {
                this.editor.refreshPercolationChoices();
                this.editor.replaceConstantGrid(grid.getBPart(), Messages.getString("Global_GriddedDefCon_TableNoName"));
            } else if (grid.getGridType().equals(ParameterGridType.IMPERVIOUS_AREA)) {
                this.editor.refreshImperviousChoices();
                this.editor.replaceImperviousGrid(grid.getBPart(), Messages.getString("Global_GriddedDefCon_TableNoName"));
            }
        } catch (NullPointerException ignored) {
            // the editor is null once disposed
        }
    }

    @Override
    public void onSeriesChanged(String oldName, ParameterGrid grid) {
        try {
            if (grid.getGridType().equals(ParameterGridType.MOISTURE_DEFICIT)) {
                this.editor.refreshMoistureChoices();
                // oldName is the name before the change; cells holding it take the grid's current
                // B part.
                this.editor.replaceInitialGrid(oldName, grid.getBPart());
                this.editor.replaceMaximumGrid(oldName, grid.getBPart());
            } else if (grid.getGridType().equals(ParameterGridType.PERCOLATION_RATE)) {
                this.editor.refreshPercolationChoices();
                this.editor.replaceConstantGrid(oldName, grid.getBPart());
            } else if (grid.getGridType().equals(ParameterGridType.IMPERVIOUS_AREA)) {
                this.editor.refreshImperviousChoices();
                this.editor.replaceImperviousGrid(oldName, grid.getBPart());
            }
        } catch (NullPointerException ignored) {
            // the editor is null once disposed
        }
    }
}
