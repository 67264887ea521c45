/*
 * Inserts a named forecast into the forecast tree's PE3 Forecasts section in name order, using the
 * same comparator that ordered the existing children. The section's existence is tested with
 * findSummaryRoot, while the node that receives the forecast comes from findPe3Node; both are
 * given the same localized label. If the root had no children on entry, the top row is expanded
 * once the insert is done.
 */
package hms.gui.explorer;

import hms.ChangeFlags;
import hms.Messages;
import hms.NodeData;
import hms.model.data.DataUtil;
import hms.model.project.ProjectEntry;

/**
 * Adds a forecast to pe3Tree. The group is created with the first forecast node.
 */
class AddPe3ForecastTask implements Runnable
{
   final ExplorerPanel owner;
   private final String name;


   AddPe3ForecastTask(ExplorerPanel o, String n)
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

      // the first forecast node also creates its group node
      if(owner.findSummaryRoot(Messages.get("PE3_Forecasts")) == null)
      {
         ProjectEntry data = new ProjectEntry();
         data.setName(Messages.get("PE3_Forecasts"));
         NodeData itemData =
            new NodeData(ChangeFlags.SECTION, data);

         tnode = new ForecastTreeNode(itemData);
         model.insertNodeInto(tnode, root,
                              owner.getPe3InsertIndex(data.getName()));
      }

      // Fetched again whether the section was just created or already present. The loop below
      // casts each child's user object to NodeData, so every child must carry one.
      tnode = owner.findPe3Node(Messages.get("PE3_Forecasts"));

      int count = tnode.getChildCount();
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

      NodeData itemData = new NodeData(ChangeFlags.FORECAST, data);
      newItem = new ForecastTreeNode(itemData);
      model.insertNodeInto(newItem, tnode, location);

      if(rootEmpty)
      {
         owner.tree.expandRow(0);
      }
   }
}
