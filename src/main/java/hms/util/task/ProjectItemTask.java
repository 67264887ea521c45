/*
 * Copies one named project item to a new name and gives the copy the supplied description; the
 * item can be a basin, a zone configuration inside a basin, a meteorologic model, a control
 * specification, a time-series gage, a paired-data table or a parameter grid. execute takes the
 * first branch in its if-else chain whose flag the ChangeFlags set contains, so a set holding
 * several tested flags acts only on the earliest one. Each copy branch calls a manager's copy or
 * duplicate method, treats a null return as failure, then looks the new item up by targetName to
 * set its description. Only the zone-configuration branch needs setTarget to supply the basin
 * before execute runs. call delegates to execute so an executor can run the task, and any
 * Throwable is reported through ErrorProcessor and turned into -1.
 */
package hms.util.task;

import hms.ChangeFlags;
import hms.ErrorProcessor;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinModel;
import hms.model.basin.Zone;
import hms.model.basin.ZoneConfiguration;
import hms.model.data.DataManager;
import hms.model.data.PairedDataType;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.MetProxy;

import java.util.Iterator;
import java.util.concurrent.Callable;

/* *****************************************************************************
 ProjectItemTask is used to power a separate thread for project item copy.
 ***************************************************************************** */

public class ProjectItemTask implements Callable {

    /**
     * Selects the kind of item to copy; only contains is used on it, tested against the branch
     * flags in the fixed order of the if-else chain.
     */
    private ChangeFlags flags;
    /**
     * sourceName names the existing item and targetName the copy to create; description is written
     * onto the copy after it exists, never onto the source.
     */
    private String sourceName, targetName, description;
    /**
     * Read only by the BASIN_PARAMETERS branch; it stays null unless setTarget is called before
     * execute.
     */
    private Object target = null;

    /**
     * Stores the arguments without checking them, so a bad name or flag set surfaces only when
     * execute runs, as a -1 result or a reported error.
     */
    public ProjectItemTask (ChangeFlags flags, String source, String target, String description) {
        this.flags = flags;
        this.sourceName = source;
        this.targetName = target;
        this.description = description;
    }

    /**
     * Sets a target if needed, for example, when setting parameters on a basin.
     */
    public void setTarget (Object target) {
        // Must be set before the task is submitted or executed for the BASIN_PARAMETERS case,
        // because that branch reads the field once at its start.
        this.target = target;
    }

    /**
     * Returns 0 when the chosen branch finishes or when no branch matches the flags, and -1 when a
     * copy method returns null, the target is not a Basin2, or a Throwable is caught and reported.
     */
    public Integer execute () throws Exception {
        // One catch covers every branch, so if a lookup after a successful copy returned null, the
        // following setDescription would throw and be reported through ErrorProcessor rather than
        // give a plain -1.
        try {
            // BASIN_COPY is tested first; when flags holds it together with any later flag, only
            // the basin is copied.
            if (flags.contains(ChangeFlags.BASIN_COPY)) {
                Project project = DataManager.getProject();
                // copyBasin receives the source basin's proxy; a null result means no copy was
                // made and the task ends with -1 before anything else is touched.
                if (project.copyBasin(project.getBasinProxy(sourceName), targetName, false) == null) return new Integer(-1);
                // The copy is fetched again by targetName to get its proxy; copyBasin's return
                // value is used only for the null check.
                Basin2 basin = project.getBasinProxy(targetName);
                // The description is set on the copy's model before loadFromProject runs on the
                // same proxy.
                basin.getModel().setDescription(description);
                basin.loadFromProject();
                // release is reached only when no earlier step throws; a throw skips it and goes
                // straight to the outer catch.
                basin.release();
            } else if (flags.contains(ChangeFlags.BASIN_PARAMETERS)) {
                // The cast only checks that target is a Basin2. A null target passes the cast and
                // then fails on getModel, which ends in the outer catch and returns -1.
                Basin2 basin = null;
                try {
                    basin = (Basin2) target;
                } catch (ClassCastException e) {
                    // A target that is not a Basin2 returns -1 here directly, without a report
                    // through ErrorProcessor.
                    return new Integer(-1);
                }
                // Copies the zone configuration named sourceName as targetName, zone by zone, as
                // the basin model's own copy does; an unknown source or a taken name throws.
                BasinModel model = basin.getModel();
                ZoneConfiguration source = model.findConfiguration(sourceName);
                // The copy takes the source's element type, so both configurations share it.
                ZoneConfiguration copy = model.addConfiguration(targetName, description, source.getElementType());
                // Zones are added in the iteration order of the source list, each built by the
                // Zone constructor from the original zone with copy as its second argument.
                for (Iterator it = source.getZones().iterator(); it.hasNext(); ) {
                    copy.addZone(new Zone((Zone) it.next(), copy));
                }
                // loadFromProject runs only after every zone is added; there is no release call in
                // this branch, since the basin came from the caller through setTarget.
                basin.loadFromProject();
            } else if (flags.contains(ChangeFlags.MET_COPY)) {
                // Met copying follows the basin pattern: copy by proxy, check for null, then fetch
                // the copy by targetName.
                Project project = DataManager.getProject();
                // A null result from copyMet ends with -1 before the copy is touched; the third
                // argument is false as in the basin branch.
                if (project.copyMet(project.getMetProxy(sourceName), targetName, false) == null) return new Integer(-1);
                MetProxy met = project.getMetProxy(targetName);
                // acquireData, writeToProjectDirectory and releaseReference run in that order on
                // the same proxy; a throw between them skips releaseReference and goes to the
                // outer catch.
                met.acquireData().setDescription(description);
                met.writeToProjectDirectory();
                met.releaseReference();
            } else if (flags.contains(ChangeFlags.CONTROL_COPY)) {
                // Control copying works through the project's open control rather than through a
                // proxy, so the steps below must keep their order.
                Project project = DataManager.getProject();
                // openControl must run before copyControl, which takes only the target name;
                // afterwards the description is set on whatever project.control() returns, and
                // saveControl is called last.
                project.openControl(sourceName);
                // A null result from copyControl returns -1 after openControl has already run.
                if (project.copyControl(targetName) == null) return new Integer(-1);
                project.control().setDescription(description);
                project.saveControl ();
            } else if (flags.contains(ChangeFlags.PRECIP_GAGE)) {
                // Gage branches share one pattern: duplicateGage with a TimeSeriesGageType, a null
                // result returns -1, then findTimeSeriesGage with the same target name and type to
                // set the description. Both calls must use the same type, or the lookup searches
                // another type.
                if (DataManager.getTimeSeriesGageManager().duplicateGage(sourceName, targetName, TimeSeriesGageType.PRECIP_GAGE) == null) return new Integer(-1);
                DataManager.findTimeSeriesGage(targetName, TimeSeriesGageType.PRECIP_GAGE).setDescription(description);
            } else if (flags.contains(ChangeFlags.FLOW_GAGE)) {
                // Same pattern with TimeSeriesGageType.FLOW_GAGE.
                if (DataManager.getTimeSeriesGageManager().duplicateGage(sourceName, targetName, TimeSeriesGageType.FLOW_GAGE) == null) return new Integer(-1);
                DataManager.findTimeSeriesGage(targetName, TimeSeriesGageType.FLOW_GAGE).setDescription(description);
            } else if (flags.contains(ChangeFlags.STAGE_GAGE)) {
                // Same pattern with TimeSeriesGageType.STAGE_GAGE.
                if (DataManager.getTimeSeriesGageManager().duplicateGage(sourceName, targetName, TimeSeriesGageType.STAGE_GAGE) == null) return new Integer(-1);
                DataManager.findTimeSeriesGage(targetName, TimeSeriesGageType.STAGE_GAGE).setDescription(description);
            } else if (flags.contains(ChangeFlags.CROP_COEFFICIENT_GAGE)) {
                // The flag and the type names differ here: CROP_COEFFICIENT_GAGE maps to
                // TimeSeriesGageType.CROP_COEFFICIENT, and several later gage branches map the
                // same way.
                if (DataManager.getTimeSeriesGageManager().duplicateGage(sourceName, targetName, TimeSeriesGageType.CROP_COEFFICIENT) == null) return new Integer(-1);
                DataManager.findTimeSeriesGage(targetName, TimeSeriesGageType.CROP_COEFFICIENT).setDescription(description);
            } else if (flags.contains(ChangeFlags.SOLAR_RADIATION_GAGE)) {
                // A new gage kind needs its own flag, its type passed to both calls, and a place
                // in the chain ahead of any other flag that may be set with it.
                if (DataManager.getTimeSeriesGageManager().duplicateGage(sourceName, targetName, TimeSeriesGageType.SOLAR_RADIATION) == null) return new Integer(-1);
                DataManager.findTimeSeriesGage(targetName, TimeSeriesGageType.SOLAR_RADIATION).setDescription(description);
            } else if (flags.contains(ChangeFlags.TEMPERATURE_GAGE)) {
                if (DataManager.getTimeSeriesGageManager().duplicateGage(sourceName, targetName, TimeSeriesGageType.TEMPERATURE_GAGE) == null) return new Integer(-1);
                DataManager.findTimeSeriesGage(targetName, TimeSeriesGageType.TEMPERATURE_GAGE).setDescription(description);
            } else if (flags.contains(ChangeFlags.SWE_GAGE)) {
                // SWE_GAGE keeps the same name in both ChangeFlags and TimeSeriesGageType.
                if (DataManager.getTimeSeriesGageManager().duplicateGage(sourceName, targetName, TimeSeriesGageType.SWE_GAGE) == null) return new Integer(-1);
                DataManager.findTimeSeriesGage(targetName, TimeSeriesGageType.SWE_GAGE).setDescription(description);
            } else if (flags.contains(ChangeFlags.WINDSPEED_GAGE)) {
                // The gage type is spelled WINDSPEED, while the grid branch below uses
                // ParameterGridType.WIND_SPEED.
                if (DataManager.getTimeSeriesGageManager().duplicateGage(sourceName, targetName, TimeSeriesGageType.WINDSPEED) == null) return new Integer(-1);
                DataManager.findTimeSeriesGage(targetName, TimeSeriesGageType.WINDSPEED).setDescription(description);
            } else if (flags.contains(ChangeFlags.SEDIMENT_LOAD_GAGE)) {
                if (DataManager.getTimeSeriesGageManager().duplicateGage(sourceName, targetName, TimeSeriesGageType.SEDIMENT_LOAD) == null) return new Integer(-1);
                DataManager.findTimeSeriesGage(targetName, TimeSeriesGageType.SEDIMENT_LOAD).setDescription(description);
            } else if (flags.contains(ChangeFlags.CONCENTRATION_GAGE)) {
                // Same pattern with TimeSeriesGageType.CONCENTRATION.
                if (DataManager.getTimeSeriesGageManager().duplicateGage(sourceName, targetName, TimeSeriesGageType.CONCENTRATION) == null) return new Integer(-1);
                DataManager.findTimeSeriesGage(targetName, TimeSeriesGageType.CONCENTRATION).setDescription(description);
            } else if (flags.contains(ChangeFlags.AIR_PRESSURE_GAGE)) {
                if (DataManager.getTimeSeriesGageManager().duplicateGage(sourceName, targetName, TimeSeriesGageType.AIR_PRESSURE) == null) return new Integer(-1);
                DataManager.findTimeSeriesGage(targetName, TimeSeriesGageType.AIR_PRESSURE).setDescription(description);
            } else if (flags.contains(ChangeFlags.HUMIDITY_GAGE)) {
                if (DataManager.getTimeSeriesGageManager().duplicateGage(sourceName, targetName, TimeSeriesGageType.HUMIDITY) == null) return new Integer(-1);
                DataManager.findTimeSeriesGage(targetName, TimeSeriesGageType.HUMIDITY).setDescription(description);
            } else if (flags.contains(ChangeFlags.ALTITUDE_GAGE)) {
                if (DataManager.getTimeSeriesGageManager().duplicateGage(sourceName, targetName, TimeSeriesGageType.ALTITUDE) == null) return new Integer(-1);
                DataManager.findTimeSeriesGage(targetName, TimeSeriesGageType.ALTITUDE).setDescription(description);
            } else if (flags.contains(ChangeFlags.PERCENT_GAGE)) {
                // PERCENT_GAGE maps to TimeSeriesGageType.PERCENT, which is separate from the
                // paired-data PERCENT_TABLE and PERCENT_PATTERN below.
                if (DataManager.getTimeSeriesGageManager().duplicateGage(sourceName, targetName, TimeSeriesGageType.PERCENT) == null) return new Integer(-1);
                DataManager.findTimeSeriesGage(targetName, TimeSeriesGageType.PERCENT).setDescription(description);
            } else if (flags.contains(ChangeFlags.ET_GAGE)) {
                if (DataManager.getTimeSeriesGageManager().duplicateGage(sourceName, targetName, TimeSeriesGageType.ET_GAGE) == null) return new Integer(-1);
                DataManager.findTimeSeriesGage(targetName, TimeSeriesGageType.ET_GAGE).setDescription(description);
            } else if (flags.contains(ChangeFlags.SUNSHINE_HOURS_GAGE)) {
                // SUNSHINE_HOURS_GAGE is the last gage branch; the paired-data branches follow.
                if (DataManager.getTimeSeriesGageManager().duplicateGage(sourceName, targetName, TimeSeriesGageType.SUNSHINE_HOURS) == null) return new Integer(-1);
                DataManager.findTimeSeriesGage(targetName, TimeSeriesGageType.SUNSHINE_HOURS).setDescription(description);
            } else if (flags.contains(ChangeFlags.ATI_COLDRATE_TABLE)) {
                // Paired-data branches copy through getPairedDataManager().copy with a
                // PairedDataType, a null result returns -1, and the description is set through
                // findPairedData, findAnnualPattern or findPairedDataTable, depending on the type.
                if (DataManager.getPairedDataManager().copy (sourceName, targetName, PairedDataType.ATI_COLDRATE) == null) return new Integer(-1);
                DataManager.findPairedData(targetName, PairedDataType.ATI_COLDRATE).setDescription(description);
            } else if (flags.contains(ChangeFlags.ATI_MELTRATE_TABLE)) {
                if (DataManager.getPairedDataManager().copy (sourceName, targetName, PairedDataType.ATI_MELTRATE) == null) return new Integer(-1);
                DataManager.findPairedData(targetName, PairedDataType.ATI_MELTRATE).setDescription(description);
            } else if (flags.contains(ChangeFlags.DIAMETER_PERCENT_TABLE)) {
                // Same paired-data pattern with PairedDataType.DIAMETER_PERCENT_TABLE, looked up
                // through findPairedData.
                if (DataManager.getPairedDataManager().copy (sourceName, targetName, PairedDataType.DIAMETER_PERCENT_TABLE) == null) return new Integer(-1);
                DataManager.findPairedData(targetName, PairedDataType.DIAMETER_PERCENT_TABLE).setDescription(description);
            } else if (flags.contains(ChangeFlags.DISTANCE_ELEVATION_TABLE)) {
                if (DataManager.getPairedDataManager().copy (sourceName, targetName, PairedDataType.DISTANCE_ELEVATION_TABLE) == null) return new Integer(-1);
                DataManager.findPairedData(targetName, PairedDataType.DISTANCE_ELEVATION_TABLE).setDescription(description);
            } else if (flags.contains(ChangeFlags.ELEVATION_AREA_TABLE)) {
                // Same pattern with PairedDataType.ELEVATION_AREA_TABLE.
                if (DataManager.getPairedDataManager().copy (sourceName, targetName, PairedDataType.ELEVATION_AREA_TABLE) == null) return new Integer(-1);
                DataManager.findPairedData(targetName, PairedDataType.ELEVATION_AREA_TABLE).setDescription(description);
            } else if (flags.contains(ChangeFlags.ELEVATION_STORAGE_TABLE)) {
                if (DataManager.getPairedDataManager().copy (sourceName, targetName, PairedDataType.ELEVATION_STORAGE_TABLE) == null) return new Integer(-1);
                DataManager.findPairedData(targetName, PairedDataType.ELEVATION_STORAGE_TABLE).setDescription(description);
            } else if (flags.contains(ChangeFlags.EVAPORATION_PATTERN_TABLE)) {
                if (DataManager.getPairedDataManager().copy (sourceName, targetName, PairedDataType.EVAPORATION_PATTERN) == null) return new Integer(-1);
                // The evaporation pattern is copied through the paired-data manager but looked up
                // with findAnnualPattern rather than findPairedData.
                DataManager.findAnnualPattern(targetName, PairedDataType.EVAPORATION_PATTERN).setDescription(description);
            } else if (flags.contains(ChangeFlags.GROUNDMELT_PATTERN_TABLE)) {
                if (DataManager.getPairedDataManager().copy (sourceName, targetName, PairedDataType.GROUNDMELT_PATTERN) == null) return new Integer(-1);
                // GROUNDMELT_PATTERN also uses findAnnualPattern for the description lookup.
                DataManager.findAnnualPattern(targetName, PairedDataType.GROUNDMELT_PATTERN).setDescription(description);
            } else if (flags.contains(ChangeFlags.INFLOW_DIVERSION_TABLE)) {
                if (DataManager.getPairedDataManager().copy (sourceName, targetName, PairedDataType.INFLOW_DIVERSION_TABLE) == null) return new Integer(-1);
                DataManager.findPairedData(targetName, PairedDataType.INFLOW_DIVERSION_TABLE).setDescription(description);
            } else if (flags.contains(ChangeFlags.PERCENT_PATTERN_TABLE)) {
                if (DataManager.getPairedDataManager().copy (sourceName, targetName, PairedDataType.PERCENT_PATTERN) == null) return new Integer(-1);
                // PERCENT_PATTERN is the third pattern type looked up with findAnnualPattern;
                // PERCENT_TABLE below uses findPairedData.
                DataManager.findAnnualPattern(targetName, PairedDataType.PERCENT_PATTERN).setDescription(description);
            } else if (flags.contains(ChangeFlags.DURATION_PRECIP_TABLE)) {
                if (DataManager.getPairedDataManager().copy (sourceName, targetName, PairedDataType.DURATION_PRECIP) == null) return new Integer(-1);
                DataManager.findPairedData(targetName, PairedDataType.DURATION_PRECIP).setDescription(description);
            } else if (flags.contains(ChangeFlags.PERCENT_TABLE)) {
                if (DataManager.getPairedDataManager().copy (sourceName, targetName, PairedDataType.PERCENT_TABLE) == null) return new Integer(-1);
                DataManager.findPairedData(targetName, PairedDataType.PERCENT_TABLE).setDescription(description);
            } else if (flags.contains(ChangeFlags.STAGE_FLOW_TABLE)) {
                if (DataManager.getPairedDataManager().copy (sourceName, targetName, PairedDataType.STAGE_FLOW_TABLE) == null) return new Integer(-1);
                DataManager.findPairedData(targetName, PairedDataType.STAGE_FLOW_TABLE).setDescription(description);
            } else if (flags.contains(ChangeFlags.PROBABILITY_DISTRIBUTION_TABLE)) {
                // The flag PROBABILITY_DISTRIBUTION_TABLE maps to
                // PairedDataType.PROBABILITY_DISTRIBUTION.
                if (DataManager.getPairedDataManager().copy (sourceName, targetName, PairedDataType.PROBABILITY_DISTRIBUTION) == null) return new Integer(-1);
                DataManager.findPairedData(targetName, PairedDataType.PROBABILITY_DISTRIBUTION).setDescription(description);
            } else if (flags.contains(ChangeFlags.STORAGE_OUTFLOW_TABLE)) {
                if (DataManager.getPairedDataManager().copy (sourceName, targetName, PairedDataType.STORAGE_OUTFLOW_TABLE) == null) return new Integer(-1);
                DataManager.findPairedData(targetName, PairedDataType.STORAGE_OUTFLOW_TABLE).setDescription(description);
            } else if (flags.contains(ChangeFlags.UHG_TABLE)) {
                if (DataManager.getPairedDataManager().copy (sourceName, targetName, PairedDataType.UHG_TABLE) == null) return new Integer(-1);
                // UHG_TABLE is the only type whose description is set through findPairedDataTable.
                DataManager.findPairedDataTable(targetName, PairedDataType.UHG_TABLE).setDescription(description);
            } else if (flags.contains(ChangeFlags.PRECIPITATION_GRID)) {
                // Parameter-grid branches pass the same ParameterGridType to
                // getParameterGridManager().copy and findParameterGrid; a null copy result returns
                // -1.
                if (DataManager.getParameterGridManager().copy (sourceName, targetName, ParameterGridType.PRECIPITATION) == null) return new Integer(-1);
                DataManager.findParameterGrid(targetName, ParameterGridType.PRECIPITATION).setDescription(description);
            } else if (flags.contains(ChangeFlags.TEMPERATURE_GRID)) {
                if (DataManager.getParameterGridManager().copy (sourceName, targetName, ParameterGridType.TEMPERATURE) == null) return new Integer(-1);
                DataManager.findParameterGrid(targetName, ParameterGridType.TEMPERATURE).setDescription(description);
            } else if (flags.contains(ChangeFlags.SOLAR_RADIATION_GRID)) {
                if (DataManager.getParameterGridManager().copy (sourceName, targetName, ParameterGridType.SOLAR_RADIATION) == null) return new Integer(-1);
                DataManager.findParameterGrid(targetName, ParameterGridType.SOLAR_RADIATION).setDescription(description);
            } else if (flags.contains(ChangeFlags.CROP_COEFFICIENT_GRID)) {
                if (DataManager.getParameterGridManager().copy (sourceName, targetName, ParameterGridType.CROP_COEFFICIENT) == null) return new Integer(-1);
                DataManager.findParameterGrid(targetName, ParameterGridType.CROP_COEFFICIENT).setDescription(description);
            } else if (flags.contains(ChangeFlags.STORAGE_CAPACITY_GRID)) {
                // Same grid pattern with ParameterGridType.STORAGE_CAPACITY.
                if (DataManager.getParameterGridManager().copy (sourceName, targetName, ParameterGridType.STORAGE_CAPACITY) == null) return new Integer(-1);
                DataManager.findParameterGrid(targetName, ParameterGridType.STORAGE_CAPACITY).setDescription(description);
            } else if (flags.contains(ChangeFlags.PERCOLATION_RATE_GRID)) {
                if (DataManager.getParameterGridManager().copy (sourceName, targetName, ParameterGridType.PERCOLATION_RATE) == null) return new Integer(-1);
                DataManager.findParameterGrid(targetName, ParameterGridType.PERCOLATION_RATE).setDescription(description);
            } else if (flags.contains(ChangeFlags.STORAGE_COEFFICIENT_GRID)) {
                if (DataManager.getParameterGridManager().copy (sourceName, targetName, ParameterGridType.STORAGE_COEFFICIENT) == null) return new Integer(-1);
                DataManager.findParameterGrid(targetName, ParameterGridType.STORAGE_COEFFICIENT).setDescription(description);
            } else if (flags.contains(ChangeFlags.MOISTURE_DEFICIT_GRID)) {
                if (DataManager.getParameterGridManager().copy (sourceName, targetName, ParameterGridType.MOISTURE_DEFICIT) == null) return new Integer(-1);
                DataManager.findParameterGrid(targetName, ParameterGridType.MOISTURE_DEFICIT).setDescription(description);
            } else if (flags.contains(ChangeFlags.IMPERVIOUS_AREA_GRID)) {
                if (DataManager.getParameterGridManager().copy (sourceName, targetName, ParameterGridType.IMPERVIOUS_AREA) == null) return new Integer(-1);
                DataManager.findParameterGrid(targetName, ParameterGridType.IMPERVIOUS_AREA).setDescription(description);
            } else if (flags.contains(ChangeFlags.SCS_CURVE_NUMBER_GRID)) {
                if (DataManager.getParameterGridManager().copy (sourceName, targetName, ParameterGridType.SCS_CURVE_NUMBER) == null) return new Integer(-1);
                DataManager.findParameterGrid(targetName, ParameterGridType.SCS_CURVE_NUMBER).setDescription(description);
            } else if (flags.contains(ChangeFlags.ELEVATION_GRID)) {
                // Same grid pattern with ParameterGridType.ELEVATION.
                if (DataManager.getParameterGridManager().copy (sourceName, targetName, ParameterGridType.ELEVATION) == null) return new Integer(-1);
                DataManager.findParameterGrid(targetName, ParameterGridType.ELEVATION).setDescription(description);
            } else if (flags.contains(ChangeFlags.COLD_CONTENT_GRID)) {
                if (DataManager.getParameterGridManager().copy (sourceName, targetName, ParameterGridType.COLD_CONTENT) == null) return new Integer(-1);
                DataManager.findParameterGrid(targetName, ParameterGridType.COLD_CONTENT).setDescription(description);
            } else if (flags.contains(ChangeFlags.COLD_CONTENT_ATI_GRID)) {
                // COLD_CONTENT_ATI is a separate type from COLD_CONTENT above, and each flag maps
                // to its own type.
                if (DataManager.getParameterGridManager().copy (sourceName, targetName, ParameterGridType.COLD_CONTENT_ATI) == null) return new Integer(-1);
                DataManager.findParameterGrid(targetName, ParameterGridType.COLD_CONTENT_ATI).setDescription(description);
            } else if (flags.contains(ChangeFlags.MELT_RATE_ATI_GRID)) {
                if (DataManager.getParameterGridManager().copy (sourceName, targetName, ParameterGridType.MELT_RATE_ATI) == null) return new Integer(-1);
                DataManager.findParameterGrid(targetName, ParameterGridType.MELT_RATE_ATI).setDescription(description);
            } else if (flags.contains(ChangeFlags.LIQUID_WATER_CONTENT_GRID)) {
                if (DataManager.getParameterGridManager().copy (sourceName, targetName, ParameterGridType.LIQUID_WATER_CONTENT) == null) return new Integer(-1);
                DataManager.findParameterGrid(targetName, ParameterGridType.LIQUID_WATER_CONTENT).setDescription(description);
            } else if (flags.contains(ChangeFlags.SNOW_WATER_EQUIVALENT_GRID)) {
                if (DataManager.getParameterGridManager().copy (sourceName, targetName, ParameterGridType.SNOW_WATER_EQUIVALENT) == null) return new Integer(-1);
                DataManager.findParameterGrid(targetName, ParameterGridType.SNOW_WATER_EQUIVALENT).setDescription(description);
            } else if (flags.contains(ChangeFlags.WATER_CONTENT_GRID)) {
                if (DataManager.getParameterGridManager().copy (sourceName, targetName, ParameterGridType.WATER_CONTENT) == null) return new Integer(-1);
                DataManager.findParameterGrid(targetName, ParameterGridType.WATER_CONTENT).setDescription(description);
            } else if (flags.contains(ChangeFlags.WATER_POTENTIAL_GRID)) {
                if (DataManager.getParameterGridManager().copy (sourceName, targetName, ParameterGridType.WATER_POTENTIAL) == null) return new Integer(-1);
                DataManager.findParameterGrid(targetName, ParameterGridType.WATER_POTENTIAL).setDescription(description);
            } else if (flags.contains(ChangeFlags.AIR_PRESSURE_GRID)) {
                if (DataManager.getParameterGridManager().copy (sourceName, targetName, ParameterGridType.AIR_PRESSURE) == null) return new Integer(-1);
                DataManager.findParameterGrid(targetName, ParameterGridType.AIR_PRESSURE).setDescription(description);
            } else if (flags.contains(ChangeFlags.HUMIDITY_GRID)) {
                if (DataManager.getParameterGridManager().copy (sourceName, targetName, ParameterGridType.HUMIDITY) == null) return new Integer(-1);
                DataManager.findParameterGrid(targetName, ParameterGridType.HUMIDITY).setDescription(description);
            } else if (flags.contains(ChangeFlags.WIND_SPEED_GRID)) {
                // WIND_SPEED_GRID maps to ParameterGridType.WIND_SPEED, spelled apart from the
                // gage type WINDSPEED.
                if (DataManager.getParameterGridManager().copy (sourceName, targetName, ParameterGridType.WIND_SPEED) == null) return new Integer(-1);
                DataManager.findParameterGrid(targetName, ParameterGridType.WIND_SPEED).setDescription(description);
            } else if (flags.contains(ChangeFlags.ENERGY_GRID)) {
                if (DataManager.getParameterGridManager().copy (sourceName, targetName, ParameterGridType.ENERGY) == null) return new Integer(-1);
                DataManager.findParameterGrid(targetName, ParameterGridType.ENERGY).setDescription(description);
            } else if (flags.contains(ChangeFlags.ALBEDO_GRID)) {
                if (DataManager.getParameterGridManager().copy (sourceName, targetName, ParameterGridType.ALBEDO) == null) return new Integer(-1);
                DataManager.findParameterGrid(targetName, ParameterGridType.ALBEDO).setDescription(description);
            } else if (flags.contains(ChangeFlags.SNOW_DEPTH_GRID)) {
                // Same grid pattern with ParameterGridType.SNOW_DEPTH.
                if (DataManager.getParameterGridManager().copy (sourceName, targetName, ParameterGridType.SNOW_DEPTH) == null) return new Integer(-1);
                DataManager.findParameterGrid(targetName, ParameterGridType.SNOW_DEPTH).setDescription(description);
            } else if (flags.contains(ChangeFlags.FLOW_LENGTH_GRID)) {
                if (DataManager.getParameterGridManager().copy (sourceName, targetName, ParameterGridType.FLOW_LENGTH) == null) return new Integer(-1);
                DataManager.findParameterGrid(targetName, ParameterGridType.FLOW_LENGTH).setDescription(description);
            } else if (flags.contains(ChangeFlags.SLOPE_GRID)) {
                if (DataManager.getParameterGridManager().copy (sourceName, targetName, ParameterGridType.SLOPE) == null) return new Integer(-1);
                DataManager.findParameterGrid(targetName, ParameterGridType.SLOPE).setDescription(description);
            } else if (flags.contains(ChangeFlags.POROSITY_GRID)) {
                if (DataManager.getParameterGridManager().copy (sourceName, targetName, ParameterGridType.POROSITY) == null) return new Integer(-1);
                DataManager.findParameterGrid(targetName, ParameterGridType.POROSITY).setDescription(description);
            } else if (flags.contains(ChangeFlags.SATURATION_GRID)) {
                // SATURATION_GRID is the last flag tested; a flag set matching none of the
                // branches falls through to return 0.
                if (DataManager.getParameterGridManager().copy (sourceName, targetName, ParameterGridType.SATURATION) == null) return new Integer(-1);
                DataManager.findParameterGrid(targetName, ParameterGridType.SATURATION).setDescription(description);
            }
            // 0 is returned both for a finished branch and when no branch matched, so the result
            // alone does not show whether anything was copied.
            return new Integer(0);

        } catch (Throwable e) {
            // Any Throwable, Errors included, is passed to ErrorProcessor and not rethrown, so
            // callers of execute or call see -1 for a failure in any branch.
            ErrorProcessor.notifyError(e);
        }

        // Reached only after the catch; every other path returns earlier.
        return new Integer(-1);
    }

    /**
     * Returns execute's Integer as Object, since the class implements the raw Callable type; a
     * Future from an executor yields 0 or -1.
     */
    @Override
    public Object call () throws Exception {
        return execute();
    }
}
