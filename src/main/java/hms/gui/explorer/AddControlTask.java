/*
 * Adds a named control to the project tree under the Controls group, creating that group when
 * findPe1Node cannot find it, and keeps the group's children sorted by name. The group is found by
 * its localized label through the owner panel. The new node goes before the first child whose name
 * sorts after it. If the root had no children before the call, the tree's top row is expanded
 * afterwards.
 */
package hms.gui.explorer;

import hms.ChangeFlags;
import hms.Messages;
import hms.NodeData;
import hms.model.data.DataUtil;
import hms.model.project.ProjectEntry;

class AddControlTask implements Runnable
{
   final ExplorerPanel owner;
   private final String name;


   AddControlTask(ExplorerPanel o, String n)
   {
      owner = o;
      name = n;
   }

   public void run()
   {
      ProjectListTreeModel model = (ProjectListTreeModel)
                                   owner.projectTree.getModel();
      ProjectListTreeNode root = (ProjectListTreeNode) model.getRoot();

      // Captured before anything is inserted, because once the group node is added the root is no
      // longer empty.
      boolean rootEmpty = false;

      if((root.getChildCount() == 0))
      {
         rootEmpty = true;
      }

      ProjectListTreeNode tnode;
      ProjectListTreeNode newItem;

      if((owner.findPe1Node(Messages.get("PE1_Control"))) == null)
      {
         ProjectEntry data = new ProjectEntry();
         data.setName(Messages.get("PE1_Control"));
         NodeData itemData = new NodeData(ChangeFlags.CONTROL_GROUP, data);
         newItem = new ProjectListTreeNode(itemData);
         model.insertNodeInto(newItem, root,
                              owner.findRootInsertIndex(data.getName()));
      }

      // Looked up again rather than reusing newItem, so the same reference serves both when the
      // group already existed and when it was just created.
      tnode = owner.findPe1Node(Messages.get("PE1_Control"));

      int count = tnode.getChildCount();
      // Defaults to appending. With children A and C and name B, B against A is positive and B
      // against C negative, so location becomes 1. A name equal to an existing one never compares
      // below zero, so it goes after that entry.
      int location = count;
      NodeData comparedData;
      Object childDataObj;


      // make sure we are inserting controls in order

      for(int i = 0; i < count; i++)
      {
         childDataObj = ((ProjectListTreeNode) tnode.getChildAt(i)).getUserObject();
         comparedData = (NodeData) childDataObj;

         if(DataUtil.getNameComparator().compare(name, comparedData.getProject().getName()) < 0)
         {
            location = i;
            break;
         }

      }

      ProjectEntry data = new ProjectEntry();
      data.setName(name);

      NodeData itemData = new NodeData(ChangeFlags.CONTROL, data);
      newItem = new ProjectListTreeNode(itemData);
      model.insertNodeInto(newItem, tnode, location);

      if(rootEmpty)
      {
         owner.projectTree.expandRow(0);
      }
   }
}
