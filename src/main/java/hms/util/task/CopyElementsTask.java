package hms.util.task;

import hms.ErrorProcessor;
import hms.model.Project;
import hms.model.basin.BasinModel;
import hms.model.data.DataManager;

import java.util.List;
import java.util.concurrent.Callable;

public class CopyElementsTask implements Callable {
    private BasinModel basinModel;
    private List elementList;
    private Project project;

    public CopyElementsTask(BasinModel model, List list) {
        basinModel = model;
        elementList = list;
        project = null;
    }

    public void setProject(Project proj) {
        project = proj;
    }

    /**
     * Copies the stored elements to the project's element clipboard and returns the status of the
     * copy, or -1 on any error.
     */
    public Integer execute() throws Exception {
        try {
            // The current project is used only when setProject has not supplied one.
            if (project == null) {
                project = DataManager.getProject();
            }
            return new Integer(project.copyElementClipboard(basinModel, elementList));
        } catch (Throwable t) {
            ErrorProcessor.notifyError(t);
            return new Integer(-1);
        }
    }

    /**
     * Copies the HMS element, or set of elements, stored in the CopyElementsTask object
     * to the project's element clipboard.
     *
     * @return The {@link java.lang.Integer} status returned by the copy, or -1 if an error occurs.
     *
     * @throws Exception
     */
    public Object call() throws Exception {
        return execute();
    }
}
