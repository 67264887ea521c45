/*
 * Tree cell editor that, while a node name is edited, shows the icon produced by the explorer's
 * own renderer.
 */
package hms.gui.explorer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;

public class TreeNodeCellEditor extends DefaultTreeCellEditor
{
  protected ExplorerTreeCellRenderer renderer;
  
  public TreeNodeCellEditor(JTree tree, DefaultTreeCellRenderer render)
  {
    super(tree, render);
    // The cast requires the renderer passed in to be an ExplorerTreeCellRenderer; any other type
    // fails here.
    renderer = (ExplorerTreeCellRenderer) render;
  }

  /**
   * Overrides superclass version. 
   */
  @Override
  protected void determineOffset(JTree tree, Object value,
                                 boolean isSelected, boolean expanded,
                                 boolean leaf, int row)
  {

    super.determineOffset(tree, value, isSelected, expanded,
                                  leaf, row);

    // The value is rendered again with focus set, and its icon replaces the one the superclass
    // chose; a non-label component leaves the superclass icon in place.
    final Component component = renderer.getTreeCellRendererComponent(
            tree, value, isSelected, expanded, leaf, row, true);
    if(component instanceof JLabel)
    {
      editingIcon = ((JLabel) component).getIcon();
    }
  }
}
