package hms.util.task;

import hms.model.ProgramSettings;

/**
 * Designates a task to save the program settings; the same as ProgramSettingsTask.
 */
public class SettingsSaveTask extends ProgramSettingsTask {

    public SettingsSaveTask(ProgramSettings settings) {
        super(settings);
    }
}
