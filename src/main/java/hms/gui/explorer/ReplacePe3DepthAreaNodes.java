/*
 * Rebuilds a depth-area node in the forecast tree under a new name. Nodes found by old_name and by
 * new_name are removed, with a flag kept if either was selected, and a new node is inserted at its
 * sorted place in the forecast depth-area folder. When the forecast tree is active, the node is
 * scrolled into view and reselected as needed.
 */
package hms.gui.explorer;

import javax.swing.tree.TreePath;

import hms.ChangeFlags;
import hms.Messages;
import hms.NodeData;
import hms.model.data.DataUtil;
import hms.model.project.ProjectEntry;

/**
 * ReplacePe3DepthAreaNodes is a runnable class that replaces depth area
 * node names due to renaming.  It handles the selected nodes, updates
 * the nodes from the parent folder, and selects the new node if needed.
 *
 */

class ReplacePe3DepthAreaNodes implements Runnable {
    
   final ExplorerPanel owner;
   private final String old_name;
   private final String new_name;

   ReplacePe3DepthAreaNodes(ExplorerPanel owner, String old_name, String new_name) {
       this.owner = owner;

       this.old_name = old_name;
       this.new_name = new_name;
   
   }
   
   public void run() {
       
       ForecastTreeModel tm      = (ForecastTreeModel)owner.tree.getModel();
       // The folder lookup must succeed, since parent is dereferenced without a null check.
       ForecastTreeNode  parent  = owner.findPe3GroupNode(Messages.get("PE3_DepthArea"));      
       ForecastTreeNode  node    = null;
       TreePath          path    = null;
       boolean           select  = false;      

       // find nodes
       //
       node = owner.findPe3DepthAreaNode(old_name);

       if(node != null) {
           path = new TreePath(tm.getPathToRoot(node));
           if(owner.tree.isPathSelected(path)) {
               select = true;
           }
           tm.removeNodeFromParent(node);
       }
       
       // Removing a node that already has the new name avoids a duplicate after reinsertion.
       node = owner.findPe3DepthAreaNode(new_name);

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

       // Index is that of the first child whose name sorts after new_name, else the child count,
       // which appends the node.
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

       ForecastTreeNode en = new ForecastTreeNode(new NodeData(ChangeFlags.DEPTH_AREA, pe));

       pe   = null;

       tm.insertNodeInto(en, parent, index);

       // forecast tree is the active one
       if(owner.activeTreeId == 2) {
           // Selection is restored only when a removed node was selected, and neither selection
           // nor scrolling happens while another tree is active.
           path = new TreePath(tm.getPathToRoot(en));
           if(select) {
                owner.tree.setSelectionPath(path);
           }

           owner.tree.scrollPathToVisible(path);
       }

   }
}
