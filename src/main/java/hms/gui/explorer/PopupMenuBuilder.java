/*
 * Builds a fresh right-click menu for a node of the explorer tree, picking the menu first by an
 * integer menu type and then by the kind flags in the node's NodeData user object. Each active
 * item carries an action command string and registers the owner panel as its listener, so choosing
 * an item sends that string to the owner; this class only creates items and sets their enabled
 * state. Almost every item is switched off when ErrorProcessor reports that project files cannot
 * be saved. Element menus also read the tree's current selection and the basin's
 * fixed-element-locations setting to switch off rename and move items. Model proxies looked up for
 * a basin or meteorology model are released once the needed value has been read, and nothing is
 * cached between calls.
 */
package hms.gui.explorer;

import hms.ChangeFlags;
import hms.ErrorProcessor;
import hms.Messages;
import hms.NodeData;
import hms.model.basin.Basin2;
import hms.model.data.DataManager;
import hms.model.data.DataSourceType;
import hms.model.data.DataSource3;
import hms.model.data.ModifiableDataSource;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.MetProxy;
import hms.model.met.Meteorology;
import hms.model.met.snow.SnowMethod;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Builds the right-click popup menus for the nodes of the project explorer tree.
 */
public class PopupMenuBuilder 
{
  /** Reference to the project explorer instance used to create the menu items. */
  private ExplorerPanel owner;

  /**
   * Constructs a new builder for the associated project explorer.
   * 
   * @param owner The project explorer to create popup menus for.
   */
  public PopupMenuBuilder(ExplorerPanel owner)
  {
    // Used in two ways: as the ActionListener for every item that can fire, and as the source of
    // the project tree selection and the project that proxies are looked up from. The reference is
    // not checked here.
    this.owner = owner;
  }

  /**
   * Creates a new popup menu for the indicated node and of  the specified menu type.
   * 
   * @param currentNode The current node to create a popup menu instance for.
   * @param menuType The type of menu to create.
   * 
   * @return Returns a new popup menu instance as needed, otherwise <code>null</code> if the menu type was not
   *         recognized.
   */
  public JPopupMenu createPopupMenu(DefaultMutableTreeNode currentNode, int menuType)
  {
    // Stays null for any menuType other than 0, 1 or 2. Type 2 also ends up null because the
    // default builder returns nothing. For example, menuType 5 returns null without ever reading
    // the node, so callers must handle a missing menu.
    JPopupMenu newMenu = null;

    // Only branches 0 and 1 cast the node's user object. A type 2 or unknown request therefore
    // never touches the node's contents.
    if (menuType == 0) {
      // Element menu
      newMenu = createElementMenu(currentNode);
    } else if (menuType == 1) {
      // Compute menu
      newMenu = createComputeMenu(currentNode);
    } else if (menuType == 2) {
      // Default menu
      newMenu = createDefaultMenu(currentNode);
    }

    return(newMenu);
  }

  /**
   * Creates a new element popup menu based on the supplied node. The node's user
   * object must be a valid NodeData instance.
   * 
   * @param currentNode The current node to create a popup menu instance for.
   * 
   * @return Returns a new element popup menu instance as needed, otherwise <code>null</code> if the menu type was not
   *         recognized.
   */
  private JPopupMenu createElementMenu(DefaultMutableTreeNode currentNode)
  {
    // Left null when the node's type matches none of the tested flags, so an element-type request
    // can still produce no menu.
    JPopupMenu elementMenu = null;
    // The user object must be a NodeData. Anything else throws ClassCastException here, before any
    // menu item is created.
    ChangeFlags flags = ((NodeData) currentNode.getUserObject()).getType();
    // This flag is computed from the whole tree selection, not from currentNode. The code reads
    // the length of the selection array directly, so it expects at least one selected path when
    // the menu is requested.
    boolean multipleSelection = false;

    // Check if multiple nodes are selected
    if (owner.projectTree.getSelectionPaths().length > 1) {
      // Of the items built later, only rename reads this flag. Cut, copy and delete stay usable
      // with several elements selected. The move items check the whole selection themselves.
      multipleSelection = true;
    }

    // Flags are tested in a fixed order and the first one found wins. A type holding both BASIN
    // and an element flag would get the basin menu, so reordering these branches changes which
    // menu such nodes receive. Only the seven element kinds receive the multi-selection flag.
    if (flags.contains(ChangeFlags.BASIN)) {
        // Basin
        elementMenu = createBasinMenu(currentNode);
    } else if (flags.contains(ChangeFlags.DIVERSION)) {
        // Elements
        elementMenu = createDiversionMenu(currentNode, multipleSelection);
    } else if (flags.contains(ChangeFlags.JUNCTION)) {
        // Elements
      elementMenu = createJunctionMenu(currentNode, multipleSelection);
    } else if (flags.contains(ChangeFlags.RESERVOIR)) {
        // Elements
      elementMenu = createReservoirMenu(currentNode, multipleSelection);
    } else if (flags.contains(ChangeFlags.SINK)) {
        // Elements
      elementMenu = createSinkMenu(currentNode, multipleSelection);
    } else if (flags.contains(ChangeFlags.SOURCE)) {
        // Elements
      elementMenu = createSourceMenu(currentNode, multipleSelection);
    } else if (flags.contains(ChangeFlags.REACH)) {
        // Elements
      elementMenu = createReachMenu(currentNode, multipleSelection);
    } else if (flags.contains(ChangeFlags.SUBBASIN)) {
        // Elements
      elementMenu = createSubbasinMenu(currentNode, multipleSelection);
    } else if ( flags.contains(ChangeFlags.MET)) {
        // Met
        elementMenu = createMetMenu(currentNode);
    } else if ( flags.contains(ChangeFlags.MET_BAND)) {
        // Met Band
      elementMenu = createMetBandMenu();
    } else if ( flags.contains(ChangeFlags.MET_SNOW)) {
        // Met Snow
      elementMenu = createMetSnowMenu(currentNode);
    } else if ( flags.contains(ChangeFlags.CONTROL)) {
        // Control
      elementMenu = createControlMenu();
    } else if ( flags.contains(ChangeFlags.GAGE)) {
      // Gage
      elementMenu = createGageMenu((ProjectListTreeNode) currentNode);
    } else if ( flags.contains(ChangeFlags.TIME_WINDOW)) {
      // Time Window
      elementMenu = createTimeWindowMenu((ProjectListTreeNode) currentNode);
    } else if ( flags.contains(ChangeFlags.PAIRED_DATA)) {
      // Paired Data
      elementMenu = createPairedDataMenu();
    } else if ( flags.contains(ChangeFlags.GRID_DATA)) {
      // Gridded Data
      elementMenu = createGridDataMenu();
    }
      
    // Gage and time-window nodes are cast to ProjectListTreeNode before their builders run. Nodes
    // of those kinds must be that subclass, or a ClassCastException leaves this method.
    return(elementMenu);
  }  
  
  /**
   * Creates a new compute popup menu based on the supplied node. The node's user
   * object must be a valid NodeData instance.
   * 
   * @param currentNode The current node to create a popup menu instance for.
   * 
   * @return Returns a new element popup menu instance as needed, otherwise <code>null</code> if the menu type was not
   *         recognized.
   */
  private JPopupMenu createComputeMenu(DefaultMutableTreeNode currentNode)
  {
    JPopupMenu computeMenu = null;
    // The same NodeData cast as the element path. None of the compute builders receives the node,
    // so their items depend only on the save state.
    ChangeFlags flags = ((NodeData) currentNode.getUserObject()).getType();

    // As with element menus, the first matching flag in this order decides the menu, and a node
    // with no listed compute flag gets null.
    if (flags.contains(ChangeFlags.RUN)) {
        // Run
        computeMenu = createRunMenu();
    } else if ( flags.contains(ChangeFlags.OPTIMIZATION_TRIAL)) {
        // Optimization Trial
      computeMenu = createOptimizationMenu();
    } else if ( flags.contains(ChangeFlags.OPTIMIZATION_PARAMETER)) {
        // Optimization Trial Parameter
      computeMenu = createOptimizationParamMenu();
    } else if ( flags.contains(ChangeFlags.DEPTH_AREA)) {
        // Analysis Area
      computeMenu = createDepthAreaMenu();
    } else if ( flags.contains(ChangeFlags.FORECAST_ALTERNATIVE)) {
        // Forecast Alternative
        computeMenu = createForecastAltMenu();
    } else if ( flags.contains(ChangeFlags.UNCERTAINTY_ANALYSIS)) {
      // Uncertainty Analysis
      computeMenu = createUncertaintyMenu();
    } else if ( flags.contains(ChangeFlags.UNCERTAINTY_PARAMETER)) {
      // Uncertainty Parameter
      computeMenu = createUncertaintyParamMenu();
    }
      
    // Null here means no compute flag matched; the caller receives it unchanged from
    // createPopupMenu.
    return(computeMenu);
  }  
  
  /**
   * Creates a new default popup menu based on the supplied node. The node's user
   * object must be a valid NodeData instance.
   * 
   * @param currentNode The current node to create a popup menu instance for.
   * 
   * @return Always returns <code>null</code>.
   */
  private JPopupMenu createDefaultMenu(DefaultMutableTreeNode currentNode)
  {
    // No default menu
    return(null);
  }
  
  /**
   * Creates a new basin popup menu instance.
   * 
   * @return Returns the menu instance.
   */
  private JPopupMenu createBasinMenu(DefaultMutableTreeNode currentNode)
  {
    // The basin menu has three basin_ commands (copy, rename, delete), a separator, then a sort
    // item. None of its items checks multiple selection.
    JPopupMenu basinMenu = new JPopupMenu();

    // Create Copy Menu Item
    JMenuItem basinInternalCopyMenuItem = new JMenuItem(Messages.getString("PE1_Popup_Basin_CreateCopy"));
    // The command string travels in the ActionEvent to the owner, the only listener registered on
    // this item. Changing the string changes what the owner receives.
    basinInternalCopyMenuItem.setActionCommand("basin_copy");
    basinInternalCopyMenuItem.addActionListener(owner);

    // Each item asks ErrorProcessor again rather than reusing one answer. Items start enabled, as
    // JMenuItem does by default, and are only ever switched off here, never back on.
    if (ErrorProcessor.canProjectFilesBeSaved() == false) {
      basinInternalCopyMenuItem.setEnabled(false);
    }

    // Items appear in the order they are added. Moving an add call reorders the visible menu, not
    // the commands.
    basinMenu.add(basinInternalCopyMenuItem);

    // Create Rename Menu Item
    JMenuItem basinInternalRenameMenuItem = new JMenuItem(Messages.getString("PE1_Popup_Basin_Rename"));
    basinInternalRenameMenuItem.setActionCommand("basin_rename");
    basinInternalRenameMenuItem.addActionListener(owner);

    if (ErrorProcessor.canProjectFilesBeSaved() == false) {
      basinInternalRenameMenuItem.setEnabled(false);
    }

    basinMenu.add(basinInternalRenameMenuItem);

    // Create Delete Menu Item
    JMenuItem basinInternalDeleteMenuItem = new JMenuItem(Messages.getString("PE1_Popup_Basin_Delete"));
    basinInternalDeleteMenuItem.setActionCommand("basin_delete");
    basinInternalDeleteMenuItem.addActionListener(owner);

    if (ErrorProcessor.canProjectFilesBeSaved() == false) {
      basinInternalDeleteMenuItem.setEnabled(false);
    }

    basinMenu.add(basinInternalDeleteMenuItem);

    // Add Separator
    basinMenu.addSeparator();

    // Create Sort Elements Item
    JMenuItem basinRenumberElements = new JMenuItem(Messages.getString("PE1_Popup_Basin_SortElements"));

    // The sort item is switched off when files cannot be saved or when the basin keeps element
    // locations fixed. If a ClassCastException is thrown anywhere inside this block, it is
    // swallowed and the item keeps its default enabled state.
    try {
      if (ErrorProcessor.canProjectFilesBeSaved()) {
        // The basin's name is taken from the clicked node's own NodeData. The element menus below
        // instead read it from the parent node, because element nodes sit under their basin.
        String basinName = ((NodeData) currentNode.getUserObject()).getProject().getName();
        // The proxy is looked up by that name from the owner's project and is handed back with
        // release() once the fixed-locations flag has been read.
        Basin2 basin = owner.getProject().getBasinProxy(basinName);

        // The flag is read through the model's map data. When it is set, reordering is not offered
        // even though the project can be saved.
        if (basin.getModel().getMapData().isFixElementLocations()) {
          basinRenumberElements.setEnabled(false);
        }
          
        // Released on this path before the method goes on; nulling the local only drops this
        // method's reference.
        basin.release();
        basin = null;
      } else {
        // Just disable menu
        basinRenumberElements.setEnabled(false);
      }
    } catch (ClassCastException cce) {
      // Do nothing
    }

    // The command and listener are attached after the enable check. This does not change the
    // result, because a disabled Swing item keeps both but fires no action events.
    basinRenumberElements.setActionCommand("basin_sort_elements");
    basinRenumberElements.addActionListener(owner);
    basinMenu.add(basinRenumberElements);

    // Return the popup menu
    return(basinMenu);
  }

  /**
   * Creates a new subbasin popup menu instance.
   * 
   * @return Returns the menu instance.
   */
  private JPopupMenu createSubbasinMenu(DefaultMutableTreeNode currentNode, boolean multipleSelection)
  {
    // The element layout, shared by all seven element menus, is: cut, copy, paste, separator,
    // rename, delete, separator, move up, move down. Only the label keys for rename, delete and
    // move differ between kinds.
    JPopupMenu subbasinMenu = new JPopupMenu();

    // Create Cut Menu Item
    JMenuItem subbasinCutMenuItem = new JMenuItem(Messages.getString("PE1_Popup_Subbasin_Cut"));
    // Every element menu uses this same command string, so the event's command alone does not tell
    // which kind of element was clicked.
    subbasinCutMenuItem.setActionCommand("basin_element_cut");
    subbasinCutMenuItem.addActionListener(owner);

    if (ErrorProcessor.canProjectFilesBeSaved() == false) {
      subbasinCutMenuItem.setEnabled(false);
    }

    subbasinMenu.add(subbasinCutMenuItem);

    // Create Copy Menu Item
    JMenuItem subbasinCopyMenuItem = new JMenuItem(Messages.getString("PE1_Popup_Subbasin_Copy"));
    // Copy follows the same rule as cut: its only gate is the save state, regardless of how many
    // elements are selected.
    subbasinCopyMenuItem.setActionCommand("basin_element_copy");
    subbasinCopyMenuItem.addActionListener(owner);

    if (ErrorProcessor.canProjectFilesBeSaved() == false) {
      subbasinCopyMenuItem.setEnabled(false);
    }

    subbasinMenu.add(subbasinCopyMenuItem);

    // Create Paste Menu Item
    JMenuItem subbasinPasteMenuItem = new JMenuItem(Messages.getString("PE1_Popup_Subbasin_Paste"));
    // Paste has no command and no listener, so it can never fire. It is shown disabled whatever
    // the save state.
    subbasinPasteMenuItem.setEnabled(false);
    subbasinMenu.add(subbasinPasteMenuItem);

    // Add Separator
    subbasinMenu.addSeparator();

    // Create Rename Menu Item
    JMenuItem subbasinRenameMenuItem = new JMenuItem(Messages.getString("PE1_Popup_Subbasin_Rename"));
    subbasinRenameMenuItem.setActionCommand("basin_element_rename");
    subbasinRenameMenuItem.addActionListener(owner);

    if (ErrorProcessor.canProjectFilesBeSaved() == false) {
      subbasinRenameMenuItem.setEnabled(false);
    } else if (multipleSelection) {
      subbasinRenameMenuItem.setEnabled(false);
    }

    subbasinMenu.add(subbasinRenameMenuItem);

    // Create Delete Menu Item
    JMenuItem subbasinDeleteMenuItem = new JMenuItem(Messages.getString("PE1_Popup_Subbasin_Delete"));
    subbasinDeleteMenuItem.setActionCommand("basin_element_delete");
    subbasinDeleteMenuItem.addActionListener(owner);

    // Delete, like cut and copy, accepts a multi-node selection and is gated only on the save
    // state.
    if (ErrorProcessor.canProjectFilesBeSaved() == false) {
      subbasinDeleteMenuItem.setEnabled(false);
    }

    subbasinMenu.add(subbasinDeleteMenuItem);

    // Add Separator
    subbasinMenu.addSeparator();

    // Create Move Up Item
    JMenuItem subbasinMoveUp = new JMenuItem(Messages.getString("PE1_Popup_Subbasin_MoveUp"));
    subbasinMoveUp.setActionCommand("basin_element_move_up");
    subbasinMoveUp.addActionListener(owner);

    // Move up is decided by three tests in order: the save state, whether any selected node is
    // already first among its siblings, and finally the basin's fixed locations. The basin proxy
    // is only looked up when the first two tests pass.
    if (!ErrorProcessor.canProjectFilesBeSaved()) {
      // Project files cannot be saved
      subbasinMoveUp.setEnabled(false);
    } else if (this.isFirstInSelection(currentNode)) {
      // isFirstInSelection looks at every selected node, not just the clicked one. Selecting the
      // second and first children therefore disables move up for both.
      subbasinMoveUp.setEnabled(false);
    } else {
      try {
        // The parent node's NodeData names the basin that owns this element. The parent must be a
        // DefaultMutableTreeNode holding a NodeData; otherwise the ClassCastException caught below
        // leaves the item enabled.
        String basinName = ((NodeData) ((DefaultMutableTreeNode) currentNode.getParent()).getUserObject()).getProject().getName();
        Basin2 basin = owner.getProject().getBasinProxy(basinName);

        // With fixed element locations set on the basin's map data, the item is switched off even
        // though the selection could otherwise move.
        if (basin.getModel().getMapData().isFixElementLocations()) {
          subbasinMoveUp.setEnabled(false);
        }
          
        // This proxy is released as soon as the flag has been read. The move-down item below looks
        // up and releases its own proxy for the same basin.
        basin.release();
        basin = null;
      } catch(ClassCastException cce) {
        // Do nothing
      }
    }

    subbasinMenu.add(subbasinMoveUp);

    // Create Move Down Item
    JMenuItem subbasinMoveDown = new JMenuItem(Messages.getString("PE1_Popup_Subbasin_MoveDn"));
    subbasinMoveDown.setActionCommand("basin_element_move_dn");
    subbasinMoveDown.addActionListener(owner);

    // This mirrors move up but uses isLastInSelection. If the selection includes the last child,
    // move down is off for the whole selection.
    if (!ErrorProcessor.canProjectFilesBeSaved()) {
      // Project files cannot be saved
      subbasinMoveDown.setEnabled(false);
    } else if (this.isLastInSelection(currentNode)) {
      subbasinMoveDown.setEnabled(false);
    } else {
      try {
        // The same basin-name lookup as for move up is repeated, so each move item pairs its own
        // lookup with its own release.
        String basinName = ((NodeData) ((DefaultMutableTreeNode) currentNode.getParent()).getUserObject()).getProject().getName();
        Basin2 basin = owner.getProject().getBasinProxy(basinName);
          
        if (basin.getModel().getMapData().isFixElementLocations()) {
          subbasinMoveDown.setEnabled(false);
        }

        basin.release();
        basin = null;
      } catch(ClassCastException cce) {
        // Do nothing
      }
    }

    subbasinMenu.add(subbasinMoveDown);

    // Return the popup menu
    return(subbasinMenu);
  }

  /**
   * Creates a new reach popup menu instance.
   * 
   * @return Returns the menu instance.
   */
  private JPopupMenu createReachMenu(DefaultMutableTreeNode currentNode, boolean multipleSelection)
  {
    // The reach menu has the same layout and rules as the subbasin menu. Cut, copy and paste reuse
    // the subbasin label keys, while rename, delete and the move items use reach keys.
    JPopupMenu reachMenu = new JPopupMenu();

    // Create Cut Menu Item
    JMenuItem reachCutMenuItem = new JMenuItem(Messages.getString("PE1_Popup_Subbasin_Cut"));
    // The command is shared with every element kind, so reach cut reaches the owner exactly like
    // subbasin cut.
    reachCutMenuItem.setActionCommand("basin_element_cut");
    reachCutMenuItem.addActionListener(owner);

    if (ErrorProcessor.canProjectFilesBeSaved() == false) {
      reachCutMenuItem.setEnabled(false);
    }

    reachMenu.add(reachCutMenuItem);

    // Create Copy Menu Item
    JMenuItem reachCopyMenuItem = new JMenuItem(Messages.getString("PE1_Popup_Subbasin_Copy"));
    reachCopyMenuItem.setActionCommand("basin_element_copy");
    reachCopyMenuItem.addActionListener(owner);

    if (ErrorProcessor.canProjectFilesBeSaved() == false) {
      reachCopyMenuItem.setEnabled(false);
    }

    reachMenu.add(reachCopyMenuItem);

    // Create Paste Menu Item
    JMenuItem reachPasteMenuItem = new JMenuItem(Messages.getString("PE1_Popup_Subbasin_Paste"));
    // This paste item is also inert: it has no command or listener and is always disabled.
    reachPasteMenuItem.setEnabled(false);
    reachMenu.add(reachPasteMenuItem);

    // Add Separator
    reachMenu.addSeparator();

    // Create Rename Menu Item
    JMenuItem reachRenameMenuItem = new JMenuItem(Messages.getString("PE1_Popup_Reach_Rename"));
    reachRenameMenuItem.setActionCommand("basin_element_rename");
    reachRenameMenuItem.addActionListener(owner);

    if (ErrorProcessor.canProjectFilesBeSaved() == false) {
      reachRenameMenuItem.setEnabled(false);
    } else if (multipleSelection) {
      // Rename is off when more than one node is selected, whatever kinds those nodes are.
      reachRenameMenuItem.setEnabled(false);
    }

    reachMenu.add(reachRenameMenuItem);

    // Create Delete Menu Item
    JMenuItem reachDeleteMenuItem = new JMenuItem(Messages.getString("PE1_Popup_Reach_Delete"));
    reachDeleteMenuItem.setActionCommand("basin_element_delete");
    reachDeleteMenuItem.addActionListener(owner);

    if (ErrorProcessor.canProjectFilesBeSaved() == false) {
      reachDeleteMenuItem.setEnabled(false);
    }

    reachMenu.add(reachDeleteMenuItem);

    // Add Separator
    reachMenu.addSeparator();

    // Create Move Up Item
    JMenuItem reachMoveUp = new JMenuItem(Messages.getString("PE1_Popup_Reach_MoveUp"));
    reachMoveUp.setActionCommand("basin_element_move_up");
    reachMoveUp.addActionListener(owner);

    if (!ErrorProcessor.canProjectFilesBeSaved()) {
      // Project files cannot be saved
      reachMoveUp.setEnabled(false);
    } else if (this.isFirstInSelection(currentNode)) {
      // If any selected node is first among its siblings, move up is off for the whole selection.
      reachMoveUp.setEnabled(false);
    } else {
      try {
        // The basin name comes from the element's parent node. The fixed-locations flag is read
        // from that basin and the proxy is released right after.
        String basinName = ((NodeData) ((DefaultMutableTreeNode) currentNode.getParent()).getUserObject()).getProject().getName();
        Basin2 basin = owner.getProject().getBasinProxy(basinName);
          
        if (basin.getModel().getMapData().isFixElementLocations()) {
          reachMoveUp.setEnabled(false);
        }

        basin.release();
        basin = null;
      } catch(ClassCastException cce) {
        // Do nothing
      }
    }

    reachMenu.add(reachMoveUp);

    // Create Move Down Item
    JMenuItem reachMoveDown = new JMenuItem(Messages.getString("PE1_Popup_Reach_MoveDn"));
    reachMoveDown.setActionCommand("basin_element_move_dn");
    reachMoveDown.addActionListener(owner);

    if (!ErrorProcessor.canProjectFilesBeSaved()) {
      // Project files cannot be saved
      reachMoveDown.setEnabled(false);
    } else if (this.isLastInSelection(currentNode)) {
      // If any selected node is last among its siblings, move down is off, and no basin proxy is
      // looked up.
      reachMoveDown.setEnabled(false);
    } else {
      try {
        String basinName = ((NodeData) ((DefaultMutableTreeNode) currentNode.getParent()).getUserObject()).getProject().getName();
        Basin2 basin = owner.getProject().getBasinProxy(basinName);
          
        if (basin.getModel().getMapData().isFixElementLocations()) {
          reachMoveDown.setEnabled(false);
        }

        basin.release();
        basin = null;
      } catch (ClassCastException cce) {
        // Do nothing
      }
    }

    reachMenu.add(reachMoveDown);

    // Return the popup menu
    return(reachMenu);
  }

  /**
   * Creates a new reservoir popup menu instance.
   * 
   * @return Returns the menu instance.
   */
  private JPopupMenu createReservoirMenu(DefaultMutableTreeNode currentNode, boolean multipleSelection)
  {
    // The reservoir menu repeats the element layout. Only its rename, delete and move labels use
    // reservoir keys.
    JPopupMenu reservoirMenu = new JPopupMenu();

    // Create Cut Menu Item
    JMenuItem reservoirCutMenuItem = new JMenuItem(Messages.getString("PE1_Popup_Subbasin_Cut"));
    reservoirCutMenuItem.setActionCommand("basin_element_cut");
    reservoirCutMenuItem.addActionListener(owner);

    if (ErrorProcessor.canProjectFilesBeSaved() == false) {
      reservoirCutMenuItem.setEnabled(false);
    }

    reservoirMenu.add(reservoirCutMenuItem);

    // Create Copy Menu Item
    JMenuItem reservoirCopyMenuItem = new JMenuItem(Messages.getString("PE1_Popup_Subbasin_Copy"));
    reservoirCopyMenuItem.setActionCommand("basin_element_copy");
    reservoirCopyMenuItem.addActionListener(owner);

    if (ErrorProcessor.canProjectFilesBeSaved() == false) {
      reservoirCopyMenuItem.setEnabled(false);
    }

    reservoirMenu.add(reservoirCopyMenuItem);

    // Create Paste Menu Item
    JMenuItem reservoirPasteMenuItem = new JMenuItem(Messages.getString("PE1_Popup_Subbasin_Paste"));
    // This paste item is created disabled and has no listener, so it never produces an event.
    reservoirPasteMenuItem.setEnabled(false);
    reservoirMenu.add(reservoirPasteMenuItem);

    // Add Separator
    reservoirMenu.addSeparator();

    // Create Rename Menu Item
    JMenuItem reservoirRenameMenuItem = new JMenuItem(Messages.getString("PE1_Popup_Reservoir_Rename"));
    reservoirRenameMenuItem.setActionCommand("basin_element_rename");
    reservoirRenameMenuItem.addActionListener(owner);

    if (ErrorProcessor.canProjectFilesBeSaved() == false) {
      reservoirRenameMenuItem.setEnabled(false);
    } else if (multipleSelection) {
      // A multi-node selection disables rename here as in every element menu.
      reservoirRenameMenuItem.setEnabled(false);
    }

    reservoirMenu.add(reservoirRenameMenuItem);

    // Create Delete Menu Item
    JMenuItem reservoirDeleteMenuItem = new JMenuItem(Messages.getString("PE1_Popup_Reservoir_Delete"));
    reservoirDeleteMenuItem.setActionCommand("basin_element_delete");
    reservoirDeleteMenuItem.addActionListener(owner);

    if (ErrorProcessor.canProjectFilesBeSaved() == false) {
      reservoirDeleteMenuItem.setEnabled(false);
    }

    reservoirMenu.add(reservoirDeleteMenuItem);

    // Add Separator
    reservoirMenu.addSeparator();

    // Create Move Up Item
    JMenuItem reservoirMoveUp = new JMenuItem(Messages.getString("PE1_Popup_Reservoir_MoveUp"));
    reservoirMoveUp.setActionCommand("basin_element_move_up");
    reservoirMoveUp.addActionListener(owner);

    if (!ErrorProcessor.canProjectFilesBeSaved()) {
      // Project files cannot be saved
      reservoirMoveUp.setEnabled(false);
    } else if (this.isFirstInSelection(currentNode)) {
      // A selection that reaches the top of its sibling list disables move up before the basin is
      // consulted.
      reservoirMoveUp.setEnabled(false);
    } else {
      try {
        // The reservoir's parent node supplies the basin name for the fixed-locations check. A
        // failed cast is swallowed and leaves move up enabled.
        String basinName = ((NodeData) ((DefaultMutableTreeNode) currentNode.getParent()).getUserObject()).getProject().getName();
        Basin2 basin = owner.getProject().getBasinProxy(basinName);
          
        if (basin.getModel().getMapData().isFixElementLocations()) {
          reservoirMoveUp.setEnabled(false);
        }

        basin.release();
        basin = null;
      } catch(ClassCastException cce) {
        // Do nothing
      }
    }

    reservoirMenu.add(reservoirMoveUp);

    // Create Move Down Item
    JMenuItem reservoirMoveDown = new JMenuItem(Messages.getString("PE1_Popup_Reservoir_MoveDn"));
    reservoirMoveDown.setActionCommand("basin_element_move_dn");
    reservoirMoveDown.addActionListener(owner);

    if (!ErrorProcessor.canProjectFilesBeSaved()) {
      // Project files cannot be saved
      reservoirMoveDown.setEnabled(false);
    } else if (this.isLastInSelection(currentNode)) {
      // Move down goes off when any selected node has no next sibling.
      reservoirMoveDown.setEnabled(false);
    } else {
      try {
        String basinName = ((NodeData) ((DefaultMutableTreeNode) currentNode.getParent()).getUserObject()).getProject().getName();
        Basin2 basin = owner.getProject().getBasinProxy(basinName);
          
        if (basin.getModel().getMapData().isFixElementLocations()) {
          reservoirMoveDown.setEnabled(false);
        }
          
        basin.release();
        basin = null;
      } catch (ClassCastException cce) {
        // Do nothing
      }
    }

    reservoirMenu.add(reservoirMoveDown);

    // Return the popup menu
    return(reservoirMenu);
  }

  /**
   * Creates a new sink popup menu instance.
   * 
   * @return Returns the menu instance.
   */
  private JPopupMenu createSinkMenu(DefaultMutableTreeNode currentNode, boolean multipleSelection)
  {
    // The sink menu has the same element layout, with sink label keys for rename, delete and move.
    JPopupMenu sinkMenu = new JPopupMenu();

    // Create Cut Menu Item
    JMenuItem sinkCutMenuItem = new JMenuItem(Messages.getString("PE1_Popup_Subbasin_Cut"));
    sinkCutMenuItem.setActionCommand("basin_element_cut");
    sinkCutMenuItem.addActionListener(owner);

    if (ErrorProcessor.canProjectFilesBeSaved() == false) {
      sinkCutMenuItem.setEnabled(false);
    }

    sinkMenu.add(sinkCutMenuItem);

    // Create Copy Menu Item
    JMenuItem sinkCopyMenuItem = new JMenuItem(Messages.getString("PE1_Popup_Subbasin_Copy"));
    sinkCopyMenuItem.setActionCommand("basin_element_copy");
    sinkCopyMenuItem.addActionListener(owner);

    if (ErrorProcessor.canProjectFilesBeSaved() == false) {
      sinkCopyMenuItem.setEnabled(false);
    }

    sinkMenu.add(sinkCopyMenuItem);

    // Create Paste Menu Item
    JMenuItem sinkPasteMenuItem = new JMenuItem(Messages.getString("PE1_Popup_Subbasin_Paste"));
    // Paste is shown but inert, as in the other element menus.
    sinkPasteMenuItem.setEnabled(false);
    sinkMenu.add(sinkPasteMenuItem);

    // Add Separator
    sinkMenu.addSeparator();

    // Create Rename Menu Item
    JMenuItem sinkRenameMenuItem = new JMenuItem(Messages.getString("PE1_Popup_Sink_Rename"));
    sinkRenameMenuItem.setActionCommand("basin_element_rename");
    sinkRenameMenuItem.addActionListener(owner);

    if (ErrorProcessor.canProjectFilesBeSaved() == false) {
      sinkRenameMenuItem.setEnabled(false);
    } else if (multipleSelection) {
      // Rename needs a single selected node.
      sinkRenameMenuItem.setEnabled(false);
    }

    sinkMenu.add(sinkRenameMenuItem);

    // Create Delete Menu Item
    JMenuItem sinkDeleteMenuItem = new JMenuItem(Messages.getString("PE1_Popup_Sink_Delete"));
    sinkDeleteMenuItem.setActionCommand("basin_element_delete");
    sinkDeleteMenuItem.addActionListener(owner);

    if (ErrorProcessor.canProjectFilesBeSaved() == false) {
      sinkDeleteMenuItem.setEnabled(false);
    }

    sinkMenu.add(sinkDeleteMenuItem);

    // Add Separator
    sinkMenu.addSeparator();

    // Create Move Up Item
    JMenuItem sinkMoveUp = new JMenuItem(Messages.getString("PE1_Popup_Sink_MoveUp"));
    sinkMoveUp.setActionCommand("basin_element_move_up");
    sinkMoveUp.addActionListener(owner);

    if (!ErrorProcessor.canProjectFilesBeSaved()) {
      // Project files cannot be saved
      sinkMoveUp.setEnabled(false);
    } else if (this.isFirstInSelection(currentNode)) {
      // Move up is off if the sink or any other selected node is already first under its parent.
      sinkMoveUp.setEnabled(false);
    } else {
      try {
        // The basin is found through the parent node's NodeData name, and its proxy is released
        // after one flag read.
        String basinName = ((NodeData) ((DefaultMutableTreeNode) currentNode.getParent()).getUserObject()).getProject().getName();
        Basin2 basin = owner.getProject().getBasinProxy(basinName);
          
        if (basin.getModel().getMapData().isFixElementLocations()) {
          sinkMoveUp.setEnabled(false);
        }
          
        basin.release();
        basin = null;
      } catch(ClassCastException cce) {
        // Do nothing
      }
    }

    sinkMenu.add(sinkMoveUp);

    // Create Move Down Item
    JMenuItem sinkMoveDown = new JMenuItem(Messages.getString("PE1_Popup_Sink_MoveDn"));
    sinkMoveDown.setActionCommand("basin_element_move_dn");
    sinkMoveDown.addActionListener(owner);

    if (!ErrorProcessor.canProjectFilesBeSaved()) {
      // Project files cannot be saved
      sinkMoveDown.setEnabled(false);
    } else if (this.isLastInSelection(currentNode)) {
      // Move down is off if any selected node is already last under its parent.
      sinkMoveDown.setEnabled(false);
    } else {
      try {
        String basinName = ((NodeData) ((DefaultMutableTreeNode) currentNode.getParent()).getUserObject()).getProject().getName();
        Basin2 basin = owner.getProject().getBasinProxy(basinName);
          
        if (basin.getModel().getMapData().isFixElementLocations()) {
          sinkMoveDown.setEnabled(false);
        }
          
        basin.release();
        basin = null;
      } catch (ClassCastException cce) {
        // Do nothing
      }
    }

    sinkMenu.add(sinkMoveDown);

    // Return the popup menu
    return(sinkMenu);
  }

  /**
   * Creates a new source popup menu instance.
   * 
   * @return Returns the menu instance.
   */
  private JPopupMenu createSourceMenu(DefaultMutableTreeNode currentNode, boolean multipleSelection)
  {
    // The source menu has the same element layout, with source label keys for rename, delete and
    // move.
    JPopupMenu sourceMenu = new JPopupMenu();

    // Create Cut Menu Item
    JMenuItem sourceCutMenuItem = new JMenuItem(Messages.getString("PE1_Popup_Subbasin_Cut"));
    sourceCutMenuItem.setActionCommand("basin_element_cut");
    sourceCutMenuItem.addActionListener(owner);

    if (ErrorProcessor.canProjectFilesBeSaved() == false) {
      sourceCutMenuItem.setEnabled(false);
    }

    sourceMenu.add(sourceCutMenuItem);

    // Create Copy Menu Item
    JMenuItem sourceCopyMenuItem = new JMenuItem(Messages.getString("PE1_Popup_Subbasin_Copy"));
    sourceCopyMenuItem.setActionCommand("basin_element_copy");
    sourceCopyMenuItem.addActionListener(owner);

    if (ErrorProcessor.canProjectFilesBeSaved() == false) {
      sourceCopyMenuItem.setEnabled(false);
    }

    sourceMenu.add(sourceCopyMenuItem);

    // Create Paste Menu Item
    JMenuItem sourcePasteMenuItem = new JMenuItem(Messages.getString("PE1_Popup_Subbasin_Paste"));
    // Paste is disabled and unwired here as elsewhere.
    sourcePasteMenuItem.setEnabled(false);
    sourceMenu.add(sourcePasteMenuItem);

    // Add Separator
    sourceMenu.addSeparator();

    // Create Rename Menu Item
    JMenuItem sourceRenameMenuItem = new JMenuItem(Messages.getString("PE1_Popup_Source_Rename"));
    sourceRenameMenuItem.setActionCommand("basin_element_rename");
    sourceRenameMenuItem.addActionListener(owner);

    if (ErrorProcessor.canProjectFilesBeSaved() == false) {
      sourceRenameMenuItem.setEnabled(false);
    } else if (multipleSelection) {
      // Rename is off for multi-node selections.
      sourceRenameMenuItem.setEnabled(false);
    }

    sourceMenu.add(sourceRenameMenuItem);

    // Create Delete Menu Item
    JMenuItem sourceDeleteMenuItem = new JMenuItem(Messages.getString("PE1_Popup_Source_Delete"));
    sourceDeleteMenuItem.setActionCommand("basin_element_delete");
    sourceDeleteMenuItem.addActionListener(owner);

    if (ErrorProcessor.canProjectFilesBeSaved() == false) {
      sourceDeleteMenuItem.setEnabled(false);
    }

    sourceMenu.add(sourceDeleteMenuItem);

    // Add Separator
    sourceMenu.addSeparator();

    // Create Move Up Item
    JMenuItem sourceMoveUp = new JMenuItem(Messages.getString("PE1_Popup_Source_MoveUp"));
    sourceMoveUp.setActionCommand("basin_element_move_up");
    sourceMoveUp.addActionListener(owner);

    if (!ErrorProcessor.canProjectFilesBeSaved()) {
      // Project files cannot be saved
      sourceMoveUp.setEnabled(false);
    } else if (this.isFirstInSelection(currentNode)) {
      // The first-sibling check covers the whole selection, so one top-most node is enough to
      // disable move up.
      sourceMoveUp.setEnabled(false);
    } else {
      try {
        // The parent node's name selects the basin whose fixed-locations setting can still disable
        // move up.
        String basinName = ((NodeData) ((DefaultMutableTreeNode) currentNode.getParent()).getUserObject()).getProject().getName();
        Basin2 basin = owner.getProject().getBasinProxy(basinName);
          
        if (basin.getModel().getMapData().isFixElementLocations()) {
          sourceMoveUp.setEnabled(false);
        }

        basin.release();
        basin = null;
      } catch(ClassCastException cce) {
        // Do nothing
      }
    }

    sourceMenu.add(sourceMoveUp);

    // Create Move Down Item
    JMenuItem sourceMoveDown = new JMenuItem(Messages.getString("PE1_Popup_Source_MoveDn"));
    sourceMoveDown.setActionCommand("basin_element_move_dn");
    sourceMoveDown.addActionListener(owner);

    if (!ErrorProcessor.canProjectFilesBeSaved()) {
      // Project files cannot be saved
      sourceMoveDown.setEnabled(false);
    } else if (this.isLastInSelection(currentNode)) {
      // A last-sibling anywhere in the selection disables move down.
      sourceMoveDown.setEnabled(false);
    } else {
      try {
        String basinName = ((NodeData) ((DefaultMutableTreeNode) currentNode.getParent()).getUserObject()).getProject().getName();
        Basin2 basin = owner.getProject().getBasinProxy(basinName);
          
        if (basin.getModel().getMapData().isFixElementLocations()) {
          sourceMoveDown.setEnabled(false);
        }

        basin.release();
        basin = null;
      } catch(ClassCastException cce) {
        // Do nothing
      }
    }

    sourceMenu.add(sourceMoveDown);

    // Return the popup menu
    return(sourceMenu);
  }

  /**
   * Creates a new junction popup menu instance.
   * 
   * @return Returns the menu instance.
   */
  private JPopupMenu createJunctionMenu(DefaultMutableTreeNode currentNode, boolean multipleSelection)
  {
    // The junction menu has the same element layout, with junction label keys for rename, delete
    // and move.
    JPopupMenu junctionMenu = new JPopupMenu();

    // Create Cut Menu Item
    JMenuItem junctionCutMenuItem = new JMenuItem(Messages.getString("PE1_Popup_Subbasin_Cut"));
    junctionCutMenuItem.setActionCommand("basin_element_cut");
    junctionCutMenuItem.addActionListener(owner);

    if (ErrorProcessor.canProjectFilesBeSaved() == false) {
      junctionCutMenuItem.setEnabled(false);
    }

    junctionMenu.add(junctionCutMenuItem);

    // Create Copy Menu Item
    JMenuItem junctionCopyMenuItem = new JMenuItem(Messages.getString("PE1_Popup_Subbasin_Copy"));
    junctionCopyMenuItem.setActionCommand("basin_element_copy");
    junctionCopyMenuItem.addActionListener(owner);

    if (ErrorProcessor.canProjectFilesBeSaved() == false) {
      junctionCopyMenuItem.setEnabled(false);
    }

    junctionMenu.add(junctionCopyMenuItem);

    // Create Paste Menu Item
    JMenuItem junctionPasteMenuItem = new JMenuItem(Messages.getString("PE1_Popup_Subbasin_Paste"));
    // Paste is created disabled with no listener.
    junctionPasteMenuItem.setEnabled(false);
    junctionMenu.add(junctionPasteMenuItem);

    // Add Separator
    junctionMenu.addSeparator();

    // Create Rename Menu Item
    JMenuItem junctionRenameMenuItem = new JMenuItem(Messages.getString("PE1_Popup_Junction_Rename"));
    junctionRenameMenuItem.setActionCommand("basin_element_rename");
    junctionRenameMenuItem.addActionListener(owner);

    if (ErrorProcessor.canProjectFilesBeSaved() == false) {
      junctionRenameMenuItem.setEnabled(false);
    } else if (multipleSelection) {
      // Rename is off when several nodes are selected.
      junctionRenameMenuItem.setEnabled(false);
    }

    junctionMenu.add(junctionRenameMenuItem);

    // Create Delete Menu Item
    JMenuItem junctionDeleteMenuItem = new JMenuItem(Messages.getString("PE1_Popup_Junction_Delete"));
    junctionDeleteMenuItem.setActionCommand("basin_element_delete");
    junctionDeleteMenuItem.addActionListener(owner);

    if (ErrorProcessor.canProjectFilesBeSaved() == false) {
      junctionDeleteMenuItem.setEnabled(false);
    }

    junctionMenu.add(junctionDeleteMenuItem);

    // Add Separator
    junctionMenu.addSeparator();

    // Create Move Up Item
    JMenuItem junctionMoveUp = new JMenuItem(Messages.getString("PE1_Popup_Junction_MoveUp"));
    junctionMoveUp.setActionCommand("basin_element_move_up");
    junctionMoveUp.addActionListener(owner);

    if (!ErrorProcessor.canProjectFilesBeSaved()) {
      // Project files cannot be saved
      junctionMoveUp.setEnabled(false);
    } else if (this.isFirstInSelection(currentNode)) {
      // Move up is off when any selected node has no previous sibling.
      junctionMoveUp.setEnabled(false);
    } else {
      try {
        // The basin name is read from the junction's parent node, and the proxy is released after
        // the fixed-locations read.
        String basinName = ((NodeData) ((DefaultMutableTreeNode) currentNode.getParent()).getUserObject()).getProject().getName();
        Basin2 basin = owner.getProject().getBasinProxy(basinName);
          
        if (basin.getModel().getMapData().isFixElementLocations()) {
          junctionMoveUp.setEnabled(false);
        }

        basin.release();
        basin = null;
      } catch(ClassCastException cce) {
        // Do nothing
      }
    }

    junctionMenu.add(junctionMoveUp);

    // Create Move Down Item
    JMenuItem junctionMoveDown = new JMenuItem(Messages.getString("PE1_Popup_Junction_MoveDn"));
    junctionMoveDown.setActionCommand("basin_element_move_dn");
    junctionMoveDown.addActionListener(owner);

    if (!ErrorProcessor.canProjectFilesBeSaved()) {
      // Project files cannot be saved
      junctionMoveDown.setEnabled(false);
    } else if (this.isLastInSelection(currentNode)) {
      // Move down is off when any selected node has no next sibling.
      junctionMoveDown.setEnabled(false);
    } else {
      try {
        String basinName = ((NodeData) ((DefaultMutableTreeNode) currentNode.getParent()).getUserObject()).getProject().getName();
        Basin2 basin = owner.getProject().getBasinProxy(basinName);
          
        if (basin.getModel().getMapData().isFixElementLocations()) {
          junctionMoveDown.setEnabled(false);
        }

        basin.release();
        basin = null;
      } catch(ClassCastException cce) {
        // Do nothing
      }
    }

    junctionMenu.add(junctionMoveDown);

    // Return the popup menu
    return(junctionMenu);
  }

  /**
   * Creates a new diversion popup menu instance.
   * 
   * @return Returns the menu instance.
   */
  private JPopupMenu createDiversionMenu(DefaultMutableTreeNode currentNode, boolean multipleSelection)
  {
    // The diversion menu is the last of the seven element menus, with the same layout and
    // diversion label keys for rename, delete and move.
    JPopupMenu diversionMenu = new JPopupMenu();

    // Create Cut Menu Item
    JMenuItem diversionCutMenuItem = new JMenuItem(Messages.getString("PE1_Popup_Subbasin_Cut"));
    diversionCutMenuItem.setActionCommand("basin_element_cut");
    diversionCutMenuItem.addActionListener(owner);

    if (ErrorProcessor.canProjectFilesBeSaved() == false) {
      diversionCutMenuItem.setEnabled(false);
    }

    diversionMenu.add(diversionCutMenuItem);

    // Create Copy Menu Item
    JMenuItem diversionCopyMenuItem = new JMenuItem(Messages.getString("PE1_Popup_Subbasin_Copy"));
    diversionCopyMenuItem.setActionCommand("basin_element_copy");
    diversionCopyMenuItem.addActionListener(owner);

    if (ErrorProcessor.canProjectFilesBeSaved() == false) {
      diversionCopyMenuItem.setEnabled(false);
    }

    diversionMenu.add(diversionCopyMenuItem);

    // Create Paste Menu Item
    JMenuItem diversionPasteMenuItem = new JMenuItem(Messages.getString("PE1_Popup_Subbasin_Paste"));
    // Paste is disabled and has no command or listener.
    diversionPasteMenuItem.setEnabled(false);
    diversionMenu.add(diversionPasteMenuItem);

    // Add Separator
    diversionMenu.addSeparator();

    // Create Rename Menu Item
    JMenuItem diversionRenameMenuItem = new JMenuItem(Messages.getString("PE1_Popup_Diversion_Rename"));
    diversionRenameMenuItem.setActionCommand("basin_element_rename");
    diversionRenameMenuItem.addActionListener(owner);

    if (ErrorProcessor.canProjectFilesBeSaved() == false) {
      diversionRenameMenuItem.setEnabled(false);
    } else if (multipleSelection) {
      // Rename is off for more than one selected node.
      diversionRenameMenuItem.setEnabled(false);
    }

    diversionMenu.add(diversionRenameMenuItem);

    // Create Delete Menu Item
    JMenuItem diversionDeleteMenuItem = new JMenuItem(Messages.getString("PE1_Popup_Diversion_Delete"));
    diversionDeleteMenuItem.setActionCommand("basin_element_delete");
    diversionDeleteMenuItem.addActionListener(owner);

    if (ErrorProcessor.canProjectFilesBeSaved() == false) {
      diversionDeleteMenuItem.setEnabled(false);
    }

    diversionMenu.add(diversionDeleteMenuItem);

    // Add Separator
    diversionMenu.addSeparator();

    // Create Move Up Item
    JMenuItem diversionMoveUp = new JMenuItem(Messages.getString("PE1_Popup_Diversion_MoveUp"));
    diversionMoveUp.setActionCommand("basin_element_move_up");
    diversionMoveUp.addActionListener(owner);

    if (!ErrorProcessor.canProjectFilesBeSaved()) {
      // Project files cannot be saved
      diversionMoveUp.setEnabled(false);
    } else if (this.isFirstInSelection(currentNode)) {
      // If any selected node is first in its parent, move up is off.
      diversionMoveUp.setEnabled(false);
    } else {
      try {
        // The parent node names the basin, and its fixed-locations flag can disable this item. A
        // ClassCastException here is ignored.
        String basinName = ((NodeData) ((DefaultMutableTreeNode) currentNode.getParent()).getUserObject()).getProject().getName();
        Basin2 basin = owner.getProject().getBasinProxy(basinName);
          
        if (basin.getModel().getMapData().isFixElementLocations()) {
          diversionMoveUp.setEnabled(false);
        }

        basin.release();
        basin = null;
      } catch(ClassCastException cce) {
        // Do nothing
      }
    }

    diversionMenu.add(diversionMoveUp);

    // Create Move Down Item
    JMenuItem diversionMoveDown = new JMenuItem(Messages.getString("PE1_Popup_Diversion_MoveDn"));
    diversionMoveDown.setActionCommand("basin_element_move_dn");
    diversionMoveDown.addActionListener(owner);

    if (!ErrorProcessor.canProjectFilesBeSaved()) {
      // Project files cannot be saved
      diversionMoveDown.setEnabled(false);
    } else if (this.isLastInSelection(currentNode)) {
      // If any selected node is last in its parent, move down is off.
      diversionMoveDown.setEnabled(false);
    } else {
      try {
        String basinName = ((NodeData) ((DefaultMutableTreeNode) currentNode.getParent()).getUserObject()).getProject().getName();
        Basin2 basin = owner.getProject().getBasinProxy(basinName);
          
        if (basin.getModel().getMapData().isFixElementLocations()) {
          diversionMoveDown.setEnabled(false);
        }

        basin.release();
        basin = null;
      } catch(ClassCastException cce) {
        // Do nothing
      }
    }

    diversionMenu.add(diversionMoveDown);

    // Return the popup menu
    return(diversionMenu);
  }

  /**
   * Creates a new met popup menu instance.
   * 
   * @return Returns the menu instance.
   */
  private JPopupMenu createMetMenu(DefaultMutableTreeNode currentNode)
  {
    // The met menu offers copy, rename and delete with met_ commands, gated only on the save
    // state. The node argument is not read.
    JPopupMenu metMenu = new JPopupMenu();

    // Create Copy Menu Item
    JMenuItem metInternalCopyMenuItem = new JMenuItem(Messages.getString("PE1_Popup_Met_CreateCopy"));
    // These met_ commands are separate from the basin_ and control_ ones, so each model kind sends
    // its own strings to the owner.
    metInternalCopyMenuItem.setActionCommand("met_copy");
    metInternalCopyMenuItem.addActionListener(owner);

    if (ErrorProcessor.canProjectFilesBeSaved() == false) {
      metInternalCopyMenuItem.setEnabled(false);
    }

    metMenu.add(metInternalCopyMenuItem);

    // Create Rename Menu Item
    JMenuItem metInternalRenameMenuItem = new JMenuItem(Messages.getString("PE1_Popup_Met_Rename"));
    metInternalRenameMenuItem.setActionCommand("met_rename");
    metInternalRenameMenuItem.addActionListener(owner);

    if (ErrorProcessor.canProjectFilesBeSaved() == false) {
      metInternalRenameMenuItem.setEnabled(false);
    }

    metMenu.add(metInternalRenameMenuItem);

    // Create Delete Menu Item
    JMenuItem metInternalDeleteMenuItem = new JMenuItem(Messages.getString("PE1_Popup_Met_Delete"));
    metInternalDeleteMenuItem.setActionCommand("met_delete");
    metInternalDeleteMenuItem.addActionListener(owner);

    if (ErrorProcessor.canProjectFilesBeSaved() == false) {
      metInternalDeleteMenuItem.setEnabled(false);
    }

    metMenu.add(metInternalDeleteMenuItem);

    // Return the popup menu
    return(metMenu);
  }

  /**
   * Create a new met snow popup menu instance.
   * 
   * @return Returns the menu instance.
   */
  private JPopupMenu createMetSnowMenu(DefaultMutableTreeNode currentNode)
  {
    // The items depend on the snow method of the meteorology model that owns this snow node.
    JPopupMenu snowMenu = new JPopupMenu();
    // The snow node sits two levels below the met model node, so the grandparent's NodeData names
    // the model. Both ancestors must be DefaultMutableTreeNodes holding NodeData, or a
    // ClassCastException leaves this method.
    String shortName = ((NodeData) ((DefaultMutableTreeNode) ((DefaultMutableTreeNode) currentNode.getParent()).getParent()).getUserObject()).getProject().getName();
    // A null proxy, meaning no model of that name, leads to the final branch, which shows both
    // items disabled.
    MetProxy met = owner.getProject().getMetProxy(shortName);
    Meteorology metParms = null;

    // Only this branch reads the model's data, and it hands the reference back before leaving.
    if (met != null) {
      // acquireData is paired with releaseReference at the end of this branch.
      metParms = met.acquireData();

      // Only the temperature index and energy budget methods add items. For any other method this
      // branch adds nothing, and an empty but non-null menu is returned.
      if (metParms.getSnowMethod().equals(SnowMethod.TEMPERATURE_INDEX)) {
        // Add Band
        JMenuItem addBand = new JMenuItem(Messages.getString("PE1_Popup_MetSnow_AddBand"));
        addBand.setActionCommand("snow_band_add");
        addBand.addActionListener(owner);

        if (ErrorProcessor.canProjectFilesBeSaved() == false) {
          addBand.setEnabled(false);
        }

        snowMenu.add(addBand);

        // Remove Band
        JMenuItem removeBand = new JMenuItem(Messages.getString("PE1_Popup_MetSnow_RemoveBand"));

        // At the snow level, remove band has no command or listener and is always disabled. The
        // enabled snow_band_delete item lives on the band menu instead.
        removeBand.setEnabled(false);
        snowMenu.add(removeBand);
      } else if (metParms.getSnowMethod().equals(SnowMethod.ENERGY_BUDGET)) {
        // Add Band
        JMenuItem addBand = new JMenuItem(Messages.getString("PE1_Popup_MetSnow_AddBand"));
        addBand.setActionCommand("snow_band_add");
        addBand.addActionListener(owner);

        // This branch builds exactly the same two items as the temperature-index branch; the
        // negated form is the same save-state test.
        if ( !ErrorProcessor.canProjectFilesBeSaved()) {
          addBand.setEnabled(false);
        }

        snowMenu.add(addBand);

        // Remove Band
        JMenuItem removeBand = new JMenuItem(Messages.getString("PE1_Popup_MetSnow_RemoveBand"));

        removeBand.setEnabled(false);
        snowMenu.add(removeBand);
      }

      // The data reference is dropped before the proxy reference is released, so nothing here uses
      // the data after release.
      metParms = null;
      met.releaseReference();
    } else {
      // Add Band
      JMenuItem addBand = new JMenuItem(Messages.getString("PE1_Popup_MetSnow_AddBand"));

      // Without a model, both items are still added, disabled, so the menu keeps its two-item
      // shape.
      addBand.setEnabled(false);
      snowMenu.add(addBand);

      // Remove Band
      JMenuItem removeBand = new JMenuItem(Messages.getString("PE1_Popup_MetSnow_RemoveBand"));

      removeBand.setEnabled(false);
      snowMenu.add(removeBand);
    }

    // May be empty, but never null.
    return(snowMenu);
  }

  /**
   * Creates a new met band popup menu instance.
   * 
   * @return Returns the menu instance.
   */
  private JPopupMenu createMetBandMenu()
  {
    // The band menu holds add and remove, each wired to the owner and gated only on the save
    // state.
    JPopupMenu bandMenu = new JPopupMenu();

    // Add Band
    JMenuItem addBand = new JMenuItem(Messages.getString("PE1_Popup_MetBand_AddBand"));
    // This uses the same snow_band_add command as the snow-level add item, so adding from either
    // node sends the same string.
    addBand.setActionCommand("snow_band_add");
    addBand.addActionListener(owner);

    if ( !ErrorProcessor.canProjectFilesBeSaved()) {
      addBand.setEnabled(false);
    }

    bandMenu.add(addBand);

    // Remove Band
    JMenuItem removeBand = new JMenuItem(Messages.getString("PE1_Popup_MetBand_RemoveBand"));
    // This is the only enabled path to snow_band_delete in this builder.
    removeBand.setActionCommand("snow_band_delete");
    removeBand.addActionListener(owner);

    if ( !ErrorProcessor.canProjectFilesBeSaved()) {
      removeBand.setEnabled(false);
    }

    bandMenu.add(removeBand);

    // Return the popup menu
    return(bandMenu);
  }

  /**
   * Creates a new control popup menu instance.
   * 
   * @return Returns the menu instance.
   */
  private JPopupMenu createControlMenu()
  {
    // The control menu has copy, rename and delete, each gated only on the save state, and it
    // needs no node data.
    JPopupMenu controlMenu = new JPopupMenu();

    // Create Copy Menu Item
    JMenuItem controlCopyMenuItem = new JMenuItem(Messages.getString("PE1_Popup_Control_Copy"));
    // Control commands use the control_ prefix, kept apart from the basin, met and gage commands.
    controlCopyMenuItem.setActionCommand("control_copy");
    controlCopyMenuItem.addActionListener(owner);

    if (ErrorProcessor.canProjectFilesBeSaved() == false) {
      controlCopyMenuItem.setEnabled(false);
    }

    controlMenu.add(controlCopyMenuItem);

    // Create Rename Menu Item
    JMenuItem controlRenameMenuItem = new JMenuItem(Messages.getString("PE1_Popup_Control_Rename"));
    controlRenameMenuItem.setActionCommand("control_rename");
    controlRenameMenuItem.addActionListener(owner);

    if (ErrorProcessor.canProjectFilesBeSaved() == false) {
      controlRenameMenuItem.setEnabled(false);
    }

    controlMenu.add(controlRenameMenuItem);

    // Create Delete Menu Item
    JMenuItem controlDeleteMenuItem = new JMenuItem(Messages.getString("PE1_Popup_Control_Delete"));
    controlDeleteMenuItem.setActionCommand("control_delete");
    controlDeleteMenuItem.addActionListener(owner);

    if (ErrorProcessor.canProjectFilesBeSaved() == false) {
      controlDeleteMenuItem.setEnabled(false);
    }

    controlMenu.add(controlDeleteMenuItem);

    // Return the popup menu
    return(controlMenu);
  }

  /**
   * Creates a new gage popup menu instance.
   * 
   * @return Returns the menu instance.
   */
  private JPopupMenu createGageMenu(ProjectListTreeNode currentNode)
  {
    // The gage menu has three gage_ commands, a separator, and create time window. The node
    // parameter is not read.
    JPopupMenu gageMenu = new JPopupMenu();

    // Create Copy Menu Item
    JMenuItem gageInternalCopyMenuItem = new JMenuItem(Messages.getString("PE1_Popup_Gage_Copy"));
    // Copy is gated only on the save state, like every other gage item.
    gageInternalCopyMenuItem.setActionCommand("gage_copy");
    gageInternalCopyMenuItem.addActionListener(owner);

    if (ErrorProcessor.canProjectFilesBeSaved() == false) {
      gageInternalCopyMenuItem.setEnabled(false);
    }

    gageMenu.add(gageInternalCopyMenuItem);

    // Create Rename Menu Item
    JMenuItem gageInternalRenameMenuItem = new JMenuItem(Messages.getString("PE1_Popup_Gage_Rename"));
    gageInternalRenameMenuItem.setActionCommand("gage_rename");
    gageInternalRenameMenuItem.addActionListener(owner);

    if (ErrorProcessor.canProjectFilesBeSaved() == false) {
      gageInternalRenameMenuItem.setEnabled(false);
    }

    gageMenu.add(gageInternalRenameMenuItem);

    // Create Delete Menu Item
    JMenuItem gageInternalDeleteMenuItem = new JMenuItem(Messages.getString("PE1_Popup_Gage_Delete"));
    gageInternalDeleteMenuItem.setActionCommand("gage_delete");
    gageInternalDeleteMenuItem.addActionListener(owner);

    if (ErrorProcessor.canProjectFilesBeSaved() == false) {
      gageInternalDeleteMenuItem.setEnabled(false);
    }

    gageMenu.add(gageInternalDeleteMenuItem);

    // Add Separator
    gageMenu.addSeparator();

    // Create Time Window Menu Item
    JMenuItem gageInternalWindowMenuItem = new JMenuItem(Messages.getString("PE1_Popup_Gage_CreateWindow"));
    // This uses the same time_window_create command as the time-window menu, so a window can be
    // created from either the gage node or a window node.
    gageInternalWindowMenuItem.setActionCommand("time_window_create");
    gageInternalWindowMenuItem.addActionListener(owner);

    if (ErrorProcessor.canProjectFilesBeSaved() == false) {
      gageInternalWindowMenuItem.setEnabled(false);
    }

    gageMenu.add(gageInternalWindowMenuItem);

    // Return the popup menu
    return(gageMenu);
  }

  /**
   * Creates a new time window popup menu instance.
   * 
   * @return Returns the menu instance.
   */
  private JPopupMenu createTimeWindowMenu(ProjectListTreeNode currentNode)
  {
    // The create item depends only on the save state. The delete item additionally needs a gage
    // that can be found and that has at least two windows.
    JPopupMenu windowMenu = new JPopupMenu();

    // Create Time Window Menu Item
    JMenuItem timewindowInternalCreateMenuItem = new JMenuItem(Messages.getString("PE1_Popup_Gage_CreateWindow"));
    // This command matches the create item on the gage menu.
    timewindowInternalCreateMenuItem.setActionCommand("time_window_create");
    timewindowInternalCreateMenuItem.addActionListener(owner);

    if (ErrorProcessor.canProjectFilesBeSaved() == false) {
      timewindowInternalCreateMenuItem.setEnabled(false);
    }

    windowMenu.add(timewindowInternalCreateMenuItem);  

    // Create Delete Menu Item
    JMenuItem timewindowInternalDeleteMenuItem = new JMenuItem(Messages.getString("PE1_Popup_Gage_DeleteWindow"));
    // Whether delete stays enabled is decided below from the gage found through the node's
    // ancestors.
    timewindowInternalDeleteMenuItem.setActionCommand("time_window_delete");
    timewindowInternalDeleteMenuItem.addActionListener(owner);

    // Determine if there is only one window and disable if necessary
    String typeName = "";
    // The gage name is filled from the parent node; the gage type comes from the grandparent's
    // label.
    String gageName = null;
    // A time-window node sits under its gage node, which in turn sits under a folder named for the
    // gage type.
    ProjectListTreeNode typeNode = (ProjectListTreeNode) currentNode.getParent();

    // The gage node's NodeData project name is used as the gage name in the lookup below.
    gageName = ((NodeData) typeNode.getUserObject()).getProject().getName();

    // Determine Gage to use to pull number of windows
    TimeSeriesGage gage = null;

    // The gage is only looked up when a parent node exists; otherwise gage stays null and delete
    // is switched off.
    if (typeNode != null) {
      // The grandparent's name is a type-folder label compared against localized message text, so
      // the folder names must equal those texts exactly.
      typeName = ((NodeData) ((ProjectListTreeNode) typeNode.getParent()).getUserObject()).getProject().getName();

      TimeSeriesGageType gageType = null;

      // Each label maps to one gage type. For example, a folder whose name equals the
      // PE1_Discharge text maps to FLOW_GAGE. A name matching none of these leaves gageType null,
      // and that null is still passed to the lookup.
      if (typeName.compareTo(Messages.getString("PE1_Precip")) == 0) {
        gageType = TimeSeriesGageType.PRECIP_GAGE;
      } else if (typeName.compareTo(Messages.getString("PE1_Discharge")) == 0) {
        gageType = TimeSeriesGageType.FLOW_GAGE;
      } else if (typeName.compareTo(Messages.getString("PE1_Temp")) == 0) {
        gageType = TimeSeriesGageType.TEMPERATURE_GAGE;
      } else if (typeName.compareTo(Messages.getString("PE1_Radiation")) == 0) {
        gageType = TimeSeriesGageType.SOLAR_RADIATION;
      } else if (typeName.compareTo(Messages.getString("PE1_Wind")) == 0) {
        gageType = TimeSeriesGageType.WINDSPEED;
      } else if (typeName.compareTo(Messages.getString("PE1_Crop")) == 0) {
        gageType = TimeSeriesGageType.CROP_COEFFICIENT;
      } else if (typeName.compareTo(Messages.getString("PE1_Stage")) == 0) {
        gageType = TimeSeriesGageType.STAGE_GAGE;
      } else if (typeName.compareTo(Messages.getString("PE1_Swe")) == 0) {
        gageType = TimeSeriesGageType.SWE_GAGE;
      } else if (typeName.compareTo(Messages.getString("PE1_Sediment")) == 0) {
        gageType = TimeSeriesGageType.SEDIMENT_LOAD;
      } else if (typeName.compareTo(Messages.getString("PE1_Concentration")) == 0) {
        gageType = TimeSeriesGageType.CONCENTRATION;
      } else if (typeName.compareTo(Messages.getString("PE1_AirPressure")) == 0) {
        gageType = TimeSeriesGageType.AIR_PRESSURE;
      } else if (typeName.compareTo(Messages.getString("PE1_Humidity")) == 0) {
        gageType = TimeSeriesGageType.HUMIDITY;
      } else if (typeName.compareTo(Messages.getString("PE1_Altitude")) == 0) {
        gageType = TimeSeriesGageType.ALTITUDE;
      } else if (typeName.compareTo(Messages.getString("PE1_Percent")) == 0) {
        gageType = TimeSeriesGageType.PERCENT;
      } else if (typeName.compareTo(Messages.getString("PE1_Evapotrans")) == 0) {
        gageType = TimeSeriesGageType.ET_GAGE;
      } else if (typeName.compareTo(Messages.getString("PE1_Sunshine")) == 0) {
        gageType = TimeSeriesGageType.SUNSHINE_HOURS;
      }

      // The lookup uses both name and type, so two gages with the same name but different types
      // resolve separately.
      gage = DataManager.findTimeSeriesGage(gageName, gageType);
    }

    // Disable if there is no gage or only one window
    if (ErrorProcessor.canProjectFilesBeSaved() == false) {
      // The order matters: the save state wins first, then a missing gage, and only then the
      // window count for each data source type.
      timewindowInternalDeleteMenuItem.setEnabled(false);
    } else if (gage == null) {
      timewindowInternalDeleteMenuItem.setEnabled(false);
    } else if (gage.getDataSourceType().equals(DataSourceType.MANUAL_ENTRY)) {
      // Manual-entry sources count the windows in their DataSource3 definition. For example, one
      // window gives 1 < 2, so delete is off and the only window cannot be removed here; two
      // windows keep it on.
      if (((DataSource3) gage.getDataSource()).getDefinition().getWindows().size() < 2) {
        timewindowInternalDeleteMenuItem.setEnabled(false);
      }
    } else if (gage.getDataSourceType().equals(DataSourceType.EXTERNAL_DSS)) {
      // External DSS sources use the same DataSource3 definition count and the same two-window
      // threshold.
      if (((DataSource3) gage.getDataSource()).getDefinition().getWindows().size() < 2) {
        timewindowInternalDeleteMenuItem.setEnabled(false);
      }
    } else if (gage.getDataSourceType().equals(DataSourceType.MODIFIABLE_DSS)) {
      // Modifiable DSS sources count only the windows of their last variant, so windows in earlier
      // variants do not affect this check.
      if (((ModifiableDataSource) gage.getDataSource()).getLastVariant().getWindows().size() < 2) {
        timewindowInternalDeleteMenuItem.setEnabled(false);
      }
    }

    // For a data source type not tested above, the delete item keeps its default enabled state.
    windowMenu.add(timewindowInternalDeleteMenuItem);

    return(windowMenu);
  }

  /**
   * Creates a new paired data popup menu instance.
   * 
   * @return Returns the menu instance.
   */
  private JPopupMenu createPairedDataMenu()
  {
    // The paired-data menu has copy, rename and delete under paireddata_ commands, gated only on
    // the save state.
    JPopupMenu pairedMenu = new JPopupMenu();

    // Create Copy Item
    JMenuItem pairedCopyItem = new JMenuItem(Messages.getString("PE1_Popup_Paired_Copy"));
    pairedCopyItem.setActionCommand("paireddata_copy");
    pairedCopyItem.addActionListener(owner);

    if ( !ErrorProcessor.canProjectFilesBeSaved()) {
      pairedCopyItem.setEnabled(false);
    }

    pairedMenu.add(pairedCopyItem);
    
    // Create Rename Item
    JMenuItem pairedRenameItem = new JMenuItem(Messages.getString("PE1_Popup_Paired_Rename"));
    pairedRenameItem.setActionCommand("paireddata_rename");
    pairedRenameItem.addActionListener(owner);

    if ( !ErrorProcessor.canProjectFilesBeSaved()) {
      pairedRenameItem.setEnabled(false);
    }

    pairedMenu.add(pairedRenameItem);

    // Create Delete Item
    JMenuItem pairedDeleteItem = new JMenuItem(Messages.getString("PE1_Popup_Paired_Delete"));

    pairedDeleteItem.setActionCommand("paireddata_delete");
    pairedDeleteItem.addActionListener(owner);

    if ( !ErrorProcessor.canProjectFilesBeSaved()) {
      pairedDeleteItem.setEnabled(false);
    }

    pairedMenu.add(pairedDeleteItem);

    return(pairedMenu);
  }
  
  /**
   * Creates a new gridded data popup menu instance.
   * 
   * @return Returns the menu instance.
   */
  private JPopupMenu createGridDataMenu()
  {
    // The gridded-data menu mirrors the paired-data menu with griddata_ commands.
    JPopupMenu gridMenu = new JPopupMenu();
    
    // Create Copy Item
    JMenuItem gridCopyItem = new JMenuItem(Messages.getString("PE1_Popup_Grid_Copy"));
    
    // Copy is the first of the three griddata_ items; its gate is the save state alone.
    gridCopyItem.setActionCommand("griddata_copy");
    gridCopyItem.addActionListener(owner);
    
    if (!ErrorProcessor.canProjectFilesBeSaved()) {
      gridCopyItem.setEnabled(false);
    }
    
    gridMenu.add(gridCopyItem);
    
    // Create Rename Item
    JMenuItem gridRenameItem = new JMenuItem(Messages.getString("PE1_Popup_Grid_Rename"));
    
    gridRenameItem.setActionCommand("griddata_rename");
    gridRenameItem.addActionListener(owner);
    
    if (!ErrorProcessor.canProjectFilesBeSaved()) {
      gridRenameItem.setEnabled(false);
    }
    
    gridMenu.add(gridRenameItem);
    
    // Create Delete Item
    JMenuItem gridDeleteItem = new JMenuItem(Messages.getString("PE1_Popup_Grid_Delete"));
    
    gridDeleteItem.setActionCommand("griddata_delete");
    gridDeleteItem.addActionListener(owner);
    
    if (!ErrorProcessor.canProjectFilesBeSaved()) {
      gridDeleteItem.setEnabled(false);
    }
    
    gridMenu.add(gridDeleteItem);
    
    return(gridMenu);
  }

  /**
   * Creates a new fly menu popup menu instance for a run.
   * 
   * @return Returns the menu instance.
   */
  private JPopupMenu createRunMenu()
  {
    // The run menu has compute, a separator, then copy, rename and delete. Compute is also
    // disabled when files cannot be saved.
    JPopupMenu runMenu = new JPopupMenu();

    // Create Compute Item
    JMenuItem flyComputeItem = new JMenuItem(Messages.getString("PE2_Popup_Run_Compute"));
    // compute_run is the command the owner receives for this item, distinct from the other
    // compute_ commands.
    flyComputeItem.setActionCommand("compute_run");
    flyComputeItem.addActionListener(owner);

    if ( !ErrorProcessor.canProjectFilesBeSaved()) {
      flyComputeItem.setEnabled(false);
    }

    runMenu.add(flyComputeItem);

    // Add Separator
    runMenu.addSeparator();

    // Create Copy Item
    JMenuItem flyCopy = new JMenuItem(Messages.getString("PE2_Popup_Run_Copy"));
    flyCopy.setActionCommand("run_copy");
    flyCopy.addActionListener(owner);

    if ( !ErrorProcessor.canProjectFilesBeSaved()) {
      flyCopy.setEnabled(false);
    }

    runMenu.add(flyCopy);

    // Create Rename Item
    JMenuItem flyRename = new JMenuItem(Messages.getString("PE2_Popup_Run_Rename"));
    flyRename.setActionCommand("run_rename");
    flyRename.addActionListener(owner);

    if ( !ErrorProcessor.canProjectFilesBeSaved()) {
      flyRename.setEnabled(false);
    }

    runMenu.add(flyRename);

    // Create Delete Item
    JMenuItem flyDelete = new JMenuItem(Messages.getString("PE2_Popup_Run_Delete"));
    flyDelete.setActionCommand("run_delete");
    flyDelete.addActionListener(owner);

    if ( !ErrorProcessor.canProjectFilesBeSaved()) {
      flyDelete.setEnabled(false);
    }

    runMenu.add(flyDelete);

    return(runMenu);
  }

  /**
   * Creates a new fly menu popup menu instance.
   * 
   * @return Returns the menu instance.
   */
  private JPopupMenu createForecastAltMenu()
  {
    // The forecast alternative menu has compute, then copy, rename and delete, then two parameter
    // items, with separators between the groups.
    JPopupMenu menu = new JPopupMenu();

    // Create Compute Item
    JMenuItem computeItem = new JMenuItem(Messages.getString("PE2_Popup_ForecastAlt_Compute"));
    computeItem.setActionCommand("compute_forecast_alt");
    computeItem.addActionListener(owner);

    if ( !ErrorProcessor.canProjectFilesBeSaved()) {
      computeItem.setEnabled(false);
    }

    menu.add(computeItem);

    // Add Separator
    menu.addSeparator();

    // Create Copy Item
    JMenuItem copyItem = new JMenuItem(Messages.getString("PE2_Popup_ForecastAlt_Copy"));
    copyItem.setActionCommand("forecast_alt_copy");
    copyItem.addActionListener(owner);

    if ( !ErrorProcessor.canProjectFilesBeSaved()) {
      copyItem.setEnabled(false);
    }

    menu.add(copyItem);

    // Create Rename Item
    JMenuItem renameItem = new JMenuItem(Messages.getString("PE2_Popup_ForecastAlt_Rename"));
    renameItem.setActionCommand("forecast_alt_rename");
    renameItem.addActionListener(owner);

    if ( !ErrorProcessor.canProjectFilesBeSaved()) {
      renameItem.setEnabled(false);
    }

    menu.add(renameItem);

    // Create Delete Item
    JMenuItem deleteItem = new JMenuItem(Messages.getString("PE2_Popup_ForecastAlt_Delete"));
    deleteItem.setActionCommand("forecast_alt_delete");
    deleteItem.addActionListener(owner);

    if ( !ErrorProcessor.canProjectFilesBeSaved()) {
      deleteItem.setEnabled(false);
    }

    menu.add(deleteItem);

    // Add Separator
    menu.addSeparator();

    // Create Configure Parameters Item
    JMenuItem parameterItem = new JMenuItem(Messages.getString("PE2_Popup_ForecastAlt_ConfigureParameters"));
    // The two parameter items use separate commands, one for configuring parameters and one for
    // their settings, and both share the save-state gate.
    parameterItem.setActionCommand("forecast_alt_configure_parameters");
    parameterItem.addActionListener(owner);

    if ( !ErrorProcessor.canProjectFilesBeSaved()) {
      parameterItem.setEnabled(false);
    }

    menu.add(parameterItem);

    // Create Specify/Edit Parameter Values Item
    JMenuItem specifyItem = new JMenuItem(Messages.getString("PE2_Popup_ForecastAlt_ParameterSettings"));
    specifyItem.setActionCommand("forecast_alt_parameter_settings");
    specifyItem.addActionListener(owner);

    if ( !ErrorProcessor.canProjectFilesBeSaved()) {
      specifyItem.setEnabled(false);
    }

    menu.add(specifyItem);

    return(menu);
  }

  /**
   * Creates a new fly menu popup menu instance.
   * 
   * @return Returns the menu instance.
   */
  private JPopupMenu createUncertaintyMenu()
  {
    // The uncertainty analysis menu has compute, copy, rename, delete, add parameter and results,
    // each gated only on the save state.
    JPopupMenu menu = new JPopupMenu();

    // Create Compute Item
    JMenuItem computeItem = new JMenuItem(Messages.getString("PE2_Popup_UncertaintyAnalysis_Compute"));
    computeItem.setActionCommand("compute_uncertainty_analysis");
    computeItem.addActionListener(owner);

    if (!ErrorProcessor.canProjectFilesBeSaved()) {
        computeItem.setEnabled(false);
    }

    menu.add(computeItem);

    // Add Separator
    menu.addSeparator();

    // Create Copy Item
    JMenuItem copyItem = new JMenuItem(Messages.getString("PE2_Popup_UncertaintyAnalysis_Copy"));
    copyItem.setActionCommand("uncertainty_analysis_copy");
    copyItem.addActionListener(owner);

    if (!ErrorProcessor.canProjectFilesBeSaved()) {
      copyItem.setEnabled(false);
    }

    menu.add(copyItem);

    // Create Rename Item
    JMenuItem renameItem = new JMenuItem(Messages.getString("PE2_Popup_UncertaintyAnalysis_Rename"));
    renameItem.setActionCommand("uncertainty_analysis_rename");
    renameItem.addActionListener(owner);

    if ( !ErrorProcessor.canProjectFilesBeSaved()) {
      renameItem.setEnabled(false);
    }

    menu.add(renameItem);

    // Create Delete Item
    JMenuItem deleteItem = new JMenuItem(Messages.getString("PE2_Popup_UncertaintyAnalysis_Delete"));
    deleteItem.setActionCommand("uncertainty_analysis_delete");
    deleteItem.addActionListener(owner);

    if ( !ErrorProcessor.canProjectFilesBeSaved()) {
      deleteItem.setEnabled(false);
    }

    menu.add(deleteItem);

    // Add Separator
    menu.addSeparator();

    // Create Add Parameters Item
    JMenuItem addParamItem = new JMenuItem(Messages.getString("PE2_Popup_UncertaintyAnalysis_AddParam"));
    // This uses the same uncertainty_add_parameter command as the parameter node's menu, so
    // parameters can be added from either node.
    addParamItem.setActionCommand("uncertainty_add_parameter");
    addParamItem.addActionListener(owner);

    if ( !ErrorProcessor.canProjectFilesBeSaved()) {
      addParamItem.setEnabled(false);
    }

    menu.add(addParamItem);

    // Create Results Item
    JMenuItem resultsItem = new JMenuItem(Messages.getString("PE2_Popup_UncertaintyAnalysis_Results"));
    // Results is disabled by the save state, like the editing items.
    resultsItem.setActionCommand("uncertainty_results");
    resultsItem.addActionListener(owner);

    if ( !ErrorProcessor.canProjectFilesBeSaved()) {
      resultsItem.setEnabled(false);
    }

    menu.add(resultsItem);

    return(menu);
  }

  /**
   * Creates a new fly menu popup menu instance.
   * 
   * @return Returns the menu instance.
   */
  private JPopupMenu createUncertaintyParamMenu()
  {
    // The uncertainty parameter menu holds just add and remove parameter.
    JPopupMenu menu = new JPopupMenu();

    // Create Add Parameters Item
    JMenuItem addParamItem = new JMenuItem(Messages.getString("PE2_Popup_UncertaintyAnalysis_AddParam"));
    addParamItem.setActionCommand("uncertainty_add_parameter");
    addParamItem.addActionListener(owner);

    if ( !ErrorProcessor.canProjectFilesBeSaved()) {
      addParamItem.setEnabled(false);
    }

    menu.add(addParamItem);

    // Create Delete Parameters Item
    JMenuItem delParamItem = new JMenuItem(Messages.getString("PE2_Popup_UncertaintyAnalysis_DeleteParam"));
    // The remove command is uncertainty_remove_parameter, and it appears only on the parameter
    // node's menu.
    delParamItem.setActionCommand("uncertainty_remove_parameter");
    delParamItem.addActionListener(owner);

    if ( !ErrorProcessor.canProjectFilesBeSaved()) {
      delParamItem.setEnabled(false);
    }

    menu.add(delParamItem);

    return(menu);
  }

  /**
   * Creates a new fly menu popup menu instance.
   * 
   * @return Returns the menu instance.
   */
  private JPopupMenu createOptimizationMenu()
  {
    // The optimization trial menu has compute, then copy, rename and delete, then add parameter,
    // with separators between the groups.
    JPopupMenu optTrialMenu = new JPopupMenu();

    // Create Compute Item
    JMenuItem flyComputeItem = new JMenuItem(Messages.getString("PE2_Popup_OptTrial_Compute"));
    flyComputeItem.setActionCommand("compute_optimization");
    flyComputeItem.addActionListener(owner);

    if ( !ErrorProcessor.canProjectFilesBeSaved()) {
      flyComputeItem.setEnabled(false);
    }

    optTrialMenu.add(flyComputeItem);

    // Add Separator
    optTrialMenu.addSeparator();

    // Create Copy Item
    JMenuItem flyCopy = new JMenuItem(Messages.getString("PE2_Popup_OptTrial_Copy"));
    flyCopy.setActionCommand("optimization_copy");
    flyCopy.addActionListener(owner);

    if ( !ErrorProcessor.canProjectFilesBeSaved()) {
      flyCopy.setEnabled(false);
    }

    optTrialMenu.add(flyCopy);

    // Create Rename Item
    JMenuItem flyRename = new JMenuItem(Messages.getString("PE2_Popup_OptTrial_Rename"));
    flyRename.setActionCommand("optimization_rename");
    flyRename.addActionListener(owner);

    if ( !ErrorProcessor.canProjectFilesBeSaved()) {
      flyRename.setEnabled(false);
    }

    optTrialMenu.add(flyRename);

    // Create Delete Item
    JMenuItem flyDelete = new JMenuItem(Messages.getString("PE2_Popup_OptTrial_Delete"));
    flyDelete.setActionCommand("optimization_delete");
    flyDelete.addActionListener(owner);

    if ( !ErrorProcessor.canProjectFilesBeSaved()) {
      flyDelete.setEnabled(false);
    }

    optTrialMenu.add(flyDelete);

    // Add Separator
    optTrialMenu.addSeparator();

    // Create Add Parameters Item
    JMenuItem addParamItem = new JMenuItem(Messages.getString("PE2_Popup_OptTrial_AddParam"));
    // This command is shared with the optimization parameter menu.
    addParamItem.setActionCommand("optimization_add_parameter");
    addParamItem.addActionListener(owner);

    if ( !ErrorProcessor.canProjectFilesBeSaved()) {
      addParamItem.setEnabled(false);
    }

    optTrialMenu.add(addParamItem);

    return(optTrialMenu);
  }

  /**
   * Creates a new fly menu popup menu instance.
   * 
   * @return Returns the menu instance.
   */
  private JPopupMenu createOptimizationParamMenu()
  {
    // The optimization parameter menu has add and remove parameter, both gated on the save state.
    JPopupMenu optTrialMenu = new JPopupMenu();

    // Create Add Parameters Item
    JMenuItem addParamItem = new JMenuItem(Messages.getString("PE2_Popup_OptTrial_AddParam"));
    addParamItem.setActionCommand("optimization_add_parameter");
    addParamItem.addActionListener(owner);

    if ( !ErrorProcessor.canProjectFilesBeSaved()) {
      addParamItem.setEnabled(false);
    }

    optTrialMenu.add(addParamItem);

    // Create Delete Parameters Item
    JMenuItem delParamItem = new JMenuItem(Messages.getString("PE2_Popup_OptTrial_DeleteParam"));
    // optimization_remove_parameter is offered only from parameter nodes.
    delParamItem.setActionCommand("optimization_remove_parameter");
    delParamItem.addActionListener(owner);

    if ( !ErrorProcessor.canProjectFilesBeSaved()) {
      delParamItem.setEnabled(false);
    }

    optTrialMenu.add(delParamItem);

    return(optTrialMenu);
  }

  /**
   * Creates a new fly menu popup menu instance.
   * 
   * @return Returns the menu instance.
   */
  private JPopupMenu createDepthAreaMenu()
  {
    // The depth-area menu has compute, a separator, then copy, rename and delete, using
    // depth_area_ commands.
    JPopupMenu areaMenu = new JPopupMenu();

    // Create Compute Item
    JMenuItem flyComputeItem = new JMenuItem(Messages.getString("PE2_Popup_AnalysisDepthArea_Compute"));
    flyComputeItem.setActionCommand("compute_depth_area");
    flyComputeItem.addActionListener(owner);

    if ( !ErrorProcessor.canProjectFilesBeSaved()) {
      flyComputeItem.setEnabled(false);
    }

    areaMenu.add(flyComputeItem);

    // Add Separator
    areaMenu.addSeparator();

    // Create Copy Item
    JMenuItem flyCopy = new JMenuItem(Messages.getString("PE2_Popup_AnalysisDepthArea_Copy"));
    flyCopy.setActionCommand("depth_area_copy");
    flyCopy.addActionListener(owner);

    if ( !ErrorProcessor.canProjectFilesBeSaved()) {
      flyCopy.setEnabled(false);
    }

    areaMenu.add(flyCopy);

    // Create Rename Item
    JMenuItem flyRename = new JMenuItem(Messages.getString("PE2_Popup_AnalysisDepthArea_Rename"));
    flyRename.setActionCommand("depth_area_rename");
    flyRename.addActionListener(owner);

    if ( !ErrorProcessor.canProjectFilesBeSaved()) {
      flyRename.setEnabled(false);
    }

    areaMenu.add(flyRename);

    // Create Delete Item
    JMenuItem flyDelete = new JMenuItem(Messages.getString("PE2_Popup_AnalysisDepthArea_Delete"));
    flyDelete.setActionCommand("depth_area_delete");
    flyDelete.addActionListener(owner);

    if ( !ErrorProcessor.canProjectFilesBeSaved()) {
      flyDelete.setEnabled(false);
    }

    areaMenu.add(flyDelete);

    return(areaMenu);
  }

  /**
   * Indicates if the current node, or any selected node, is the first child of its
   * parent node.
   */
  private boolean isFirstInSelection(DefaultMutableTreeNode currentNode)
  {
    // Returns true when currentNode, or any node in the tree selection, has no previous sibling
    // under its parent.
    boolean firstNode = false;

    // If currentNode itself has no previous sibling, the result is true without reading the
    // selection.
    if (currentNode.getPreviousSibling() != null) {
      // The loop reads the whole selection, so the result covers every selected node, not only the
      // one that was right-clicked.
      TreePath[] selectedItems = owner.projectTree.getSelectionPaths();
      int index = 0;

      while (index < selectedItems.length) {
        // Each selected path's last component must be a ProjectListTreeNode. For example, if the
        // selection holds the third and first children, the first has no previous sibling and the
        // loop stops with true.
        if (((ProjectListTreeNode) selectedItems[index].getLastPathComponent()).getPreviousSibling() == null) {
          firstNode = true;
          break;
        }

        index++;
      }
    } else {
      // currentNode is already first, which alone disables move up.
      firstNode = true;
    }

    return(firstNode);
  }

  /**
   * Indicates if the current node, or any selected node, is the last child of its
   * parent node.
   */
  private boolean isLastInSelection(DefaultMutableTreeNode currentNode)
  {
    // Returns true when currentNode, or any selected node, has no next sibling under its parent.
    boolean lastNode = false;

    // If currentNode itself has no next sibling, the result is true without reading the selection.
    if (currentNode.getNextSibling() != null) {
      TreePath[] selectedItems = owner.projectTree.getSelectionPaths();
      int index = 0;

      while (index < selectedItems.length) {
        // The first selected node found without a next sibling ends the scan with true. For
        // example, selecting the second and last of three children gives true.
        if (((ProjectListTreeNode) selectedItems[index].getLastPathComponent()).getNextSibling() == null) {
          lastNode = true;
          break;
        }

        index++;
      }
    } else {
      // currentNode is already last among its siblings.
      lastNode = true;
    }

    return(lastNode);
  }

}
