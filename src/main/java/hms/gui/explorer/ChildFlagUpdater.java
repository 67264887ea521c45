/*
 * Sets the changed flag on the first child of a tree node whose project name matches the given
 * name by the shared name comparator, then repaints the panel's project tree so the new flag can
 * be drawn.
 */
package hms.gui.explorer;

import hms.NodeData;
import hms.model.data.DataUtil;

class ChildFlagUpdater implements Runnable
{
    final ExplorerPanel panel;
    
    private final ProjectListTreeNode parentNode;
    
    private final String name;
    
    private final boolean flag;
    
    ChildFlagUpdater(ExplorerPanel panel,
        ProjectListTreeNode parentNode,
        String name, boolean flag)
    {
        this.panel = panel;
        
        this.parentNode = parentNode;
        this.name = name;
        this.flag = flag;
    }

    public void run()
    {
        int i;
        NodeData data = null;
        ProjectListTreeNode child = null;

        for (i=0;i<this.parentNode.getChildCount();i++)
        {
            child = (ProjectListTreeNode)this.parentNode.getChildAt(i);
            data = (NodeData)child.getUserObject();
            // Only the first matching child is updated because the loop breaks after it; if no
            // child matches, no flag changes and no repaint happens.
            if (DataUtil.getNameComparator().equals(
                data.getProject().getName(), this.name))
            {
                data.setChanged(this.flag);
                this.panel.projectTree.repaint();
                break;
            }
        }
    }
    
};
