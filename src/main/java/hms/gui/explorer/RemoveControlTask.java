package hms.gui.explorer;

import hms.Messages;
import hms.NodeData;
import hms.model.data.DataUtil;
import hms.model.project.ProjectEntry;

/**
 * Removes the named control; drops the Controls group when that control was its only child.
 */
class RemoveControlTask implements Runnable
{
   final ExplorerPanel owner;
   private final String name;

   RemoveControlTask(ExplorerPanel o, String n)
   {
      owner = o;
      name = n;
   }

   public void run()
   {
      ProjectListTreeModel model = (ProjectListTreeModel)
                                   owner.projectTree.getModel();
      ProjectListTreeNode tnode =
         owner.findPe1Node(Messages.get("PE1_Control"));

      if(tnode != null)
      {
         int count = tnode.getChildCount();
         Object childDataObj;
         ProjectListTreeNode child;
         ProjectEntry newdata;

         for(int i = 0; i < count; i++)
         {
            child = (ProjectListTreeNode) tnode.getChildAt(i);
            childDataObj = child.getUserObject();
            newdata = ((NodeData) childDataObj).getProject();

            if(DataUtil.getNameComparator().compare(name, newdata.getName()) == 0)
            {
               // Removal happens with the panel in updating mode so that listeners can ignore the
               // change.
               owner.setUpdating(true);
               model.removeNodeFromParent(child);
               owner.setUpdating(false);
               break;
            }
         }

         // Uses the count taken before removal: 1 means the group held a single child, and the
         // group goes only when that child was the one removed.
         if(count == 1 && tnode.getChildCount() == 0)
         {
            model.removeNodeFromParent(tnode);
         }
      }
   }
}
