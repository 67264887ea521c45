package hms.gui.explorer;

import hms.Messages;
import hms.NodeData;
import hms.model.basin.Basin2;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;

/**
 * this will allow the removal of basin nodes to occur on the swing event
 * dispatch thread
 */
class RemoveBasinNodeTask implements Runnable {

final ExplorerPanel owner;
    private final String basinName;

  RemoveBasinNodeTask (ExplorerPanel owner, String name){
        this.owner = owner;
     this.basinName = name;
    }

  /**
   * Edits the tree model, so it must run on the event dispatch thread. Only the first child whose
   * name the collator matches is removed.
   */
  public void run(){
     // A deleted basin stops being the current one before its map closes.
     Basin2 current = DataManager.getCurrentBasinSettings();
     if(current != null && DataUtil.getNameComparator().compare(basinName, current.getName()) == 0)
        DataManager.setBasinSettings(null, ExplorerPanel.class);

     ProjectListTreeModel model =
        (ProjectListTreeModel)owner.projectTree.getModel();
     ProjectListTreeNode baseNode =
        owner.findRootChild(Messages.getString("PE1_Basin"));
     // ignore it if its not there.
     if(baseNode == null)
        return;

     // count is read before any removal, so 1 below means the folder held a single child when this
     // task ran.
     int count = baseNode.getChildCount();

     for(int i = 0; i < count; i++) {
        ProjectListTreeNode node =
          (ProjectListTreeNode)baseNode.getChildAt(i);
        NodeData data = (NodeData)node.getUserObject();
        if(DataUtil.getNameComparator().compare(basinName, data.getProject().getName()) == 0) {
           owner.setLocked(true);
           model.removeNodeFromParent(node);
           owner.setLocked(false);
           break;
        }
     }

     // are we removing the last basin?  If so, get rid of basins folder.
     if(count == 1 && baseNode.getChildCount() == 0) {
        model.removeNodeFromParent(baseNode);
     }
  }
}
