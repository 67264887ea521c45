package hms.util.task;

import hms.model.ElementPlacement;

/**
 * Designates a task to save the program settings; the same as ProgramSettingsTask.
 */
public class SettingsSaveTask extends ProgramSettingsTask {

    public SettingsSaveTask(ElementPlacement settings) {
        super(settings);
    }
}
