package hms.gui.explorer;

import hms.ChangeFlags;
import hms.Messages;
import hms.NodeData;
import hms.model.data.DataUtil;
import hms.model.project.ProjectEntry;

/**
 * InsertPe3DepthAreaNode is a runnable class that inserts a new pe3 
 * depth area node into the forecast tree.  The depth area folder
 * is inserted if it does not exist yet.
 *
 */

class InsertPe3DepthAreaNode implements Runnable {
    
   final ExplorerPanel owner;
   private final String name;

   InsertPe3DepthAreaNode(ExplorerPanel owner, String name) {
       this.owner = owner;
       this.name = name;
   }
   
   /**
    * The folder is created with the first depth-area node.
    */
   public void run() {
       ForecastTreeModel tm = (ForecastTreeModel)owner.tree.getModel();
       ForecastTreeNode root = (ForecastTreeNode)tm.getRoot();
       ForecastTreeNode parent = null;
       ProjectEntry pe = null;
       int index = 0;        
       boolean expand = false;
       
       // expand project node if it was empty
       //
       if(root.getChildCount() == 0) { 
           expand = true;          
       }
       
       // the first depth area node also creates its folder
       if(owner.findPe3GroupNode(Messages.get("PE3_DepthArea")) == null) {
            pe = new ProjectEntry();
            pe.setName(Messages.get("PE3_DepthArea"));
            tm.insertNodeInto(new ForecastTreeNode(new NodeData(ChangeFlags.DEPTH_AREA_FOLDER,pe)), root,
                    owner.findPe3InsertIndex(pe.getName()));
      }

      // locate folder node and find insertion index
      //
      parent = owner.findPe3GroupNode(Messages.get("PE3_DepthArea"));
      // Defaults to appending; the scan places the node before the first child whose name sorts
      // after it.
      index  = parent.getChildCount();
      
      for(int i=0; i < parent.getChildCount(); i++) {          
          NodeData nd = (NodeData)((ForecastTreeNode)parent.getChildAt(i)).getUserObject();
           if(DataUtil.getNameComparator().compare(name, nd.getProject().getName()) < 0) {              
                index = i;
                break;
           }          
      }
        
      pe = new ProjectEntry();
      pe.setName(name);  
     
      NodeData nd = new NodeData(ChangeFlags.DEPTH_AREA,pe);      
      tm.insertNodeInto(new ForecastTreeNode(nd), parent, index);
      
      if(expand) {
          // Row 0 is the project node, expanded only when this call gave it its first child.
          owner.tree.expandRow(0);
      }
      
   }
}
