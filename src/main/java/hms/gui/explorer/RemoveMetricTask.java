package hms.gui.explorer;

import hms.Messages;
import hms.NodeData;
import hms.model.data.DataUtil;
import hms.model.project.ProjectEntry;

/**
 * Removes the first metric whose name compares equal to the given name; the metrics group itself
 * is removed when it held only that metric.
 */
class RemoveMetricTask implements Runnable
{
   final ExplorerPanel owner;
   private final String name;

   RemoveMetricTask(ExplorerPanel o, String n)
   {
      owner = o;
      name = n;
   }

   public void run()
   {
      ProjectListTreeModel model = (ProjectListTreeModel)
                                   owner.projectTree.getModel();
      ProjectListTreeNode tnode =
         owner.findPe1Node(Messages.get("PE1_Met"));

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
               // The updating flag is raised around the removal so the panel can tell its own tree
               // edits from user actions; it is not reset if removal throws.
               owner.setUpdating(true);
               model.removeNodeFromParent(child);
               owner.setUpdating(false);
               break;
            }
         }

         // count is read before removal, so 1 means the group held a single child. The group is
         // removed only when that child was the one removed.
         if(count == 1 && tnode.getChildCount() == 0)
         {
            model.removeNodeFromParent(tnode);
         }
      }
   }
}
