/*
 * Extends the loss-rate grid output with one more gridded series, a dimensionless grid built from
 * each cell's loss storage. Each write step first runs the parent's version and then does the same
 * for this grid. Because writeTimeSeries zeroes and refills the grid on every call, it holds a
 * snapshot at each output time rather than a running total.
 */
package hms.model.basin.lossrate;

import hec.heclib.dss.DssDataType;
import hec.heclib.grid.GridInfo;
import hec.heclib.util.HecTime;

import hms.model.basin.GridCell;
import hms.model.basin.GridCell2;
import hms.model.data.DataUtil;
import hms.model.data.GriddedDataSeries;
import hms.model.data.UnitValue;

import java.util.Iterator;
import java.util.List;

public class GriddedLossRateProcess extends LossRateProcess {

	private GriddedDataSeries dimensionlessGrid;

	public GriddedLossRateProcess(List values) {
		super(values);
	}

	public GriddedDataSeries getDimensionlessGrid() {
		// Created lazily on first access, with instantaneous-value type, DIMLES labels and a unit
		// factor of 1.0.
		if (dimensionlessGrid == null) {
			dimensionlessGrid = new GriddedDataSeries(DssDataType.INST_VAL, new UnitValue("DIMLES", "DIMLES", 1.0)); 		
		}
		return dimensionlessGrid;
	}
	
	@Override
	public void writeGrid(String basinName, GridInfo gridInfo) {
		
		setName(basinName);
		
		super.writeGrid(basinName, gridInfo);
		
		GriddedDataSeries dimensionlessGrid = getDimensionlessGrid();
		dimensionlessGrid.setGridInfo(gridInfo);
		
	}

	@Override
	public void writeRecord(String dssFile, String bPart, String fPart) {

		super.writeRecord(dssFile, bPart,fPart);
			
		String basinName = getName();

		GriddedDataSeries dimensionlessGrid = getDimensionlessGrid();		
		dimensionlessGrid.setPathnameParts(basinName, bPart, DataUtil.getDimensionlessPart(), fPart);
		dimensionlessGrid.setDssFileName(dssFile);

	}

	@Override
	public void writeTimeSeries(HecTime startTime, HecTime endTime, int intervalMinutes) {

		super.writeTimeSeries(startTime, endTime, intervalMinutes);
		
		// Zeroing first matters: accumulateDimensionlessGrid adds to existing cell values, so
		// without it the previous output's values would carry into this write.
		clearDimensionlessGrid();

		accumulateDimensionlessGrid();
						
		writeOutput(getDimensionlessGrid(), startTime, endTime, intervalMinutes);
		
	}
	
	private void accumulateDimensionlessGrid() {
		
		Iterator itr = getValues().iterator();
		
		GriddedDataSeries gps = getDimensionlessGrid();
		gps.setPartMode(2);

		while (itr.hasNext()) {
			GridCell cell = (GridCell) itr.next();
			List list = cell.getCellList();
			Iterator itr2 = list.iterator();
			while (itr2.hasNext()) {
				GridCell2 cell2 = (GridCell2) itr2.next();
								
				int col = cell2.getColumn(); 
				int row = cell2.getRow();

				double depth = cell2.getLossStorage();
				double nonImp = cell2.getPrecipDepth();
				double area = cell2.getCellDepth();
				// Loss storage is scaled by nonImp / area. With nonImp 2.0 and area 4.0, a storage
				// of 10.0 becomes 5.0; area must be nonzero for a finite value.
				double precip = nonImp / area;
				double value = precip * depth;
				
				// Adding rather than setting means a (col, row) listed under several GridCell
				// entries receives the sum of their contributions.
				double oldValue = gps.getValueAt(col, row);
				gps.setValueAt(col, row, oldValue + value);
			}			
		}
		
	}
	
	private void clearDimensionlessGrid() {

		Iterator itr = getValues().iterator();
		
		GriddedDataSeries dimensionlessGrid = getDimensionlessGrid();
		dimensionlessGrid.setPartMode(2);
		
		while (itr.hasNext()) {
			GridCell cell = (GridCell) itr.next();
			List list = cell.getCellList();
			Iterator itr2 = list.iterator();
			while (itr2.hasNext()) {
				GridCell2 cell2 = (GridCell2) itr2.next();
								
				int col = cell2.getColumn(); 
				int row = cell2.getRow();

				dimensionlessGrid.setValueAt(col, row, 0.0);
							
			}			
		}
		
	}

	

}
