/*
 * Shows a new project name on the root node of the project, run and forecast trees. It builds one
 * project-flagged NodeData around a fresh ProjectEntry holding only that name and passes it to
 * each tree model's valueForPathChanged for its root path. It then repaints the frame so the
 * toolbar catches up.
 */
package hms.gui.explorer;

import hms.ChangeFlags;
import hms.NodeData;
import hms.model.project.ProjectEntry;

import javax.swing.tree.TreePath;

class RenameProjectTask implements Runnable {

    final ExplorerPanel explorer;

    /**
     * The new name.
     */
    private final String projectName;

    /**
     * Constructor.
     *
     * @param name the new name of the project.
     */
    RenameProjectTask(ExplorerPanel explorer,String name) {
        this.explorer = explorer;
        projectName = name;
    }

    public void run() {
        // Rename root node in project view
        ProjectEntry entry = new ProjectEntry();
        entry.setName(projectName);
        // The same NodeData object is handed to all three roots. Only its name is set, so no other
        // field of an existing entry travels with it.
        NodeData data = new NodeData(ChangeFlags.PROJECT,entry);
        ProjectListTreeModel model = (ProjectListTreeModel)explorer.projectTree.getModel();
        ProjectListTreeNode rootNode = (ProjectListTreeNode)model.getRoot();
        TreePath rootNodePath = new TreePath(model.getPathToRoot(rootNode));
        model.valueForPathChanged(rootNodePath,data);

        // Rename root node in run view
        EditableTreeModel runModel = (EditableTreeModel)explorer.runTree.getModel();
        ExplorerNode runRoot = (ExplorerNode)runModel.getRoot();
        TreePath runRootPath = new TreePath(runModel.getPathToRoot(runRoot));
        runModel.valueForPathChanged(runRootPath,data);

        // Rename root node in forecast view
        ForecastTreeModel forecastModel = (ForecastTreeModel)explorer.tree.getModel();
        ForecastTreeNode forecastRoot = (ForecastTreeNode)forecastModel.getRoot();
        TreePath forecastRootPath = new TreePath(forecastModel.getPathToRoot(forecastRoot));
        forecastModel.valueForPathChanged(forecastRootPath,data);

        // Refresh the toolbar
        if (explorer.frame != null) {
            // frame may be null; in that case no repaint is requested.
            explorer.frame.repaint();
        }
    }
}
