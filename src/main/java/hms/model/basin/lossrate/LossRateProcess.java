/*
 * Holds six gridded loss-rate output series filled from the per-cell values in getValues(). Grids
 * A, B and C carry each cell's adjusted depth, loss rate and surface storage, weighted by nonImp /
 * area. Each quantity feeds both a periodic-cumulative grid and an instantaneous-cumulative grid.
 * writeGrid attaches grid info and zeroes all six, writeRecord sets their DSS pathnames,
 * accumulateGrids adds one contribution per call, and writeTimeSeries writes them. After each
 * write only the periodic grids are zeroed.
 */
package hms.model.basin.lossrate;

import hec.heclib.dss.DssDataType;
import hec.heclib.grid.GridInfo;
import hec.heclib.util.HecTime;

import hms.model.basin.ComponentResults;
import hms.model.basin.GridCell;
import hms.model.basin.GridCell2;
import hms.model.data.DataUtil;
import hms.model.data.GriddedDataSeries;
import hms.model.data.UnitValue;

import java.util.Iterator;
import java.util.List;

public class LossRateProcess extends ComponentResults {

	/**
	 * This periodic grid is zeroed after every writeTimeSeries, so it holds only the total since
	 * the previous output.
	 */
	private GriddedDataSeries perCumulativeGridA;
	/**
	 * This is the instantaneous partner of perCumulativeGridA; it is zeroed only in writeGrid, so
	 * it keeps a running total across writes.
	 */
	private GriddedDataSeries instCumulativeGridA;

	private GriddedDataSeries perCumulativeGridB;
	private GriddedDataSeries instCumulativeGridB;

	private GriddedDataSeries perCumulativeGridC;
	private GriddedDataSeries instCumulativeGridC;

	public LossRateProcess(List values) {
		super(values);
	}	

	public GriddedDataSeries getPerCumulativeGridA() {
		if (perCumulativeGridA == null) {
			// Each getter builds its grid on first use with MM and IN labels and the factor from
			// UnitValue.conversionFactor(101, 201). The six grids differ only in PER_CUM or
			// INST_CUM type.
			double conversion = UnitValue.conversionFactor(101, 201); 
			perCumulativeGridA = new GriddedDataSeries(DssDataType.PER_CUM, new UnitValue("MM", "IN", conversion)); 		
		}
		return perCumulativeGridA;
	}
	
	public GriddedDataSeries getInstCumulativeGridA() {
		if (instCumulativeGridA == null) {
			double conversion = UnitValue.conversionFactor(101, 201); 
			instCumulativeGridA = new GriddedDataSeries(DssDataType.INST_CUM, new UnitValue("MM", "IN", conversion)); 		
		}
		return instCumulativeGridA;
	}

	public GriddedDataSeries getPerCumulativeGridB() {
		if (perCumulativeGridB == null) {
			double conversion = UnitValue.conversionFactor(101, 201); 
			perCumulativeGridB = new GriddedDataSeries(DssDataType.PER_CUM, new UnitValue("MM", "IN", conversion)); 		
		}
		return perCumulativeGridB;
	}
	
	public GriddedDataSeries getInstCumulativeGridB() {
		if (instCumulativeGridB == null) {
			double conversion = UnitValue.conversionFactor(101, 201); 
			instCumulativeGridB = new GriddedDataSeries(DssDataType.INST_CUM, new UnitValue("MM", "IN", conversion)); 		
		}
		return instCumulativeGridB;
	}

	public GriddedDataSeries getPerCumulativeGridC() {
		if (perCumulativeGridC == null) {
			double conversion = UnitValue.conversionFactor(101, 201); 
			perCumulativeGridC = new GriddedDataSeries(DssDataType.PER_CUM, new UnitValue("MM", "IN", conversion)); 		
		}
		return perCumulativeGridC;
	}
	
	public GriddedDataSeries getInstCumulativeGridC() {
		if (instCumulativeGridC == null) {
			double conversion = UnitValue.conversionFactor(101, 201); 
			instCumulativeGridC = new GriddedDataSeries(DssDataType.INST_CUM, new UnitValue("MM", "IN", conversion)); 		
		}
		return instCumulativeGridC;
	}

	@Override
	public void writeGrid(String basinName, GridInfo gridInfo) {
		
		// Stores the basin name that writeRecord reads back through getName() as its first
		// pathname argument, so writeGrid is expected to run before writeRecord.
		setName(basinName);
		
		GriddedDataSeries perCumulativeGridA = getPerCumulativeGridA();
		perCumulativeGridA.setGridInfo(gridInfo);
		
		GriddedDataSeries instCumulativeGridA = getInstCumulativeGridA();
		instCumulativeGridA.setGridInfo(gridInfo);
		
		GriddedDataSeries perCumulativeGridB = getPerCumulativeGridB();
		perCumulativeGridB.setGridInfo(gridInfo);
		
		GriddedDataSeries instCumulativeGridB = getInstCumulativeGridB();
		instCumulativeGridB.setGridInfo(gridInfo);
		
		GriddedDataSeries perCumulativeGridC = getPerCumulativeGridC();
		perCumulativeGridC.setGridInfo(gridInfo);
		
		GriddedDataSeries instCumulativeGridC = getInstCumulativeGridC();
		instCumulativeGridC.setGridInfo(gridInfo);

		// Reset both the periodic and the instantaneous cumulative grids
		clearPerCumulativeGrids();
		clearInstCumulativeGrids();
		
	}

	@Override
	public void writeRecord(String dssFile, String bPart, String fPart) {

		String basinName = getName();
		
		GriddedDataSeries perCumulativeGridA = getPerCumulativeGridA();
		// All six grids get the same basin name, bPart, fPart and dssFile; only the DataUtil part
		// string differs per grid, which keeps their records apart.
		perCumulativeGridA.setPathnameParts(basinName, bPart, DataUtil.getPerCumulativePartA(), fPart);
		perCumulativeGridA.setDssFileName(dssFile);
		
		GriddedDataSeries instCumulativeGridA = getInstCumulativeGridA();
		instCumulativeGridA.setPathnameParts(basinName, bPart, DataUtil.getInstCumulativePartA(), fPart);
		instCumulativeGridA.setDssFileName(dssFile);
		
		GriddedDataSeries perCumulativeGridB = getPerCumulativeGridB();
		perCumulativeGridB.setPathnameParts(basinName, bPart, DataUtil.getPerCumulativePartB(), fPart);
		perCumulativeGridB.setDssFileName(dssFile);
		
		GriddedDataSeries instCumulativeGridB = getInstCumulativeGridB();
		instCumulativeGridB.setPathnameParts(basinName, bPart, DataUtil.getInstCumulativePartB(), fPart);
		instCumulativeGridB.setDssFileName(dssFile);
		
		GriddedDataSeries perCumulativeGridC = getPerCumulativeGridC();
		perCumulativeGridC.setPathnameParts(basinName, bPart, DataUtil.getPerCumulativePartC(), fPart);
		perCumulativeGridC.setDssFileName(dssFile);
		
		GriddedDataSeries instCumulativeGridC = getInstCumulativeGridC();
		instCumulativeGridC.setPathnameParts(basinName, bPart, DataUtil.getInstCumulativePartC(), fPart);
		instCumulativeGridC.setDssFileName(dssFile);
		
	}

	@Override
	public void writeTimeSeries(HecTime startTime, HecTime endTime, int intervalMinutes) {

		// Writes all six grids before any reset, so the output reflects every accumulateGrids call
		// since the last write.
		writeOutput(getPerCumulativeGridA(), startTime, endTime, intervalMinutes);
		writeOutput(getPerCumulativeGridB(), startTime, endTime, intervalMinutes);
		writeOutput(getPerCumulativeGridC(), startTime, endTime, intervalMinutes);

		writeOutput(getInstCumulativeGridA(), startTime, endTime, intervalMinutes);
		writeOutput(getInstCumulativeGridB(), startTime, endTime, intervalMinutes);
		writeOutput(getInstCumulativeGridC(), startTime, endTime, intervalMinutes);
		
		// Only the periodic grids are zeroed here. As an example, ignoring any change made by
		// convertUnits(2), contributions of 1.0 and then 2.0 in two intervals write periodic
		// values 1.0 and 2.0 but instantaneous values 1.0 and 3.0.
		clearPerCumulativeGrids();

		GriddedDataSeries instCumulativeGridA = getInstCumulativeGridA();
		GriddedDataSeries instCumulativeGridB = getInstCumulativeGridB();
		GriddedDataSeries instCumulativeGridC = getInstCumulativeGridC();
		
		// The conversion is applied only to the instantaneous grids, after they are written, while
		// they keep their accumulated values for the next interval.
		instCumulativeGridA.convertUnits(2);
		instCumulativeGridB.convertUnits(2);
		instCumulativeGridC.convertUnits(2);
		
	}	
	
	/**
	 * Adds one contribution to all six grids for each cell listed in getValues(); unlisted cells
	 * are untouched. Both grids of a pair receive the same value, so they differ only through
	 * their reset points.
	 */
	public void accumulateGrids() {
		
		Iterator itr = getValues().iterator();

		GriddedDataSeries perCumulativeGridA = getPerCumulativeGridA();
		GriddedDataSeries perCumulativeGridB = getPerCumulativeGridB();
		GriddedDataSeries perCumulativeGridC = getPerCumulativeGridC();

		GriddedDataSeries instCumulativeGridA = getInstCumulativeGridA();
		GriddedDataSeries instCumulativeGridB = getInstCumulativeGridB();
		GriddedDataSeries instCumulativeGridC = getInstCumulativeGridC();

		// Each method here that reads or writes cell values first sets part mode 2 on every grid
		// it touches.
		perCumulativeGridA.setPartMode(2);
		perCumulativeGridB.setPartMode(2);
		perCumulativeGridC.setPartMode(2);
		
		instCumulativeGridA.setPartMode(2);
		instCumulativeGridB.setPartMode(2);
		instCumulativeGridC.setPartMode(2);

		while (itr.hasNext()) {
			GridCell cell = (GridCell) itr.next();
			List list = cell.getCellList();
			Iterator itr2 = list.iterator();
			while (itr2.hasNext()) {
				GridCell2 cell2 = (GridCell2) itr2.next();
				
				int col = cell2.getColumn(); 
				int row = cell2.getRow();
				
				// The weight is nonImp / area. With nonImp 3.0, area 4.0 and adjusted depth 8.0,
				// the added value is 0.75 × 8.0 = 6.0; area must be nonzero for a finite result.
				double depth = cell2.getAdjustedDepth();
				double nonImp = cell2.getPrecipDepth();
				double area = cell2.getCellDepth();
				double precip = nonImp / area;
				double value = precip * depth;
				
				// Accumulation is read-then-add, so a (col, row) under more than one GridCell
				// receives the sum of all their contributions.
				double oldValue = perCumulativeGridA.getValueAt(col, row);
				perCumulativeGridA.setValueAt(col, row, oldValue + value);
				
				oldValue = instCumulativeGridA.getValueAt(col, row);				 
				instCumulativeGridA.setValueAt(col, row, oldValue + value);
				
				// depth is reused for the loss rate and then for surface storage, each scaled by
				// the same weight computed above.
				depth = cell2.getLossRate();
				value = precip * depth;

				oldValue = perCumulativeGridB.getValueAt(col, row);
				perCumulativeGridB.setValueAt(col, row, oldValue + value);
				
				oldValue = instCumulativeGridB.getValueAt(col, row);
				value = precip * depth;
				instCumulativeGridB.setValueAt(col, row, oldValue + value);
				
				depth = cell2.getSurfaceStorage();
				value = precip * depth;

				oldValue = perCumulativeGridC.getValueAt(col, row);
				perCumulativeGridC.setValueAt(col, row, oldValue + value);
				
				oldValue = instCumulativeGridC.getValueAt(col, row);
				value = precip * depth;
				
				instCumulativeGridC.setValueAt(col, row, oldValue + value);
				
			}			
		}
		
	}	
	

	/**
	 * Zeroes only the cells listed in getValues(); other cells in the periodic grids keep their
	 * previous values.
	 */
	private void clearPerCumulativeGrids() {
		
		Iterator itr = getValues().iterator();
		
		GriddedDataSeries perCumulativeGridA = getPerCumulativeGridA();
		GriddedDataSeries perCumulativeGridB = getPerCumulativeGridB();
		GriddedDataSeries perCumulativeGridC = getPerCumulativeGridC();

		perCumulativeGridA.setPartMode(2);
		perCumulativeGridB.setPartMode(2);
		perCumulativeGridC.setPartMode(2);
		
		while (itr.hasNext()) {
			GridCell cell = (GridCell) itr.next();
			List list = cell.getCellList();
			Iterator itr2 = list.iterator();
			while (itr2.hasNext()) {
				GridCell2 cell2 = (GridCell2) itr2.next();
								
				int col = cell2.getColumn(); 
				int row = cell2.getRow();

				perCumulativeGridA.setValueAt(col, row, 0.0);
				perCumulativeGridB.setValueAt(col, row, 0.0);
				perCumulativeGridC.setValueAt(col, row, 0.0);
				
			}			
		}
		
	}
	
	/**
	 * This is called only from writeGrid, so that is the single point where the instantaneous
	 * totals restart.
	 */
	private void clearInstCumulativeGrids() {
		
		Iterator itr = getValues().iterator();
		
		GriddedDataSeries instCumulativeGridA = getInstCumulativeGridA();
		GriddedDataSeries instCumulativeGridB = getInstCumulativeGridB();
		GriddedDataSeries instCumulativeGridC = getInstCumulativeGridC();

		instCumulativeGridA.setPartMode(2);
		instCumulativeGridB.setPartMode(2);
		instCumulativeGridC.setPartMode(2);
		
		while (itr.hasNext()) {
			GridCell cell = (GridCell) itr.next();
			List list = cell.getCellList();
			Iterator itr2 = list.iterator();
			while (itr2.hasNext()) {
				GridCell2 cell2 = (GridCell2) itr2.next();
								
				int col = cell2.getColumn(); 
				int row = cell2.getRow();

				instCumulativeGridA.setValueAt(col, row, 0.0);
				instCumulativeGridB.setValueAt(col, row, 0.0);
				instCumulativeGridC.setValueAt(col, row, 0.0);
				
			}			
		}
		
	}
		
	
}
