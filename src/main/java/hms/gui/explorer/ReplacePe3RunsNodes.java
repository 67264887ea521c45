/*
 * Replaces a run node in the forecast tree after a rename. It removes the nodes named old_name and
 * new_name, remembering whether either was selected, and inserts a new run node with no children
 * in name order inside the forecast runs folder. If the forecast tree is active, the new node is
 * scrolled into view and selected again when needed.
 */
package hms.gui.explorer;

import javax.swing.tree.TreePath;

import hms.ChangeFlags;
import hms.Messages;
import hms.NodeData;
import hms.model.data.DataUtil;
import hms.model.project.ProjectEntry;

/**
 * ReplacePe3RunsNodes is a runnable class that replaces PE3 run node
 * names due to renaming.  It handles the selection, updates
 * the nodes from the parent folder, and selects the new node if needed.
 *
 */

class ReplacePe3RunsNodes implements Runnable {
    
   final ExplorerPanel owner;
   private final String old_name;
   private final String new_name;

   ReplacePe3RunsNodes(ExplorerPanel owner, String old_name, String new_name) {
       this.owner = owner;
       this.old_name = old_name;
       this.new_name = new_name;
   }
   
   public void run() {
       ForecastTreeModel tm      = (ForecastTreeModel)owner.tree.getModel();
       // The runs folder must exist before this runs, as parent is used without a null check.
       ForecastTreeNode  parent  = owner.findPe3GroupNode(Messages.get("PE3_Runs"));
       ForecastTreeNode  node    = null;
       TreePath          path    = null;
       boolean           select  = false;

       // find nodes
       //
       node = owner.findPe3RunNode(old_name);

       if(node != null) {
           path = new TreePath(tm.getPathToRoot(node));
           if(owner.tree.isPathSelected(path)) {
               select = true;
           }
           tm.removeNodeFromParent(node);
       }
       
       // A node already carrying new_name is removed too, so only one run node with that name
       // remains.
       node = owner.findPe3RunNode(new_name);

       if(node != null) {
           path = new TreePath(tm.getPathToRoot(node));
           if(owner.tree.isPathSelected(path)) {
               select = true;
           }
           tm.removeNodeFromParent(node);
       }

       // find insertion index
       //
       int index = parent.getChildCount();

       // Sorted insertion point: with children A and C and new name B, B compares after A and
       // before C, so index is 1.
       for(int i=0; i < parent.getChildCount(); i++) {
          NodeData nd = (NodeData)((ForecastTreeNode)parent.getChildAt(i)).getUserObject();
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
       ForecastTreeNode en = null;

       nd = new NodeData(ChangeFlags.RUN, pe);
       en = new ForecastTreeNode(nd);

       pe   = null;
       nd   = null;

       tm.insertNodeInto(en, parent, index);

       // forecast tree is the active one
       if(owner.activeTreeId == 2) {
           path = new TreePath(tm.getPathToRoot(en));
           if(select) {
                owner.tree.setSelectionPath(path);
           }

           owner.tree.scrollPathToVisible(path);
       }

   }
}
