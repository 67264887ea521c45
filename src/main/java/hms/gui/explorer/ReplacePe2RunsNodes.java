/*
 * Replaces a run node in the run tree after a rename. Nodes named old_name or new_name are
 * removed, noting whether either was selected, then a new run node is inserted in name order in
 * the runs folder and given three fixed children. When the explorer tree is active, the new node
 * is scrolled into view and selected again if a removed node had been selected.
 */
package hms.gui.explorer;

import javax.swing.tree.TreePath;

import hms.ChangeFlags;
import hms.Messages;
import hms.NodeData;
import hms.model.data.DataUtil;
import hms.model.project.ProjectEntry;

/**
 * ReplacePe2RunsNodes is a runnable class that replaces run nodes in
 * the PE2 explorer tree due to renaming.  It handles the selection,
 * updates the nodes from the parent folder, and selects
 * the new node if needed.
 *
 */

class ReplacePe2RunsNodes implements Runnable {
    
   final ExplorerPanel owner;
   private final String old_name;
   private final String new_name;

   ReplacePe2RunsNodes(ExplorerPanel owner, String old_name, String new_name) {
       this.owner = owner;
       this.old_name = old_name;
       this.new_name = new_name;        
   }
   
   
   public void run() {
       EditableTreeModel tm       = (EditableTreeModel)owner.runTree.getModel();
       // The runs folder must exist; it is fetched before any removal and dereferenced without a
       // check.
       ExplorerNode      parent  = owner.findPe2GroupNode(Messages.get("PE2_Runs"));
       ExplorerNode      node    = null;
       TreePath          path    = null;
       boolean           select  = false;

       // find nodes
       //
       node = owner.findPe2RunNode(old_name);

       if(node != null) {
           path = new TreePath(tm.getPathToRoot(node));
           if(owner.runTree.isPathSelected(path)) {
               select = true;
           }
           tm.removeNodeFromParent(node);
       }

       // Clearing any node already named new_name prevents a duplicate entry once the new node is
       // inserted.
       node = owner.findPe2RunNode(new_name);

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

       // Insert before the first child that sorts after new_name; for children R1 and R3 and new
       // name R2 the index is 1, and with no larger name it is the end.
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

       NodeData nd = new NodeData(ChangeFlags.RUN, pe);
       ExplorerNode en = new ExplorerNode(nd);

       pe   = null;
       nd   = null;

       tm.insertNodeInto(en, parent, index);

       /** insert sub nodes into run */
       //
       pe = new ProjectEntry();
       pe.setName(Messages.get("PE2_Ratio"));

       // Each child is appended at the current child count, so the order is ratio, start, save.
       tm.insertNodeInto(new ExplorerNode(new NodeData(ChangeFlags.RUN_RATIO, pe)),
               en, en.getChildCount());

       pe = new ProjectEntry();
       pe.setName(Messages.get("PE2_Start"));

       tm.insertNodeInto(new ExplorerNode(new NodeData(ChangeFlags.RUN_START, pe)),
                en, en.getChildCount());

       pe = new ProjectEntry();
       pe.setName(Messages.get("PE2_Save"));

       tm.insertNodeInto(new ExplorerNode(new NodeData(ChangeFlags.RUN_SAVE,pe)),
                en, en.getChildCount());
       
       pe = null;
       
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
