/*
 * Refreshes one row of a BasinGridPanel table from the gridded soil moisture loss rate of a named
 * basin element. When run, it finds the element by name, scans column 0 for a row that matches
 * under DataUtil's name comparator, rewrites columns 1 to 13 from the element's loss rate, and
 * then repaints the table. A grid name column falls back to the no-name label when the name is
 * null or empty, and a storage value column falls back to an empty string when the value is
 * undefined. Each cell gets the same text as both its original value and its current value.
 */
package hms.gui.global;

import hms.Messages;
import hms.model.basin.BasinElement2;
import hms.model.basin.lossrate.GriddedSoilMoistureLossRate;
import hms.model.data.DataUtil;
import hms.gui.table.EditableTableModel;

class LossRateRowUpdater2 implements Runnable {

    /**
     * The panel's basinComponent, table and disposed fields are read directly from this reference.
     */
    final BasinGridPanel panel;
    private final String basinName;

    /**
     * basinName is later matched against column 0 with DataUtil's name comparator rather than with
     * equals.
     */
    LossRateRowUpdater2(BasinGridPanel panel, String basinName) {
        this.panel = panel;
        this.basinName = basinName;
    }

    @Override
    public void run() {
        // A panel disposed between the time this update was queued and the time it runs is left
        // alone.
        if (panel.disposed) {
            return;
        }

        BasinElement2 element = (BasinElement2) panel.basinComponent.getElement(basinName);

        // If no element has this name, the table is left unchanged.
        if (element != null) {
            // The model is read from the panel's table at run time, so the scan sees the rows as
            // they are then, not as they were when the update was queued.
            EditableTableModel model = (EditableTableModel) panel.table.getModel();
            int rowCount = model.getRowCount();
            for (int i=0; i<rowCount; i++) {
                String valueAt = (String) model.getValueAt(i, 0);
                // Only the first row that matches is updated; the return after the repaint ends
                // the scan there.
                if (DataUtil.getNameComparator().compare(valueAt, basinName) == 0) {
                    // we found our row
                    GriddedSoilMoistureLossRate lossRate = (GriddedSoilMoistureLossRate) element.getLossRate();

                    // The cast relies on the element's current loss rate being the gridded soil
                    // moisture type. The column layout is: 1 infiltration rate grid, 2 soil
                    // storage, 3 soil capacity grid, 4 tension zone capacity grid, 5 percolation
                    // rate grid, 6 GW1 storage, 7 GW1 capacity grid, 8 GW1 percolation grid, 9 GW1
                    // storage coefficient grid, 10 GW2 storage, 11 GW2 capacity grid, 12 GW2
                    // percolation grid, 13 GW2 storage coefficient grid.
                    if (lossRate.getInfiltrationRateGrid() != null && lossRate.getInfiltrationRateGrid().length() > 0) {
                        // The original and the current value are set to the same text, so the two
                        // agree once this refresh is done.
                        model.setOriginalValue(lossRate.getInfiltrationRateGrid(), i, 1);
                        model.setValueAt( lossRate.getInfiltrationRateGrid(), i, 1);
                    } else  {
                        // A null or empty grid name shows the no-name label instead of a blank
                        // cell.
                        model.setOriginalValue(Messages.get("Global_GriddedSMA_TableNoName"), i, 1);
                        model.setValueAt( Messages.get("Global_GriddedSMA_TableNoName"), i, 1);
                    }

                    if (((String)model.getValueAt(i,1)).length() < 1) {
                        model.setValueAt( lossRate.getInfiltrationRateGrid(), i, 1);
                    }
                    // A storage value comes from a value object: a defined value is shown through
                    // toString, and an undefined one as an empty string.
                    if (lossRate.getSoilStorageValue().isDefined()) {
                        model.setOriginalValue(lossRate.getSoilStorageValue().toString(), i, 2);
                        model.setValueAt( lossRate.getSoilStorageValue().toString(), i, 2);
                    } else  {
                        model.setOriginalValue(new String(), i, 2);
                        model.setValueAt( new String(), i, 2);
                    }
                    if (((String)model.getValueAt(i,2)).length() < 1) {
                        model.setValueAt( lossRate.getSoilStorageValue().toString(), i, 2);
                    }
                    if (lossRate.getSoilCapacityGrid() != null && lossRate.getSoilCapacityGrid().length() > 0) {
                        model.setOriginalValue(lossRate.getSoilCapacityGrid(), i, 3);
                        model.setValueAt( lossRate.getSoilCapacityGrid(), i, 3);
                    } else  {
                        model.setOriginalValue(Messages.get("Global_GriddedSMA_TableNoName"), i, 3);
                        model.setValueAt( Messages.get("Global_GriddedSMA_TableNoName"), i, 3);
                    }
                    if (((String)model.getValueAt(i,3)).length() < 1) {
                        model.setValueAt( lossRate.getSoilCapacityGrid(), i, 3);
                    }
                    if (lossRate.getTensionZoneCapacityGrid() != null && lossRate.getTensionZoneCapacityGrid().length() > 0) {
                        model.setOriginalValue(lossRate.getTensionZoneCapacityGrid(), i, 4);
                        model.setValueAt( lossRate.getTensionZoneCapacityGrid(), i, 4);
                    } else  {
                        model.setOriginalValue(Messages.get("Global_GriddedSMA_TableNoName"), i, 4);
                        model.setValueAt( Messages.get("Global_GriddedSMA_TableNoName"), i, 4);
                    }
                    if (((String)model.getValueAt(i,4)).length() < 1) {
                        model.setValueAt( lossRate.getTensionZoneCapacityGrid(), i, 4);
                    }
                    if (lossRate.getPercolationRateGrid() != null && lossRate.getPercolationRateGrid().length() > 0) {
                        model.setOriginalValue(lossRate.getPercolationRateGrid(), i, 5);
                        model.setValueAt( lossRate.getPercolationRateGrid(), i, 5);
                    } else  {
                        model.setOriginalValue(Messages.get("Global_GriddedSMA_TableNoName"), i, 5);
                        model.setValueAt( Messages.get("Global_GriddedSMA_TableNoName"), i, 5);
                    }
                    if (((String)model.getValueAt(i,5)).length() < 1) {
                        model.setValueAt( lossRate.getPercolationRateGrid(), i, 5);
                    }
                    // Columns 6 to 9 hold the first groundwater layer: a storage value in column
                    // 6, then three grid names with the same no-name fallback.
                    if (lossRate.getGw1StorageValue().isDefined()) {
                        model.setOriginalValue(lossRate.getGw1StorageValue().toString(), i, 6);
                        model.setValueAt( lossRate.getGw1StorageValue().toString(), i, 6);
                    } else  {
                        model.setOriginalValue(new String(), i, 6);
                        model.setValueAt( new String(), i, 6);
                    }
                    if (((String)model.getValueAt(i,6)).length() < 1) {
                        model.setValueAt( lossRate.getGw1StorageValue().toString(), i, 6);
                    }
                    if (lossRate.getGw1CapacityGrid() != null && lossRate.getGw1CapacityGrid().length() > 0) {
                        model.setOriginalValue(lossRate.getGw1CapacityGrid(), i, 7);
                        model.setValueAt( lossRate.getGw1CapacityGrid(), i, 7);
                    } else  {
                        model.setOriginalValue(Messages.get("Global_GriddedSMA_TableNoName"), i, 7);
                        model.setValueAt( Messages.get("Global_GriddedSMA_TableNoName"), i, 7);
                    }
                    if (((String)model.getValueAt(i,7)).length() < 1) {
                        model.setValueAt( lossRate.getGw1CapacityGrid(), i, 7);
                    }
                    if (lossRate.getGw1PercolationRateGrid() != null && lossRate.getGw1PercolationRateGrid().length() > 0) {
                        model.setOriginalValue(lossRate.getGw1PercolationRateGrid(), i, 8);
                        model.setValueAt( lossRate.getGw1PercolationRateGrid(), i, 8);
                    } else  {
                        model.setOriginalValue(Messages.get("Global_GriddedSMA_TableNoName"), i, 8);
                        model.setValueAt( Messages.get("Global_GriddedSMA_TableNoName"), i, 8);
                    }
                    if (((String)model.getValueAt(i,8)).length() < 1) {
                        model.setValueAt( lossRate.getGw1PercolationRateGrid(), i, 8);
                    }
                    if (lossRate.getGw1StorageCoefficientGrid() != null && lossRate.getGw1StorageCoefficientGrid().length() > 0) {
                        model.setOriginalValue(lossRate.getGw1StorageCoefficientGrid(), i, 9);
                        model.setValueAt( lossRate.getGw1StorageCoefficientGrid(), i, 9);
                    } else  {
                        model.setOriginalValue(Messages.get("Global_GriddedSMA_TableNoName"), i, 9);
                        model.setValueAt( Messages.get("Global_GriddedSMA_TableNoName"), i, 9);
                    }
                    if (((String)model.getValueAt(i,9)).length() < 1) {
                        model.setValueAt( lossRate.getGw1StorageCoefficientGrid(), i, 9);
                    }
                    // Columns 10 to 13 hold the second groundwater layer in the same order as
                    // columns 6 to 9.
                    if (lossRate.getGw2StorageValue().isDefined()) {
                        model.setOriginalValue(lossRate.getGw2StorageValue().toString(), i, 10);
                        model.setValueAt( lossRate.getGw2StorageValue().toString(), i, 10);
                    } else  {
                        model.setOriginalValue(new String(), i, 10);
                        model.setValueAt( new String(), i, 10);
                    }
                    if (((String)model.getValueAt(i,10)).length() < 1) {
                        model.setValueAt( lossRate.getGw2StorageValue().toString(), i, 10);
                    }

                    if (lossRate.getGw2CapacityGrid() != null && lossRate.getGw2CapacityGrid().length() > 0) {
                        model.setOriginalValue(lossRate.getGw2CapacityGrid(), i, 11);
                        model.setValueAt( lossRate.getGw2CapacityGrid(), i, 11);
                    } else  {
                        model.setOriginalValue(Messages.get("Global_GriddedSMA_TableNoName"), i, 11);
                        model.setValueAt( Messages.get("Global_GriddedSMA_TableNoName"), i, 11);
                    }
                    if (((String)model.getValueAt(i,11)).length() < 1) {
                        model.setValueAt( lossRate.getGw2CapacityGrid(), i, 11);
                    }
                    if (lossRate.getGw2PercolationRateGrid() != null && lossRate.getGw2PercolationRateGrid().length() > 0) {
                        model.setOriginalValue(lossRate.getGw2PercolationRateGrid(), i, 12);
                        model.setValueAt( lossRate.getGw2PercolationRateGrid(), i, 12);
                    } else  {
                        model.setOriginalValue(Messages.get("Global_GriddedSMA_TableNoName"), i, 12);
                        model.setValueAt( Messages.get("Global_GriddedSMA_TableNoName"), i, 12);
                    }
                    if (((String)model.getValueAt(i,12)).length() < 1) {
                        model.setValueAt( lossRate.getGw2PercolationRateGrid(), i, 12);
                    }
                    if (lossRate.getGw2StorageCoefficientGrid() != null && lossRate.getGw2StorageCoefficientGrid().length() > 0) {
                        model.setOriginalValue(lossRate.getGw2StorageCoefficientGrid(), i, 13);
                        model.setValueAt( lossRate.getGw2StorageCoefficientGrid(), i, 13);
                    } else  {
                        model.setOriginalValue(Messages.get("Global_GriddedSMA_TableNoName"), i, 13);
                        model.setValueAt( Messages.get("Global_GriddedSMA_TableNoName"), i, 13);
                    }
                    if (((String)model.getValueAt(i,13)).length() < 1) {
                        model.setValueAt( lossRate.getGw2StorageCoefficientGrid(), i, 13);
                    }

                    // The repaint draws the rewritten cells right away.
                    panel.table.repaint();

                    return;
                }
            }
        }
    }
}
