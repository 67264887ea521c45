package hms.gui.explorer;

import hms.ErrorProcessor;
import hms.NodeData;
import hms.model.data.DataUtil;
import hms.util.EngineExecutors;
import hms.util.task.ForecastNoteTask;
import hms.util.task.RenameDepthAreaTask;
import hms.util.task.RenameRunItemTask;
import hms.util.task.RenameRunTask;
import hms.util.task.RenameTrialTask;
import hms.model.project.analysis.AnalysisMethod;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A tree model that turns in-place name edits into rename tasks on the project, so the node only
 * shows a new name once the rename succeeded.
 */
public class EditableTreeModel extends DefaultTreeModel {
	
	public EditableTreeModel(TreeNode root) { 
		super(root);
	}
			
	/** 
	 * When the new value is a changed name, renames the item behind the
	 * node and, on success, updates the node's name. Other values are set
	 * as the node's user object. Posts a node changed in both cases.
	 */
	public void valueForPathChanged(TreePath path, Object newValue) {
		// The edited node must be an ExplorerNode holding NodeData, or this throws
		// ClassCastException. A null newValue throws at toString.
		ExplorerNode aNode = (ExplorerNode)path.getLastPathComponent();
		NodeData nodeData = (NodeData)aNode.getUserObject();
		String oldName = nodeData.getProject().getName();
		String newName = newValue.toString();
		if (newValue instanceof String) {
			// Names equal under the data collator are not renamed at all, so a case or accent
			// change the collator ignores is dropped.
			if (DataUtil.getNameComparator().compare(newName, oldName)!= 0) {			
				if (applyRename(path, oldName, newName)) {			
					// This test can never be true, because newValue is a String here; the name is
					// set through setName. An empty name makes the manager give the item a name of
					// its own, which the node rebuilt on the rename event shows, so the node keeps
					// the old name that event looks for.
					if (newValue instanceof NodeData) {					
						aNode.setUserObject(newValue);
					}
					else if (newName.length() > 0) {
						nodeData.getProject().setName(newValue.toString());
					}
				}
			}
			// nodeChanged is posted even when the rename failed, so the editor shows the old name
			// again.
			nodeChanged(aNode);
		}
		else {
			aNode.setUserObject(newValue);
			nodeChanged(aNode);
		}
	}

	/**
	 * Submits the rename task that matches the node kind and blocks the calling thread until it
	 * finishes. It returns true only on a result code of 0; interruption is mapped to -1 and a
	 * task exception to -2. Nodes of no matching kind are never renamed.
	 */
	protected boolean applyRename(TreePath treePath, String oldName, String newName) {
		boolean editSuccess = false;
		Integer returnCode;
		final TreePath path = treePath;
		if (path.getLastPathComponent() instanceof ExplorerNode) {
			ExplorerNode node = (ExplorerNode)path.getLastPathComponent();
			if (node.isRunGroup()) {
			 	// submitSerial queues the task behind other engine work, so f.get() may wait a
			 	// long time on the event thread.
			 	Future f =  EngineExecutors.submitSerial(new RenameRunTask(oldName, newName));
			 	
			 	try {
			 		returnCode = (Integer) f.get();
			 	}catch (InterruptedException e1){
			 		// The interrupt status is not restored after InterruptedException.
			 		returnCode = new Integer(-1);
			 		
			 	}
			 	catch(ExecutionException e2){
			 		ErrorProcessor.notifyError(e2.getCause());
			 		returnCode = new Integer(-2);
			 	}

			 	if(returnCode.intValue()==0) {
			 		editSuccess = true;
			 	}
			}
			else if (node.isAnalysisGroup()) {
			 	Future f =  EngineExecutors.submitSerial(new RenameTrialTask(oldName, newName));
			 	
			 	try {
			 		returnCode = (Integer) f.get();
			 	}catch (InterruptedException e1){
			 		returnCode = new Integer(-1);
			 		
			 	}
			 	catch(ExecutionException e2){
			 		returnCode = new Integer(-2);
			 	}

			 	if(returnCode.intValue()==0) {
			 		editSuccess = true;
			 	}			}
			else if (node.isScenarioItem()) {
			 	// Scenario items are renamed as depth area analyses.
			 	Future f =  EngineExecutors.submitSerial(new RenameDepthAreaTask(oldName, newName,AnalysisMethod.DEPTH_AREA));
			 	
			 	try {
			 		returnCode = (Integer) f.get();
			 	}catch (InterruptedException e1){
			 		returnCode = new Integer(-1);
			 		
			 	}
			 	catch(ExecutionException e2){
			 		returnCode = new Integer(-2);
			 	}

			 	if(returnCode.intValue()==0) {
			 		editSuccess = true;
			 	}
			}
		    else if (node.isOptimizerRoot()) {
			 	Future f =  EngineExecutors.submitSerial(new ForecastNoteTask(oldName, newName));
			 	
			 	try {
			 		returnCode = (Integer) f.get();
			 	}catch (InterruptedException e1){
			 		returnCode = new Integer(-1);
			 		
			 	}
			 	catch(ExecutionException e2){
			 		returnCode = new Integer(-2);
			 	}

			 	if(returnCode.intValue()==0) {
			 		editSuccess = true;
			 	}
			}
		    else if (node.isRunItem()) {
			 	Future f =  EngineExecutors.submitSerial(new RenameRunItemTask(oldName, newName));
			 	
			 	try {
			 		returnCode = (Integer) f.get();
			 	}catch (InterruptedException e1){
			 		returnCode = new Integer(-1);
			 		
			 	}
			 	catch(ExecutionException e2){
			 		returnCode = new Integer(-2);
			 	}

			 	if(returnCode.intValue()==0) {
			 		editSuccess = true;
			 	}			}

		}
		return editSuccess;
	}

}
