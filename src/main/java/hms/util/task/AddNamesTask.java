/*
 * Removes from the current basin model each queued name's element, run as a Callable. Names are
 * queued through addName, addNameList and addNameArray before execute runs. execute fills in the
 * project and basin from DataManager when they were not set, removes each element it finds by
 * name, then signals the basin once. It returns 0 on success, and -1 when no basin is current or
 * anything throws.
 */
package hms.util.task;

import hms.ErrorProcessor;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinModel;
import hms.model.data.DataManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class AddNamesTask implements Callable {
    private Basin2 container;
    /**
     * Raw list. execute casts every entry to String, so a non-string entry added through
     * addNameList throws partway through the loop: earlier removals stay done and the result is
     * -1.
     */
    private List names;
    private Project project;

    public AddNamesTask() {
        names = new ArrayList(10);
        container = null;
        project = null;
    }

    public void setProject(Project proj) {
        project = proj;
    }

    public void addNameList(List list) {
        names.addAll(list);
    }

    public void addName(String name) {
        names.add(name);
    }

    public void addNameArray(String[] values) {
        for (int i = 0; i < values.length; i++) {
            names.add(values[i]);
        }
    }

    public Integer execute() throws Exception {
        try {
            if (project==null) {
                project = DataManager.getProject();
            }
            if (container == null) {
                container = DataManager.getCurrentBasinSettings();
            }
            if (container != null) {
                BasinModel model = container.getModel();
                for (int i = 0; i < names.size(); i++) {
                    BasinComponent comp = model.findElement((String) names.get(i));
                    // A name with no matching element, including a duplicate whose element is
                    // already gone, is skipped and does not change the result.
                    if (comp != null) {
                        model.removeElement(comp);
                    }
                }
                // Runs once after the loop, even when no name matched.
                container.notifyChanged();
                return new Integer(0);
            }
            else
                return new Integer(-1);
        } catch (Throwable t) {
            ErrorProcessor.notifyError(t);
            return new Integer(-1);
        }
    }

    public Object call() throws Exception {
        return execute();
    }
}
