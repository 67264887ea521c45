/*
 * Picks the icon for each explorer tree node from the type flags of the NodeData held as the
 * node's user object, with every icon loaded once in the constructor. The base renderer sets the
 * text, font and colors first. Then an ordered chain of flag tests chooses the icon. Element nodes
 * (subbasin, reservoir, sink, source, reach, diversion, junction) switch to a second icon when
 * their data reports a change. All component flags share one icon, all gage types share the gage
 * icon, and nodes matching no flag fall back to folder or component icons chosen by row, leaf and
 * expanded state.
 */
package hms.gui.explorer;

import hms.ChangeFlags;
import hms.DialogStrings;
import hms.NodeData;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
  *
  * 2nd Version of ExplorerTreeCellRenderer.
  *
  * extends the default tree cell renderer to create custom CellRenderers
  * for the Explorer JTree component.
  */
public class ExplorerTreeCellRenderer2 extends DefaultTreeCellRenderer {

  /**
   * Icons for element nodes whose data is unchanged; the Cp fields below hold the matching icon
   * shown once data.getChanged() is true.
   */
  private
  ImageIcon subbasinIcon;

  private
  ImageIcon reservoirIcon;

  private
  ImageIcon sinkIcon;

  private
  ImageIcon sourceIcon;

  private
  ImageIcon reachIcon;

  private
  ImageIcon junctionIcon;

  private
  ImageIcon diversionIcon;

  /**
   * Shown in place of the plain subbasin icon when a subbasin node's data reports a change; the
   * other Cp fields pair with their element icons the same way.
   */
  private
  ImageIcon subbasinCpIcon;

  private
  ImageIcon reservoirCpIcon;

  private
  ImageIcon sinkCpIcon;

  private
  ImageIcon sourceCpIcon;

  private
  ImageIcon reachCpIcon;

  private
  ImageIcon junctionCpIcon;

  private
  ImageIcon diversionCpIcon;

  /**
   * Single icons for nodes that ignore the changed state; the op variants of the met nodes reuse
   * these same fields rather than having icons of their own.
   */
  private
  ImageIcon basinIcon;

  private
  ImageIcon controlSpecificationsIcon;

  private
  ImageIcon meteorologyIcon;

  private
  ImageIcon shortwaveIcon;

  private
  ImageIcon longwaveIcon;

  private
  ImageIcon precipitationIcon;

  private
  ImageIcon evapotranspirationIcon;

  private
  ImageIcon snowmeltIcon;

  private
  ImageIcon gageIcon;

  private
  ImageIcon pairedDataIcon;

  private
  ImageIcon gridDataIcon;

  /**
   * Shared by every component flag and by leaf nodes that match no flag and are not in the first
   * row.
   */
  private
  ImageIcon componentIcon;

  /**
    * construct the renderer and load the icons.
    */
  public ExplorerTreeCellRenderer2() {

    // Each icon is looked up once by its key and reused on every paint, since this method is not
    // called per cell.
    subbasinIcon = DialogStrings.getIcon ("EX_Subbasin");
    reservoirIcon = DialogStrings.getIcon ("EX_Reservoir");
    sinkIcon = DialogStrings.getIcon("EX_Sink");
    sourceIcon = DialogStrings.getIcon("EX_Source");
    reachIcon = DialogStrings.getIcon("EX_Reach");
    junctionIcon = DialogStrings.getIcon("EX_Junction");
    diversionIcon = DialogStrings.getIcon("EX_Diversion");
    subbasinCpIcon = DialogStrings.getIcon("EX_SubbasinCP");
    reservoirCpIcon = DialogStrings.getIcon("EX_ReservoirCP");
    sinkCpIcon = DialogStrings.getIcon("EX_SinkCP");
    sourceCpIcon = DialogStrings.getIcon("EX_SourceCP");
    reachCpIcon = DialogStrings.getIcon("EX_ReachCP");
    junctionCpIcon = DialogStrings.getIcon("EX_JunctionCP");
    diversionCpIcon = DialogStrings.getIcon("EX_DiversionCP");
    basinIcon = DialogStrings.getIcon("EX_Basin");
    controlSpecificationsIcon = DialogStrings.getIcon("EX_ControlSpecifications");
    meteorologyIcon = DialogStrings.getIcon("EX_Meteorology");
    shortwaveIcon = DialogStrings.getIcon("EX_Shortwave");
    longwaveIcon = DialogStrings.getIcon("EX_Longwave");
    precipitationIcon = DialogStrings.getIcon("EX_Precipitation");
    evapotranspirationIcon = DialogStrings.getIcon("EX_Evapotranspiration");
    snowmeltIcon = DialogStrings.getIcon("EX_Snowmelt");
    gageIcon = DialogStrings.getIcon("EX_Gage");
    pairedDataIcon = DialogStrings.getIcon("EX_PairedData");
    gridDataIcon = DialogStrings.getIcon("EX_GridData");
    componentIcon = DialogStrings.getIcon("EX_Component");
  }

  /**
    * Renders the node by setting up the icon.
    * <P>
    * The icon is chosen from the kind of thing stored in the node's user
    * data.  If there is no icon for that kind of thing, a default tree icon
    * is used.
    * @param tree          the JTree the node belongs to
    * @param value         the node to render
    * @param sel           whether or not the node is selected
    * @param expanded      whether or not the node is expanded
    * @param leaf          whether or not the node is a leaf
    * @param row           the row the node is at
    * @param hasFocus      whether or not the node has focus
    * @return the rendered component for the requested node
    */
  public Component getTreeCellRendererComponent(JTree tree, Object value,  boolean sel, boolean expanded,  boolean leaf, int row,  boolean hasFocus) {

    // super will set text, font, and other stuff
    super.getTreeCellRendererComponent(tree, value,  sel, expanded, leaf, row,  hasFocus);

    // The casts require every node in the tree to be a ProjectListTreeNode holding NodeData; any
    // other node type or user object throws ClassCastException here before an icon is set.
    ProjectListTreeNode node = (ProjectListTreeNode)value;
    NodeData data = (NodeData) node.getUserObject();
    ChangeFlags flags = data.getType();

    // Tests run in this order and the first match wins, so if one flag set matched several
    // constants, the earlier branch would pick the icon; moving a branch can change what is shown.
    if(flags.matches(ChangeFlags.SUBBASIN)) {
	   // Element nodes pick their Cp icon when getChanged() is true; for example, a subbasin whose
	   // data has changed shows subbasinCpIcon, and otherwise subbasinIcon.
	   if(data.getChanged()) {
	     setIcon(subbasinCpIcon);
	   } else {
	     setIcon(subbasinIcon);
       }
    } else if(flags.matches(ChangeFlags.SUBBASIN_COMPONENT_1)) {
	   // Subbasin component flags 1 through 10 each get componentIcon, so the component number
	   // does not affect the icon.
	   setIcon(componentIcon);
     } else if(flags.matches(ChangeFlags.SUBBASIN_COMPONENT_2)) {
	   setIcon(componentIcon);
    } else if(flags.matches(ChangeFlags.SUBBASIN_COMPONENT_3)) {
           setIcon(componentIcon);
    } else if(flags.matches(ChangeFlags.SUBBASIN_COMPONENT_4)) {
           setIcon(componentIcon);
    } else if(flags.matches(ChangeFlags.SUBBASIN_COMPONENT_5)) {
           setIcon(componentIcon);
    } else if(flags.matches(ChangeFlags.SUBBASIN_COMPONENT_6)) {
           setIcon(componentIcon);
    } else if(flags.matches(ChangeFlags.SUBBASIN_COMPONENT_7)) {
           setIcon(componentIcon);
    } else if(flags.matches(ChangeFlags.SUBBASIN_COMPONENT_8)) {
           setIcon(componentIcon);
    } else if(flags.matches(ChangeFlags.SUBBASIN_COMPONENT_9)) {
           setIcon(componentIcon);
    } else if(flags.matches(ChangeFlags.SUBBASIN_COMPONENT_10)) {
           setIcon(componentIcon);
    } else if(flags.matches(ChangeFlags.RESERVOIR)) {
	   // Same changed-state choice as for subbasins, between reservoirCpIcon and reservoirIcon.
	   if (data.getChanged()) {
	     setIcon(reservoirCpIcon);
	   } else {
	     setIcon(reservoirIcon);
       }
    } else if(flags.matches(ChangeFlags.RESERVOIR_COMPONENT_6)) {
           // Reservoir component flags are tested in the order 6, 7, 8, 2, 1, 5, 3, 4, 9; because
           // every one of them gives componentIcon, the order does not change the result.
           setIcon(componentIcon);
    } else if(flags.matches(ChangeFlags.RESERVOIR_COMPONENT_7)) {
           setIcon(componentIcon);
    } else if(flags.matches(ChangeFlags.RESERVOIR_COMPONENT_8)) {
           setIcon(componentIcon);
    } else if(flags.matches(ChangeFlags.RESERVOIR_COMPONENT_2)) {
           setIcon(componentIcon);
    } else if(flags.matches(ChangeFlags.RESERVOIR_COMPONENT_1)) {
           setIcon(componentIcon);
    } else if(flags.matches(ChangeFlags.RESERVOIR_COMPONENT_5)) {
           setIcon(componentIcon);
    } else if(flags.matches(ChangeFlags.RESERVOIR_COMPONENT_3)) {
           setIcon(componentIcon);
    } else if(flags.matches(ChangeFlags.RESERVOIR_COMPONENT_4)) {
           setIcon(componentIcon);
    } else if(flags.matches(ChangeFlags.RESERVOIR_COMPONENT_9)) {
           setIcon(componentIcon);
    } else if(flags.matches(ChangeFlags.SINK)) {
	   if (data.getChanged()) {
	     setIcon(sinkCpIcon);
	   } else {
	     setIcon(sinkIcon);
       }
    } else if(flags.matches(ChangeFlags.SOURCE)) {
	   if (data.getChanged()) {
	     setIcon(sourceCpIcon);
	   } else {
	     setIcon(sourceIcon);
       }
    } else if(flags.matches(ChangeFlags.SOURCE_COMPONENT_1)) {
           // Source components are tested as 1, 3, 2 and, like reach and diversion components
           // below, all map to componentIcon.
           setIcon(componentIcon);
    } else if(flags.matches(ChangeFlags.SOURCE_COMPONENT_3)) {
           setIcon(componentIcon);
    } else if(flags.matches(ChangeFlags.SOURCE_COMPONENT_2)) {
           setIcon(componentIcon);
    } else if(flags.matches(ChangeFlags.REACH)) {
	   if (data.getChanged()) {
	     setIcon(reachCpIcon);
	   } else {
	     setIcon(reachIcon);
       }
    } else if(flags.matches(ChangeFlags.REACH_COMPONENT_1)) {
           setIcon(componentIcon);
    } else if(flags.matches(ChangeFlags.REACH_COMPONENT_2)) {
           setIcon(componentIcon);
    } else if(flags.matches(ChangeFlags.REACH_COMPONENT_3)) {
           setIcon(componentIcon);
    } else if(flags.matches(ChangeFlags.REACH_COMPONENT_4)) {
           setIcon(componentIcon);
    } else if(flags.matches(ChangeFlags.DIVERSION)) {
	   if (data.getChanged()) {
	     setIcon(diversionCpIcon);
	   } else {
	     setIcon(diversionIcon);
       }
    } else if(flags.matches(ChangeFlags.DIVERSION_COMPONENT_1)) {
           setIcon(componentIcon);
    } else if(flags.matches(ChangeFlags.DIVERSION_COMPONENT_2)) {
           setIcon(componentIcon);
    } else if(flags.matches(ChangeFlags.JUNCTION)) {
	   // Junctions have the changed-state choice but no component flags are tested for them.
	   if(data.getChanged()) {
	     setIcon(junctionCpIcon);
	   } else {
	     setIcon(junctionIcon);
       }
    } else if(flags.matches(ChangeFlags.BASIN)) {
	   // From here on the changed state is ignored: basin, met, op, control, gage, paired data and
	   // grid nodes each have one icon, and the op variants reuse the plain subbasin and met
	   // icons.
	   setIcon(basinIcon);
    } else if(flags.matches(ChangeFlags.METEOROLOGY)) {
	   // met icon
	   setIcon(meteorologyIcon);
    } else if(flags.matches(ChangeFlags.SHORTWAVE)) {
	   // shortwave
	   setIcon(shortwaveIcon);
    } else if(flags.matches(ChangeFlags.LONGWAVE)) {
	   // longwave
	   setIcon(longwaveIcon);
    } else if(flags.matches(ChangeFlags.PRECIPITATION)) {
	   // precipitation
	   setIcon(precipitationIcon);
    } else if(flags.matches(ChangeFlags.EVAPOTRANSPIRATION)) {
	   // evapotranspiration
	   setIcon(evapotranspirationIcon);
    } else if(flags.matches(ChangeFlags.SNOWMELT)) {
	   // snowmelt
	   setIcon(snowmeltIcon);
    } else if(flags.matches(ChangeFlags.OP_SUBBASIN)) {
	   // op subbasin
	     setIcon(subbasinIcon);
    } else if(flags.matches(ChangeFlags.OP_SHORTWAVE)) {
	   // op shortwave
	   setIcon(shortwaveIcon);
    } else if(flags.matches(ChangeFlags.OP_LONGWAVE)) {
	   // op longwave
	   setIcon(longwaveIcon);
    } else if(flags.matches(ChangeFlags.OP_PRECIPITATION)) {
	   // op precipitation
	   setIcon(precipitationIcon);
    } else if(flags.matches(ChangeFlags.OP_EVAPOTRANSPIRATION)) {
	   // op et
	   setIcon(evapotranspirationIcon);
    } else if(flags.matches(ChangeFlags.OP_SNOWMELT)) {
	   // op snowmelt
	   setIcon(snowmeltIcon);
    } else if(flags.matches(ChangeFlags.CONTROL_SPECIFICATIONS)) {
	   // control spec
	   setIcon(controlSpecificationsIcon);
    } else if(flags.matches(ChangeFlags.GAGE)) {
	   // met gage
       setIcon(gageIcon);
    } else if(flags.matches(ChangeFlags.GAGE_TYPE_1)) {
           // Gage type flags show the same icon as the gage node itself; types 3 and 2 are tested
           // in that order, which changes nothing since each gives gageIcon.
           setIcon(gageIcon);
     } else if(flags.matches(ChangeFlags.GAGE_TYPE_3)) {
           setIcon(gageIcon);
     } else if(flags.matches(ChangeFlags.GAGE_TYPE_2)) {
           setIcon(gageIcon);
    } else if(flags.matches(ChangeFlags.PAIRED_DATA)) {
	   // paired data
	  setIcon(pairedDataIcon);
    } else if(flags.matches(ChangeFlags.GRID_DATA)) {
	   // grid data
	  setIcon(gridDataIcon);
    } else if( (row == 0) && (leaf) ) {
	   // Fallback when no flag matches: a leaf in the first row, such as a root with no children,
	   // gets the closed folder icon rather than the component icon other leaves get.
	   setIcon(getClosedIcon());
    } else {
	if(leaf) {
	    // Other unmatched nodes: leaves get componentIcon, expanded branches the open folder icon,
	    // and collapsed branches the closed folder icon.
	    setIcon(componentIcon);
	} else if (expanded) {
	    setIcon(getOpenIcon());
	} else {
	    setIcon(getClosedIcon());
	}
    }
    // Enabled is forced on for every cell, whatever the tree's own enabled state.
    setEnabled(true);

    // set the selected variable so that the correct coloring will be used
    selected = sel;
    // Returns this one renderer, so the same component is reconfigured for every cell and must not
    // keep state from the previous node.
    return(this);
  }
}
