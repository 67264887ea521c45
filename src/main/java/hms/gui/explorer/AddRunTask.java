/*
 * Adds a run to the run tree's Runs section as a small subtree: a RUN node with three fixed
 * children labelled Ratio, Start and Save. The Runs section is created with the SECTION flag when
 * findPe2Node does not find it. The run's sorted position is then found by comparing names with
 * the existing runs. The subtree is completed before it is attached, and the top row is expanded
 * when the root started empty.
 */
package hms.gui.explorer;

import hms.ChangeFlags;
import hms.Messages;
import hms.NodeData;
import hms.model.data.DataUtil;
import hms.model.project.ProjectEntry;

class AddRunTask implements Runnable
{
   final ExplorerPanel owner;
   private final String name;


   AddRunTask(ExplorerPanel o, String n)
   {
      owner = o;
      name = n;
   }

   public void run()
   {
      EditableTreeModel model = (EditableTreeModel)
                                owner.runTree.getModel();
      ExplorerNode root = (ExplorerNode) model.getRoot();
      boolean rootEmpty = false;

      if((root.getChildCount() == 0))
      {
         rootEmpty = true;
      }

      ExplorerNode tnode;
      ExplorerNode newItem;

      if((owner.findPe2Node(Messages.get("PE2_Runs"))) == null)
      {
         ProjectEntry data = new ProjectEntry();
         data.setName(Messages.get("PE2_Runs"));
         NodeData itemData = new NodeData(ChangeFlags.SECTION, data);
         newItem = new ExplorerNode(itemData);
         model.insertNodeInto(newItem, root,
                              owner.getPe2InsertIndex(data.getName()));
      }

      tnode = owner.findPe2Node(Messages.get("PE2_Runs"));

      int count = tnode.getChildCount();
      int location = count;
      NodeData comparedData;
      Object childDataObj;


      // make sure we are inserting runs in order

      for(int i = 0; i < count; i++)
      {
         childDataObj = ((ExplorerNode) tnode.getChildAt(i)).getUserObject();
         comparedData = (NodeData) childDataObj;

         if(DataUtil.getNameComparator().compare(name, comparedData.getProject().getName()) < 0)
         {
            location = i;
            break;
         }

      }

      ProjectEntry data = new ProjectEntry();
      data.setName(name);

      // Each run gets its own fresh child entries. They are appended at getChildCount in the order
      // Ratio, Start, Save, so reordering these calls changes the order shown under the run.
      NodeData itemData = new NodeData(ChangeFlags.RUN, data);
      ExplorerNode group = new ExplorerNode(itemData);

      ProjectEntry groupDat = new ProjectEntry();
      groupDat.setName(Messages.get("PE2_Ratio"));

      NodeData gItemData = new NodeData(ChangeFlags.RUN_RATIO, groupDat);
      newItem = new ExplorerNode(gItemData);
      model.insertNodeInto(newItem, group, group.getChildCount());

      groupDat = new ProjectEntry();
      groupDat.setName(Messages.get("PE2_Start"));

      gItemData = new NodeData(ChangeFlags.RUN_START, groupDat);
      newItem = new ExplorerNode(gItemData);
      model.insertNodeInto(newItem, group, group.getChildCount());

      groupDat = new ProjectEntry();
      groupDat.setName(Messages.get("PE2_Save"));

      gItemData = new NodeData(ChangeFlags.RUN_SAVE, groupDat);
      newItem = new ExplorerNode(gItemData);
      model.insertNodeInto(newItem, group, group.getChildCount());

      // Attaching happens last, so the run enters the Runs section already holding its three
      // children. The location comes from the scan above; for example, runs Alpha and Gamma with
      // the name Beta give 1.
      model.insertNodeInto(group, tnode, location);

      if(rootEmpty)
      {
         owner.runTree.expandRow(0);
      }
   }
}
