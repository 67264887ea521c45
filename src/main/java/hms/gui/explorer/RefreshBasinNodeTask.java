/*
 * Rebuilds the tree children of one diversion element in a named basin, as a Runnable working on
 * the owner panel's fields. It loads the basin model through the project's proxy and decides
 * whether to show the diversion's element tabs. Then, with the panel locked, it removes every
 * child of the element's node, re-adds the children through addElementNodes and restores the
 * node's earlier expanded state. The proxy is released at the end whether or not the node was
 * found.
 */
package hms.gui.explorer;

import hms.model.basin.Basin2;
import hms.model.basin.BasinModel;
import hms.model.project.ComponentType;
import hms.model.basin.Diversion;

import javax.swing.tree.TreePath;

class RefreshBasinNodeTask implements Runnable {
   final ExplorerPanel owner;
    private final String basinName;
    private final String elementName;

    RefreshBasinNodeTask (ExplorerPanel owner, String name, String elName) {
        this.owner = owner;
    this.basinName = name;
    this.elementName = elName;
  }

    public void run() {

        boolean showDivertTab = false;
    Basin2 basinProxy = owner.getProject().getBasinProxy(basinName);
    BasinModel model = basinProxy.getModel();
    // The element is cast to Diversion, so elementName must name a diversion in this basin; any
    // other element type throws ClassCastException.
    Diversion div = (Diversion)model.findElement(elementName);

    // Tabs are shown when no diversion tab is open, or when the open one is for this same
    // diversion; a tab for a different diversion is left as it is.
    if ( owner.elementTab(ComponentType.DIVERSION) != null ) {
       if ( owner.elementTab(ComponentType.DIVERSION).getElement().equals ( div ) ) {
           showDivertTab = true;
       }
    }
    else {
        showDivertTab = true;
    }

    ProjectListTreeNode node = owner.findChildOf(basinName, elementName);

    if(node != null) {

      owner.setLocked(true);
      int insertIndex = -1;

         if(showDivertTab == true) {
             // create the diversion tab
             insertIndex = owner.findTabIndex();
             // A negative index from findTabIndex means no position was found, so the panel's
             // default index is used.
             if(insertIndex < 0) {
                insertIndex = owner.getDefaultTabIndex();
            }
            owner.showElementTabs(div, model, insertIndex);
      }

      ProjectListTreeModel treeModel =
        (ProjectListTreeModel)owner.projectTree.getModel();

      int count = node.getChildCount();
      TreePath myPath = new TreePath(treeModel.getPathToRoot(node));

            // The expanded state is read before the children are removed, so expandAndShowNode can
            // restore it after the rebuild.
            boolean expImp = owner.projectTree.isExpanded(myPath);

      // ditch all the children for this group node
      for(int i = 0; i < count; i++) {
        // Always takes the first child, count times, because the remaining children shift down
        // after each removal; count is fixed before the loop.
        ProjectListTreeNode toRemove =
          (ProjectListTreeNode)node.getFirstChild();

        treeModel.removeNodeFromParent(toRemove);
      }

      // add diversion nodes
      owner.addElementNodes(node, model, div);

      // expand node
      owner.expandAndShowNode(node, expImp);

      owner.setLocked(false);
      owner.projectTree.repaint();
    }

    // put away basins we have messed with
    model = null;
    // Released on both paths, including when no tree node matches the element.
    basinProxy.release();
    basinProxy = null;
  }
}
