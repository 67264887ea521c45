/*
 * Chooses each project tree node's icon from the ChangeFlags of its NodeData, after the default
 * renderer has set the text and colours. Compute kinds are tested in a fixed order: run, optimize,
 * analysis, forecast, uncertainty. Nodes with none of these flags get a folder or component icon
 * depending on their shape.
 */
package hms.gui.explorer;

import hms.ChangeFlags;
import hms.DialogStrings;
import hms.NodeData;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class ExplorerCellRenderer extends DefaultTreeCellRenderer {

    /**
     * Icons are loaded once per renderer instance and reused for every cell.
     */
    private ImageIcon runIcon = DialogStrings.getIcon("EX_Run");
    private ImageIcon optimizeIcon = DialogStrings.getIcon("EX_Optimize");
    private ImageIcon analysisIcon = DialogStrings.getIcon("EX_Analysis");
    private ImageIcon forecastIcon = DialogStrings.getIcon("EX_ForecastAlternative");
    private ImageIcon uncertaintyIcon = DialogStrings.getIcon("EX_UncertaintyAnalysis");
    private ImageIcon componentIcon = DialogStrings.getIcon("EX_Component");

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
    	boolean expanded, boolean leaf, int row, boolean hasFocus) {
    	// get default cell renderer
    	super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		// get node data
    	ExplorerNode trNode = (ExplorerNode) value;
    	// value must be an ExplorerNode holding NodeData; anything else throws ClassCastException.
    	NodeData data = (NodeData) trNode.getUserObject();	
    	// A node flagged both RUN and FORECAST shows runIcon, since RUN is tested first.
    	ChangeFlags type = data.getType();	   	
    	// run, optimize, analysis, forecast, uncertainty
		if (type.contains(ChangeFlags.RUN)) setIcon(runIcon);
		else if (type.contains(ChangeFlags.OPTIMIZE)) setIcon(optimizeIcon);
		else if (type.contains(ChangeFlags.ANALYSIS)) setIcon(analysisIcon);		
		else if (type.contains(ChangeFlags.FORECAST)) setIcon(forecastIcon);
		else if (type.contains(ChangeFlags.UNCERTAINTY)) setIcon(uncertaintyIcon);
		else if ((row == 0) && leaf) {
			// A childless root row gets the closed folder icon, not the component icon.
			setIcon(getClosedIcon());
        }
		else if (leaf) setIcon(componentIcon);
    	else if (expanded) setIcon(getOpenIcon());
    	else setIcon(getClosedIcon());
    	// record selection
    	this.selected = selected;
    	return this;
    }	

}
