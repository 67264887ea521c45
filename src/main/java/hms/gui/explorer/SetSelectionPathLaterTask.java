/*
 * Runs after SelectPathIfAbsentTask, which queues it with SwingUtilities.invokeLater when
 * trySelectPath fails. It reaches the panel through that task's panel field and sets the path
 * directly on the project tree's selection model.
 */
package hms.gui.explorer;

import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 Sets the provided path in the selection model of the project tree.
*/
class SetSelectionPathLaterTask implements Runnable
    {
    final SelectPathIfAbsentTask task;
    private final TreePath path;

    SetSelectionPathLaterTask(SelectPathIfAbsentTask task, TreePath path)
        {
        this.task = task;
        this.path = path;
        }

    @Override
    public void run()
        {
        DefaultTreeSelectionModel pTreeSelectionModel = (DefaultTreeSelectionModel)task.panel.projectTree.getSelectionModel();
        pTreeSelectionModel.setSelectionPath(path);
        }
    }
