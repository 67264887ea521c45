package hms.gui.explorer;

import hms.ChangeFlags;
import hms.NodeData;
import hms.model.Project;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.util.EngineExecutors;
import hms.util.task.BasinUpdateTask;
import hms.util.task.EntityRenameTask;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

/**
 * This TreeCellEditor subclass provides in place editing of the explorer
 * tree nodes.
 */
public class NodeNameEditor extends DefaultTreeCellEditor
   implements FocusListener {

/**
 *  Constructs a NodeNameEditor object.
 */
  public NodeNameEditor(JTree tree, DefaultTreeCellRenderer renderer) {
     super(tree, renderer);
  }

  /**
   * Wraps a NameEditorField, which caps the name length, and listens for its focus loss so that
   * leaving the field commits the name. A single click on an editable node starts editing.
   */
  protected TreeCellEditor createTreeCellEditor() {
     Border border = UIManager.getBorder("Tree.editorBorder");
     DefaultCellEditor editor = new DefaultCellEditor(new NameEditorField(this, border));

     // One click to edit.
     editor.getComponent().addFocusListener(this);
     editor.setClickCountToStart(1);

     return editor;
  }

  /**
   * Set by markCancelled and cleared at the start of each edit. While it is set, commitEdit drops
   * the typed name.
   */
  private boolean cancelled;

  protected void markCancelled()
  {
     cancelled = true;
  }

  // The path of the node being edited.
  private TreePath editingPath;

   /**
    * when the node name is changed, this variable will be
    * updated with the new value
    */
   private String editedText;

  /**
   * Resets the per-edit state so that a cancel or text left from the previous edit cannot carry
   * over to this node.
   */
  public Component getTreeCellEditorComponent(JTree treearg, Object value, boolean isSelected, boolean expanded,
                                              boolean leaf, int row) {

      this.editingPath = treearg.getPathForRow(row);

      // set the cancelled variable to false
      this.cancelled = false;
      this.editedText = null;

     return super.getTreeCellEditorComponent(treearg, value, isSelected, expanded,
                                              leaf, row);
  }

   /**
    * get the new name
    */
   public void cancelCellEditing() {

      // The typed text is kept even on cancel. Only the cancelled flag stops it being committed.
      this.editedText = (String) getCellEditorValue();
      super.cancelCellEditing();
   }

    /**
     * Takes the editing icon from our own renderer, so the node keeps its type-specific icon while
     * it is edited instead of the default leaf or folder icon.
     */
    protected void determineOffset(JTree treearg, Object value, boolean isSelected, boolean expanded, boolean leaf, int row) {
      super.determineOffset(treearg, value, isSelected, expanded, leaf, row);
      Component r = renderer.getTreeCellRendererComponent(treearg, value, isSelected, expanded, leaf, row, true);
      if(r instanceof JLabel) {
	editingIcon = ((JLabel)r).getIcon();
      }
    }

  /**
   * Non-mouse events defer to the superclass. For a mouse event the closest row is used, so a
   * click beside or below a row still maps to it. Only ProjectListTreeNodes of the listed types
   * are editable.
   */
  public boolean isCellEditable(EventObject event) {
     if (!(event instanceof MouseEvent)) {
        return super.isCellEditable(event);
     }

     Point rp = ((MouseEvent) event).getPoint();
     TreePath path = tree.getClosestPathForLocation(rp.x, rp.y);
     Object selection = path.getLastPathComponent();
     if(!(selection instanceof ProjectListTreeNode))
	return(false);
     Object data = ((ProjectListTreeNode)
		       selection).getUserObject();
     ChangeFlags flags = ((NodeData)data).getType();

     // A type added here also needs a branch in applyRename, or every rename of it is rolled back.
     if(flags.matches(ChangeFlags.BASIN))
 	   return(super.isCellEditable(event));
     else if(flags.matches(ChangeFlags.DIVERSION))
 	   return(super.isCellEditable(event));
     else if(flags.matches(ChangeFlags.JUNCTION))
 	   return(super.isCellEditable(event));
     else if(flags.matches(ChangeFlags.REACH))
 	   return(super.isCellEditable(event));
     else if(flags.matches(ChangeFlags.RESERVOIR))
 	   return(super.isCellEditable(event));
     else if(flags.matches(ChangeFlags.SINK))
 	   return(super.isCellEditable(event));
     else if(flags.matches(ChangeFlags.SOURCE))
 	   return(super.isCellEditable(event));
     else if(flags.matches(ChangeFlags.SUBBASIN))
 	   return(super.isCellEditable(event));
     else if(flags.matches(ChangeFlags.METEOROLOGY))
 	   return(super.isCellEditable(event));
     else if(flags.matches(ChangeFlags.OP_SUBBASIN))
 	   return(super.isCellEditable(event));
     else if(flags.matches(ChangeFlags.CONTROL_SPECIFICATIONS))
 	   return(super.isCellEditable(event));
     else if(flags.matches(ChangeFlags.GAGE))
 	   return(super.isCellEditable(event));
     // Data components are allowed.
     else if(flags.matches(ChangeFlags.PAIRED_DATA))
 	   return(super.isCellEditable(event));
     else if(flags.matches(ChangeFlags.GRID_DATA))
 	   return(super.isCellEditable(event));
     // Everything else is not allowed.
     return(false);
   }

   public void focusGained(FocusEvent e) {
   }

   /**
    * The commit runs before stopCellEditing. After a successful rename the item already carries
    * the new name. When the tree then passes the value on to the model, ProjectListTreeModel finds
    * no change and submits no second rename.
    */
   public void focusLost(FocusEvent e) {
      this.editedText = (String) getCellEditorValue();

      commitEdit();

      // make sure we stop editing.
      stopCellEditing();
   }

   /**
    * Does nothing when no text was captured or the edit was marked cancelled. Names the collator
    * treats as equal are not renamed.
    */
   private void commitEdit()
   {
      String newName = this.editedText;
      if ( newName == null)
         return;

      if ( cancelled )
         return;

      TreePath path = editingPath;
      ProjectListTreeNode node = (ProjectListTreeNode)path.getLastPathComponent();
      NodeData data = (NodeData) node.getUserObject();
      String text = data.getProject().getName();


      if ( !DataUtil.getNameComparator().equals ( text, newName ) ) {
         if ( applyRename(path, text, newName) ) {
            data.getProject().setName(newName);
         }
         else {
            // The rename was refused, so the old name is put back.
            data.getProject().setName(text);
         }
      }

      // make sure we notify any tree listeners of the change.
      ProjectListTreeModel model = (ProjectListTreeModel) tree.getModel();
      // Sent even when the name did not change, so the row repaints from the item's current name.
      model.nodeChanged(node);
   }

   /**
    * Picks the rename task from the node kind. For pool tasks, true means only that the task was
    * submitted, not that it finished; basins, met models and controls go through the tree's model,
    * which waits for the task. Group nodes block the calling thread until BasinUpdateTask
    * returns, and they succeed only on 0. Other node kinds, or a parent that is not a
    * ProjectListTreeNode, give false.
    */
   private boolean applyRename ( TreePath path, String text, String newName ) {
      boolean renamed = false;

      // make sure this is actually an entity that can be renamed
      if ( path.getLastPathComponent() instanceof ProjectListTreeNode) {
         ProjectListTreeNode node = (ProjectListTreeNode)path.getLastPathComponent();
         
         final Project proj = DataManager.getProject();

         // if you're adding something here, add it to the list at the top
         if ( ((NodeData) node.getUserObject()).getType().matches(ChangeFlags.BASIN) || node.isFolder() || node.isControl() ) {
            // The tree's model renames a basin, met model or control once the project takes the new name.
            renamed = ((ProjectListTreeModel) tree.getModel()).applyRename( path, text, newName );
         }
         else if ( node.isGroupNode() ) {
            BasinUpdateTask t = new BasinUpdateTask( text, newName ) ;
            t.setProject ( proj );
            Future f = EngineExecutors.submitSerial(t);
            // Starts non-zero so that a failed or interrupted wait counts as a failed rename.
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
            // Run, forecast and uncertainty nodes are renamed under their parent node's type.
            TreePath parentPath = path.getParentPath();
            if ( parentPath.getLastPathComponent() instanceof ProjectListTreeNode) {
               ProjectListTreeNode parent = (ProjectListTreeNode)parentPath.getLastPathComponent();
               NodeData parentData = (NodeData)parent.getUserObject();
               ChangeFlags flag = parentData.getType();

               EntityRenameTask t = new EntityRenameTask ( flag, text, newName, "" );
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

               EntityRenameTask t = new EntityRenameTask ( flag, text, newName, "" );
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

               EntityRenameTask t = new EntityRenameTask ( flag, text, newName, "" );
               EngineExecutors.submitParallel(t);
               renamed = true;
            }
         }
      }
      return renamed;
   }
}
