package hms.command;

/**
 * An enumeration of the WAT commands.
 */
public enum WatCommand {

    ADD_MAP("addMap"),
    CANCEL_COMPUTE("cancelCompute"),
    CLOSE_PROJECT("closeProject"),
    COMPUTE("compute"),
    CREATE_PROJECT("createProject"),
    DISPLAY_ELEMENT_EDITOR("displayElementEditor"),
    DISPLAY_OUTPUT("displayOutput"),
    DISPLAY_USER_INTERFACE("displayUserInterface"),
    EDIT_ACTION("editAction"),
    EXIT("exit"),
    GET_ALTERNATIVE_LIST("getAlternativeList"),
    GET_DATA_LOCATIONS("getDataLocations"),
    GET_GRAPHIC_ELEMENTS("getGraphicElements"),
    GET_LOG_FILE("getLogFile"),
    GET_OUTPUT_VARIABLES("getOutputVariables"),
    GET_OUTPUT_VARIABLE_VALUES("getOutputVariableValues"),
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
     * The command strings must differ when case is ignored, because fromString stops at the first
     * constant that matches.
     */
    private String commandName;

    /**
     * Constructor.
     * @param name The command string.
     */
    WatCommand(String name) {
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
    public static WatCommand fromString(String command) {
        // Matching ignores case and follows declaration order, so "getlogfile" gives GET_LOG_FILE.
        // A null argument never matches.
        for ( WatCommand action : values() ) {
            if ( action.commandString().equalsIgnoreCase(command) ) {
                return action;
            }
        }
        
        // Unmatched input, null included, returns UNKNOWN rather than an exception, so callers
        // have to handle UNKNOWN themselves.
        return UNKNOWN;
    }

}
