package hms.gui.explorer;

import hms.ChangeFlags;
import hms.Messages;
import hms.NodeData;
import hms.model.data.DataUtil;
import hms.model.project.ProjectEntry;

/**
 * InsertPe3OptTrialNode is a runnable class that adds a new Optimization
 * trial node to the User Explorer tree.  If the associated folder does
 * not exist yet, then it is added before adding the node inside.
 *
 * Parameter nodes are not added here.
 *
 */
class InsertPe3OptTrialNode implements Runnable {
    
   final ExplorerPanel owner;
   private final String name;

   InsertPe3OptTrialNode(ExplorerPanel owner, String name) {
       this.owner = owner;
       this.name = name;
   }
   
   /**
    * The folder is created with the first trial node.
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
      if(owner.findPe3GroupNode(Messages.get("PE3_OptTrial")) == null) {
        pe = new ProjectEntry();
        pe.setName(Messages.get("PE3_OptTrial"));

        tm.insertNodeInto(new ForecastTreeNode(new NodeData(ChangeFlags.FOLDER,pe)), root,
                owner.findPe3InsertIndex(pe.getName()));
     }

      // locate folder node and find insertion index
      //
      parent = owner.findPe3GroupNode(Messages.get("PE3_OptTrial"));
      // Defaults to appending; the scan inserts before the first child that sorts after name under
      // the collator.
      index  = parent.getChildCount();
      
      for(int i=0; i < parent.getChildCount(); i++) {          
          NodeData nd = (NodeData)((ForecastTreeNode)parent.getChildAt(i)).getUserObject();
           if(DataUtil.getNameComparator().compare(name, nd.getProject().getName()) < 0) {              
                index = i;
                break;
           }          
      }
       
      // create opt trial node
      //
      pe = new ProjectEntry();
      pe.setName(name);  
     
      NodeData nd = new NodeData(ChangeFlags.OPT_TRIAL,pe);
      
      // insert node into folder
      //
      tm.insertNodeInto(new ForecastTreeNode(nd), parent, index);
      
      // expand project node if it was empty
      //
      if(expand) {
          // Row 0 is the project node, expanded only if it had no children before this call.
          owner.tree.expandRow(0);
      }
   }
}
