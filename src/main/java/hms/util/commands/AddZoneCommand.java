package hms.util.commands;

import hms.model.basin.ZoneConfiguration;
import hms.util.task.CheckBasinEntryTask;

/**
 * Designates a task to add a zone to a zone configuration; the same as CheckBasinEntryTask.
 */
public class AddZoneCommand extends CheckBasinEntryTask {

    public AddZoneCommand(ZoneConfiguration configuration, String name, String description) {
        super(configuration, name, description);
    }
}
