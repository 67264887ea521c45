package hms.gui.explorer;

import hms.ChangeFlags;
import hms.NodeData;
import hms.model.Project;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataType;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesGageType;
import hms.util.EngineExecutors;
import hms.util.task.BasinUpdateTask;
import hms.util.task.EntityRenameTask;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
  *
  * TreeModel for the Explorer JTree.
  *
  */
public class ProjectListTreeModel extends DefaultTreeModel{

  public ProjectListTreeModel(TreeNode root) {
     super ( root );
  }

   /**
    * this is where we get called when the tree node name is changed
    */
   public void valueForPathChanged(TreePath path, Object newVal) {

      // Called by the tree when an edit stops, with the editor's value. A String triggers a rename
      // through applyRename, and a failed rename puts the old name back. Any other value replaces
      // the user object with no rename.
      ProjectListTreeNode node = (ProjectListTreeNode)path.getLastPathComponent();
      NodeData data = (NodeData) node.getUserObject();

      String text = data.getProject().getName();
      String newName = newVal.toString();

      if(newVal instanceof String) {

         // Names the collator treats as equal skip the rename, but the node is still refreshed.
         if( DataUtil.getNameComparator().compare ( newName, text )
                  != 0 ) {
            if ( applyRename(path, text, newName) ) {
               if (newVal instanceof NodeData) {
                  node.setUserObject((NodeData)newVal);
               }
               // An empty name makes the manager give the item a name of its own, which the node
               // rebuilt on the rename event shows, so the node keeps the old name that event looks for.
               else if (newName.length() > 0) {
                  data.getProject().setName(newName);
               }
            }
            else {
               if (newVal instanceof NodeData) {
                  NodeData newNodeData = new NodeData((NodeData)newVal);
                  newNodeData.getProject().setName(text);
                  node.setUserObject(newNodeData);
               }
               else {
                  data.getProject().setName(text);
               }
            }
         }
         nodeChanged(node);
      }
      else {

         // Only Update the value
         node.setUserObject(newVal);
         nodeChanged(node);
      }
   }

   /**
    * Same dispatch as NodeNameEditor.applyRename, but EntityRenameTask is built with three
    * arguments. Run, forecast and uncertainty tasks count as renamed once submitted. Basin, met,
    * control, gage, paired data, grid and group nodes wait for their task and succeed only on 0;
    * the editor renames basins, met models and controls through this method too. Gage, paired
    * data and grid nodes are renamed here only (the editor's failed rename of one falls through to
    * this model). Unhandled node kinds give false.
    */
   protected boolean applyRename ( TreePath path, String text, String newName ) {
      boolean renamed = false;

      // make sure this is actually an entity that can be renamed
      if ( path.getLastPathComponent() instanceof ProjectListTreeNode) {
         ProjectListTreeNode node = (ProjectListTreeNode)path.getLastPathComponent();

         final Project proj = DataManager.getProject();

         if ( ((NodeData) node.getUserObject()).getType().matches(ChangeFlags.BASIN) ) {
            // A basin's rename counts only when the project takes the new name.
            renamed = renamedBy( new EntityRenameTask( ChangeFlags.BASIN, text, newName ) );
         }
         else if ( node.isFolder() ) {
            renamed = renamedBy( new EntityRenameTask( ChangeFlags.METEOROLOGY, text, newName ) );
         }
         else if ( node.isControl() ) {
            renamed = renamedBy( new EntityRenameTask( ChangeFlags.CONTROL_SPECIFICATIONS, text, newName ) );
         }
         else if ( node.isGroupNode() ) {
            BasinUpdateTask t = new BasinUpdateTask( text, newName ) ;
            t.setProject ( proj );
            Future f = EngineExecutors.submitSerial(t);
            // The non-zero start keeps failed or interrupted waits counted as failures.
            int result = 1;
            try {
               Integer i = (Integer)f.get();
               result = i.intValue();
            }
            catch (ExecutionException fe) {
               // rename fails
               result = 1;
            }
            catch (InterruptedException fe) {
               // rename fails
               result = 1;
            }

            if ( result != 0 ) {
               renamed = false;
            }
            else {
               renamed = true;
            }
         }
         else if ( node.isRunType() ) {
            // Run, forecast and uncertainty nodes are renamed under their parent's type.
            TreePath parentPath = path.getParentPath();
            if ( parentPath.getLastPathComponent() instanceof ProjectListTreeNode) {
               ProjectListTreeNode parent = (ProjectListTreeNode)parentPath.getLastPathComponent();
               NodeData parentData = (NodeData)parent.getUserObject();
               ChangeFlags flag = parentData.getType();

               EntityRenameTask t = new EntityRenameTask ( flag, text, newName );
               EngineExecutors.submitParallel(t);
               renamed = true;
            }
         }
         else if ( node.isForecastType() ) {
            TreePath parentPath = path.getParentPath();
            if ( parentPath.getLastPathComponent() instanceof ProjectListTreeNode) {
               ProjectListTreeNode parent = (ProjectListTreeNode)parentPath.getLastPathComponent();
               NodeData parentData = (NodeData)parent.getUserObject();
               ChangeFlags flag = parentData.getType();

               EntityRenameTask t = new EntityRenameTask ( flag, text, newName );
               EngineExecutors.submitParallel(t);
               renamed = true;
            }
         }
         else if ( node.isUncertaintyType() ) {
            TreePath parentPath = path.getParentPath();
            if ( parentPath.getLastPathComponent() instanceof ProjectListTreeNode) {
               ProjectListTreeNode parent = (ProjectListTreeNode)parentPath.getLastPathComponent();
               NodeData parentData = (NodeData)parent.getUserObject();
               ChangeFlags flag = parentData.getType();

               EntityRenameTask t = new EntityRenameTask ( flag, text, newName );
               EngineExecutors.submitParallel(t);
               renamed = true;
            }
         }
         else if ( ((NodeData) node.getUserObject()).getType().matches(ChangeFlags.GAGE) ) {
            // A gage node is renamed as the gage manager's Rename does, under the gage type of its group node.
            hms.model.data.TimeSeriesGage gage = ExplorerPanel.findGage(text, path.getParentPath().getLastPathComponent());
            if ( gage != null ) {
               renamed = renamedBy(new EntityRenameTask(TimeSeriesGageType.getEquivalentCompType(gage.getGageType()), text, newName));
            }
         }
         else if ( ((NodeData) node.getUserObject()).getType().matches(ChangeFlags.PAIRED_DATA) ) {
            // A table is renamed as the paired data manager's Rename does, of the kind its group
            // node carries when two kinds hold the name.
            ChangeFlags group = ((NodeData) ((ProjectListTreeNode) path.getParentPath().getLastPathComponent()).getUserObject()).getType();
            ChangeFlags kind = null;
            for ( PairedDataType type : PairedDataType.values() ) {
               if ( type != PairedDataType.UNKNOWN_PD && DataManager.findPairedData(text, type) != null
                     && ( kind == null || PairedDataType.getEquivalentCompType(type).equals(group) ) ) {
                  kind = PairedDataType.getEquivalentCompType(type);
               }
            }
            if ( kind != null ) {
               renamed = renamedBy(new EntityRenameTask(kind, text, newName));
            }
         }
         else if ( ((NodeData) node.getUserObject()).getType().matches(ChangeFlags.GRID_DATA) ) {
            // A grid is renamed as the grid data manager's Rename does, under the grid type of its group node.
            hms.model.data.ParameterGrid grid = ExplorerPanel.findGrid(text, path.getParentPath().getLastPathComponent());
            if ( grid != null ) {
               renamed = renamedBy(new EntityRenameTask(ParameterGridType.getEquivalentCompType(grid.getGridType()), text, newName));
            }
         }
      }

      return renamed;
   }

   /**
    * Runs the rename task on the pool and waits for it: the rename counts only when the project or
    * its manager takes the new name (a taken one is refused).
    */
   private static boolean renamedBy ( EntityRenameTask t ) {
      try {
         return ((Integer) EngineExecutors.submitParallel( t ).get()).intValue() == 0;
      }
      catch (Exception fe) {
         // rename fails
         return false;
      }
   }
}
