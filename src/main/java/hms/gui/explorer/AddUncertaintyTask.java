/*
 * Adds an uncertainty analysis entry, flagged UNCERTAINTY, to the forecast tree under the PE3
 * Uncertainty section, keeping that section's children in name order. It checks for the section
 * with findSummaryRoot and creates one with the SECTION flag at getPe3InsertIndex when absent. It
 * then takes the target from findPe3Node. The top row is expanded afterwards only if the root had
 * no children before the call.
 */
package hms.gui.explorer;

import hms.ChangeFlags;
import hms.Messages;
import hms.NodeData;
import hms.model.data.DataUtil;
import hms.model.project.ProjectEntry;

class AddUncertaintyTask implements Runnable
{
   final ExplorerPanel owner;
   private final String name;

   AddUncertaintyTask(ExplorerPanel o, String n)
   {
      owner = o;
      name = n;
   }

   public void run()
   {
      ForecastTreeModel model = (ForecastTreeModel)
                                owner.tree.getModel();
      ForecastTreeNode root = (ForecastTreeNode) model.getRoot();

      boolean rootEmpty = false;

      if((root.getChildCount() == 0))
      {
         rootEmpty = true;
      }

      ForecastTreeNode tnode;
      ForecastTreeNode newItem;

      // the first uncertainty analysis node also creates its group node
      if(owner.findSummaryRoot(Messages.get("PE3_Uncertainty")) == null)
      {
         ProjectEntry data = new ProjectEntry();
         data.setName(Messages.get("PE3_Uncertainty"));
         NodeData itemData = new NodeData(ChangeFlags.SECTION, data);

         tnode = new ForecastTreeNode(itemData);
         model.insertNodeInto(tnode, root,
                              owner.getPe3InsertIndex(data.getName()));
      }

      tnode = owner.findPe3Node(Messages.get("PE3_Uncertainty"));

      int count = tnode.getChildCount();
      // The scan below lowers this to the index of the first child whose name sorts after the new
      // one. Otherwise the entry is appended, which also covers an empty section.
      int location = count;
      NodeData comparedData;
      Object childDataObj;

      for(int i = 0; i < count; i++)
      {
         childDataObj = ((ForecastTreeNode) tnode.getChildAt(i)).getUserObject();
         comparedData = (NodeData) childDataObj;

         if(DataUtil.getNameComparator().compare(name, comparedData.getProject().getName()) < 0)
         {
            location = i;
            break;
         }
      }

      ProjectEntry data = new ProjectEntry();
      data.setName(name);

      NodeData itemData = new NodeData(ChangeFlags.UNCERTAINTY, data);
      newItem = new ForecastTreeNode(itemData);
      model.insertNodeInto(newItem, tnode, location);

      if(rootEmpty)
      {
         owner.tree.expandRow(0);
      }
   }
}
