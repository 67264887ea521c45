/*
 * Gathers snow state from each grid cell's BandModel into seven gridded series and writes them to
 * a DSS file. Each getter builds its series on first use, with its unit labels and conversion, so
 * every method here shares the same seven objects. writeGrid names the results and gives each
 * series the grid layout. writeRecord then builds each series' pathname from that name and sets
 * the target file. writeTimeSeries copies the current cell values into the series and writes them
 * for the interval; writeRecord reads the name writeGrid sets, so writeGrid has to run first.
 */
package hms.model.met.snow;

import hec.heclib.dss.DssDataType;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.grid.GridInfo;
import hec.heclib.util.HecTime;

import hms.model.basin.GridCell2;
import hms.model.basin.ComponentResults;
import hms.model.basin.GridCell;
import hms.model.data.DataUtil;
import hms.model.data.GriddedDataSeries;
import hms.model.data.UnitValue;

import java.util.Iterator;
import java.util.List;

public class GriddedEnergyBudgetSnow extends ComponentResults {
    /**
     * Each series stays null until its getter runs, so the code always reaches them through the
     * getters rather than the fields.
     */
    private GriddedDataSeries unitlessSeries;
    private GriddedDataSeries precipSeries;
    private GriddedDataSeries waterSeries;
    private GriddedDataSeries snowfallSeries;
    private GriddedDataSeries tempAtiSeries;
    private GriddedDataSeries tempSeries;
    private GriddedDataSeries energySeries;

    public GriddedEnergyBudgetSnow(List list) {
        super(list);
    }

    public GriddedDataSeries getUnitlessSeries() {
        // An empty label pair and a factor of 1.0 leave the values unconverted; fillFromBasins
        // fills this series with snow albedo.
        if (unitlessSeries == null) {
            unitlessSeries = new GriddedDataSeries(DssDataType.INST_VAL, new UnitValue("", "", 1.0d));
        }
        return unitlessSeries;
    }

    public GriddedDataSeries getWaterSeries() {
        // Holds liquid water content, labelled MM with IN as the alternate, using the library
        // factor between codes 101 and 201.
        if (waterSeries == null) {
            double conv = UnitValue.conversionFactor(101, 201);
            waterSeries = new GriddedDataSeries(DssDataType.INST_VAL, new UnitValue("MM", "IN", conv));
        }
        return waterSeries;
    }

    public GriddedDataSeries getEnergySeries() {
        if (energySeries == null) {
            // 1055.056 is joules per BTU. Dividing the library's factor from M2 to FT2 by it
            // gives the J/M2 to BTU/FT2 ratio.
            double conv = HecDataConversion.conversionFactor(210, 110) / 1055.056d;
            energySeries = new GriddedDataSeries(DssDataType.INST_VAL, new UnitValue("J/M2", "BTU/FT2", conv));
        }
        return energySeries;
    }

    public GriddedDataSeries getTempAtiSeries() {
        if (tempAtiSeries == null) {
            // This series holds pack temperature (see writeRecord and fillFromBasins); it is built
            // with a flag instead of a numeric factor, like the surface temperature series.
            tempAtiSeries = new GriddedDataSeries(DssDataType.INST_VAL, new UnitValue("DEG C", "DEG F", true));
        }
        return tempAtiSeries;
    }

    /**
     * In spite of its name, this series holds snow depth, under the same MM/IN labels and factor
     * as the water series.
     */
    public GriddedDataSeries getPrecipSeries() {
        if (precipSeries == null) {
            double conv = UnitValue.conversionFactor(101, 201);
            precipSeries = new GriddedDataSeries(DssDataType.INST_VAL, new UnitValue("MM", "IN", conv));
        }
        return precipSeries;
    }

    public GriddedDataSeries getTempSeries() {
        if (tempSeries == null) {
            tempSeries = new GriddedDataSeries(DssDataType.INST_VAL, new UnitValue("DEG C", "DEG F", true));
        }
        return tempSeries;
    }

    /**
     * This series holds snow water equivalent, which fillFromBasins takes from the model's
     * getDefaultValue.
     */
    public GriddedDataSeries getSnowfallSeries() {
        if (snowfallSeries == null) {
            double conv = UnitValue.conversionFactor(101, 201);
            snowfallSeries = new GriddedDataSeries(DssDataType.INST_VAL, new UnitValue("MM", "IN", conv));
        }
        return snowfallSeries;
    }

    @Override
    public void writeGrid(String gridname, GridInfo gridInfo) {
        // The name set here becomes the first pathname part in writeRecord.
        setName(gridname);
        // All seven series get the same GridInfo, so their cells line up column for column and row
        // for row.
        getUnitlessSeries().setGridInfo(gridInfo);
        getPrecipSeries().setGridInfo(gridInfo);
        getWaterSeries().setGridInfo(gridInfo);
        getSnowfallSeries().setGridInfo(gridInfo);
        getTempAtiSeries().setGridInfo(gridInfo);
        getTempSeries().setGridInfo(gridInfo);
        getEnergySeries().setGridInfo(gridInfo);
    }

    @Override
    public void writeRecord(String path, String component, String run) {
        // Uses the name writeGrid last set.
        String bn = getName();
        GriddedDataSeries ds = getUnitlessSeries();
        // Each series gets its own parameter name as the third part, so the seven records differ
        // only there; the other parts and the file come from the arguments.
        ds.setPathnameParts(bn, component, DataUtil.getSnowAlbedoParameter(), run);
        ds.setDssFileName(path);
        GriddedDataSeries ds2 = getPrecipSeries();
        ds2.setPathnameParts(bn, component, DataUtil.getSnowDepthParameter(), run);
        ds2.setDssFileName(path);
        GriddedDataSeries ds3 = getWaterSeries();
        ds3.setPathnameParts(bn, component, DataUtil.getLiquidWaterParameter(), run);
        ds3.setDssFileName(path);
        GriddedDataSeries ds4 = getSnowfallSeries();
        ds4.setPathnameParts(bn, component, DataUtil.getSweParameter(), run);
        ds4.setDssFileName(path);
        GriddedDataSeries ds5 = getTempAtiSeries();
        ds5.setPathnameParts(bn, component, DataUtil.getPackTemperatureParameter(), run);
        ds5.setDssFileName(path);
        GriddedDataSeries ds6 = getTempSeries();
        ds6.setPathnameParts(bn, component, DataUtil.getSurfaceTemperatureParameter(), run);
        ds6.setDssFileName(path);
        GriddedDataSeries ds7 = getEnergySeries();
        ds7.setPathnameParts(bn, component, DataUtil.getPackEnergyParameter(), run);
        ds7.setDssFileName(path);
    }

    @Override
    public void writeTimeSeries(HecTime startTime, HecTime endTime, int currentInterval) {
        // Filling comes first so that the series hold this step's cell values when writeOutput
        // writes them.
        fillFromBasins();
        writeOutput(getUnitlessSeries(), startTime, endTime, currentInterval);
        writeOutput(getPrecipSeries(), startTime, endTime, currentInterval);
        writeOutput(getTempAtiSeries(), startTime, endTime, currentInterval);
        writeOutput(getTempSeries(), startTime, endTime, currentInterval);
        writeOutput(getWaterSeries(), startTime, endTime, currentInterval);
        writeOutput(getSnowfallSeries(), startTime, endTime, currentInterval);
        writeOutput(getEnergySeries(), startTime, endTime, currentInterval);
    }

    private void fillFromBasins() {
        Iterator iterator = getValues().iterator();
        GriddedDataSeries us = getUnitlessSeries();
        GriddedDataSeries precip = getPrecipSeries();
        GriddedDataSeries water = getWaterSeries();
        GriddedDataSeries sfall = getSnowfallSeries();
        GriddedDataSeries ati = getTempAtiSeries();
        GriddedDataSeries temp = getTempSeries();
        GriddedDataSeries energy = getEnergySeries();
        // Every series is put in part mode 2 before any value is set on it.
        us.setPartMode(2);
        precip.setPartMode(2);
        water.setPartMode(2);
        sfall.setPartMode(2);
        ati.setPartMode(2);
        temp.setPartMode(2);
        energy.setPartMode(2);
        // The outer loop walks the result entries and the inner loop walks the cells that each
        // entry holds.
        while (iterator.hasNext()) {
            GridCell gridcell = (GridCell) iterator.next();
            Iterator cellIterator = gridcell.getCellList().iterator();
            while (cellIterator.hasNext()) {
                GridCell2 cell = (GridCell2) cellIterator.next();
                // Column is x and row is y in every setValueAt call below.
                int x = cell.getColumn();
                int y = cell.getRow();
                // The cast throws ClassCastException if a cell's snow model is not a BandModel,
                // and the fill stops with the earlier cells already written.
                BandModel snowState = (BandModel) cell.getSnow().getModel();
                // Albedo goes to the unitless series, depth to precip, liquid water to water,
                // getDefaultValue (SWE) to snowfall, pack temperature to the ATI series, surface
                // temperature to temp and pack energy to energy.
                us.setValueAt(x, y, snowState.getSnowAlbedo());
                precip.setValueAt(x, y, snowState.getSnowDepth());
                water.setValueAt(x, y, snowState.getLiquidWaterContent());
                sfall.setValueAt(x, y, snowState.getDefaultValue());
                ati.setValueAt(x, y, snowState.getPackTemperature());
                temp.setValueAt(x, y, snowState.getSurfaceTemperature());
                energy.setValueAt(x, y, snowState.getPackEnergy());
            }
        }
    }
}
