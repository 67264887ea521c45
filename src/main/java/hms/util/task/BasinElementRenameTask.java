/*
 * Renames one zone inside a named zone configuration of a named basin. When a description is
 * given, it then finds the zone under its new name and sets that description. The basin is reached
 * through a proxy taken from the project, which is released in every case. Both names must be set
 * through the setters before execute runs.
 */
package hms.util.task;

import hms.ErrorProcessor;
import hms.model.basin.Basin2;
import hms.model.basin.Zone;
import hms.model.basin.ZoneConfiguration;
import hms.model.data.DataManager;

import java.util.concurrent.Callable;

/**
 * Renames a zone within a zone configuration of a basin and optionally sets
 * its description.
 */
public class BasinElementRenameTask implements Callable {

    private String oldName;
    private String newName;
    private String description;
    /**
     * Both this and tableName stay null unless their setters are called before execute.
     */
    private String basinName;
    private String tableName;


    /**
     * Constructor.
     */
    public BasinElementRenameTask(String p_oldName, String p_newName, String p_description) {

        oldName = p_oldName;
        newName = p_newName;
        description = p_description;

        return;

    }

    public void setBasinName(String p_name) { basinName = p_name; }
    public void setTableName(String p_name) { tableName = p_name; }



    public Integer execute() throws Exception
    {

    Basin2 basinProxy = null;
    try {

        ZoneConfiguration zoneConfig;
        Zone zone;

        // The basin is opened by name. The finally block below releases it, so any early return or
        // throw after this point still gives it back.
        basinProxy = DataManager.getProject().getBasinProxy(basinName);
        zoneConfig = basinProxy.getModel().findConfiguration(tableName);
        // If no configuration has tableName, nothing is changed and the task still returns 0.
        if (zoneConfig != null) {
            zoneConfig.renameZone(oldName, newName);
            if (description != null) {
                // The zone is looked up by newName because renameZone has already run. If no zone
                // answers to that name, the description is skipped without counting as a failure.
                zone = zoneConfig.findZone(newName);
                if (zone != null) {
                    zone.setDescription(description);
                }
            }
        }
        // The proxy is released in the finally block, whether or not anything above threw.

    } catch (Throwable t) {
        ErrorProcessor.notifyError(t);
        return new Integer(-1);
    } finally {
        if (basinProxy != null) {
            basinProxy.release();
        }
    }

    // A result of 0 shows only that nothing threw. It does not show that a configuration or zone
    // was found.
    return new Integer(0);
    
    }

    @Override
    public Object call() throws Exception {
        return execute();
    }

}
