package hms.command;

/**
 * The status that a response document carries in its status attribute.
 */
public enum CommandStatus {
    OK,
    Error_CommandFailed,
    Error_CommandNotImplemented,
    Error_UnknownCommand
}
