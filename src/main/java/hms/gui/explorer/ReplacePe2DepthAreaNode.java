/*
 * Rebuilds a depth-area node in the run tree under a new name. Any node named old_name and any
 * node already named new_name are removed, noting whether either was selected, then a fresh node
 * is inserted in name order inside the depth-area group folder. When the explorer tree is active,
 * the new node is scrolled into view and reselected if a removed node had been selected.
 */
package hms.gui.explorer;

import javax.swing.tree.TreePath;

import hms.ChangeFlags;
import hms.Messages;
import hms.NodeData;
import hms.model.data.DataUtil;
import hms.model.project.ProjectEntry;

/**
 * ReplacePe2DepthAreaNode is a runnable class that replaces depth area
 * node names due to renaming.  It handles the selected nodes, updates
 * the nodes from the parent folder, and selects the new node if needed.
 *
 */

class ReplacePe2DepthAreaNode implements Runnable {
    
   final ExplorerPanel owner;
   private final String old_name;
   private final String new_name;

   ReplacePe2DepthAreaNode(ExplorerPanel owner, String old_name, String new_name) {
       this.owner = owner;
       this.old_name = old_name;
       this.new_name = new_name;
   }
   
   public void run() {
       EditableTreeModel tm      = (EditableTreeModel)owner.runTree.getModel();
       ExplorerNode      parent  = null;
       ExplorerNode      node    = null;
       TreePath          path    = null;
       boolean           select  = false;
       
       // The depth-area folder must already exist; parent is used below without a null check.
       parent = owner.findPe2GroupNode(Messages.get("PE2_DepthArea"));

       // find nodes
       //
       node = owner.findPe2DepthAreaNode(old_name);

       if(node != null) {
           path = new TreePath(tm.getPathToRoot(node));
           if(owner.runTree.isPathSelected(path)) {
               select = true;
           }
           tm.removeNodeFromParent(node);
       }
       
       // Removing an existing node with the target name keeps the folder from holding two entries
       // with that name.
       node = owner.findPe2DepthAreaNode(new_name);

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

       // Picks the first child whose name sorts after new_name, else the end; with children A and
       // C and new name B, index becomes 1.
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

       NodeData nd = null;
       ExplorerNode en = null;

       nd = new NodeData(ChangeFlags.DEPTH_AREA, pe);
       en = new ExplorerNode(nd);

       pe   = null;
       nd   = null;

       tm.insertNodeInto(en, parent, index);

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
