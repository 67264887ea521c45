package hms.util.task;

import hms.ErrorProcessor;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.data.DataManager;
import hms.model.met.MetProxy;
import hms.model.project.ControlSpec;

import java.util.concurrent.Callable;

/**
 * 
 * The class can be run as a separate task to import data to a model element.
 * 
 */
public class ImportTask implements Callable {

    private int importType;
    private String sourcePath;
    private String name;
    private String description;
    private Project project = null;
    
    /**
     * Create an import task.
     *
     * @param importType 0 for basin, 1 for met or 2 for control
     * @param sourcePath file to load
     * @param name import data set name
     */
    public ImportTask(int importType, String sourcePath, String name) {
        this.importType = importType;
        this.sourcePath = sourcePath;
        this.name = name;
        // The description field is never set from outside, so the description branches below only
        // run if it is assigned here.
        description = "";
    }

    /**
     * Optional project setter.
     * 
     * @param project project to import into
     */
    public void setProject(Project project) {
        this.project = project;
    }

    /**
     * Execute the import task
     * 
     * @return operation status
     * @throws Exception exception importing data
     */
    public Integer importObject() throws Exception {
        // An unknown importType falls through all branches and returns 0, the same as success.
        int status = 0;
        try {
            if(project == null) {
                project = DataManager.getProject();
            }
            if(importType == 0) {
                Basin2 basin = project.importBasin(sourcePath, name);
                if(basin != null) {
                    status = 0;
                    if(description != null && description.length() > 0) {
                        basin.getModel().setDescription(description);
                        // The basin is saved only when a description was applied.
                        basin.loadFromProject();
                        basin.release();
                    }
                }
                else {
                    status = -1;
                }
            }
            else if(importType == 1) {
                MetProxy met = project.importMet(sourcePath, name);
                if(met != null) {
                    status = 0;
                    if(description != null && description.length() > 0) {
                        met.acquireData().setDescription(description);
                        met.writeToProjectDirectory();
                        met.releaseReference();
                    }
                }
                else {
                    status = -1;
                }
            }
            else if(importType == 2) {
                ControlSpec control = project.importControl(sourcePath, name);
                if(control != null) {
                    status = 0;
                    if(description != null && description.length() > 0) {
                        // The control is not saved after its description changes, unlike basin and
                        // met.
                        control.setDescription(description);
                    }
                }
                else {
                    status = -1;
                }
            }
        }
        catch(Throwable t) {
            ErrorProcessor.notifyError(t);
            return new Integer(-1);
        }
        return new Integer(status);
    }

    /** {@inheritDoc} */
    @Override
    public Object call() throws Exception {		
        return importObject();
    }

}
