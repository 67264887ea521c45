/*
 * Renames a control in the project tree in three steps. It removes the old node and any node
 * already holding the new name, then inserts a fresh CONTROL node under the Controls group at its
 * name-sorted position. If either removed node was selected, the new one is selected in its place
 * and scrolled into view, but both happen only while the owner's scrollLock is 0. The Controls
 * group is looked up once, before the removals, and must exist.
 */
package hms.gui.explorer;

import javax.swing.tree.TreePath;

import hms.ChangeFlags;
import hms.Messages;
import hms.NodeData;
import hms.model.data.DataUtil;
import hms.model.project.ProjectEntry;

class RenameControlTask implements Runnable
{
   final ExplorerPanel owner;
   private final String oldName;
   private final String newName;

   RenameControlTask(ExplorerPanel o, String oldName, String newName)
   {
      owner = o;
      this.oldName = oldName;
      this.newName = newName;
   }

   public void run()
   {
      ProjectListTreeModel model = (ProjectListTreeModel)
                                   owner.projectTree.getModel();
      ProjectListTreeNode controls =
         owner.findPe1Node(Messages.get("PE1_Control"));

      // remove old name and new name if they exists
      boolean isSelected = false;
      TreePath currentPath;
      ProjectListTreeNode node;
      ProjectListTreeNode old = owner.findControlItem(oldName);

      if(old != null)
      {
         // Selection is read while the node is still in the model, since the path is built from
         // its current ancestors.
         currentPath = new TreePath(model.getPathToRoot(old));

         if((owner.projectTree.isPathSelected(currentPath)))
         {
            isSelected = true;
         }

         model.removeNodeFromParent(old);
      }

      // Any node returned for the new name is removed as well, so only the freshly built node
      // remains under that name.
      node = owner.findControlItem(newName);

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
      int count = controls.getChildCount();
      int location = count;

      for(int i = 0; i < count; i++)
      {
         ProjectListTreeNode child =
            (ProjectListTreeNode) controls.getChildAt(i);

         Object userData = child.getUserObject();
         NodeData data = (NodeData) userData;

         if(DataUtil.getNameComparator().compare(newName, data.getProject().getName()) < 0)
         {
            location = i;
            break;
         }
      }

      // The replacement holds a new ProjectEntry carrying only the name, so nothing else from the
      // removed node carries over.
      ProjectEntry items = new ProjectEntry();
      items.setName(newName);

      NodeData itemData = new NodeData(ChangeFlags.CONTROL, items);

      node = new ProjectListTreeNode(itemData);
      model.insertNodeInto(node, controls, location);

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
