package hms.gui.explorer;

import java.util.List;

import hms.ChangeFlags;
import hms.Messages;
import hms.NodeData;
import hms.model.data.DataUtil;
import hms.model.project.ProjectEntry;
import hms.model.project.optimizer.OptimizationRun2;

/**
 * InsertOptTrialNode is a runnable class that adds a new Optimization
 * trial node to the User Explorer tree.  If the associated folder does
 * not exist yet, then it is added before adding the node inside.
 *
 */
class InsertOptTrialNode implements Runnable {
    
   final ExplorerPanel owner;
   private final String name;

   InsertOptTrialNode(ExplorerPanel owner, String name) { 
       this.owner = owner;
       this.name = name;
   }
   
   /**
    * The expand decision is taken before any insert, because the folder insert below would make
    * the root non-empty.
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
       if(owner.findPe2GroupNode(Messages.get("PE2_OptTrial")) == null)  {         
           pe = new ProjectEntry();
           pe.setName(Messages.get("PE2_OptTrial"));

           tm.insertNodeInto(new ExplorerNode(new NodeData(ChangeFlags.FOLDER,pe)), root,
                   owner.findPe2InsertIndex(pe.getName()));         
       }

      // locate folder node and find insertion index
      //
      parent = owner.findPe2GroupNode(Messages.get("PE2_OptTrial"));    
      // Defaults to appending; the scan moves it before the first child that sorts after name,
      // keeping the folder in collator order. For example, with children "A", "C" and name "B",
      // index becomes 1.
      index  = parent.getChildCount();
      
      for(int i=0; i < parent.getChildCount(); i++) {          
          NodeData nd = (NodeData)((ExplorerNode)parent.getChildAt(i)).getUserObject();
           if(DataUtil.getNameComparator().compare(name, nd.getProject().getName()) < 0) {              
                index = i;
                break;
           }          
      }
       
      // create opt trial node
      //     
      pe = new ProjectEntry();
      pe.setName(name);  
     
      // The trial node is filled with its children before it is attached, so the tree model
      // reports one insertion for the whole subtree.
      ExplorerNode trial = new ExplorerNode(new NodeData(ChangeFlags.OPT_TRIAL,pe));
      
      // insert objective function node
      // 
      pe = new ProjectEntry();
      pe.setName(Messages.get("PE2_ObjFun"));      
      tm.insertNodeInto(new ExplorerNode(new NodeData(ChangeFlags.OBJECTIVE_FUNCTION,pe)),
              trial, trial.getChildCount());  
          
      // insert parameter nodes
      //  
      OptimizationRun2 or2 = owner.project.basinOptimizerManager().findTrialByName(name).getSimulation(true);      
      List params = null;
      
      if(or2 != null) {
          params = or2.getParameters();
      }
        
 
      // With no run or no parameters, the trial gets only the objective function node.
      if(params != null && params.size()>0) {
         
          for(int i =0; i < params.size(); i++) {             
              pe = new ProjectEntry();              
              // Parameter labels are numbered from 1, so the label for list position i is i+1.
              pe.setName(Messages.get("PE2_OptParam")+" "+Integer.toString(i+1));
              
              ExplorerNode en = new ExplorerNode(new NodeData(ChangeFlags.OPT_PARAMETER,pe));
              if(en != null) { tm.insertNodeInto(en,trial, trial.getChildCount()); }
          }          
      }      
      
      // insert opt trial node into folder
      //
      tm.insertNodeInto(trial, parent, index);
      
      // expand project node if it was empty
      //
      if(expand) {
          // Row 0 is the project node; it is expanded only when this call gave it its first child.
          owner.runTree.expandRow(0);
      }
   }
}
