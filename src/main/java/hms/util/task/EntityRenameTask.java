/*
 * Renames one named project entity: a basin, zone configuration, meteorology, control, time-series
 * gage, paired-data table or pattern, or parameter grid. The entity kind comes from testing the
 * action against a fixed chain of ChangeFlags constants. Most branches ask the project or a
 * DataManager manager to rename, treat a non-zero or null reply as refusal, and then, when a
 * description was supplied, look the entity up again under its new name and set the description.
 * The basin, meteorology and zone-configuration branches take a proxy or data reference and
 * release it afterwards. The zone-configuration case needs setTarget to supply the owning basin
 * proxy first.
 */
package hms.util.task;

import hms.ChangeFlags;
import hms.ErrorProcessor;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinModel;
import hms.model.basin.ZoneConfiguration;
import hms.model.data.DataManager;
import hms.model.data.PairedDataType;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.MetProxy;

import java.util.concurrent.Callable;

/**
 * Renames a project entity of the kind given by the action and optionally
 * sets its description.
 */
public class EntityRenameTask implements Callable {

    /**
     * The chain in execute tests this value with matches against each ChangeFlags constant in turn
     * and runs only the first branch that matches. An action that matches none leaves everything
     * unchanged.
     */
    private ChangeFlags action;
    private String oldName;
    private String newName;
    private String description;
    /**
     * Read only by the zone-configuration branch, which casts it to Basin2. It stays null unless
     * setTarget is called.
     */
    private Object target = null;

    /**
     * Constructor.
     */
    public EntityRenameTask(ChangeFlags parmAction, String parmOldName, String parmNewName) {

        action = parmAction;
        oldName = parmOldName;
        newName = parmNewName;

        // A null description makes every branch skip its description step, so this constructor
        // only renames.
        description = null;

        return;
    }

    /**
     * Constructor with description.  This constructor should be used when also
     * setting the description of the entity.
     */
    public EntityRenameTask(ChangeFlags parmAction,
                            String parmOldName,
                            String parmNewName,
                            String parmDescription) {

        action = parmAction;
        oldName = parmOldName;
        newName = parmNewName;
		description = parmDescription;

		return;

    }


    /**
     * For a ZONE_CONFIGURATION action, call this before execute with the Basin2 proxy that owns
     * the configuration. That branch calls release on the proxy itself. Every other action ignores
     * the target.
     */
    public void setTarget(Object parmTarget) { target = parmTarget;}


    /**
     * Returns 0 when the rename succeeds or when no branch matches the action, so 0 alone does not
     * prove that anything was renamed. Returns -1 when the target has the wrong type, the project
     * or its manager refuses the rename (a taken name: nothing is changed, no description set), or
     * anything throws.
     */
    public Integer execute() throws Exception
    {

    try {

        // The project is fetched once and used by the basin, meteorology and control branches. The
        // gage, paired-data and grid branches go through DataManager's static managers instead.
        Project project = DataManager.getProject();
        Basin2 basinProxy;
        ZoneConfiguration zoneConfig;
        BasinModel basinModel;

        if (action.matches(ChangeFlags.BASIN)) {
            // A non-zero reply from renameBasin returns -1 before the description step, so a
            // refused basin rename leaves every description as it was.
            if (project.renameBasin(oldName, newName) != 0) {
                return new Integer(-1);
            }
            if (description != null) {
                // The basin is reopened by its new name because the rename has already taken
                // effect. Its proxy is released right after the model's description is written.
                basinProxy = project.getBasinProxy(newName);
                basinModel = basinProxy.getModel();
                basinModel.setDescription(description);
                basinProxy.release();
            }
        }

        else if (action.matches(ChangeFlags.ZONE_CONFIGURATION)) {
            // the target is expected to be the basin proxy owning the configuration
            try {
                // A target of another type makes this cast throw, and the task returns -1 before
                // any rename. A null target passes the cast and fails at getModel instead, where
                // the outer handler reports it and returns -1.
                basinProxy = (Basin2)target;
            } catch (ClassCastException cce) {
                return new Integer(-1);
            }
            basinModel = basinProxy.getModel();

            // The reply from renameConfiguration is not checked, so this branch reaches the final
            // 0 unless something throws.
            basinModel.renameConfiguration(oldName, newName);
            if (description != null) {
                zoneConfig = null;
                // The configuration is looked up by newName. A null result skips the description
                // without counting as a failure.
                zoneConfig = basinModel.findConfiguration(newName);
                if (zoneConfig != null) {
                    zoneConfig.setDescription(description);
                }
            }
            // The release comes after both the rename and the description write, so the model is
            // used only while the proxy is still held.
            basinProxy.release();
        }

        else if (action.matches(ChangeFlags.MET)) {
            MetProxy metProxy;
            // A non-zero reply from renameMet returns -1, the same rule the basin branch applies.
            if (project.renameMet(oldName, newName) != 0) return new Integer(-1);
            if (description != null) {
                metProxy = project.getMetProxy(newName);
                // acquireData and releaseReference bracket the single description write on the
                // meteorology proxy fetched by its new name.
                metProxy.acquireData().setDescription(description);
                metProxy.releaseReference();
            }
        }

        else if (action.matches(ChangeFlags.CONTROL)) {
            // renameControl takes only newName, so oldName is opened first. The two calls must
            // stay in this order.
            project.openControl(oldName);
            if (project.renameControl(newName) != 0) return new Integer(-1);
            if (description != null) {
                // The description is written through project.control() rather than a lookup by
                // newName, and relies on the control opened above.
                project.control().setDescription(description);
            }
		}

        else if (action.matches(ChangeFlags.PRECIP_GAGE)) {
            // The gage manager signals refusal with null, which returns -1 with no description
            // written. The same TimeSeriesGageType goes to the rename and to the later
            // findTimeSeriesGage lookup.
            if (DataManager.getTimeSeriesGageManager().renameGage(oldName, newName, TimeSeriesGageType.PRECIP_GAGE) == null) return new Integer(-1);
              if (description != null) {
                  // The gage is found again by newName. If this lookup gives null, the resulting
                  // exception is caught by the outer handler and returns -1, and the rename that
                  // already happened is not undone.
                  DataManager.findTimeSeriesGage(newName, TimeSeriesGageType.PRECIP_GAGE).setDescription(description);
              }
		}

        else if (action.matches(ChangeFlags.FLOW_GAGE)) {
            // Flow gages follow the precipitation pattern with FLOW_GAGE as the type in both
            // calls.
            if (DataManager.getTimeSeriesGageManager().renameGage(oldName, newName, TimeSeriesGageType.FLOW_GAGE) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findTimeSeriesGage(newName, TimeSeriesGageType.FLOW_GAGE).setDescription(description);
              }
		}

        else if (action.matches(ChangeFlags.STAGE_GAGE)) {
            // Stage gages use STAGE_GAGE for both the rename and the description lookup.
            if (DataManager.getTimeSeriesGageManager().renameGage(oldName, newName, TimeSeriesGageType.STAGE_GAGE) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findTimeSeriesGage(newName, TimeSeriesGageType.STAGE_GAGE).setDescription(description);
              }
		}

        else if (action.matches(ChangeFlags.CROP_COEFFICIENT_GAGE)) {
            // The flag is CROP_COEFFICIENT_GAGE but the gage type is CROP_COEFFICIENT, used for
            // both calls.
            if (DataManager.getTimeSeriesGageManager().renameGage(oldName, newName, TimeSeriesGageType.CROP_COEFFICIENT) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findTimeSeriesGage(newName, TimeSeriesGageType.CROP_COEFFICIENT).setDescription(description);
              }
		}

        else if (action.matches(ChangeFlags.SOLAR_RADIATION_GAGE)) {
            // SOLAR_RADIATION_GAGE maps to the gage type SOLAR_RADIATION. A null rename reply
            // returns -1.
            if (DataManager.getTimeSeriesGageManager().renameGage(oldName, newName, TimeSeriesGageType.SOLAR_RADIATION) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findTimeSeriesGage(newName, TimeSeriesGageType.SOLAR_RADIATION).setDescription(description);
              }
		}

        else if (action.matches(ChangeFlags.TEMPERATURE_GAGE)) {
            // Temperature gages keep the _GAGE suffix in their type, TEMPERATURE_GAGE.
            if (DataManager.getTimeSeriesGageManager().renameGage(oldName, newName, TimeSeriesGageType.TEMPERATURE_GAGE) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findTimeSeriesGage(newName, TimeSeriesGageType.TEMPERATURE_GAGE).setDescription(description);
              }
		}

        else if (action.matches(ChangeFlags.SWE_GAGE)) {
            // SWE_GAGE is both the flag and the type passed to the manager and the lookup.
            if (DataManager.getTimeSeriesGageManager().renameGage(oldName, newName, TimeSeriesGageType.SWE_GAGE) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findTimeSeriesGage(newName, TimeSeriesGageType.SWE_GAGE).setDescription(description);
              }
		}

        else if (action.matches(ChangeFlags.WINDSPEED_GAGE)) {
            // WINDSPEED_GAGE maps to the gage type WINDSPEED. The description step runs only after
            // a non-null rename reply.
            if (DataManager.getTimeSeriesGageManager().renameGage(oldName, newName, TimeSeriesGageType.WINDSPEED) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findTimeSeriesGage(newName, TimeSeriesGageType.WINDSPEED).setDescription(description);
              }
		}

        else if (action.matches(ChangeFlags.SEDIMENT_LOAD_GAGE)) {
            // SEDIMENT_LOAD_GAGE maps to SEDIMENT_LOAD for both calls.
            if (DataManager.getTimeSeriesGageManager().renameGage(oldName, newName, TimeSeriesGageType.SEDIMENT_LOAD) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findTimeSeriesGage(newName, TimeSeriesGageType.SEDIMENT_LOAD).setDescription(description);
              }
		}

        else if (action.matches(ChangeFlags.CONCENTRATION_GAGE)) {
            // CONCENTRATION_GAGE maps to the gage type CONCENTRATION.
            if (DataManager.getTimeSeriesGageManager().renameGage(oldName, newName, TimeSeriesGageType.CONCENTRATION) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findTimeSeriesGage(newName, TimeSeriesGageType.CONCENTRATION).setDescription(description);
              }
		}

        else if (action.matches(ChangeFlags.AIR_PRESSURE_GAGE)) {
            // AIR_PRESSURE_GAGE maps to AIR_PRESSURE. Note that a separate AIR_PRESSURE_GRID
            // branch further down handles grids.
            if (DataManager.getTimeSeriesGageManager().renameGage(oldName, newName, TimeSeriesGageType.AIR_PRESSURE) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findTimeSeriesGage(newName, TimeSeriesGageType.AIR_PRESSURE).setDescription(description);
              }
		}

        else if (action.matches(ChangeFlags.HUMIDITY_GAGE)) {
            // HUMIDITY_GAGE maps to the gage type HUMIDITY. A HUMIDITY_GRID branch exists
            // separately below.
            if (DataManager.getTimeSeriesGageManager().renameGage(oldName, newName, TimeSeriesGageType.HUMIDITY) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findTimeSeriesGage(newName, TimeSeriesGageType.HUMIDITY).setDescription(description);
              }
		}

        else if (action.matches(ChangeFlags.ALTITUDE_GAGE)) {
            // ALTITUDE_GAGE maps to the gage type ALTITUDE.
            if (DataManager.getTimeSeriesGageManager().renameGage(oldName, newName, TimeSeriesGageType.ALTITUDE) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findTimeSeriesGage(newName, TimeSeriesGageType.ALTITUDE).setDescription(description);
              }
		}

        else if (action.matches(ChangeFlags.PERCENT_GAGE)) {
            // PERCENT_GAGE maps to the gage type PERCENT. It is distinct from the PERCENT_TABLE
            // and PERCENT_PATTERN branches below.
            if (DataManager.getTimeSeriesGageManager().renameGage(oldName, newName, TimeSeriesGageType.PERCENT) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findTimeSeriesGage(newName, TimeSeriesGageType.PERCENT).setDescription(description);
              }
		}

        else if (action.matches(ChangeFlags.ET_GAGE)) {
            // ET_GAGE is used unchanged as the gage type in both calls.
            if (DataManager.getTimeSeriesGageManager().renameGage(oldName, newName, TimeSeriesGageType.ET_GAGE) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findTimeSeriesGage(newName, TimeSeriesGageType.ET_GAGE).setDescription(description);
              }
		}

        else if (action.matches(ChangeFlags.SUNSHINE_HOURS_GAGE)) {
            // SUNSHINE_HOURS_GAGE maps to SUNSHINE_HOURS. This is the last time-series gage
            // branch.
            if (DataManager.getTimeSeriesGageManager().renameGage(oldName, newName, TimeSeriesGageType.SUNSHINE_HOURS) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findTimeSeriesGage(newName, TimeSeriesGageType.SUNSHINE_HOURS).setDescription(description);
              }
		}

        else if (action.matches(ChangeFlags.STORAGE_OUTFLOW_TABLE)) {
            // Paired-data renames go through the paired-data manager, which, like the gage
            // manager, reports refusal with null. A null reply returns -1 and leaves the
            // description untouched.
            if (DataManager.getPairedDataManager().rename(oldName, newName, PairedDataType.STORAGE_OUTFLOW_TABLE) == null) return new Integer(-1);
              if (description != null) {
                  // Tables are found again by newName through findPairedDataTable, using the same
                  // PairedDataType as the rename.
                  DataManager.findPairedDataTable(newName, PairedDataType.STORAGE_OUTFLOW_TABLE).setDescription(description);
              }
		}

        else if (action.matches(ChangeFlags.DIAMETER_PERCENT_TABLE)) {
            // DIAMETER_PERCENT_TABLE uses the same constant name for the flag and the
            // PairedDataType.
            if (DataManager.getPairedDataManager().rename(oldName, newName, PairedDataType.DIAMETER_PERCENT_TABLE) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findPairedDataTable(newName, PairedDataType.DIAMETER_PERCENT_TABLE).setDescription(description);
              }
		}

        else if (action.matches(ChangeFlags.ELEVATION_STORAGE_TABLE)) {
            // Elevation-storage tables use ELEVATION_STORAGE_TABLE in both the rename and the
            // lookup.
            if (DataManager.getPairedDataManager().rename(oldName, newName, PairedDataType.ELEVATION_STORAGE_TABLE) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findPairedDataTable(newName, PairedDataType.ELEVATION_STORAGE_TABLE).setDescription(description);
              }
		}

        else if (action.matches(ChangeFlags.ELEVATION_AREA_TABLE)) {
            // Elevation-area tables use ELEVATION_AREA_TABLE in both calls.
            if (DataManager.getPairedDataManager().rename(oldName, newName, PairedDataType.ELEVATION_AREA_TABLE) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findPairedDataTable(newName, PairedDataType.ELEVATION_AREA_TABLE).setDescription(description);
              }
		}

        else if (action.matches(ChangeFlags.STAGE_FLOW_TABLE)) {
            // Stage-flow tables use STAGE_FLOW_TABLE for the rename and for findPairedDataTable.
            if (DataManager.getPairedDataManager().rename(oldName, newName, PairedDataType.STAGE_FLOW_TABLE) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findPairedDataTable(newName, PairedDataType.STAGE_FLOW_TABLE).setDescription(description);
              }
		}

        else if (action.matches(ChangeFlags.PROBABILITY_DISTRIBUTION_TABLE)) {
            // The flag ends in _TABLE but the PairedDataType is PROBABILITY_DISTRIBUTION, and both
            // calls here use that type.
            if (DataManager.getPairedDataManager().rename(oldName, newName, PairedDataType.PROBABILITY_DISTRIBUTION) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findPairedDataTable(newName, PairedDataType.PROBABILITY_DISTRIBUTION).setDescription(description);
              }
		}

        else if (action.matches(ChangeFlags.INFLOW_DIVERSION_TABLE)) {
            // Inflow-diversion tables use INFLOW_DIVERSION_TABLE in both calls.
            if (DataManager.getPairedDataManager().rename(oldName, newName, PairedDataType.INFLOW_DIVERSION_TABLE) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findPairedDataTable(newName, PairedDataType.INFLOW_DIVERSION_TABLE).setDescription(description);
              }
		}

        else if (action.matches(ChangeFlags.DISTANCE_ELEVATION_TABLE)) {
            // Distance-elevation tables use DISTANCE_ELEVATION_TABLE in both calls.
            if (DataManager.getPairedDataManager().rename(oldName, newName, PairedDataType.DISTANCE_ELEVATION_TABLE) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findPairedDataTable(newName, PairedDataType.DISTANCE_ELEVATION_TABLE).setDescription(description);
              }
		}

        else if (action.matches(ChangeFlags.UHG_TABLE)) {
            // Renamed through the paired-data manager like the other tables, but the description
            // step below looks the item up with findTimePattern rather than findPairedDataTable.
            if (DataManager.getPairedDataManager().rename(oldName, newName, PairedDataType.UHG_TABLE) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findTimePattern(newName, PairedDataType.UHG_TABLE).setDescription(description);
              }

		}

        else if (action.matches(ChangeFlags.PERCENT_TABLE)) {
            // PERCENT_TABLE uses the same name for flag and type. It is separate from the
            // PERCENT_GAGE and PERCENT_PATTERN branches.
            if (DataManager.getPairedDataManager().rename(oldName, newName, PairedDataType.PERCENT_TABLE) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findPairedDataTable(newName, PairedDataType.PERCENT_TABLE).setDescription(description);
              }
		}

        else if (action.matches(ChangeFlags.DURATION_PRECIP_TABLE)) {
            // DURATION_PRECIP_TABLE maps to the PairedDataType DURATION_PRECIP.
            if (DataManager.getPairedDataManager().rename(oldName, newName, PairedDataType.DURATION_PRECIP) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findPairedDataTable(newName, PairedDataType.DURATION_PRECIP).setDescription(description);
              }
		}

        else if (action.matches(ChangeFlags.ATI_MELTRATE_TABLE)) {
            // ATI_MELTRATE_TABLE maps to the PairedDataType ATI_MELTRATE.
            if (DataManager.getPairedDataManager().rename(oldName, newName, PairedDataType.ATI_MELTRATE) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findPairedDataTable(newName, PairedDataType.ATI_MELTRATE).setDescription(description);
              }
		}

        else if (action.matches(ChangeFlags.ATI_COLDRATE_TABLE)) {
             // ATI_COLDRATE_TABLE maps to the PairedDataType ATI_COLDRATE.
             if (DataManager.getPairedDataManager().rename(oldName, newName, PairedDataType.ATI_COLDRATE) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findPairedDataTable(newName, PairedDataType.ATI_COLDRATE).setDescription(description);
              }
		}

        else if (action.matches(ChangeFlags.GROUNDMELT_PATTERN)) {
            // Patterns are also renamed by the paired-data manager, but their description lookup
            // goes through findAnnualPattern with the same type.
            if (DataManager.getPairedDataManager().rename(oldName, newName, PairedDataType.GROUNDMELT_PATTERN) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findAnnualPattern(newName, PairedDataType.GROUNDMELT_PATTERN).setDescription(description);
              }
		}

        else if (action.matches(ChangeFlags.EVAPORATION_PATTERN)) {
            // Evaporation patterns use EVAPORATION_PATTERN for the rename and for
            // findAnnualPattern.
            if (DataManager.getPairedDataManager().rename(oldName, newName, PairedDataType.EVAPORATION_PATTERN) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findAnnualPattern(newName, PairedDataType.EVAPORATION_PATTERN).setDescription(description);
              }
		}

        else if (action.matches(ChangeFlags.PERCENT_PATTERN)) {
            // PERCENT_PATTERN is the last paired-data branch and also sets its description through
            // findAnnualPattern.
            if (DataManager.getPairedDataManager().rename(oldName, newName, PairedDataType.PERCENT_PATTERN) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findAnnualPattern(newName, PairedDataType.PERCENT_PATTERN).setDescription(description);
              }
		}

        else if (action.matches(ChangeFlags.PRECIPITATION_GRID)) {
             // Grid renames go through the parameter-grid manager, where a null reply means
             // refusal. Each ParameterGridType drops the _GRID suffix of its flag, so
             // PRECIPITATION_GRID becomes PRECIPITATION.
             if (DataManager.getParameterGridManager().rename(oldName, newName, ParameterGridType.PRECIPITATION) == null) return new Integer(-1);
              if (description != null) {
                  // findParameterGrid with newName and the same grid type fetches the renamed grid
                  // for its description.
                  DataManager.findParameterGrid(newName, ParameterGridType.PRECIPITATION).setDescription(description);
              }
        }
        else if (action.matches(ChangeFlags.TEMPERATURE_GRID)) {
             // TEMPERATURE_GRID maps to ParameterGridType TEMPERATURE. It is distinct from the
             // TEMPERATURE_GAGE branch above.
             if (DataManager.getParameterGridManager().rename(oldName, newName, ParameterGridType.TEMPERATURE) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findParameterGrid(newName, ParameterGridType.TEMPERATURE).setDescription(description);
              }
        }
        else if (action.matches(ChangeFlags.SOLAR_RADIATION_GRID)) {
             // SOLAR_RADIATION_GRID maps to SOLAR_RADIATION in the grid type set.
             if (DataManager.getParameterGridManager().rename(oldName, newName, ParameterGridType.SOLAR_RADIATION) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findParameterGrid(newName, ParameterGridType.SOLAR_RADIATION).setDescription(description);
              }
        }
        else if (action.matches(ChangeFlags.CROP_COEFFICIENT_GRID)) {
             // CROP_COEFFICIENT_GRID maps to the grid type CROP_COEFFICIENT.
             if (DataManager.getParameterGridManager().rename(oldName, newName, ParameterGridType.CROP_COEFFICIENT) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findParameterGrid(newName, ParameterGridType.CROP_COEFFICIENT).setDescription(description);
              }
        }
        else if (action.matches(ChangeFlags.STORAGE_CAPACITY_GRID)) {
             // STORAGE_CAPACITY_GRID maps to STORAGE_CAPACITY.
             if (DataManager.getParameterGridManager().rename(oldName, newName, ParameterGridType.STORAGE_CAPACITY) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findParameterGrid(newName, ParameterGridType.STORAGE_CAPACITY).setDescription(description);
              }
        }
        else if (action.matches(ChangeFlags.PERCOLATION_RATE_GRID)) {
             // PERCOLATION_RATE_GRID maps to PERCOLATION_RATE.
             if (DataManager.getParameterGridManager().rename(oldName, newName, ParameterGridType.PERCOLATION_RATE) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findParameterGrid(newName, ParameterGridType.PERCOLATION_RATE).setDescription(description);
              }
        }
        else if (action.matches(ChangeFlags.STORAGE_COEFFICIENT_GRID)) {
             // STORAGE_COEFFICIENT_GRID maps to STORAGE_COEFFICIENT.
             if (DataManager.getParameterGridManager().rename(oldName, newName, ParameterGridType.STORAGE_COEFFICIENT) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findParameterGrid(newName, ParameterGridType.STORAGE_COEFFICIENT).setDescription(description);
              }
        }
        else if (action.matches(ChangeFlags.MOISTURE_DEFICIT_GRID)) {
             // MOISTURE_DEFICIT_GRID maps to MOISTURE_DEFICIT.
             if (DataManager.getParameterGridManager().rename(oldName, newName, ParameterGridType.MOISTURE_DEFICIT) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findParameterGrid(newName, ParameterGridType.MOISTURE_DEFICIT).setDescription(description);
              }
        }
        else if (action.matches(ChangeFlags.IMPERVIOUS_AREA_GRID)) {
             // IMPERVIOUS_AREA_GRID maps to IMPERVIOUS_AREA.
             if (DataManager.getParameterGridManager().rename(oldName, newName, ParameterGridType.IMPERVIOUS_AREA) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findParameterGrid(newName, ParameterGridType.IMPERVIOUS_AREA).setDescription(description);
              }
        }
        else if (action.matches(ChangeFlags.SCS_CURVE_NUMBER_GRID)) {
             // SCS_CURVE_NUMBER_GRID maps to SCS_CURVE_NUMBER.
             if (DataManager.getParameterGridManager().rename(oldName, newName, ParameterGridType.SCS_CURVE_NUMBER) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findParameterGrid(newName, ParameterGridType.SCS_CURVE_NUMBER).setDescription(description);
              }
        }
        else if (action.matches(ChangeFlags.ELEVATION_GRID)) {
             // ELEVATION_GRID maps to the grid type ELEVATION.
             if (DataManager.getParameterGridManager().rename(oldName, newName, ParameterGridType.ELEVATION) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findParameterGrid(newName, ParameterGridType.ELEVATION).setDescription(description);
              }
        }
        else if (action.matches(ChangeFlags.COLD_CONTENT_GRID)) {
             // COLD_CONTENT_GRID maps to COLD_CONTENT. It is tested before COLD_CONTENT_ATI_GRID,
             // so if an action matches both flags, only this branch runs.
             if (DataManager.getParameterGridManager().rename(oldName, newName, ParameterGridType.COLD_CONTENT) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findParameterGrid(newName, ParameterGridType.COLD_CONTENT).setDescription(description);
              }
        }
        else if (action.matches(ChangeFlags.COLD_CONTENT_ATI_GRID)) {
             // COLD_CONTENT_ATI_GRID maps to COLD_CONTENT_ATI.
             if (DataManager.getParameterGridManager().rename(oldName, newName, ParameterGridType.COLD_CONTENT_ATI) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findParameterGrid(newName, ParameterGridType.COLD_CONTENT_ATI).setDescription(description);
              }
        }
        else if (action.matches(ChangeFlags.MELT_RATE_ATI_GRID)) {
             // MELT_RATE_ATI_GRID maps to MELT_RATE_ATI.
             if (DataManager.getParameterGridManager().rename(oldName, newName, ParameterGridType.MELT_RATE_ATI) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findParameterGrid(newName, ParameterGridType.MELT_RATE_ATI).setDescription(description);
              }
        }
        else if (action.matches(ChangeFlags.LIQUID_WATER_CONTENT_GRID)) {
             // LIQUID_WATER_CONTENT_GRID maps to LIQUID_WATER_CONTENT.
             if (DataManager.getParameterGridManager().rename(oldName, newName, ParameterGridType.LIQUID_WATER_CONTENT) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findParameterGrid(newName, ParameterGridType.LIQUID_WATER_CONTENT).setDescription(description);
              }
        }
        else if (action.matches(ChangeFlags.SNOW_WATER_EQUIVALENT_GRID)) {
             // SNOW_WATER_EQUIVALENT_GRID maps to SNOW_WATER_EQUIVALENT.
             if (DataManager.getParameterGridManager().rename(oldName, newName, ParameterGridType.SNOW_WATER_EQUIVALENT) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findParameterGrid(newName, ParameterGridType.SNOW_WATER_EQUIVALENT).setDescription(description);
              }
        }
        else if (action.matches(ChangeFlags.WATER_CONTENT_GRID)) {
             // WATER_CONTENT_GRID maps to WATER_CONTENT.
             if (DataManager.getParameterGridManager().rename(oldName, newName, ParameterGridType.WATER_CONTENT) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findParameterGrid(newName, ParameterGridType.WATER_CONTENT).setDescription(description);
              }
        }
        else if (action.matches(ChangeFlags.WATER_POTENTIAL_GRID)) {
             // WATER_POTENTIAL_GRID maps to WATER_POTENTIAL.
             if (DataManager.getParameterGridManager().rename(oldName, newName, ParameterGridType.WATER_POTENTIAL) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findParameterGrid(newName, ParameterGridType.WATER_POTENTIAL).setDescription(description);
              }
        }
        else if (action.matches(ChangeFlags.AIR_PRESSURE_GRID)) {
             // AIR_PRESSURE_GRID maps to the grid type AIR_PRESSURE.
             if (DataManager.getParameterGridManager().rename(oldName, newName, ParameterGridType.AIR_PRESSURE) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findParameterGrid(newName, ParameterGridType.AIR_PRESSURE).setDescription(description);
              }
        }
        else if (action.matches(ChangeFlags.HUMIDITY_GRID)) {
             // HUMIDITY_GRID maps to the grid type HUMIDITY.
             if (DataManager.getParameterGridManager().rename(oldName, newName, ParameterGridType.HUMIDITY) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findParameterGrid(newName, ParameterGridType.HUMIDITY).setDescription(description);
              }
        }
        else if (action.matches(ChangeFlags.WIND_SPEED_GRID)) {
             // WIND_SPEED_GRID maps to WIND_SPEED.
             if (DataManager.getParameterGridManager().rename(oldName, newName, ParameterGridType.WIND_SPEED) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findParameterGrid(newName, ParameterGridType.WIND_SPEED).setDescription(description);
              }
        }
        else if (action.matches(ChangeFlags.ENERGY_GRID)) {
             // ENERGY_GRID maps to ENERGY.
             if (DataManager.getParameterGridManager().rename(oldName, newName, ParameterGridType.ENERGY) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findParameterGrid(newName, ParameterGridType.ENERGY).setDescription(description);
              }
        }
        else if (action.matches(ChangeFlags.ALBEDO_GRID)) {
             // ALBEDO_GRID maps to ALBEDO.
             if (DataManager.getParameterGridManager().rename(oldName, newName, ParameterGridType.ALBEDO) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findParameterGrid(newName, ParameterGridType.ALBEDO).setDescription(description);
              }
        }
        else if (action.matches(ChangeFlags.SNOW_DEPTH_GRID)) {
             // SNOW_DEPTH_GRID maps to SNOW_DEPTH.
             if (DataManager.getParameterGridManager().rename(oldName, newName, ParameterGridType.SNOW_DEPTH) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findParameterGrid(newName, ParameterGridType.SNOW_DEPTH).setDescription(description);
              }
        }
        else if (action.matches(ChangeFlags.FLOW_LENGTH_GRID)) {
             // FLOW_LENGTH_GRID maps to FLOW_LENGTH.
             if (DataManager.getParameterGridManager().rename(oldName, newName, ParameterGridType.FLOW_LENGTH) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findParameterGrid(newName, ParameterGridType.FLOW_LENGTH).setDescription(description);
              }
        }
        else if (action.matches(ChangeFlags.SLOPE_GRID)) {
             // SLOPE_GRID is the last test in the chain. An action that fails it falls through to
             // the final 0.
             if (DataManager.getParameterGridManager().rename(oldName, newName, ParameterGridType.SLOPE) == null) return new Integer(-1);
              if (description != null) {
                  DataManager.findParameterGrid(newName, ParameterGridType.SLOPE).setDescription(description);
              }
        }

    } catch (Throwable t) {
        // Any Throwable from a branch, including a lookup that yields null before setDescription,
        // is reported through ErrorProcessor and becomes -1. Steps that branch already completed
        // are not rolled back.
        ErrorProcessor.notifyError(t);
        return new Integer(-1);
    }

    // Reached after a branch finishes without an early return, or when no branch matched the
    // action at all.
    return new Integer(0);
    
    }

    /**
     * Lets an executor run the rename; the Integer from execute comes back typed as Object.
     */
    @Override
    public Object call() throws Exception {
        return execute();
    }

}   // EntityRenameTask
