package hms.command;

/**
 * An enumeration of the MFP commands.
 */
public enum MfpCommand {

    ADD_BASIN_MODEL_TO_MET_MODEL("addBasinModelToMetModel"),
    CREATE_CONTROL_SPEC("createControlSpecification"),
    CREATE_RUN("createRun"),
    EDIT_ZONE_CONFIGURATION("editZoneConfiguration"),
    GET_BASIN_MODEL_NAMES("getBasinModelNames"),
    GET_GRID_DEFINITION("getGridDefinition"),
    GET_GRIDCELL_FILENAME("getGridCellFileName"),
    GET_HYETOGRAPHS("getHyetographs"),
    GET_INPUT_DATA_LOCATIONS("getInputDataLocations"),
    GET_MET_MODEL_NAME_FROM_FILE("getMetModelNameFromFile"),
    GET_MET_MODEL_NAMES("getMetModelNames"),
    GET_MET_SUBBASIN_NAMES("getMetSubbasinNames"),
    GET_PRECIP_GRID_SPECS("getPrecipGridSpecs"),
    GET_PRECIP_METHOD("getPrecipMethod"),
    GET_SNOW_GRID_NAME("getSnowGridName"),
    GET_SNOW_METHOD("getSnowMethod"),
    GET_SNOW_PARAMETER("getSnowParameter"),
    GET_SUBBASIN_AREA("getSubbasinArea"),
    GET_ZONE_CONFIGURATION("getZoneConfiguration"),
    GET_ZONE_CONFIGURATION_NAMES("getZoneConfigurationNames"),
    OPEN_HMS_PROJECT("openHmsProject"),
    SAVE_PROJECT("saveProject"),
    SET_DATA_LOCATIONS("setDataLocations"),
    UNKNOWN("unknown");


    /**
     * Command strings must stay distinct when case is ignored. If two matched, fromString would
     * always return the one declared first.
     */
    private String commandName;

    /**
     * Constructor.
     * @param name The command string.
     */
    MfpCommand(String name) {
        this.commandName = name;
    }

    /**
     * Retrieves the command string associated with this command.
     * @return The command string.
     */
    public String commandString() {
        return commandName;
    }

    /**
     * Retrieves the command object associated with the given command string.
     * @param command The command string to localize.
     * @return The command associated with the string if it could be found; "UNKNOWN" otherwise.
     */
    public static MfpCommand fromString(String command) {
        // Scans in declaration order, ignoring case, so "CREATERUN" resolves to CREATE_RUN. A null
        // command never matches, because equalsIgnoreCase returns false for null.
        for ( MfpCommand action : values() ) {
            if ( action.commandString().equalsIgnoreCase(command) ) {
                return action;
            }
        }
        
        // Unrecognized text, including null and the literal "unknown", yields UNKNOWN rather than
        // an exception, so callers must handle UNKNOWN themselves.
        return UNKNOWN;
    }

}
