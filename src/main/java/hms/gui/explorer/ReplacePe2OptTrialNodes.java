/*
 * Replaces an optimization trial node in the run tree after a rename and rebuilds its children.
 * Nodes named old_name or new_name are removed, with their selection remembered, and a new trial
 * node is inserted in name order in the trial folder. The new trial then gets an objective
 * function child followed by one parameter child per parameter of the project's trial of that
 * name. If the explorer tree is active, the node is scrolled to and reselected when needed.
 */
package hms.gui.explorer;

import java.util.List;

import javax.swing.tree.TreePath;

import hms.ChangeFlags;
import hms.Messages;
import hms.NodeData;
import hms.model.data.DataUtil;
import hms.model.project.ProjectEntry;
import hms.model.project.optimizer.OptimizationRun2;

/**
 * ReplacePe2OptTrialNodes is a runnable class that replaces Opt
 * trial nodes in the PE2 explorer tree.  It handles the selected nodes,
 * updates the nodes from the parent folder, and selects the new
 * node if needed.
 *
 */

class ReplacePe2OptTrialNodes implements Runnable {
    
   final ExplorerPanel owner;
   private final String old_name;
   private final String new_name;

   ReplacePe2OptTrialNodes(ExplorerPanel owner, String old_name, String new_name) {
       this.owner = owner;
       this.old_name = old_name;
       this.new_name = new_name;
   }
   
   public void run() {
       EditableTreeModel tm       = (EditableTreeModel)owner.runTree.getModel();
       ExplorerNode      parent  = owner.findPe2GroupNode(Messages.get("PE2_OptTrial"));
       ExplorerNode      node    = null;
       TreePath          path    = null;
       boolean           select  = false;

       // find nodes
       //
       node = owner.findPe2TrialNode(old_name);

       if(node != null) {
           path = new TreePath(tm.getPathToRoot(node));
           if(owner.runTree.isPathSelected(path)) {
               select = true;
           }
           tm.removeNodeFromParent(node);
       }

       node = owner.findPe2TrialNode(new_name);

       if(node != null) {
           path = new TreePath(tm.getPathToRoot(node));
           if(owner.runTree.isPathSelected(path)) {
               select = true;
           }
           tm.removeNodeFromParent(node);
       }

       // find insertion index
       //
       int index = parent.getChildCount();

       // Sorted position: first child whose name sorts after new_name, otherwise the end.
       for(int i=0; i < parent.getChildCount(); i++) {
          NodeData nd = (NodeData)((ExplorerNode)parent.getChildAt(i)).getUserObject();
           if(DataUtil.getNameComparator().compare(new_name, nd.getProject().getName()) < 0) {
                index = i;
                break;
           }
       }

       // create node
       //
       ProjectEntry pe = new ProjectEntry();
       pe.setName(new_name);

       NodeData nd = new NodeData(ChangeFlags.OPT_TRIAL, pe);
       ExplorerNode en = new ExplorerNode(nd);

       pe   = null;
       nd   = null;

       // The trial is attached to the folder before its children are added, so each child is added
       // through the model to a node that is already in the tree.
       tm.insertNodeInto(en, parent, index);

       /** insert sub nodes into trial */
       //
       pe = new ProjectEntry();
       pe.setName(Messages.get("PE2_ObjFun"));

       tm.insertNodeInto(new ExplorerNode(new NodeData(ChangeFlags.OBJECTIVE_FUNCTION, pe)),
               en, en.getChildCount());
       
        // insert parameter nodes
        //  
        OptimizationRun2 or2 = owner.project.basinOptimizerManager().findTrialByName(new_name).getSimulation(true);      
        // The trial lookup above is used without a null check, so the project must already hold a
        // trial named new_name; a null simulation leaves params null and adds no parameter nodes.
        List params = null;
        
        if(or2 != null) {
            params = or2.getParameters();
        }        
        
        if(params != null && params.size()>0) {
            for(int i =0; i < params.size(); i++) {   
                pe = new ProjectEntry();
                // Parameter labels are numbered from 1: three parameters give the label text
                // followed by 1, 2 and 3, placed after the objective function node.
                pe.setName(Messages.get("PE2_OptParam")+" "+Integer.toString(i+1));
               
                ExplorerNode param = new ExplorerNode(new NodeData(ChangeFlags.OPT_PARAMETER,pe));
                if(param != null) { tm.insertNodeInto(param,en, en.getChildCount()); }
            }          
        }        
       
      // explorer tree is the active one
      if(owner.activeTreeId == 1) {
           path = new TreePath(tm.getPathToRoot(en));
           if(select) {
                owner.runTree.setSelectionPath(path);
           }

           owner.runTree.scrollPathToVisible(path);
       }

   }
}
