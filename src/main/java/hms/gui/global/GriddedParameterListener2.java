/*
 * Keeps a BasinGridPanel in step with parameter grid data: when a grid series is added, removed or
 * changed, the matching group of table columns is refreshed, and on removal or change the grid
 * names shown in those columns are updated too. Storage capacity grids affect the surface,
 * tension, soil capacity and infiltration rate names; percolation rate grids affect the two
 * groundwater capacity and percolation names; storage coefficient grids affect the two groundwater
 * storage coefficient names. Any other grid type is ignored. After detach the grid reference is
 * null, and each handler ends in its caught NullPointerException.
 */
package hms.gui.global;

import hms.Messages;
import hms.model.ModelComponent;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridAdapter;
import hms.model.data.ParameterGridType;

public class GriddedParameterListener2 extends ParameterGridAdapter {

    /**
     * This is the panel that receives the refreshes; detach sets it to null.
     */
    private BasinGridPanel grid;
    final BasinGridPanel owner;

    public GriddedParameterListener2(BasinGridPanel owner, BasinGridPanel grid, ModelComponent component) {
        super(component);
        this.owner = owner;
        this.grid = grid;
    }

    @Override
    public void detach() {
        super.detach();
        // With the reference cleared, later notifications end in the caught NullPointerException
        // instead of reaching the panel.
        grid = null;
    }

    @Override
    public void onSeriesAdded(ParameterGrid parameterGrid) {
        try {
            // Adding a grid only refreshes the matching columns; the names shown in them are left
            // as they are.
            if (parameterGrid.getGridType().equals(ParameterGridType.STORAGE_CAPACITY)) {
                grid.refreshStorageCapacity();
            } else if (parameterGrid.getGridType().equals(ParameterGridType.PERCOLATION_RATE)) {
                grid.refreshPercolationRate();
            } else if (parameterGrid.getGridType().equals(ParameterGridType.STORAGE_COEFFICIENT)) {
                grid.refreshStorageCoefficient();
            }
        } catch (NullPointerException e) {
            // grid is null once detached
        }
    }

    @Override
    public void onSeriesRemoved(ParameterGrid parameterGrid) {
        try {
            if (parameterGrid.getGridType().equals(ParameterGridType.STORAGE_CAPACITY)) {
                grid.refreshStorageCapacity();
                // Each name setter gets the removed grid's B part paired with the no-name label.
                grid.setSurfaceCapacityName( parameterGrid.getBPart(), Messages.get("Global_GriddedSMA_TableNoName"));
                grid.setTensionCapacityName( parameterGrid.getBPart(), Messages.get("Global_GriddedSMA_TableNoName"));
                grid.setSoilCapacityName(  parameterGrid.getBPart(), Messages.get("Global_GriddedSMA_TableNoName"));
                grid.setInfiltrationRateName( parameterGrid.getBPart(), Messages.get("Global_GriddedSMA_TableNoName"));
            } else if (parameterGrid.getGridType().equals(ParameterGridType.PERCOLATION_RATE)) {
                grid.refreshPercolationRate();
                grid.setGw1CapacityName( parameterGrid.getBPart(), Messages.get("Global_GriddedSMA_TableNoName"));
                grid.setGw2CapacityName( parameterGrid.getBPart(), Messages.get("Global_GriddedSMA_TableNoName"));
                grid.setGw1PercolationName(  parameterGrid.getBPart(), Messages.get("Global_GriddedSMA_TableNoName"));
                grid.setGw2PercolationName( parameterGrid.getBPart(), Messages.get("Global_GriddedSMA_TableNoName"));
            } else if (parameterGrid.getGridType().equals(ParameterGridType.STORAGE_COEFFICIENT)) {
                grid.refreshStorageCoefficient();
                // The storage coefficient group uses its own no-name message key, which differs
                // from the one the other two groups use.
                grid.setGw1StorageCoefficientName( parameterGrid.getBPart(), Messages.get("Global_GriddedDefCon_TableNoName"));
                grid.setGw2StorageCoefficientName( parameterGrid.getBPart(), Messages.get("Global_GriddedDefCon_TableNoName"));
            } 
        } catch (NullPointerException e) {
            // grid is null once detached
        }
    }

    @Override
    public void onSeriesChanged(String name, ParameterGrid parameterGrid) {
        try {
            if (parameterGrid.getGridType().equals(ParameterGridType.STORAGE_CAPACITY)) {
                grid.refreshStorageCapacity();
                // Here each setter gets the name passed to the handler paired with the grid's
                // current B part, in the same argument order that onSeriesRemoved uses.
                grid.setSurfaceCapacityName( name, parameterGrid.getBPart() );
                grid.setTensionCapacityName( name, parameterGrid.getBPart() );
                grid.setSoilCapacityName(  name, parameterGrid.getBPart() );
                grid.setInfiltrationRateName( name, parameterGrid.getBPart() );
            } else if (parameterGrid.getGridType().equals(ParameterGridType.PERCOLATION_RATE)) {
                grid.refreshPercolationRate();
                grid.setGw1CapacityName( name, parameterGrid.getBPart() );
                grid.setGw2CapacityName( name, parameterGrid.getBPart() );
                grid.setGw1PercolationName(  name, parameterGrid.getBPart() );
                grid.setGw2PercolationName( name, parameterGrid.getBPart() );
            } else if (parameterGrid.getGridType().equals(ParameterGridType.STORAGE_COEFFICIENT)) {
                grid.refreshStorageCoefficient();
                grid.setGw1StorageCoefficientName( name, parameterGrid.getBPart() );
                grid.setGw2StorageCoefficientName( name, parameterGrid.getBPart() );
            } 
       } catch (NullPointerException e) {
            // grid is null once detached
        }
    }
}
