/*
 * Keeps a canopy table dialog's storage-capacity and crop-coefficient choices in step when
 * parameter grids are added, removed or changed. Each callback branches on the grid type and
 * ignores every other type. An add refreshes the matching option list. A removal also replaces
 * cells naming the grid's B part with the localized no-name label. A change replaces the old
 * pathname with the grid's new B part. Any NullPointerException in a callback, including the one
 * raised by the null panel after detach, is swallowed, so events that arrive after detach have no
 * effect.
 */
package hms.gui.global;

import hms.Messages;
import hms.model.ModelComponent;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridAdapter;
import hms.model.data.ParameterGridType;

public class ParameterGridListener extends ParameterGridAdapter
{
    /**
     * Cleared by detach; while it is null, every handled callback ends in the caught exception.
     */
    private CanopyTableDialog gridPanel;
    final CanopyTableDialog owner;

    public ParameterGridListener(CanopyTableDialog owner, CanopyTableDialog gridPanel, ModelComponent parentComponent) {
        super(parentComponent);
        this.owner = owner;
        this.gridPanel = gridPanel;
    }

    /**
     * The superclass detach runs first, then the panel reference is dropped.
     */
    @Override
    public void detach() {
        super.detach();
        gridPanel = null;
    }

    @Override
    public void onSeriesAdded(ParameterGrid grid) {
        try {
            if (grid.getGridType().equals(ParameterGridType.STORAGE_CAPACITY)) {
                gridPanel.refreshStorageOptions();
            }
            else if (grid.getGridType().equals(ParameterGridType.CROP_COEFFICIENT)) {
                gridPanel.refreshCropOptions();
            }
        }
        catch (NullPointerException e) {
        }
    }


    @Override
    public void onSeriesRemoved(ParameterGrid grid) {
        try {
            if (grid.getGridType().equals(ParameterGridType.STORAGE_CAPACITY)) {
                gridPanel.refreshStorageOptions();
                // The option list is refreshed before the removed grid's B part is replaced in the
                // table.
                gridPanel.replaceStorageValue(grid.getBPart(), Messages.getString("Global_GriddedSimpleCanopy_TableNoName"));
            }
            else if(grid.getGridType().equals(ParameterGridType.CROP_COEFFICIENT)) {
                gridPanel.refreshCropOptions();
                gridPanel.replaceCropValue(grid.getBPart(), Messages.getString("Global_GriddedSimpleCanopy_TableNoName"));
            }
        }
        catch (NullPointerException e) {
        }
    }


    @Override
    public void onSeriesChanged(String oldPathname, ParameterGrid grid) {
        try {
            if (grid.getGridType().equals(ParameterGridType.STORAGE_CAPACITY)) {
                gridPanel.refreshStorageOptions();
                // The old pathname is passed as the value to replace, and the grid's current B
                // part as its replacement.
                gridPanel.replaceStorageValue(oldPathname, grid.getBPart());
            }
            else if (grid.getGridType().equals(ParameterGridType.CROP_COEFFICIENT)) {
                gridPanel.refreshCropOptions();
                gridPanel.replaceCropValue(oldPathname, grid.getBPart());
            }
        }
        catch (NullPointerException e) {
        }
    }

}
