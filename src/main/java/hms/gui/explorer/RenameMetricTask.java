/*
 * Renames an entry in the project tree's metrics group. The node for the old name and any node
 * found for the new name are removed. A new MET-flagged node with the new name is then inserted
 * where the name comparator places it. Whether either removed node was selected is remembered so
 * the replacement can be selected, and the replacement is scrolled into view; both steps are
 * skipped when the owner's scrollLock is nonzero.
 */
package hms.gui.explorer;

import javax.swing.tree.TreePath;

import hms.ChangeFlags;
import hms.Messages;
import hms.NodeData;
import hms.model.data.DataUtil;
import hms.model.project.ProjectEntry;

class RenameMetricTask implements Runnable
{
   final ExplorerPanel owner;
   private final String oldName;
   private final String newName;

   RenameMetricTask(ExplorerPanel o, String oldName, String newName)
   {
      owner = o;
      this.oldName = oldName;
      this.newName = newName;
   }

   public void run()
   {
      ProjectListTreeModel model = (ProjectListTreeModel)
                                   owner.projectTree.getModel();
      ProjectListTreeNode metric =
         owner.findPe1Node(Messages.get("PE1_Met"));

      // remove old name and new name if they exists
      boolean isSelected = false;
      TreePath currentPath;
      ProjectListTreeNode node;
      // Both lookups and their selection checks happen before the sorted insert, so the position
      // scan below only sees entries that will remain.
      ProjectListTreeNode old = owner.findMetItem(oldName);

      if(old != null)
      {
         currentPath = new TreePath(model.getPathToRoot(old));

         if((owner.projectTree.isPathSelected(currentPath)))
         {
            isSelected = true;
         }

         model.removeNodeFromParent(old);
      }

      node = owner.findMetItem(newName);

      if(node != null)
      {
         currentPath = new TreePath(model.getPathToRoot(node));

         if((owner.projectTree.isPathSelected(currentPath)))
         {
            isSelected = true;
         }

         model.removeNodeFromParent(node);
      }

      //find the right position and insert into tree model
      int count = metric.getChildCount();
      // For example, with East and West left after the removals and the new name North, North
      // sorts after East and before West, so location is 1. With no children left it stays 0.
      int location = count;

      for(int i = 0; i < count; i++)
      {
         ProjectListTreeNode child =
            (ProjectListTreeNode) metric.getChildAt(i);

         Object userData = child.getUserObject();
         NodeData data = (NodeData) userData;

         if(DataUtil.getNameComparator().compare(newName, data.getProject().getName()) < 0)
         {
            location = i;
            break;
         }
      }

      // The inserted node carries only a fresh ProjectEntry with the new name, not the removed
      // node's other data.
      ProjectEntry items = new ProjectEntry();
      items.setName(newName);

      // The rebuilt entry is flagged MET, as the pop-up menus ask of a meteorologic model's node.
      NodeData itemData = new NodeData(ChangeFlags.MET, items);

      node = new ProjectListTreeNode(itemData);
      model.insertNodeInto(node, metric, location);

      if((owner.scrollLock == 0))
      {
         currentPath = new TreePath(model.getPathToRoot(node));

         if(isSelected)
         {
            owner.projectTree.setSelectionPath(currentPath);
         }

         owner.projectTree.scrollPathToVisible(currentPath);
      }
   }
}
