package hms.command;

/**
 * An enumeration of the RTS commands.
 */
public enum RtsCommand {

    ADD_MAP("addMap"),
    CANCEL_COMPUTE("cancelCompute"),
    CLOSE_FORECAST("closeForecast"),
    CLOSE_PROJECT("closeProject"),
    COMPUTE("compute"),
    COPY_MODEL_FILES("copyModelFiles"),
    CREATE_PROJECT("createProject"),
    DISPLAY_ELEMENT_EDITOR("displayElementEditor"),
    DISPLAY_OUTPUT("displayOutput"),
    DISPLAY_USER_INTERFACE("displayUserInterface"),
    EDIT_ACTION("editAction"),
    EDIT_ALTERNATIVE("editAlternative"),
    EXIT("exit"),
    GET_DATA_LOCATIONS("getDataLocations"),
    GET_EDIT_ACTIONS("getEditActions"),
    GET_FORECAST_ALTERNATIVES("getForecastAlternatives"),
    GET_GLOBAL_EDIT_ACTIONS("getGlobalEditActions"),
    GET_GRAPHIC_ELEMENTS("getGraphicElements"),
    GET_LOG_FILE("getLogFile"),
    GET_OUTPUT_REPORTS("getOutputReports"),
    GET_PROJECT_DIRECTORY("getProjectDirectory"),
    GET_PROJECT_NAME("getProjectName"),
    GET_VERSION("getVersion"),
    IMPORT_DATA("importData"),
    NEED_TO_COMPUTE("needToCompute"),
    OPEN_PROJECT("openProject"),
    REMOVE_MAP("removeMap"),
    SAVE_PROJECT("saveProject"),
    SET_DATA_LOCATIONS("setDataLocations"),
    UNKNOWN("unknown");


    /**
     * Each command string must be distinct when case is ignored, otherwise fromString can only
     * ever reach the first declared constant.
     */
    private String commandName;

    /**
     * Constructor.
     * @param name The command string.
     */
    RtsCommand(String name) {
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
    public static RtsCommand fromString(String command) {
        // Declaration order decides the lookup, and case is ignored, so "CANCELCOMPUTE" resolves
        // to CANCEL_COMPUTE. A null argument matches nothing.
        for ( RtsCommand action : values() ) {
            if ( action.commandString().equalsIgnoreCase(command) ) {
                return action;
            }
        }
        
        // Any unmatched string, null included, maps to UNKNOWN instead of throwing. Callers must
        // treat UNKNOWN as the unrecognized case.
        return UNKNOWN;
    }

}
