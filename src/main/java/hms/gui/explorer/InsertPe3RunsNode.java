package hms.gui.explorer;

import hms.ChangeFlags;
import hms.Messages;
import hms.NodeData;
import hms.model.data.DataUtil;
import hms.model.project.ProjectEntry;

/**
 * InsertPe3RunsNode is a runnable class that inserts a new run node
 * into the forecast tree.  The runs folder is added first when the
 * first run is inserted.
 *
 */

class InsertPe3RunsNode implements Runnable {
    
   final ExplorerPanel owner;
   private final String name;

   InsertPe3RunsNode(ExplorerPanel owner, String name) {
       this.owner = owner;
       this.name = name;        
   }
   
   
   /**
    * The folder is created with the first run node.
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
       
       // if folder does not exist, add it
       //
       if(owner.findPe3GroupNode(Messages.get("PE3_Runs")) == null) {
            pe = new ProjectEntry();
            pe.setName(Messages.get("PE3_Runs"));
            tm.insertNodeInto(new ForecastTreeNode(new NodeData(ChangeFlags.FOLDER,pe)), root,
                    owner.findPe3InsertIndex(pe.getName()));
      }

      // locate folder node and find insertion index
      //
      parent = owner.findPe3GroupNode(Messages.get("PE3_Runs"));
      // Defaults to appending; the scan inserts before the first child whose name sorts after name
      // under the collator.
      index  = parent.getChildCount();
      
      for(int i=0; i < parent.getChildCount(); i++) {          
          NodeData nd = (NodeData)((ForecastTreeNode)parent.getChildAt(i)).getUserObject();
           if(DataUtil.getNameComparator().compare(name, nd.getProject().getName()) < 0) {              
                index = i;
                break;
           }          
      }
       
      // create run node
      //
      pe = new ProjectEntry();
      pe.setName(name);  
     
      NodeData nd = new NodeData(ChangeFlags.RUN,pe);
      
      // insert node into folder
      //
      tm.insertNodeInto(new ForecastTreeNode(nd), parent, index);
      
      if(expand) {
          owner.tree.expandRow(0);
      }
   }
}
