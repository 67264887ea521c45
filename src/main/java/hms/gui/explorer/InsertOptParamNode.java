/*
 * Appends one optimization parameter node under the run-tree trial with the given name, labelled
 * from the trial's child count; does nothing if no such trial exists.
 */
package hms.gui.explorer;

import hms.ChangeFlags;
import hms.Messages;
import hms.NodeData;
import hms.model.project.ProjectEntry;

/**
 * InsertOptParamNode is a runnable class which inserts an optimization
 * parameter node to an existing optimization trial node.
 *
 */

class InsertOptParamNode implements Runnable {
    
   final ExplorerPanel owner;
   private final String name;
   
   InsertOptParamNode(ExplorerPanel owner, String name) { 
       this.owner = owner;
       this.name = name;
   }
   
   public void run() {
       
       ExplorerNode trial = owner.findPe2TrialNode(name);
       
       if(trial != null) {
           EditableTreeModel tm = (EditableTreeModel)owner.runTree.getModel();
           ProjectEntry pe = new ProjectEntry();
           // With an objective node and two parameters already under the trial, the count is 3, so
           // the label ends in 3.
           pe.setName(Messages.get("PE2_OptParam").concat(" "+Integer.toString(trial.getChildCount())));
           NodeData nd = new NodeData(ChangeFlags.OPT_PARAMETER,pe);
           tm.insertNodeInto(new ExplorerNode(nd), trial, trial.getChildCount());
       }    
   }  
}
