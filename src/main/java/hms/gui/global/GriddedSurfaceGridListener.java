package hms.gui.global;

import hms.Messages;
import hms.model.ModelComponent;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridAdapter;
import hms.model.data.ParameterGridType;

/**
   Listens for grid changes that might affect the surface panel.
   */
public class GriddedSurfaceGridListener extends ParameterGridAdapter {

    /** My panel */
    private GriddedSimpleSurfacePanel panel;

    /** My owner */
    final GriddedSimpleSurfacePanel owner;

    /**
       Constructs a Gridded Surface Grid Listener.
       @param parent owning panel
       @param panel panel to update
       @param model parameter grid manager
       */
    public GriddedSurfaceGridListener(GriddedSimpleSurfacePanel parent, GriddedSimpleSurfacePanel panel, ModelComponent model) {

        super(model);

        this.owner = parent;
        this.panel = panel;

    }

    /**
       Called before the owner panel is disposed.
       */
    @Override
    public void detach() {

        super.detach();
        // From here the panel field is null, so any event still delivered throws
        // NullPointerException inside the handlers and is ignored.
        panel = null;

    }

    /**
       A new grid has been added. Refresh the surface combo boxes
       if the new grid is a storage capacity grid.
       @param grid new grid
       */
    @Override
    public void onSeriesAdded(ParameterGrid grid) {

        // Only storage capacity grids feed the surface combo, so other grid types are ignored. A
        // null grid, a null type or a detached panel ends in the catch and does nothing.
        try {
            if (grid.getGridType().equals(ParameterGridType.STORAGE_CAPACITY)) {
                panel.refreshSurfaceChoices();
            }
        } catch (NullPointerException ex) {
            // Ignore
        }

    }

    /**
       A grid has been removed. Refresh the surface combo boxes
       if the removed grid was a storage capacity grid. Replace the removed
       name with the no-name entry in the table.
       @param grid removed grid
       */
    @Override
    public void onSeriesRemoved(ParameterGrid grid) {

        // Cells naming a removed grid fall back to the no-name entry, which applyChanges stores as
        // an empty grid name.
        try {
            if (grid.getGridType().equals(ParameterGridType.STORAGE_CAPACITY)) {

                // Update combo boxes
                panel.refreshSurfaceChoices();

                // Replace old value with the no-name entry
                panel.replaceSurfaceName(grid.getBPart(), Messages.getString("Global_GriddedSimpleSurface_TableNoName"));
            }
        } catch (NullPointerException ex) {
            // Ignore
        }

    }

    /**
       A grid has changed. Update the surface combo box
       if the changed grid is a storage capacity grid.
       Replace all occurrences of the old name with the new name.
       @param oldName old name
       @param grid changed grid
       */
    @Override
    public void onSeriesChanged(String oldName, ParameterGrid grid) {

        // A rename is matched by the old name, and cells holding it take the grid's new B part.
        try {
            if (grid.getGridType().equals(ParameterGridType.STORAGE_CAPACITY)) {

                // Update combo boxes
                panel.refreshSurfaceChoices();

                // Replace old value with new name
                panel.replaceSurfaceName(oldName, grid.getBPart());
            }
        } catch (NullPointerException ex) {
            // Ignore
        }

    }

}
