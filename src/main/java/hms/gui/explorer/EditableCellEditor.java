/*
 * Supplies the in-place name editor for the explorer trees and turns a finished edit into a rename
 * request. Editing starts on a single click, but edits started by the mouse are allowed only on
 * run, optimization, forecast and analysis item nodes. Each edit start records the row's path and
 * clears the saved value and the suppression flag, and cancelling saves the editor value. When the
 * field then loses focus, commitEdit runs once: it compares the saved value with the node's stored
 * name and, if they differ, renameNode submits a task chosen by node kind to the serial engine
 * executor and waits for its result.
 */
package hms.gui.explorer;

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

import hms.ChangeFlags;
import hms.NodeData;
import hms.model.data.DataUtil;
import hms.model.project.analysis.AnalysisMethod;
import hms.util.EngineExecutors;
import hms.util.task.AnalysisUpdateTask;
import hms.util.task.BasinOptimizerLinkTask;
import hms.util.task.ForecastNoteTask;
import hms.util.task.MonteCarloAssignTask;
import hms.util.task.RenameRunTask;

/**
 * This cell editor intercepts any 'renameNode' events commited by the cell editor
 * and passes them to the <code>EngineExecutors</code> manager for processing 
 * 
 */

public class EditableCellEditor extends DefaultTreeCellEditor implements FocusListener {
    /**
     * Set once focusLost has run commitEdit, so any later commit in the same edit returns early.
     * It is cleared when the next edit starts.
     */
    private boolean commitSuppressed;
    
	/*
	 * Editor value captured when editing was cancelled
	 */
	private String originalValue;
	
	/**
	 * Path of the node under edit, taken from the row when editing starts, so commitEdit can still
	 * reach the node after editing has ended.
	 */
	private TreePath editingPath;
	
	public EditableCellEditor(JTree tree, DefaultTreeCellRenderer renderer) {
		super(tree, renderer);
	}
	
	/**
	 * Override super to remember the path of the edited node and reset the edit state.
	 */
	@Override
	public Component getTreeCellEditorComponent(JTree tree, 
			Object value, boolean isSelected, boolean expanded, boolean leaf, int row) {
		
		// save path of node being edited
		editingPath = tree.getPathForRow(row);
		// Clearing both values here means a commit can only use a value captured by a cancel
		// during this same edit.
		commitSuppressed = false;
		originalValue = null;
		
		return super.getTreeCellEditorComponent(tree, value, isSelected, expanded, leaf, row);
	}
	
	/**
	 * The text field is given this editor and the look-and-feel's tree editor border. Registering
	 * this object as the field's focus listener is what makes focusLost, and so the commit, run
	 * when the field loses focus.
	 */
	@Override
	protected TreeCellEditor createTreeCellEditor() {
		Border aBorder = null;
		
		aBorder = UIManager.getBorder("Tree.editorBorder");
        
        LimitedTextField textField = new LimitedTextField(this, aBorder);
		
		DefaultCellEditor editor = new DefaultCellEditor(textField);
		editor.getComponent().addFocusListener(this);
		
		// start editing on a single click
        editor.setClickCountToStart(1);
        
        return editor;
	}
	
	/**
	 * Override superclass to keep the editor value when cell editing is cancelled,
	 * so that it can be committed when the editor loses focus.
	 */
	@Override
	public void cancelCellEditing() {
		// save this for later access
		originalValue = (String)getCellEditorValue();
		super.cancelCellEditing();
	}
	
	/**
	 * After the superclass sets the offset, the renderer is asked to draw the same cell as
	 * focused. If the result is a JLabel, its icon becomes the editing icon, so the editor shows
	 * the node's own icon.
	 */
	@Override
    protected void determineOffset(JTree tree, Object value, 
            boolean isSelected, boolean expanded,
            boolean leaf, int row) {
		super.determineOffset(tree, value, isSelected, expanded, leaf, row);
		
		/* Get the icon back from the renderer */
		
		Component renderer = this.renderer.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf,
				row, true);
		
		if (renderer instanceof JLabel)
			editingIcon = ((JLabel)renderer).getIcon();
	}
	
	/**
	 * Override return value depending on node type
	 */
	@Override
	public boolean isCellEditable(EventObject event) {
		// Mouse events are checked against the node under the pointer. Other events go straight to
		// the superclass.
		boolean value = true;
		
		if (event instanceof MouseEvent) {
			MouseEvent e = (MouseEvent)event;
			// get the node at the mouse location
			
			Point p = e.getPoint();
			// get the tree node under
			TreePath path = tree.getClosestPathForLocation(p.x, p.y);
			// getClosestPathForLocation returns the nearest row, even when the click falls outside
			// every row, so the check uses that row's node.
			Object obj = path.getLastPathComponent();
			
			if (obj instanceof ExplorerNode) {
				ExplorerNode node = (ExplorerNode)path.getLastPathComponent();
				
				ChangeFlags flags = ((NodeData)node.getUserObject()).getType();
				// Only these four kinds defer to the superclass, which still applies its own click
				// rules. Any other node type returns false, as does any node that is not an
				// ExplorerNode.
				if (flags.isKindOf(ChangeFlags.RUN_ITEM)) {
					value =  super.isCellEditable(event);
				} else if (flags.isKindOf(ChangeFlags.OPTIMIZATION_ITEM)) {
					value =  super.isCellEditable(event);
				} else if (flags.isKindOf(ChangeFlags.FORECAST_ITEM)) {
					value =  super.isCellEditable(event);
				} else if (flags.isKindOf(ChangeFlags.ANALYSIS_ITEM)) {
					value =  super.isCellEditable(event);
				} else {
					value =  false;
				}
			} else {
				value = false;
            }
		} else {
			value =  super.isCellEditable(event);
		}
		
		return value;
	}

    /**
     * Nothing is done when the field gains focus, because all handling happens on focus loss.
     */
    public void focusGained(FocusEvent e) {
    }

    /**
     * This is were main handling is done. When focus lost, the name edit
     * field closes and <code>focusLost</code> event is fired
     * 
     * @param e FocusEvent
     */
	public void focusLost(FocusEvent e) {
		// The order matters: the commit runs first, suppression then blocks any repeat commit, and
		// stopCellEditing ends the edit last.
		commitEdit();
        suppressCommit();
		stopCellEditing();
	}
    
    protected void suppressCommit() {
        commitSuppressed = true;
    }
	
	/**
	 * Process a name change                 
	 */
	private void commitEdit() {
		// Without a value saved by cancelCellEditing there is nothing to compare, so nothing is
		// renamed.
		String oldValue = originalValue;
		if (oldValue == null || commitSuppressed) {
			return;
		}
		
		TreePath path = editingPath;
		NodeData nodeData = (NodeData)((ExplorerNode)path.getLastPathComponent()).getUserObject();
		// The node's stored project name is passed as aNewName, and the value captured at cancel
		// is passed as anOldName. If the name comparator finds them equal, the rename is skipped.
		String newValue = nodeData.getProject().getName();
		if (!DataUtil.getNameComparator().equals(newValue, oldValue)) 
 		    renameNode(path, newValue, oldValue);
 	}

	/**
	 * The checks run in this order: run group, analysis group, scenario item, optimizer root, run
	 * item. The first match picks the task, and any other node returns false. Each task goes to
	 * EngineExecutors.submitSerial, and this thread blocks on future.get until the task finishes.
	 * An interrupt maps to -1 and a task exception to -2, and only a result of 0 makes the return
	 * value true.
	 */
	@SuppressWarnings("unchecked")
	protected boolean renameNode(TreePath anEdited, String aNewName, String anOldName) {
		boolean retVal = false;
		
		if (anEdited.getLastPathComponent() instanceof ExplorerNode) {
			ExplorerNode enode = (ExplorerNode)anEdited.getLastPathComponent();
			
			if (enode.isRunGroup()) {
				RenameRunTask task = new RenameRunTask(aNewName, anOldName);
				Future<Integer> future = EngineExecutors.submitSerial(task);
				
				int value;
				
				try {
					value = future.get().intValue();
				} catch (InterruptedException e) {
					value = -1;
				} catch (ExecutionException e) {
					value = -2;
				}
	
				if (value == 0) 
					retVal = true;
			} else if (enode.isAnalysisGroup()) {
				BasinOptimizerLinkTask task = new BasinOptimizerLinkTask(aNewName, anOldName);
				Future<Integer> future = EngineExecutors.submitSerial(task);
				
				int value;
				
				try {
					value = future.get().intValue();
				} catch (InterruptedException e) {
					value = -1;
				} catch (ExecutionException e) {
					value = -2;
				}
	
				if (value == 0) 
					retVal = true;
			} else if (enode.isScenarioItem()) {
				AnalysisUpdateTask task = new AnalysisUpdateTask(aNewName, anOldName, AnalysisMethod.DEPTH_AREA);
				Future<Integer> future = EngineExecutors.submitSerial(task);
				
				int value;
				
				try {
					value = future.get().intValue();
				} catch (InterruptedException e) {
					value = -1;
				} catch (ExecutionException e) {
					value = -2;
				}
	
				if (value == 0)
					retVal = true;
			} else if (enode.isOptimizerRoot()) {
				ForecastNoteTask task = new ForecastNoteTask(aNewName, anOldName);
				Future<Integer> future = EngineExecutors.submitSerial(task);
				
				int value;
				
				try {
					value = future.get().intValue();
				} catch (InterruptedException e) {
					value = -1;
				} catch (ExecutionException e) {
					value = -2;
				}
	
				if (value == 0)
					retVal = true;
			} else if (enode.isRunItem()) {
				MonteCarloAssignTask task = new MonteCarloAssignTask(aNewName, anOldName);
				Future<Integer> future = EngineExecutors.submitSerial(task);
				
				int value;
				
				try {
					value = future.get().intValue();
				} catch (InterruptedException e) {
					value = -1;
				} catch (ExecutionException e) {
					value = -2;
				}
	
				if (value == 0)
					retVal = true;
			}
		}
		
		return retVal;
	}
}
