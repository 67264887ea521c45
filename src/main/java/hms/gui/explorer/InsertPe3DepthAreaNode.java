package hms.gui.explorer;

import hms.ChangeFlags;
import hms.Messages;
import hms.NodeData;
import hms.model.data.DataUtil;
import hms.model.project.ProjectEntry;
import hms.model.project.analysis.AnalysisMethod;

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
    * The folder is created based on the analysis count, so the new analysis must already be
    * registered with the analysis manager when this runs.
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
       
       // A count of exactly 1 means this is the first depth area analysis, so the folder is
       // assumed not to exist yet and is created here.
       if(owner.project.getAnalysisManager().getCount(AnalysisMethod.DEPTH_AREA)==1) {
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
