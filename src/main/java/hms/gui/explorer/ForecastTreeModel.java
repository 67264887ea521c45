/*
 * Tree model in which an edit replaces the edited node's user object and fires nodeChanged; the
 * path's last component must be a ForecastTreeNode.
 */
package hms.gui.explorer;

import hms.model.Project;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ForecastTreeModel extends DefaultTreeModel {

	Project project;

	public ForecastTreeModel(TreeNode root, Project project) {
		super(root);
		this.project = project;
	}
	
	@Override
	public void valueForPathChanged(TreePath path, Object newValue) {
		ForecastTreeNode node = (ForecastTreeNode) path.getLastPathComponent();			
		node.setUserObject(newValue);			
		nodeChanged(node);
	 }


}
