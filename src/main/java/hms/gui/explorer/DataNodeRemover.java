/*
 * Removes from the explorer tree the time-window node, under a time-series gage, whose stored
 * range starts and ends exactly at the given times. The gage node is found through the panel by
 * gage name and type, and each of its children carries a TimeWindowRange as its project user data.
 * The removal itself is bracketed by the panel lock. After it, the panel is reset in view mode 0,
 * and a replacement selection is made when the removed node had been selected.
 */
package hms.gui.explorer;

import hec.heclib.util.HecTime;

import hms.NodeData;
import hms.model.data.DataSourceType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeWindowRange;

import javax.swing.tree.TreePath;

class DataNodeRemover implements Runnable
{
    final ExplorerPanel panel;
    
    private final TimeSeriesGage source;
    
    private final HecTime startTime, endTime;

    DataNodeRemover(ExplorerPanel panel,
        TimeSeriesGage source,
        HecTime startTime,
        HecTime endTime)
    {
        this.panel = panel;
        
        this.source = source;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public void run()
    {
        ProjectListTreeNode gageNode, node = null;
        int i, childCount;
        ProjectListTreeModel model;
        NodeData data;
        TimeWindowRange tw;
        TreePath path;
        ProjectListTreeNode parentNode = null;

        gageNode = this.panel.findTimeSeriesChild(this.source.getGageName(),
            this.source.getGageType());
        // Manual-entry, external DSS and modifiable DSS sources are searched the same way; for any
        // other source type no search runs, node stays null and the method changes nothing.
        if (this.source.getDataSourceType().equals(DataSourceType.MANUAL_ENTRY))
        {
            // find time window
            childCount = gageNode.getChildCount();
            for (i=0;i<childCount;i++)
            {
                node = (ProjectListTreeNode)gageNode.getChildAt(i);
                data = (NodeData)node.getUserObject();
                tw = (TimeWindowRange)data.getProject().getUserData();
                // node is set back to null on every mismatch, so after the loop it is either the
                // matching child or null when no window matches or the gage has no children.
                if (tw.start.equalTo(this.startTime) &&
                    tw.end.equalTo(this.endTime))
                    break;
                else
                    node = null;
            }
        }
        else if (this.source.getDataSourceType().equals(DataSourceType.EXTERNAL_DSS))
        {
            // find time window
            childCount = gageNode.getChildCount();
            for (i=0;i<childCount;i++)
            {
                node = (ProjectListTreeNode)gageNode.getChildAt(i);
                data = (NodeData)node.getUserObject();
                tw = (TimeWindowRange)data.getProject().getUserData();
                if (tw.start.equalTo(this.startTime) &&
                    tw.end.equalTo(this.endTime))
                    break;
                else
                    node = null;
            }
        }
        else if (this.source.getDataSourceType().equals(DataSourceType.MODIFIABLE_DSS))
        {
            // find time window
            childCount = gageNode.getChildCount();
            for (i=0;i<childCount;i++)
            {
                node = (ProjectListTreeNode)gageNode.getChildAt(i);
                data = (NodeData)node.getUserObject();
                tw = (TimeWindowRange)data.getProject().getUserData();
                if (tw.start.equalTo(this.startTime) &&
                    tw.end.equalTo(this.endTime))
                    break;
                else
                    node = null;
            }
        }
        if (node != null)
        {
            model = (ProjectListTreeModel)this.panel.projectTree.getModel();
            path = new TreePath(model.getPathToRoot(node));
            // The parent is remembered only when the removed node was selected, since that
            // selection goes away with the node and another row must take its place.
            if (this.panel.projectTree.isPathSelected(path))
                parentNode = (ProjectListTreeNode)node.getParent();
            // The lock is held only while the model changes and is released right after, so later
            // panel updates are not blocked.
            this.panel.setLocked(true);
            model.removeNodeFromParent(node);
            this.panel.setLocked(false);
            if (this.panel.viewMode == 0)
                this.panel.reset();
            if (parentNode != null)
            {
                // With siblings left, the first of them is selected: removing the selected window
                // of three leaves two, and the earlier one of those is selected. With none left,
                // the gage node itself is selected and scrolled into view.
                if (parentNode.getChildCount() > 0)
                {
                    path = new TreePath(model.getPathToRoot(parentNode.getFirstChild()));
                    this.panel.projectTree.setSelectionPath(path);
                    this.panel.projectTree.scrollPathToVisible(path);
                }
                else
                {
                    path = new TreePath(model.getPathToRoot(parentNode));
                    this.panel.projectTree.setSelectionPath(path);
                    this.panel.projectTree.scrollPathToVisible(path);
                }
            }
        }
    }
    
};
