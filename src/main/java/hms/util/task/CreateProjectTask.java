package hms.util.task;

import hms.ErrorProcessor;
import hms.Hms;
import hms.model.data.DataManager;

import java.util.concurrent.Callable;

/* *****************************************************************************
 CreateProjectTask is used to power a separate thread for new project creation.
 ***************************************************************************** */

public class CreateProjectTask implements Callable {

    private String projectName, projectDirectory, projectDescription;
    private int index;

    /**
     * index is the default unit system (1 English, 2 SI) set once creation succeeds.
     */
    public CreateProjectTask (String pname, String pdir, String descr, int index) {
        this.projectName = pname;
        this.projectDirectory = pdir;
        this.projectDescription = descr;
        this.index = index;
    }

    /**
     * Returns 0 once the project is created and its unit system set, and -1 otherwise. A null
     * result from createProject leaves the unit system unchanged and is not reported. A thrown error is reported
     * through ErrorProcessor.
     */
    public Integer execute () throws Exception {
        try {
            if (Hms.hmsEngine().createProject(projectName, projectDirectory, projectDescription) != null) {
                // The unit system changes only after createProject succeeds.
                DataManager.getModel().setDefaultUnitSystem(index);
                return new Integer(0);
            }

        } catch (Throwable e) {
            ErrorProcessor.notifyError(e);
        }
        return new Integer(-1);
    }

    @Override
    public Object call () throws Exception {
        return execute();
    }
}
