/*
 * Gathers the temperature-index snow state of every grid point into five gridded series and writes
 * them out. writeGrid stores the run name and grid geometry on each series. writeRecord labels
 * each series with pathname parts and a DSS file name. writeTimeSeries fills the series from the
 * points and then writes each one. writeRecord takes its first pathname part from the name that
 * writeGrid stored, so calling writeGrid first is what gives that part its value.
 */
package hms.model.met.snow;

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

public class GriddedTemperatureIndexSnow extends ComponentResults {
	/**
	 * Each series is created on first use by its accessor, so code in this class reaches the
	 * series through the accessors and not through these fields.
	 */
	private GriddedDataSeries coldContentSeries;
	private GriddedDataSeries airTempSeries;
	private GriddedDataSeries meltRateSeries;
	private GriddedDataSeries meltRateAtiSeries;
	private GriddedDataSeries sweSeries;

	public GriddedTemperatureIndexSnow(List sourceList) {
		super(sourceList);
	}

	public GriddedDataSeries coldContentSeries() {
		if (coldContentSeries == null) {
			// Pairs millimetres with inches, using the factor that UnitValue computes for the two
			// codes; the melt rate and SWE series use the same pairing.
			double conversionFactor = UnitValue.conversionFactor(101, 201);
			coldContentSeries =
					new GriddedDataSeries(DssDataType.INST_VAL, new UnitValue("MM", "IN", conversionFactor));
		}
		return coldContentSeries;
	}

	public GriddedDataSeries airTempSeries() {
		if (airTempSeries == null) {
			airTempSeries =
					new GriddedDataSeries(DssDataType.INST_VAL, new UnitValue("DEG C", "DEG F", true));
		}
		return airTempSeries;
	}

	public GriddedDataSeries meltRateSeries() {
		if (meltRateSeries == null) {
			double conversionFactor = UnitValue.conversionFactor(101, 201);
			meltRateSeries =
					new GriddedDataSeries(DssDataType.INST_VAL, new UnitValue("MM", "IN", conversionFactor));
		}
		return meltRateSeries;
	}

	public GriddedDataSeries meltRateAtiSeries() {
		if (meltRateAtiSeries == null) {
			// A degree-Celsius day is 1.8 degree-Fahrenheit days, so a value of 10 converts to 18.
			meltRateAtiSeries =
					new GriddedDataSeries(DssDataType.INST_VAL, new UnitValue("DEGC-D", "DEGF-D", 1.8));
		}
		return meltRateAtiSeries;
	}

	public GriddedDataSeries sweSeries() {
		if (sweSeries == null) {
			double conversionFactor = UnitValue.conversionFactor(101, 201);
			sweSeries =
					new GriddedDataSeries(DssDataType.INST_VAL, new UnitValue("MM", "IN", conversionFactor));
		}
		return sweSeries;
	}

	@Override
	public void writeGrid(String name, GridInfo grid) {
		// Kept on the base class so that writeRecord can read it back as the first pathname part.
		super.setName(name);
		coldContentSeries().setGridInfo(grid);
		airTempSeries().setGridInfo(grid);
		meltRateSeries().setGridInfo(grid);
		meltRateAtiSeries().setGridInfo(grid);
		sweSeries().setGridInfo(grid);
	}

	@Override
	public void writeRecord(String name, String bPart, String fPart) {
		// This is the name stored by writeGrid; if writeGrid has not run, whatever the base class
		// holds is used instead.
		String tempName = super.getName();
		GriddedDataSeries series;
		series = coldContentSeries();
		series.setPathnameParts(tempName, bPart, DataUtil.getColdContentPartName(), fPart);
		series.setDssFileName(name);
		series = airTempSeries();
		// The air temperature series is labelled with the cold content ATI part name, which
		// matches the getColdContentAti values that prepareSeries puts into it.
		series.setPathnameParts(tempName, bPart, DataUtil.getColdContentAtiPartName(), fPart);
		series.setDssFileName(name);
		series = meltRateSeries();
		// The melt rate series is labelled with the liquid water part name, which matches the
		// getLiquidWater values it receives.
		series.setPathnameParts(tempName, bPart, DataUtil.getLiquidWaterPartName(), fPart);
		series.setDssFileName(name);
		series = meltRateAtiSeries();
		series.setPathnameParts(tempName, bPart, DataUtil.getMeltRateAtiPartName(), fPart);
		series.setDssFileName(name);
		series = sweSeries();
		series.setPathnameParts(tempName, bPart, DataUtil.getSwePartName(), fPart);
		series.setDssFileName(name);
	}

	@Override
	public void writeTimeSeries(HecTime startTime, HecTime endTime, int count) {
		// Runs first, so that each series holds the current state of every point before it is
		// written.
		prepareSeries();
		writeOutput(coldContentSeries(), startTime, endTime, count);
		writeOutput(airTempSeries(), startTime, endTime, count);
		writeOutput(meltRateSeries(), startTime, endTime, count);
		writeOutput(meltRateAtiSeries(), startTime, endTime, count);
		writeOutput(sweSeries(), startTime, endTime, count);
	}

	/**
	 * Copies the current state of every point in every band into the five series, at that point's
	 * column and row; a point listed twice keeps the values from its last visit.
	 */
	private void prepareSeries() {
		Iterator bands = getValues().iterator();

		GriddedDataSeries coldContentSeries = coldContentSeries();
		GriddedDataSeries airTempSeries = airTempSeries();
		GriddedDataSeries meltRateSeries = meltRateSeries();
		GriddedDataSeries meltRateAtiSeries = meltRateAtiSeries();
		GriddedDataSeries sweSeries = sweSeries();

		coldContentSeries.setPartMode(1);
		airTempSeries.setPartMode(1);
		meltRateSeries.setPartMode(1);
		meltRateAtiSeries.setPartMode(1);
		sweSeries.setPartMode(1);

		while (bands.hasNext()) {
			// Each element of getValues must be a GridCell, and each point's snow model must be a
			// TemperatureIndexSnowPack, or the casts throw ClassCastException.
			GridCell cell = (GridCell)bands.next();
			Iterator points = cell.getCellList().iterator();
			while (points.hasNext()) {
				GridCell2 point = (GridCell2)points.next();
				int col = point.getColumn();
				int row = point.getRow();
				TemperatureIndexSnowPack snow = (TemperatureIndexSnowPack)point.getSnow().getModel();
				coldContentSeries.setValueAt(col, row, snow.getColdContent());
				airTempSeries.setValueAt(col, row, snow.getColdContentAti());
				meltRateSeries.setValueAt(col, row, snow.getLiquidWater());
				meltRateAtiSeries.setValueAt(col, row, snow.getMeltRateAti());
				// getDefaultValue returns the pack's snow water equivalent.
				sweSeries.setValueAt(col, row, snow.getDefaultValue());
			}
		}
	}
}
