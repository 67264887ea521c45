package hms.gui.explorer;

import hms.ChangeFlags;
import hms.Messages;
import hms.NodeData;
import hms.model.data.DataUtil;
import hms.model.project.ProjectEntry;

/**
 * InsertDepthAreaNode is a runnable class that inserts a depth area
 * into the user explorer tree.  The group folder is inserted if it
 * does not exist yet.
 *
 */

class InsertDepthAreaNode implements Runnable {
    
   final ExplorerPanel owner;
   private final String name;

   InsertDepthAreaNode(ExplorerPanel owner, String name) {
       this.owner = owner;
       this.name = name;
   }
   
   /**
    * Inserts a depth area node in collator order, creating the depth area folder first when it is
    * absent.
    */
   public void run() {
       EditableTreeModel tm = (EditableTreeModel)owner.runTree.getModel();
       ExplorerNode root = (ExplorerNode)tm.getRoot();
       ExplorerNode parent = null;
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
       if(owner.findPe2GroupNode(Messages.get("PE2_DepthArea")) == null) {
           pe = new ProjectEntry();
           pe.setName(Messages.get("PE2_DepthArea")); 
           tm.insertNodeInto(new ExplorerNode(new NodeData(ChangeFlags.DEPTH_AREA_FOLDER, pe)), root,
                   owner.findPe2InsertIndex(pe.getName()));
       }

      // locate folder node and find insertion index
      //
      parent = owner.findPe2GroupNode(Messages.get("PE2_DepthArea"));
      // Defaults to appending; the scan below lowers it to the first child whose name sorts after
      // name, so equal names go after existing ones.
      index  = parent.getChildCount();
      
 
      for(int i=0; i < parent.getChildCount(); i++) {          
          NodeData nd = (NodeData)((ExplorerNode)parent.getChildAt(i)).getUserObject();
           if(DataUtil.getNameComparator().compare(name, nd.getProject().getName()) < 0) {              
                index = i;
                break;
           }          
      }
        
      pe = new ProjectEntry();
      pe.setName(name);  
     
      ExplorerNode area = new ExplorerNode(new NodeData(ChangeFlags.DEPTH_AREA,pe));
                      
      tm.insertNodeInto(area, parent, index);
      
      area = null;
      pe = null;
      
      // Row 0 is the project node, expanded only when this call added its first child.
      if(expand) {
          owner.runTree.expandRow(0);
      }
      
   }
}
