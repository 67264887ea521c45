/*
 * Adds a named forecast to the run tree under the Forecasts section, creating that section first
 * when findPe2Node cannot find it. The section goes at the index the owner computes from its
 * label. The forecast goes at the first child position whose name sorts after the new one, or at
 * the end. The top row is expanded only when the root was empty on entry.
 */
package hms.gui.explorer;

import hms.ChangeFlags;
import hms.Messages;
import hms.NodeData;
import hms.model.data.DataUtil;
import hms.model.project.ProjectEntry;

class AddPe2ForecastTask implements Runnable
{
   final ExplorerPanel owner;
   private final String name;


   AddPe2ForecastTask(ExplorerPanel o, String n)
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

      // A newly made section holds only its label in a fresh ProjectEntry and carries the SECTION
      // flag.
      if((owner.findPe2Node(Messages.get("PE2_Forecasts"))) == null)
      {
         ProjectEntry data = new ProjectEntry();
         data.setName(Messages.get("PE2_Forecasts"));
         NodeData itemData = new NodeData(ChangeFlags.SECTION, data);
         newItem = new ExplorerNode(itemData);
         model.insertNodeInto(newItem, root,
                              owner.getPe2InsertIndex(data.getName()));
      }

      tnode = owner.findPe2Node(Messages.get("PE2_Forecasts"));

      int count = tnode.getChildCount();
      // Stays equal to count when no child sorts after the name, so the node is appended. In an
      // empty section both are 0.
      int location = count;
      NodeData comparedData;
      Object childDataObj;


      // make sure we are inserting forecasts in order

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

      NodeData itemData = new NodeData(ChangeFlags.FORECAST, data);
      model.insertNodeInto(new ExplorerNode(itemData), tnode, location);

      if(rootEmpty)
      {
         owner.runTree.expandRow(0);
      }
   }
}
