/*
 * Moves a contiguous run of children of one project-tree node to a new position by removing them
 * and inserting them again in the same order. The owner is flagged busy and updating for the
 * duration, and the node's expansion and the tree's selection are captured first and restored
 * afterwards.
 */
package hms.gui.explorer;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreePath;

/**
 * MoveTreeNodes moves the specified tree nodes up or down inside the
 * project tree.
 *
 */
class MoveTreeNodes implements Runnable {
    
   final ExplorerPanel owner;
   private final int targetIndex;
   private final int lastIndex;
   private final int firstIndex;
   private final ProjectListTreeNode node;

   MoveTreeNodes(ExplorerPanel owner, ProjectListTreeNode node, int lastIndex, int firstIndex, int targetIndex) {
       this.owner = owner;
       this.node  = node;
       this.lastIndex = lastIndex;
       this.firstIndex = firstIndex;
       this.targetIndex = targetIndex;
   }
   
   public void run() {

       owner.setBusy(true);
       owner.setUpdating(true);
       
       ProjectListTreeModel model = (ProjectListTreeModel)owner.projectTree.getModel();
       TreePath tp = new TreePath(model.getPathToRoot(node));
       boolean expanded = owner.projectTree.isExpanded(tp);
       TreePath[] tps = owner.projectTree.getSelectionPaths();
       
       // step 1 - remove children but save them
       //
       int count = lastIndex - firstIndex + 1;
       List<ProjectListTreeNode> temp = new ArrayList<ProjectListTreeNode>(count);
       
       for(int i = firstIndex; i <= lastIndex; i++) { 
           // Always reads index firstIndex, because each removal shifts the later children down;
           // for firstIndex 2 and lastIndex 4 this collects original children 2, 3 and 4.
           ProjectListTreeNode child = (ProjectListTreeNode)node.getChildAt(firstIndex);
           model.removeNodeFromParent(child);
           temp.add(child);
              
       }
       
       // targetIndex counts positions among the children that remain after removal; each
       // reinserted node goes one place after the previous one.
       int index = targetIndex;

       while(temp.size() > 0) {
           model.insertNodeInto(temp.get(0),node,index);
           temp.remove(0);
           index++;
       }
       
       if(expanded) {
           tp = new TreePath(model.getPathToRoot(node));
           owner.projectTree.expandPath(tp);           
       }
       
       owner.setUpdating(false);
       
       owner.projectTree.setSelectionPaths(tps);
       owner.setBusy(false);

   }
}
