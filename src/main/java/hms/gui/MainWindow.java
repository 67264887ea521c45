/*
 * Main application window. The constructor creates the menus, menu items, check items, toolbars
 * and toggle buttons, labels each one from Messages by key, and ties the window to the
 * ProjectManager it is given. Most state changes are deferred: a ...Later method puts a small
 * runnable that holds this window on the Swing event queue, often with a flag worked out from the
 * type of internal frame involved. Other methods switch the map tool, rebuild the zone
 * configuration combo, and bring a basin method's frame to the front or open its editor. The
 * window also keeps the vectors of forecast and analysis listeners in step with the project, and
 * restores its saved size, position and divider places from ProjectManager fields.
 */
package hms.gui;


import hec.appInterface.ApplicationFrame;
import hec.map.ButtonGifStrings;
import hec.map.appInterface.MapApplicationFrame;
import hec.model.UserInterface;
import hms.ErrorProcessor;
import hms.Hms;
import hms.Messages;
import hms.gui.global.BasinInternalFrame;
import hms.gui.results.GraphInternalFrame;
import hms.gui.results.ResultsFrameBase;
import hms.map.BasinMapFrame;
import hms.map.DiversionMouseAdapter;
import hms.map.JunctionMouseAdapter;
import hms.map.MapPanel2;
import hms.map.PanMouseAdapter;
import hms.map.ReachMouseAdapter;
import hms.map.ReservoirMouseAdapter;
import hms.map.SelectionMouseAdapter;
import hms.map.SinkMouseAdapter;
import hms.map.SourceMouseAdapter;
import hms.map.SubbasinMouseAdapter;
import hms.map.ZoomMouseAdapter;
import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.basin.Basin2;
import hms.model.basin.BasinModel;
import hms.model.basin.ZoneConfiguration;
import hms.model.basin.ZoneConfigurationComparator;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.sediment.ErosionMethod;
import hms.model.basin.sediment.SedimentRouteMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataManager;
import hms.model.project.ComputeRun;
import hms.model.project.ComputeType;
import hms.util.PrintUtil;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * The window passes itself as the listener for many interfaces. The constructor registers it for
 * focus-owner changes, and valueChanged handles tree selection events.
 */
public class MainWindow extends BusyFrame implements ApplicationFrame, MapApplicationFrame,
		UserInterface, ClipboardOwner, ActionListener, PropertyChangeListener,
		InternalFrameListener, TreeSelectionListener {

	/**
	 * Set once in the constructor and read there at once, so the manager passed in must not be
	 * null. getInitialSize, getInitialLocation and restoreLayout also read its saved screen and
	 * split fields.
	 */
	ProjectManager projectManager;

	/**
	 * The Messages key given to each item in the constructor tells which entry it is, not the
	 * field name. For example, closeMenuItem gets FI_ImportMet_L, copyItem2 gets FI_ImportRun_L
	 * and aboutItem gets ED_Paste_L.
	 */
	JMenuBar menuBar;
	JMenu fileMenu;
	private JMenuItem newMenuItem;
	private JMenuItem openMenuItem;
	JMenu editMenu;
	private JMenuItem copyItem2;
	private JMenuItem copyItem3;
	private JMenuItem closeMenuItem;
	private JMenuItem deleteItem;
	private JMenuItem exitItem;
	JMenuItem mapSaveItem;
	JMenuItem deleteMenuItem;
	JMenuItem closeItem;
	JMenuItem backupMenuItem;
	JMenu toolsMenu2;
	private JMenuItem backupCreateMenuItem; // create project backup
	private JMenuItem backupRestoreMenuItem; // restore project from backup
	private JMenuItem closeFrameItem;
	private JMenuItem exitMenuItem;
	JMenuItem extraMenuItem;
	private JMenu editMenu2;
	JMenuItem aboutMenuItem;
	JMenuItem copyItem;
	JMenuItem aboutItem;
	/**
	 * The ten check items from arrowToolItem to pasteCheckItem are the menu side of the map tools.
	 * setMapTool selects one of them together with its matching toolbar toggle.
	 */
	JCheckBoxMenuItem arrowToolItem;
	JCheckBoxMenuItem panMenuItem;
	JCheckBoxMenuItem selectAllCheckItem;
	JCheckBoxMenuItem clearCheckItem;
	JCheckBoxMenuItem deleteCheckItem;
	JCheckBoxMenuItem renameCheckItem;
	JCheckBoxMenuItem duplicateCheckItem;
	JCheckBoxMenuItem moveCheckItem;
	JCheckBoxMenuItem copyCheckItem;
	JCheckBoxMenuItem pasteCheckItem;
	JMenuItem exportItem;
	JMenuItem clearSelectionMenuItem;
	JMenuItem aboutMenuItem2;
	private JMenu toolsMenu;
	JMenuItem extentsItem;
	JMenuItem backgroundsMenuItem;
	JMenu computeMenu;
	private JMenuItem aboutItem2;
	private JMenuItem gridEditItem;
	private JMenuItem gridDeleteItem;
	private JMenuItem gridImportItem;
	JMenuItem basinItem;
	JMenuItem computeItem;
	JMenuItem controlSpecItem;
	JMenuItem gageItem;
	private JMenu calibrationMenu;
	JCheckBoxMenuItem fileToolbarItem;
	JCheckBoxMenuItem componentToolbarItem;
	JCheckBoxMenuItem computeToolbarItem;
	private JMenuItem clearMessageMenuItem;
	JCheckBoxMenuItem gridLinesCheckItem;
	JCheckBoxMenuItem cascadeWindowsCheck;
	JMenu elementLabelsMenu;
	JCheckBoxMenuItem alignLeftCheck;
	JCheckBoxMenuItem alignRightCheck;
	JCheckBoxMenuItem alignTopCheck;
	JCheckBoxMenuItem alignBottomCheck;
	JCheckBoxMenuItem fixHydroOrderItem;
	JCheckBoxMenuItem animateCheck;
	private JMenu componentsMenu;
	JMenuItem basinMenuItem;
	JMenuItem exMeteorologyItem;
	JMenuItem aboutItem3;
	JMenuItem exGageItem;
	JMenuItem editSeriesItem;
	JMenuItem arrangeItem;
	private JMenu helpMenu;
	JMenuItem areaEditorMenuItem;
	JMenu canopyMenu; // canopy methods
	JMenuItem preferencesItem;
	JMenuItem optionsItem;
	JMenuItem dynamicCanopyMenuItem;
	JMenu componentMenu; // surface methods
	JMenuItem addGageItem;
	JMenuItem clearLogItem;
	JMenu basinMenu;
	JMenuItem addBasinItem;
	JMenuItem basinEditItem;
	JMenuItem basinDeleteItem;
	JMenuItem basinCopyItem;
	JMenuItem basinDrawItem;
	JMenuItem basinClearItem;
	JMenuItem basinExportItem;
	JMenuItem addReachItem;
	JMenuItem analysisMenuItem;
	JMenuItem basinRefreshItem;
	JMenuItem basinReportItem;
	JMenu transformMenu;
	JMenuItem addJunctionItem;
	JMenuItem baseflowItem;
	JMenuItem canopyItem;
	JMenuItem closeAllItem;
	JMenuItem erosionItem;
	JMenuItem channelLossItem;
	JMenuItem basinPropertiesItem;
	JMenu baseflowMenu; // baseflow
	JMenuItem boundBaseflowMenuItem;
	JMenuItem alternativeMenuItem;
	JMenuItem evaporationItem;
	JMenuItem helpMenuItem;
	JMenuItem boussinesqBaseflowMenuItem;
	JMenu computeMenu3;
	JMenuItem buildWashErosionMenuItem;
	JMenuItem globalSummaryMenuItem;
	JMenu resultsMenu;
	JMenuItem viewResultsItem;
	JMenuItem compareItem;
	JMenuItem graphItem;
	JMenuItem compareResultsItem;
	JMenuItem exportResultsItem;
	JMenuItem forecastNewItem;
	JMenu calibrationMenu2;
	JMenuItem calibrateItem;
	JMenuItem gridEditItem2;
	JMenu channelSedimentMenu;
	JMenuItem dataImportItem;
	JMenuItem analysisMenu2;
	JMenuItem dataViewItem;
	JMenuItem cutItem;
	JMenuItem changeReachRouteMenuItem;
	JMenuItem changeReachLossMenuItem;
	JMenuItem changeReachSedimentMenuItem;
	JMenuItem changeSubbasinCanopyMenuItem;
	JMenuItem changeSubbasinSurfaceMenuItem;
	JMenuItem basinToolItem;
	JMenuItem aboutItem4;
	JMenuItem bookmarkItem;
	JMenuItem analysisRunItem;
	JMenuItem cascadeItem;
	JMenuItem analysisDeleteItem;
	JMenuItem analysisEditItem;
	private JMenu computeMenu2;
	JMenu analysisMenu;
	JMenuItem analysisRunMenuItem;
	JMenuItem analysisStopMenuItem;
	JMenuItem analysisReportMenuItem; // create trial
	JMenuItem computeOptimizeItem;
	JMenuItem computeSetupItemC; // create analysis
	JMenuItem analysisManagerMenuItem; // analysis manager
	JMenuItem computeSetupItemD; // create uncertainty
	JMenuItem computeUncertaintyItem;
	JMenuItem computeSetupItemE; // create forecast alt
	JMenuItem computeForecastItem;
	JMenuItem computeMultipleItem;
	JMenuItem checkMenuItem;
	JMenuItem computeNoneMenuItem;
	JMenu dbMenu;
	JMenuItem calibAidsMenuItem; // calibration aids
	/**
	 * computeExtraItemB to computeExtraItemG and computeExtraMenu are shown or hidden by
	 * updateComputeMenuItems according to the compute type of the current run.
	 */
	JMenuItem computeExtraItemB;
	JMenuItem computeExtraItemC;
	JMenu computeExtraMenu;
	JMenuItem computeExtraItemD;
	JMenuItem computeExtraItemE;
	JMenuItem computeExtraItemF;
	JMenuItem computeExtraItemG;
	JMenuItem gisImportItem;
	JMenuItem gisExportItem;
	JMenuItem gisProjectItem;
	JMenuItem gisLayerItem;
	JMenuItem gisFeatureItem;
	JMenuItem gisSnapItem;
	JMenuItem gisZoomItem;
	JMenuItem flowCompareMenuItem;
	JMenuItem gisMeasureItem;
	JMenuItem gisPrintItem;
	JMenuItem gisStyleItem;
	JMenuItem gisLabelItem;
	JMenuItem gisTableItem;
	JMenuItem forSumTableMenuItem;
	JMenuItem forGraphMenuItem;

/**
 * Main frame constructor creates the menus, menu items and toolbars
 */
public MainWindow(ProjectManager pm) {
	// Turns on window events for this frame, so they reach processWindowEvent even when no
	// WindowListener has been added.
	enableEvents(java.awt.AWTEvent.WINDOW_EVENT_MASK);

	// Assigned before the listeners below are built, because they and setProject read the manager
	// and its program settings right away.
	projectManager = pm;

	// Each helper listener is given this window. graphView is built on programSettings(), not on
	// the current project.
	projectManagerListener = new ProjectManagerListener(this,this,projectManager);
	graphView = new ModelSettingsListener(this,this, projectManager.programSettings() );
	// The project is set before any menu exists. The menu and toolbar fields are still null at
	// this point, so code reached from setProject here cannot use them yet.
	this.setProject( projectManager.project() );
	
	// Registers this window with the current keyboard focus manager for changes of the permanent
	// focus owner. The events arrive through the propertyChange method that this class has as a
	// PropertyChangeListener.
	KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(
            "permanentFocusOwner", this);

	refreshListener = null;
		
		// From here on, the constructor only creates component objects and takes each text from
		// Messages. Nothing in this constructor puts an item into a menu or attaches an action
		// listener.
		dataEventListener = new DataEventListener(this,this);
		menuBar = new JMenuBar();

		fileMenu = new JMenu(Messages.getString("FI_File_L"));
		newMenuItem = new JMenuItem(Messages.getString("FI_New_L"));
		 openMenuItem = new JMenuItem(Messages.getString("FI_Open_L"));
		editMenu = new JMenu(Messages.getString("FI_Import_L"));
		copyItem2 = new JMenuItem(Messages.getString("FI_ImportRun_L"));
		copyItem3 = new JMenuItem(Messages.getString("FI_ImportBasin_L"));
		closeMenuItem = new JMenuItem(Messages.getString("FI_ImportMet_L"));
		deleteItem = new JMenuItem(Messages.getString("FI_ImportControl_L"));
		exitItem = new JMenuItem(Messages.getString("FI_ImportHec1_L"));
		mapSaveItem = new JMenuItem(Messages.getString("FI_Save_L"));
		deleteMenuItem = new JMenuItem(Messages.getString("FI_SaveAs_L"));
		closeItem = new JMenuItem(Messages.getString("FI_Delete_L"));
		backupMenuItem = new JMenuItem(Messages.getString("FI_Rename_L"));
		toolsMenu2 = new JMenu(Messages.getString("FI_Backup_L"));
		backupCreateMenuItem = new JMenuItem(Messages.getString("FI_Backup_Create_L"));
		backupRestoreMenuItem = new JMenuItem(Messages.getString("FI_Backup_Restore_L"));
		closeFrameItem = new JMenuItem(Messages.getString("FI_Print_L"));
		exitMenuItem = new JMenuItem(Messages.getString("FI_Exit_L"));
		
		// aboutMenuItem, copyItem and aboutItem take the cut, copy and paste keys. The ten tool
		// check items follow, from the arrow tool to the sink tool. The source item
		// (moveCheckItem) is made before the diversion item (copyCheckItem), while setMapTool
		// numbers diversion 7 and source 8.
		editMenu2 = new JMenu(Messages.getString("ED_Edit_L"));
	    aboutMenuItem = new JMenuItem(Messages.getString("ED_Cut_L"));
	    copyItem = new JMenuItem(Messages.getString("ED_Copy_L"));
	    aboutItem = new JMenuItem(Messages.getString("ED_Paste_L"));
	    arrowToolItem = new JCheckBoxMenuItem(Messages.getString("ED_ArrowTool_L"));
	    panMenuItem = new JCheckBoxMenuItem(Messages.getString("ED_PanTool_L"));
	    selectAllCheckItem = new JCheckBoxMenuItem(Messages.getString("ED_ZoomTool_L"));
	    clearCheckItem = new JCheckBoxMenuItem(Messages.getString("ED_SubbasinTool_L"));
	    deleteCheckItem = new JCheckBoxMenuItem(Messages.getString("ED_ReachTool_L"));
	    renameCheckItem = new JCheckBoxMenuItem(Messages.getString("ED_ReservoirTool_L"));
	    duplicateCheckItem = new JCheckBoxMenuItem(Messages.getString("ED_JunctionTool_L"));
	    moveCheckItem = new JCheckBoxMenuItem(Messages.getString("ED_SourceTool_L"));
	    copyCheckItem = new JCheckBoxMenuItem(Messages.getString("ED_DiversionTool_L")); 
	    pasteCheckItem = new JCheckBoxMenuItem(Messages.getString("ED_SinkTool_L"));
	    exportItem = new JMenuItem(Messages.getString("ED_All_L"));
	    clearSelectionMenuItem = new JMenuItem(Messages.getString("ED_Clear_L"));
	    aboutMenuItem2 = new JMenuItem(Messages.getString("ED_Special_L"));

		// computeMenu carries the rescale label. The four items aboutItem2, gridEditItem,
		// gridDeleteItem and gridImportItem take the keys ending in 25, 50, 150 and 200.
		toolsMenu = new JMenu(Messages.getString("VM_View_L"));
	    extentsItem = new JMenuItem(Messages.getString("VM_Extents_L"));
	    backgroundsMenuItem = new JMenuItem(Messages.getString("VM_Backgrounds_L"));
	    computeMenu = new JMenu(Messages.getString("VM_Rescale_L"));
	    aboutItem2 = new JMenuItem(Messages.getString("VM_Rescale_25"));
	    gridEditItem = new JMenuItem(Messages.getString("VM_Rescale_50"));
	    gridDeleteItem = new JMenuItem(Messages.getString("VM_Rescale_150"));
	    gridImportItem = new JMenuItem(Messages.getString("VM_Rescale_200"));
	    basinItem =new JMenuItem(Messages.getString("VM_ZoomIn_L"));
	    computeItem =new JMenuItem(Messages.getString("VM_ZoomOut_L"));
	    controlSpecItem = new JMenuItem(Messages.getString("VM_ZoomToSelected_L"));
	    gageItem = new JMenuItem(Messages.getString("VM_ZoomToMax_L"));
		calibrationMenu = new JMenu(Messages.getString("VM_Toolbars_L"));
	    fileToolbarItem = new JCheckBoxMenuItem(Messages.getString("VM_Toolbars_File_L")); 
	    componentToolbarItem = new JCheckBoxMenuItem(Messages.getString("VM_Toolbars_Component_L"));
	    computeToolbarItem = new JCheckBoxMenuItem(Messages.getString("VM_Toolbars_Compute_L"));
		clearMessageMenuItem = new JMenuItem(Messages.getString("VM_ClearMessage_L"));
	    // The boolean argument sets the starting check state. gridLinesCheckItem, alignLeftCheck,
	    // alignRightCheck and animateCheck start checked, and cascadeWindowsCheck, alignTopCheck,
	    // alignBottomCheck and fixHydroOrderItem start unchecked.
	    gridLinesCheckItem = new JCheckBoxMenuItem(Messages.getString("VM_Icons_L"), true);
	    cascadeWindowsCheck = new JCheckBoxMenuItem(Messages.getString("VM_MapObjects_L"), false);
	    elementLabelsMenu  = new JMenu(Messages.getString("VM_ElementLabels_L"),true); 
	    alignLeftCheck = new JCheckBoxMenuItem(Messages.getString("VM_ElementLabels_None_L"),true);
	    alignRightCheck = new JCheckBoxMenuItem(Messages.getString("VM_ElementLabels_Name_L"),true);
	    alignTopCheck = new JCheckBoxMenuItem(Messages.getString("VM_Flow_L"),false);
	    alignBottomCheck = new JCheckBoxMenuItem(Messages.getString("VM_FixElements_L"),false);
	    fixHydroOrderItem = new JCheckBoxMenuItem(Messages.getString("VM_FixHydroOrder_L"),false);
	    animateCheck = new JCheckBoxMenuItem(Messages.getString("VM_Grid_L"),true);

		 componentsMenu = new JMenu(Messages.getString("CM_Components_L")); 
	    basinMenuItem = new JMenuItem(Messages.getString("CM_Basin"));
	    exMeteorologyItem = new JMenuItem(Messages.getString("CM_Meteorology"));
	    aboutItem3 = new JMenuItem(Messages.getString("CM_Control"));
	    exGageItem = new JMenuItem(Messages.getString("CM_Gage"));
	    editSeriesItem = new JMenuItem(Messages.getString("CM_PairedData"));
        arrangeItem = new JMenuItem(Messages.getString("CM_GridData"));
		// helpMenu carries the PM_Parameters_L key. Each method menu after it (canopy, surface,
		// loss, transform, baseflow, erosion, routing, channel loss, channel sediment) is created
		// just before the items that follow it here.
		helpMenu = new JMenu(Messages.getString("PM_Parameters_L")); 
	    areaEditorMenuItem =new JMenuItem(Messages.getString("PM_AreaEditor_L"));
	    canopyMenu = new JMenu(Messages.getString("PM_Canopy_L")); 
	    preferencesItem =new JMenuItem(Messages.getString("CPM_SimpleCanopy_L"));
	    optionsItem =new JMenuItem(Messages.getString("CPM_SimpleGriddedCanopy_L"));
	    dynamicCanopyMenuItem = new JMenuItem(Messages.getString("CPM_DynamicCanopy_L"));
		componentMenu = new JMenu(Messages.getString("PM_Surface_L")); 
	    addGageItem = new JMenuItem(Messages.getString("SPM_SimpleSurface_L"));
	    clearLogItem = new JMenuItem(Messages.getString("SPM_SimpleGriddedSurface_L"));
		basinMenu = new JMenu(Messages.getString("PM_Loss_L")); 
	    addBasinItem = new JMenuItem(Messages.getString("LPM_DefConst_L"));
	    basinEditItem = new JMenuItem(Messages.getString("LPM_Exponential_L"));
	    basinDeleteItem = new JMenuItem(Messages.getString("LPM_Green_L"));
	    basinCopyItem = new JMenuItem(Messages.getString("LPM_GridDefCon_L"));
	    basinDrawItem = new JMenuItem(Messages.getString("LPM_GridGA_L"));
	    basinClearItem = new JMenuItem(Messages.getString("LPM_GridScs_L"));
	    basinExportItem = new JMenuItem(Messages.getString("LPM_GridSma_L"));
	    addReachItem = new JMenuItem(Messages.getString("LPM_InitConst_L"));
	    analysisMenuItem = new JMenuItem(Messages.getString("LPM_Scs_L"));
	    basinRefreshItem = new JMenuItem(Messages.getString("LPM_SmithParlange_L"));
	    basinReportItem = new JMenuItem(Messages.getString("LPM_Sma_L"));
		transformMenu = new JMenu(Messages.getString("PM_Transform_L")); 
	    addJunctionItem = new JMenuItem(Messages.getString("TPM_Clark_L"));
	    baseflowItem = new JMenuItem(Messages.getString("TPM_Wave_L"));
	    canopyItem =new JMenuItem(Messages.getString("TPM_Mod_L"));
	    closeAllItem =new JMenuItem(Messages.getString("TPM_Snyder_L"));
	    erosionItem =new JMenuItem(Messages.getString("TPM_Scs_L"));
	    channelLossItem =new JMenuItem(Messages.getString("TPM_SGraph_L"));
	    basinPropertiesItem =new JMenuItem(Messages.getString("TPM_Unit_L"));
		baseflowMenu = new JMenu(Messages.getString("PM_Baseflow_L")); 
	    boundBaseflowMenuItem =new JMenuItem(Messages.getString("BPM_Bound_L"));
	    alternativeMenuItem =new JMenuItem(Messages.getString("BPM_Monthly_L"));
	    evaporationItem =new JMenuItem(Messages.getString("BPM_Linear_L"));
	    helpMenuItem =new JMenuItem(Messages.getString("BPM_Recess_L"));
	    boussinesqBaseflowMenuItem = new JMenuItem(Messages.getString("BPM_Boussinesq_L"));
		computeMenu3 =new JMenu(Messages.getString("PM_Erosion_L")); 
	    buildWashErosionMenuItem = new JMenuItem(Messages.getString("EPM_BuildWash_L"));
	    globalSummaryMenuItem = new JMenuItem(Messages.getString("EPM_MUSLE_L"));
		resultsMenu = new JMenu(Messages.getString("PM_Routing_L")); 
	    viewResultsItem = new JMenuItem(Messages.getString("RPM_Wave_L"));
	    compareItem = new JMenuItem(Messages.getString("RPM_Lag_L"));
	    graphItem =new JMenuItem(Messages.getString("RPM_Puls_L"));
	    compareResultsItem = new JMenuItem(Messages.getString("RPM_Musk_L"));
	    exportResultsItem = new JMenuItem(Messages.getString("RPM_MuskCunge_L"));
	    forecastNewItem = new JMenuItem(Messages.getString("RPM_Straddle_L"));
		calibrationMenu2 = new JMenu(Messages.getString("PM_ChannelLoss_L")); 
	    calibrateItem = new JMenuItem(Messages.getString("CPM_Constant_L"));
	    gridEditItem2 = new JMenuItem(Messages.getString("CPM_Percolation_L"));
		channelSedimentMenu =new JMenu(Messages.getString("PM_ChannelSediment_L")); 
	    cutItem =new JMenuItem(Messages.getString("SPM_Fischers_L"));
	    dataViewItem =new JMenuItem(Messages.getString("SPM_LinRes_L"));
	    analysisMenu2 = new JMenuItem(Messages.getString("SPM_NONE_L"));
	    dataImportItem =new JMenuItem(Messages.getString("SPM_SWAT_L"));
	    // The PM_Change_ items are kept in separate fields, several with names unrelated to their
	    // keys, such as basinToolItem for the subbasin loss change and bookmarkItem for the
	    // subbasin baseflow change.
	    changeReachRouteMenuItem = new JMenuItem(Messages.getString("PM_Change_ReachRoute_L"));
	    changeReachLossMenuItem = new JMenuItem(Messages.getString("PM_Change_ReachLoss_L"));
	    changeReachSedimentMenuItem = new JMenuItem(Messages.getString("PM_Change_ReachSediment_L"));
	    changeSubbasinCanopyMenuItem = new JMenuItem(Messages.getString("PM_Change_SubbasinCanopy_L"));
	    changeSubbasinSurfaceMenuItem = new JMenuItem(Messages.getString("PM_Change_SubbasinSurface_L"));
	    basinToolItem =new JMenuItem(Messages.getString("PM_Change_SubbasinLoss_L"));
	    aboutItem4 =new JMenuItem(Messages.getString("PM_Change_SubbasinTransform_L"));
	    bookmarkItem =new JMenuItem(Messages.getString("PM_Change_SubbasinBaseflow_L"));
	    analysisRunItem =new JMenuItem(Messages.getString("PM_Change_SubbasinErosion_L"));
		cascadeItem =new JMenuItem(Messages.getString("PM_ZoneConfigMgr_L"));
		analysisDeleteItem =new JMenuItem(Messages.getString("PM_CompPoints_L"));
		analysisEditItem =new JMenuItem(Messages.getString("PM_Inventory_L"));

		// The compute menu items include the type-specific ones that updateComputeMenuItems
		// toggles. computeSeparator is also made here and is shown or hidden with them.
		computeMenu2 = new JMenu(Messages.getString("CO_Compute_L"));
		 analysisMenu= new JMenu(Messages.getString("CO_Create_L"));
		 analysisRunMenuItem = new JMenuItem(Messages.getString("CO_CreateRun_L"));
		 analysisStopMenuItem = new JMenuItem(Messages.getString("CO_RunMgr_L"));
		 calibAidsMenuItem = new JMenuItem(Messages.getString("CO_CalibAids_L"));
		 analysisReportMenuItem = new JMenuItem(Messages.getString("CO_CreateTrial_L"));
		 computeOptimizeItem = new JMenuItem(Messages.getString("CO_TrialMgr_L"));
		 computeSetupItemC= new JMenuItem(Messages.getString("CO_CreateAnalysis_L"));
		 analysisManagerMenuItem= new JMenuItem(Messages.getString("CO_AnalysisManager_L"));
		 computeSetupItemD = new JMenuItem(Messages.getString("CO_CreateUncertaintyAnalysis_L"));
		 computeUncertaintyItem = new JMenuItem(Messages.getString("CO_UncertaintyManager_L"));
		 computeSetupItemE = new JMenuItem(Messages.getString("CO_CreateForecastAlt_L"));
		 computeForecastItem = new JMenuItem(Messages.getString("CO_ForecastAltMgr_L"));
		 computeExtraItemB = new JMenuItem(Messages.getString("CO_TrialAddParameter_L"));
		 computeExtraItemC = new JMenuItem(Messages.getString("CO_ForecastBlending_L"));
		 computeExtraMenu = new JMenu(Messages.getString("CO_ForecastSetParameters_L"));
		 computeExtraItemD = new JMenuItem(Messages.getString("CO_ForecastSliderAdjust_L"));
		 computeExtraItemE = new JMenuItem(Messages.getString("CO_ForecastSliderSettings_L"));
		 computeExtraItemF = new JMenuItem(Messages.getString("CO_UncertaintyAddParameter_L"));
		 computeExtraItemG = new JMenuItem(Messages.getString("CO_UncertaintyResults_L"));
		 computeMultipleItem = new JMenuItem(Messages.getString("CO_MultipleCompute_L"));
		 checkMenuItem = new JMenuItem(Messages.getString("CO_Check_L"));
		 computeNoneMenuItem = new JMenuItem(Messages.getString("CO_ComputeNone_L"));
		 computeSeparator = new JPopupMenu.Separator();

		// dbMenu carries the results label. Several fields named gis..., open... and help... take
		// results, tools or help keys, so go by the key when tracing an entry.
		dbMenu = new JMenu(Messages.getString("RM_Results_L"));
	    gisImportItem = new JMenuItem(Messages.getString("RM_Run_GlobalTable_L"));
	    gisExportItem = new JMenuItem(Messages.getString("RM_Run_SumTable_L"));
        gisProjectItem = new JMenuItem(Messages.getString("RM_Run_Graph_L"));
        gisLayerItem = new JMenuItem(Messages.getString("RM_Run_TStable_L"));
		helpAboutMenuItem =new JMenuItem(Messages.getString("RM_GraphProps_L"));
        gisFeatureItem =new JMenuItem(Messages.getString("RM_Opt_ObjFunctionSummary_L"));
	    gisSnapItem =new JMenuItem(Messages.getString("RM_Opt_OptimizedParamsSummary_L"));
	    gisZoomItem =new JMenuItem(Messages.getString("RM_Opt_HydrographCompare_L"));
	    flowCompareMenuItem =new JMenuItem(Messages.getString("RM_Opt_FlowCompare_L"));
	    gisMeasureItem =new JMenuItem(Messages.getString("RM_Opt_Residuals_L"));
	    gisPrintItem =new JMenuItem(Messages.getString("RM_Opt_ObjFunctionGraph_L"));
	    gisStyleItem =new JMenuItem(Messages.getString("RM_Opt_SumTable_L"));
	    gisLabelItem =new JMenuItem(Messages.getString("RM_Opt_Graph_L"));
	    gisTableItem =new JMenuItem(Messages.getString("RM_Opt_TStable_L"));
	    forSumTableMenuItem =new JMenuItem(Messages.getString("RM_For_SumTable_L"));
	    forGraphMenuItem =new JMenuItem(Messages.getString("RM_For_Graph_L"));
	    gisOverlayItem =new JMenuItem(Messages.getString("RM_For_TStable_L"));
	    gisHelpItem =new JMenuItem(Messages.getString("RM_Daa_PeakFlowSummary_L"));
	    pluginMenu = new JMenu(Messages.getString("RM_Daa_SelectPoint_L"));
	    pluginManagerItem = new JMenuItem(Messages.getString("RM_Daa_SumTable_L"));
		closeProjectMenuItem = new JMenuItem(Messages.getString("RM_Daa_Graph_L"));
		helpIndexMenuItem =new JMenuItem(Messages.getString("RM_Daa_TStable_L"));
		debugMenu = new JMenu(Messages.getString("TM_Tools_L"));
		helpSubmenu = new JMenu(Messages.getString("TM_Reports_L"));
	    helpItemA =new JMenuItem(Messages.getString("TM_Reports_BasinModel_L"));
	    helpItemB =new JMenuItem(Messages.getString("TM_Reports_SimRun_L"));
	    helpItemC =new JMenuItem(Messages.getString("TM_Delete_L"));
	    helpItemD =new JMenuItem(Messages.getString("TM_Defreg_L"));
	    helpItemE =new JMenuItem(Messages.getString("TM_Settings_L"));
		openMenu = new JMenu(Messages.getString("HM_Help_L"));
	    openFileItem = new JMenuItem(Messages.getString("HM_Quick_L"));
	    openFolderItem =new JMenuItem(Messages.getString("HM_User_L"));
	    openDocItem =new JMenuItem(Messages.getString("HM_TechRef_L"));
	    openUrlItem =new JMenuItem(Messages.getString("HM_AppGuide_L"));
	    openRecentItem =new JMenuItem(Messages.getString("HM_Samples_L"));
	    openLastItemA =new JMenuItem(Messages.getString("HM_License_L"));
	    openLastItemB =new JMenuItem(Messages.getString("HM_About_L"));
	    toolButtonGroup = new ButtonGroup();

		mainToolBar = new JToolBar();
		secondaryToolBar = new JToolBar();
		newButton = new JButton();
		openButton = new JButton();
		saveButton = new JButton();
		runButton = new JButton();
		
		analysisToolBar = new JToolBar();
		
		// The ten toggle buttons are the toolbar side of the map tools and are paired with the
		// check items by setMapTool. elementComboBox is the zone configuration combo that
		// refreshZoneConfigCombo fills.
		viewButtonGroup = new ButtonGroup();
		mapViewToggle = new JToggleButton();
		panButton = new JToggleButton();
		graphViewToggle = new JToggleButton();
		drawToggle = new JToggleButton();
		editToggle = new JToggleButton();
		measureToggle = new JToggleButton();
		identifyToggle = new JToggleButton();
		detailViewToggle = new JToggleButton();
		compareViewToggle = new JToggleButton();
		printViewToggle = new JToggleButton();
		elementComboBox = new JComboBox<>();
		
		
		// computeToolBar and its five buttons and combo are created empty, with no icons, text or
		// listeners set in this constructor.
		computeToolBar = new JToolBar();
		
		computeRunButton = new JButton();
		computeTrialButton = new JButton();
		computeForecastButton = new JButton();
		computeDepthButton = new JButton();
		computeUncertaintyButton = new JButton();
		computeCombo = new JComboBox<>();
	}


	// ----- from MainWindow.2
  
  JMenuItem cascadeItem2;
  
  JMenuItem printItem;
  
  /**
   * Hidden first on every call to updateComputeMenuItems. It is shown again only when the current
   * run is of type RUN, TRIAL, FORECAST or MONTE_CARLO.
   */
  private JPopupMenu.Separator computeSeparator;
  
  JMenuItem closeProjectMenuItem;
  
  /**
   * Enabled and disabled together with closeFrameItem by updateSaveControls.
   */
  private JButton runButton;
  
  JToggleButton mapViewToggle;
  
  JToggleButton panButton;
  
  JToggleButton graphViewToggle;
  
  JToggleButton drawToggle;
  
  JToggleButton editToggle;
  
  JToggleButton measureToggle;
  
  JToggleButton identifyToggle;
  
  JToggleButton detailViewToggle;
  
  JToggleButton compareViewToggle;
  
  JToggleButton printViewToggle;
  
  /**
   * Holds the None message followed by the zone configuration names. Its fixed width is worked out
   * again on each immediate refresh.
   */
  JComboBox elementComboBox;
  

  /**
   * Each ...Later method puts a runnable bound to this window on the queue with
   * SwingUtilities.invokeLater and returns at once. The queued work runs on the event thread after
   * the current event finishes, in the order the calls were made, so a chain of these calls keeps
   * its order.
   */
  protected void openProjectLater()
  {
    SwingUtilities.invokeLater(new OpenProjectRunnable(this));
  }

  protected void closeProjectLater()
  {
    SwingUtilities.invokeLater(new CloseProjectRunnable(this));
  }

  protected void newProjectLater()
  {
    SwingUtilities.invokeLater(new NewProjectRunnable(this));
  }

  protected void saveProjectLater()
  {
    SwingUtilities.invokeLater(new SaveProjectRunnable(this));
  }

  protected void saveAsProjectLater()
  {
    SwingUtilities.invokeLater(new SaveAsProjectRunnable(this));
  }

  protected void undoLater()
  {
    SwingUtilities.invokeLater(new UndoRunnable(this));
  }

  protected void redoLater()
  {
    SwingUtilities.invokeLater(new RedoRunnable(this));
  }

  protected void cutLater()
  {
    SwingUtilities.invokeLater(new CutRunnable(this));
  }

  protected void copyLater()
  {
    SwingUtilities.invokeLater(new CopyRunnable(this));
  }

  protected void pasteLater()
  {
    SwingUtilities.invokeLater(new PasteRunnable(this));
  }

  protected void deleteLater()
  {
    SwingUtilities.invokeLater(new DeleteRunnable(this));
  }

  protected void selectAllLater()
  {
    SwingUtilities.invokeLater(new SelectAllRunnable(this));
  }

  protected void refreshLater()
  {
    SwingUtilities.invokeLater(new RefreshRunnable(this));
  }

  protected void runBasinLater()
  {
    SwingUtilities.invokeLater(new RunBasinRunnable(this));
  }

  protected void runTrialLater()
  {
    SwingUtilities.invokeLater(new RunTrialRunnable(this));
  }

  protected void runForecastLater()
  {
    SwingUtilities.invokeLater(new RunForecastRunnable(this));
  }

  protected void resetComputeNoneLater()
  {
    SwingUtilities.invokeLater(new ResetComputeNoneRunnable(this));
  }

  protected void stopComputeLater()
  {
    SwingUtilities.invokeLater(new StopComputeRunnable(this));
  }

  // Shows only the compute menu items that belong to the current run type.
  final void updateComputeMenuItems()
  {
    // Every item starts hidden, so items left over from the previous run type do not stay visible.
    // The branches below only switch items on.
    calibAidsMenuItem.setVisible(false);
    computeExtraItemB.setVisible(false);
    computeExtraItemC.setVisible(false);
    computeExtraMenu.setVisible(false);
    computeExtraItemD.setVisible(false);
    computeExtraItemE.setVisible(false);
    computeExtraItemF.setVisible(false);
    computeExtraItemG.setVisible(false);
    
    computeSeparator.setVisible(false);
    // A null result, when no run is current, leaves every item and the separator hidden.
    ComputeRun r = DataManager.getCurrentProjectSettings();
    if (r != null) {
      // Example: a TRIAL run shows computeExtraItemB and the separator and nothing else, while a
      // RUN shows only calibAidsMenuItem and the separator.
      if (r.getComputeType().equals(ComputeType.RUN))
      {
        calibAidsMenuItem.setVisible(true);
        
        computeSeparator.setVisible(true);
      }
      else if (r.getComputeType().equals(ComputeType.TRIAL))
      {
        computeExtraItemB.setVisible(true);
        
        computeSeparator.setVisible(true);
      }
      else if (!r.getComputeType().equals(ComputeType.DEPTH_AREA)) {
        if (r.getComputeType().equals(ComputeType.FORECAST))
        {
          // A forecast shows the most: computeExtraItemC, computeExtraMenu, computeExtraItemD and
          // computeExtraItemE, plus the separator.
          computeExtraItemC.setVisible(true);
          
          computeExtraMenu.setVisible(true);
          computeExtraItemD.setVisible(true);
          computeExtraItemE.setVisible(true);
          
          computeSeparator.setVisible(true);
        }
        else if (r.getComputeType().equals(ComputeType.MONTE_CARLO)) {
          // A Monte Carlo run shows computeExtraItemF and computeExtraItemG.
          computeExtraItemF.setVisible(true);
          
          computeExtraItemG.setVisible(true);
          
          computeSeparator.setVisible(true);
        }
      }
    }
  }
  
  private void updateFrameMenusLater()
  {
    SwingUtilities.invokeLater(new UpdateFrameMenusRunnable(this));
  }
  
  protected void showResultsLater()
  {
    SwingUtilities.invokeLater(new ShowResultsRunnable(this));
  }
  
  protected void showMapLater()
  {
    SwingUtilities.invokeLater(new ShowMapRunnable(this));
  }

  /**
   * The label is captured when this is called and handed to the runnable, so a later change to the
   * caller's value does not reach it.
   */
  protected void showMessageLater(final String runLabel)
  {
    SwingUtilities.invokeLater(new ShowMessageRunnable(this, runLabel));
  }

  protected void showLogLater()
  {
    SwingUtilities.invokeLater(new ShowLogRunnable(this));
  }

  protected void showGraphLater()
  {
    SwingUtilities.invokeLater(new ShowGraphRunnable(this));
  }

  /**
   * Like showMessageLater, the item name is fixed at call time and travels with the queued
   * runnable.
   */
  protected void showStatusLater(final String pcItemName)
  {
    SwingUtilities.invokeLater(new ShowStatusRunnable(this, pcItemName));
  }
  
  protected void showTableLater()
  {
    SwingUtilities.invokeLater(new ShowTableRunnable(this));
  }

  protected void showChartLater()
  {
    SwingUtilities.invokeLater(new ShowChartRunnable(this));
  }

  protected void showWarningLater(final String dfItemName)
  {
    SwingUtilities.invokeLater(new ShowWarningRunnable(this, dfItemName));
  }

  protected void showBasinLater()
  {
    SwingUtilities.invokeLater(new ShowBasinRunnable(this));
  }

  protected void showReachLater()
  {
    SwingUtilities.invokeLater(new ShowReachRunnable(this));
  }

  protected void showReservoirLater()
  {
    SwingUtilities.invokeLater(new ShowReservoirRunnable(this));
  }

  protected void showSubbasinLater()
  {
    SwingUtilities.invokeLater(new ShowSubbasinRunnable(this));
  }

  protected void showJunctionLater()
  {
    SwingUtilities.invokeLater(new ShowJunctionRunnable(this));
  }

  protected void showSourceLater()
  {
    SwingUtilities.invokeLater(new ShowSourceRunnable(this));
  }

  protected void showSinkLater()
  {
    SwingUtilities.invokeLater(new ShowSinkRunnable(this));
  }

  protected void showDiversionLater()
  {
    SwingUtilities.invokeLater(new ShowDiversionRunnable(this));
  }

  protected void showMetricsLater()
  {
    SwingUtilities.invokeLater(new ShowMetricsRunnable(this));
  }

  protected void showErrorLater(final String tgItemName)
  {
    SwingUtilities.invokeLater(new ShowErrorRunnable(this, tgItemName));
  }

  protected void hideAllPanelsLater()
  {
    SwingUtilities.invokeLater(new HideAllPanelsRunnable(this));
  }

  protected void resetLayoutLater()
  {
    SwingUtilities.invokeLater(new ResetLayoutRunnable(this));
  }

  /**
   * The button name is passed into the runnable unchanged. Choosing what to do with it is left to
   * OpenFileRunnable.
   */
  protected void openFileLater(final String buttonName)
  {
    SwingUtilities.invokeLater(new OpenFileRunnable(this, buttonName));
  }

  /**
   * The current run settings are read now, on the calling thread, and the runnable gets that
   * object. If the run changes before the runnable executes, the runnable still works with the
   * earlier one, or with null if none was current.
   */
  protected void updateComputeLater()
  {
    final ComputeRun r = DataManager.getCurrentProjectSettings();
    SwingUtilities.invokeLater(new UpdateComputeRunnable(this, r));
  }

  /**
   * Reads the run settings at call time, just as updateComputeLater does.
   */
  protected void updateTrialLater()
  {
    final ComputeRun r = DataManager.getCurrentProjectSettings();
    SwingUtilities.invokeLater(new UpdateTrialRunnable(this, r));
  }

  protected void updateForecastLater()
  {
    final ComputeRun r = DataManager.getCurrentProjectSettings();
    SwingUtilities.invokeLater(new UpdateForecastRunnable(this, r));
  }

  /**
   * valueChanged also calls this, so each tree selection takes a fresh snapshot of the current run
   * settings.
   */
  protected void updateMonteCarloLater()
  {
    final ComputeRun r = DataManager.getCurrentProjectSettings();
    SwingUtilities.invokeLater(new UpdateMonteCarloRunnable(this, r));
  }

  protected void showLegendLater()
  {
    SwingUtilities.invokeLater(new ShowLegendRunnable(this));
  }

  protected void showScaleLater()
  {
    SwingUtilities.invokeLater(new ShowScaleRunnable(this));
  }

  protected void showGridLater()
  {
    SwingUtilities.invokeLater(new ShowGridRunnable(this));
  }

  protected void showLabelsLater()
  {
    SwingUtilities.invokeLater(new ShowLabelsRunnable(this));
  }

  protected void showToolbarLater()
  {
    SwingUtilities.invokeLater(new ShowToolbarRunnable(this));
  }

  protected void showStatusBarLater()
  {
    SwingUtilities.invokeLater(new ShowStatusBarRunnable(this));
  }

  protected void showLegendPanelLater()
  {
    SwingUtilities.invokeLater(new ShowLegendPanelRunnable(this));
  }

  protected void showOverviewLater()
  {
    SwingUtilities.invokeLater(new ShowOverviewRunnable(this));
  }

  protected void showAttributesLater()
  {
    SwingUtilities.invokeLater(new ShowAttributesRunnable(this));
  }

  protected void showHistoryLater()
  {
    SwingUtilities.invokeLater(new ShowHistoryRunnable(this));
  }

  protected void showNotesLater()
  {
    SwingUtilities.invokeLater(new ShowNotesRunnable(this));
  }

  protected void showSnapshotLater()
  {
    SwingUtilities.invokeLater(new ShowSnapshotRunnable(this));
  }

  protected void showPrintPreviewLater()
  {
    SwingUtilities.invokeLater(new ShowPrintPreviewRunnable(this));
  }

  protected void showExportLater()
  {
    SwingUtilities.invokeLater(new ShowExportRunnable(this));
  }

  protected void showImportLater()
  {
    SwingUtilities.invokeLater(new ShowImportRunnable(this));
  }

  protected void showUnitsLater()
  {
    SwingUtilities.invokeLater(new ShowUnitsRunnable(this));
  }

  protected void showPreferencesLater()
  {
    SwingUtilities.invokeLater(new ShowPreferencesRunnable(this));
  }

  protected void showAboutLater()
  {
    SwingUtilities.invokeLater(new ShowAboutRunnable(this));
  }

  protected void showUpdatesLater()
  {
    SwingUtilities.invokeLater(new ShowUpdatesRunnable(this));
  }

  protected void showHelpLater()
  {
    SwingUtilities.invokeLater(new ShowHelpRunnable(this));
  }

  /**
   * The flag is true for map, graph and results frames and false for any other frame. A null frame
   * also gives false, because instanceof is false for null.
   */
  protected void updateForActivatedFrame(JInternalFrame f)
  {
    boolean flag = false;
    if ((f instanceof BasinMapFrame))
    {
      flag = true;
    }
    else if ((f instanceof GraphInternalFrame))
    {
      flag = true;
    }
    else if ((f instanceof ResultsFrameBase))
    {
      flag = true;
    }
    
    SwingUtilities.invokeLater(new ActivatedFrameRunnable(this, flag));
  }
  
  /**
   * Only a BasinMapFrame sets the flag; graph and results frames give false here.
   */
  protected void updateForOpenedFrame(JInternalFrame f)
  {
    boolean flag = false;
    if ((f instanceof BasinMapFrame)) {
      flag = true;
    }
    
    SwingUtilities.invokeLater(new OpenedFrameRunnable(this, flag));
  }
  
  /**
   * Unlike its neighbours, this method changes the controls directly on the calling thread instead
   * of queuing a runnable, so it belongs on the event thread as Swing requires.
   */
  protected void updateSaveControls(JInternalFrame f)
  {
    boolean flag = false;
    if ((f instanceof ManagedFrame)) {
      flag = true; } else {
      if ((f instanceof BasinInternalFrame)) {
        flag = true; } else {
        if ((f instanceof BasinMapFrame)) {
          flag = true;
        }
      }
    }
    // Both controls are enabled only when the frame is a managed, basin or basin map frame and
    // PrintUtil reports printing enabled; every other case, null included, disables both.
    // closeFrameItem carries the FI_Print_L label.
    if (flag)
    {
      if (PrintUtil.isPrintingEnabled()) {
        this.closeFrameItem.setEnabled(true);
        this.runButton.setEnabled(true);
      } else {
        this.closeFrameItem.setEnabled(false);
        this.runButton.setEnabled(false);
      }
    }
    else
    {
      this.closeFrameItem.setEnabled(false);
      this.runButton.setEnabled(false);
    }
  }
  
  /**
   * Results frames are tested first, then graph frames; either one gives true.
   */
  protected void updateForResultsFrame(JInternalFrame f)
  {
    boolean flag = false;
    if ((f instanceof ResultsFrameBase))
    {
      flag = true;
    } else if ((f instanceof GraphInternalFrame))
    {
      flag = true;
    }
    
    SwingUtilities.invokeLater(new ResultsFrameRunnable(this, flag));
  }
  
  /**
   * Uses the same three frame types as updateForActivatedFrame. Closing any other kind of frame,
   * or passing null, queues the runnable with false.
   */
  protected void updateForClosedFrame(JInternalFrame f)
  {
    boolean flag = false;
    if ((f instanceof BasinMapFrame))
    {
      flag = true;
    }
    else if ((f instanceof GraphInternalFrame))
    {
      flag = true;
    }
    else if ((f instanceof ResultsFrameBase))
    {
      flag = true;
    }
    
    SwingUtilities.invokeLater(new ClosedFrameRunnable(this, flag));
  }
  
  protected void updateForMapFrame(JInternalFrame f)
  {
    boolean flag = false;
    if ((f instanceof BasinMapFrame))
    {
      flag = true;
    }
    
    SwingUtilities.invokeLater(new MapFrameRunnable(this, flag));
  }
  
  protected void updateForDeselectedFrame(JInternalFrame f)
  {
    boolean flag = false;
    if ((f instanceof BasinMapFrame))
    {
      flag = true;
    }
    
    SwingUtilities.invokeLater(new DeselectedFrameRunnable(this, flag));
  }
  
  protected void updateForMinimizedFrame(JInternalFrame f)
  {
    boolean flag = false;
    if ((f instanceof BasinMapFrame))
    {
      flag = true;
    }
    
    SwingUtilities.invokeLater(new MinimizedFrameRunnable(this, flag));
  }
  
  /**
   * The flag starts true only for a map frame and is then cleared if project files cannot be
   * saved.
   */
  protected void updateForSelectedFrame(JInternalFrame f)
  {
    boolean flag = false;
    if ((f instanceof BasinMapFrame))
    {
      flag = true;
    }
    
    // A save block reported by ErrorProcessor overrides the frame type, so the flag is false even
    // for a map frame.
    if (!ErrorProcessor.canProjectFilesBeSaved())
    {
      flag = false;
    }
    
    SwingUtilities.invokeLater(new SelectedFrameRunnable(this, flag));
    
    // Called after the queue call, so the zone state runnable it queues lands behind
    // SelectedFrameRunnable and runs after it.
    updateZoneConfigState(f);
  }
  
  protected void updateZoneConfigState(JInternalFrame f)
  {
    boolean flag = false;
    // The flag stays false for a null frame or any frame that is not a map frame, and then the
    // basin is never looked up.
    if ((f != null) && ((f instanceof BasinMapFrame))) {
      flag = true;
    }
    if (flag)
    {
      // Reset before the project and basin checks, so any check that fails leaves it false. It
      // ends true only when at least one zone configuration exists.
      flag = false;
      if (getProject() != null)
      {
        Basin2 b = DataManager.getCurrentBasinSettings();
        if (b != null)
        {
          BasinModel model = b.getModel();
          List<ZoneConfiguration> zoneList = model.getConfigurations();
          if (zoneList.size() > 0) {
            flag = true;
          }
          
          // The basin settings are released once the count is read. refreshZoneConfigCombo keeps
          // the same get-then-release pairing.
          b.release();
        }
      }
    }
    
    SwingUtilities.invokeLater(new ZoneConfigStateRunnable(this, flag));
  }
  
  protected void refreshZoneConfigCombo(boolean guaranteeInvoke)
  {
    // A new model is built on every call. Its first entry is always the None message, followed by
    // the sorted configuration names when a basin is current.
    DefaultComboBoxModel model = new DefaultComboBoxModel();
    Project currProject = getProject();
    ZoneConfiguration currZoneConfig = null;
    if (currProject != null)
    {
      Basin2 b = DataManager.getCurrentBasinSettings();
      if (b != null)
      {
        BasinModel basinModel = b.getModel();
        List<ZoneConfiguration> zoneConfigList = basinModel.getConfigurations();
        // Sorted with ZoneConfigurationComparator before the names are added, so the combo order
        // follows that comparator and not the model's stored order.
        Collections.sort(zoneConfigList, new ZoneConfigurationComparator());
        model.addElement(Messages.getMessage("MainFrame_CurrentZoneConfig_None"));
        for (ZoneConfiguration zc : zoneConfigList) {
          model.addElement(zc.getName());
        }
        // Taken before the release so its name can still be used once the basin settings are let
        // go.
        currZoneConfig = basinModel.getSelectedConfiguration();
        
        b.release();
      }
      else
      {
        // With no basin settings, as with no project below, the model holds only the None entry,
        // so index 0 is selected later.
        model.addElement(Messages.getMessage("MainFrame_CurrentZoneConfig_None"));
      }
    }
    else
    {
      model.addElement(Messages.getMessage("MainFrame_CurrentZoneConfig_None"));
    }
    
    // An empty name means no configuration is selected, and it leads to index 0, the None entry.
    String configName = "";
    if (currZoneConfig != null) {
      configName = currZoneConfig.getName();
    }
    // Final copies that the deferred branch hands to ZoneConfigComboRunnable.
    final DefaultComboBoxModel m = model;
    final String s = configName;
    
    // With guaranteeInvoke true, the model, selection and width are applied immediately on the
    // calling thread. With false, they are left to the queued runnable.
    if (guaranteeInvoke)
    {
      this.elementComboBox.setModel(m);
      if (configName.length() > 0) {
        this.elementComboBox.setSelectedItem(configName);
      } else {
        this.elementComboBox.setSelectedIndex(0);
      }
      
      // Picks the entry with the most characters. On a tie the first one found stays, since only a
      // strictly longer string replaces it.
      String longestStr = "";
      for (int i = 0; i < m.getSize(); i++)
      {
        String str = (String)m.getElementAt(i);
        if (str.length() > longestStr.length()) {
          longestStr = str;
        }
      }
      
      Font f = this.elementComboBox.getFont();
      FontMetrics fm = this.elementComboBox.getFontMetrics(f);
      int strWidth = fm.stringWidth(longestStr);
      // Adds 26 pixels to the text width. Example: a longest entry 74 pixels wide gives a 100 by
      // 20 combo. Minimum, maximum and preferred size are all set to that, so a layout that
      // honours these sizes keeps the combo at exactly that width.
      int width = strWidth + 26;
      
      this.elementComboBox.setMinimumSize(new Dimension(width, 20));
      this.elementComboBox.setMaximumSize(new Dimension(width, 20));
      this.elementComboBox.setPreferredSize(new Dimension(width, 20));
      
      // Checks the zone state again for the selected frame, since the list of configurations may
      // have gone from empty to non-empty or back.
      updateZoneConfigState(getSelectedFrame2());
    }
    else {
      SwingUtilities.invokeLater(new ZoneConfigComboRunnable(this, m, s));
    }
  }
  
  /**
   * Same frame test and save check as updateForSelectedFrame, but without the zone configuration
   * update.
   */
  protected void updateForSaveState(JInternalFrame f)
  {
    boolean flag = false;
    if ((f instanceof BasinMapFrame))
    {
      flag = true;
    }
    
    if (!ErrorProcessor.canProjectFilesBeSaved())
    {
      flag = false;
    }
    
    SwingUtilities.invokeLater(new SaveStateRunnable(this, flag));
  }
  
  protected void updateResultsView(int viewType)
  {
    // viewType 0 and 2 have their own runnables, and any other value, 1 included, takes the
    // default branch. In each branch a selected graph frame wins over a selected results frame,
    // and the cast is made only after the matching test. If neither is selected, nothing is
    // queued.
    switch (viewType)
    {
    case 0: 
      if (isGraphFrameSelected())
      {
        GraphInternalFrame graphFrame = (GraphInternalFrame)getSelectedFrame2();
        SwingUtilities.invokeLater(new TaskRunnable(this, graphFrame));
      }
      else if (isResultsSelected())
      {
        ResultsFrameBase resultsFrame = (ResultsFrameBase)getSelectedFrame2();
        SwingUtilities.invokeLater(new StepRunnable(this, resultsFrame));
      }
      break;
    
    case 2: 
      if (isGraphFrameSelected())
      {
        GraphInternalFrame graphFrame = (GraphInternalFrame)getSelectedFrame2();
        SwingUtilities.invokeLater(new TaskRunnable2(this, graphFrame));
      }
      else if (isResultsSelected())
      {
        ResultsFrameBase resultsFrame = (ResultsFrameBase)getSelectedFrame2();
        SwingUtilities.invokeLater(new StepRunnable2(this, resultsFrame));
      }
      break;
    
    default: 
      if (isGraphFrameSelected())
      {
        GraphInternalFrame graphFrame = (GraphInternalFrame)getSelectedFrame2();
        SwingUtilities.invokeLater(new TaskRunnable3(this, graphFrame));
      }
      else if (isResultsSelected())
      {
        ResultsFrameBase resultsFrame = (ResultsFrameBase)getSelectedFrame2();
        SwingUtilities.invokeLater(new StepRunnable3(this, resultsFrame));
      }
      break;
    }
  }
  
  // Selects the toolbar button and menu item of the tool and installs its mouse adapter on the map.
  protected void setMapTool(int mapTool)
  {
    // Stays null for any mapTool outside 0 to 9, and then nothing changes on the map or in the
    // controls.
    ButtonGifStrings sa = null;
    switch (mapTool)
    {
    // Each case turns on one toolbar toggle and one check item, setting each only when it is not
    // already on. Example: 4 selects editToggle and deleteCheckItem and takes the adapter from
    // ReachMouseAdapter.
    case 0: 
      sa = SelectionMouseAdapter.getButtonGifStrings();
      if (!this.mapViewToggle.isSelected()) {
        this.mapViewToggle.setSelected(true);
      }
      if (!this.arrowToolItem.isSelected()) {
        this.arrowToolItem.setSelected(true);
      }
      break;
    
    case 1: 
      sa = PanMouseAdapter.getButtonGifStrings();
      if (!this.panButton.isSelected()) {
        this.panButton.setSelected(true);
      }
      if (!this.panMenuItem.isSelected()) {
        this.panMenuItem.setSelected(true); }
      break;
    case 2: 
      sa = ZoomMouseAdapter.getButtonGifStrings();
      if (!this.graphViewToggle.isSelected()) {
        this.graphViewToggle.setSelected(true);
      }
      if (!this.selectAllCheckItem.isSelected()) {
        this.selectAllCheckItem.setSelected(true); }
      break;
    case 3: 
      sa = SubbasinMouseAdapter.getButtonGifStrings();
      if (!this.drawToggle.isSelected()) {
        this.drawToggle.setSelected(true);
      }
      if (!this.clearCheckItem.isSelected()) {
        this.clearCheckItem.setSelected(true); }
      break;
    case 4: 
      sa = ReachMouseAdapter.getButtonGifStrings();
      if (!this.editToggle.isSelected()) {
        this.editToggle.setSelected(true);
      }
      if (!this.deleteCheckItem.isSelected()) {
        this.deleteCheckItem.setSelected(true); }
      break;
    case 5: 
      sa = ReservoirMouseAdapter.getButtonGifStrings();
      if (!this.measureToggle.isSelected()) {
        this.measureToggle.setSelected(true);
      }
      if (!this.renameCheckItem.isSelected()) {
        this.renameCheckItem.setSelected(true); }
      break;
    case 6: 
      sa = JunctionMouseAdapter.getButtonGifStrings();
      if (!this.identifyToggle.isSelected()) {
        this.identifyToggle.setSelected(true);
      }
      if (!this.duplicateCheckItem.isSelected()) {
        this.duplicateCheckItem.setSelected(true); }
      break;
    case 7: 
      sa = DiversionMouseAdapter.getButtonGifStrings();
      if (!this.detailViewToggle.isSelected()) {
        this.detailViewToggle.setSelected(true);
      }
      if (!this.copyCheckItem.isSelected()) {
        this.copyCheckItem.setSelected(true); }
      break;
    case 8: 
      sa = SourceMouseAdapter.getButtonGifStrings();
      if (!this.compareViewToggle.isSelected()) {
        this.compareViewToggle.setSelected(true);
      }
      if (!this.moveCheckItem.isSelected()) {
        this.moveCheckItem.setSelected(true); }
      break;
    case 9: 
      sa = SinkMouseAdapter.getButtonGifStrings();
      if (!this.printViewToggle.isSelected()) {
        this.printViewToggle.setSelected(true);
      }
      if (!this.pasteCheckItem.isSelected()) {
        this.pasteCheckItem.setSelected(true);
      }
      break;
    }
    
    if (sa != null)
    {
      // The result of getMapPanel is cast to MapPanel2 and given the tool's adapter. Focus then
      // moves to the map panel so that key input reaches it.
      MapPanel2 mapPanel = (MapPanel2)getMapPanel();
      mapPanel.setMouseAdapter(sa.adapter);
      mapPanel.requestFocusInWindow();
    }
  }
  
  public void showWelcomeLater()
  {
    SwingUtilities.invokeLater(new ShowWelcomeRunnable(this));
  }

  protected void showSplashLater()
  {
    SwingUtilities.invokeLater(new ShowSplashRunnable(this));
  }

  protected void showFooterLater()
  {
    SwingUtilities.invokeLater(new ShowFooterRunnable(this));
  }


	// ----- from MainWindow.3
	private JMenuItem newProjectItem;
	private JMenuItem openProjectItem;
	JMenuItem saveProjectItem;
	JMenuItem saveProjectAsItem;
	JMenuItem closeProjectItem;
	JMenu viewMenu;
	private JMenuItem undoItem;
	private JMenuItem redoItem;
	JMenuItem pasteItem;
	JMenuItem renameItem;
	JCheckBoxMenuItem showToolbarCheck;
	JCheckBoxMenuItem showStatusBarCheck;
	JCheckBoxMenuItem showGridCheck;
	JCheckBoxMenuItem showLabelsCheck;
	JMenuItem zoomInItem;
	JMenuItem zoomOutItem;
	JMenuItem zoomExtentsItem;
	JMenuItem panItem;
	JMenuItem selectItem;
	JMenuItem layersItem;
	JMenuItem backgroundMapItem;
	private JMenu displayMenu;
	JCheckBoxMenuItem displayNamesCheck;
	JCheckBoxMenuItem displayIconsCheck;
	JCheckBoxMenuItem displayGridCheck;
	JCheckBoxMenuItem displayFlowArrowsCheck;
	JCheckBoxMenuItem displayBackgroundCheck;
	JCheckBoxMenuItem displayLegendCheck;
	JCheckBoxMenuItem displayMessagesCheck;
	JCheckBoxMenuItem displayExplorerCheck;
	JCheckBoxMenuItem displayToolbarCheck;
	JMenuItem basinModelItem;
	JMenuItem meteorologicModelItem;
	JMenuItem controlSpecificationsItem;
	JMenuItem timeSeriesDataItem;
	JMenuItem pairedDataItem;
	JMenuItem gridDataItem;
	private JMenu parametersMenu;
	JMenuItem parameterTableItem;
	JMenuItem createRunItem;
	JMenuItem runManagerItem;
	JMenuItem resultsTableItem;
	JMenuItem reportsItem;
	JMenuItem dataStorageItem;
	JMenuItem scriptsItem;
	JMenuItem projectSummaryItem;
	JMenuItem validationItem;
	JMenuItem cleanupItem;
	private JMenu windowMenu;
	JMenuItem helpContentsItem;
	JMenuItem usersManualItem;
	JMenuItem releaseNotesItem;

	/**
	 * Its divider is placed from projectManager.splitVertical in restoreLayout.
	 */
	JSplitPane mainSplitPane;

	/**
	 * restoreLayout places its divider from projectManager.splitExplorer.
	 */
	hms.gui.explorer.ExplorerPanel explorerPanel;

	/**
	 * Each frame scan below checks this for null before listing frames. restoreLayout places its
	 * divider from projectManager.splitMessage.
	 */
	LogSplitPane desktop;

	private Vector forecastItems; // listeners for the project's forecasts

	private Vector analysisItems; // listeners for the project's analyses

	/**
	 * The current ProjectTimeListener, if any. replaceProjectLoader detaches it before replacing
	 * it.
	 */
	ProjectTimeListener layerView;

	/**
	 * Brings to the front the first open basin frame whose sediment route method equals lrm, or
	 * else asks the dialog manager to open an editor for lrm on the current basin settings.
	 * Returns whether either step succeeded.
	 */
	private boolean focusSedimentRouteWindow(SedimentRouteMethod lrm) {
		boolean foc = false;
		if (desktop != null) {
			JInternalFrame[] w = getAllFrames2();
			// The scan runs only when at least one frame is open. With no frame, the
			// method goes straight to opening the method editor.
			if ((w != null) && (w.length > 0)) {
				for (int i = 0; i < w.length; i++) {
					try {
						// A frame that is not a BasinInternalFrame fails this cast and is skipped
						// by the ClassCastException handler, so mixed frame types do not stop the
						// scan.
						hms.gui.global.BasinInternalFrame df = (hms.gui.global.BasinInternalFrame) w[i];
						if (df.getSedimentRouteMethod().equals(lrm)) {
							try {
								// A vetoed selection is ignored, yet the frame still counts as
								// focused, so no editor is opened for it.
								df.setSelected(true);
							} catch (PropertyVetoException pve) {
							}
							foc = true;
							break;
						}
					} catch (ClassCastException cce) {
					}
				}
			}
		}
		// Reached when no frame matched or desktop is null. The value returned by the editor call
		// becomes the result.
		if (!foc) {
			hms.model.basin.Basin2 bas = DataManager.getCurrentBasinSettings();
			foc = Hms.hmsDialogManager().openMethodEditor(bas, lrm);
		}
		return foc;
	}
	
	/**
	 * Same steps as focusSedimentRouteWindow, matched on getCanopyMethod, with the editor opened
	 * for cm when no frame matches.
	 */
	private boolean focusCanopyWindow(hms.model.basin.canopy.CanopyMethod cm) {
		boolean foc = false;
		if (desktop != null) {
			JInternalFrame[] w = getAllFrames2();
			if ((w != null) && (w.length > 0)) {
				for (int i = 0; i < w.length; i++) {
					try {
						hms.gui.global.BasinInternalFrame df = (hms.gui.global.BasinInternalFrame) w[i];
						if (df.getCanopyMethod().equals(cm)) {
							try {
								df.setSelected(true);
							} catch (PropertyVetoException pve) {
							}
							foc = true;
							break;
						}
					} catch (ClassCastException cce) {
					}
				}
			}
		}
		if (!foc) {
			hms.model.basin.Basin2 bas = DataManager.getCurrentBasinSettings();
			foc = Hms.hmsDialogManager().openMethodEditor(bas, cm);
		}
		return foc;
	}
	
	/**
	 * Same steps, matched on getSurfaceMethod.
	 */
	private boolean focusSurfaceWindow(hms.model.basin.surface.SurfaceMethod sm) {
		boolean foc = false;
		if (desktop != null) {
			JInternalFrame[] w = getAllFrames2();
			if ((w != null) && (w.length > 0)) {
				for (int i = 0; i < w.length; i++) {
					try {
						hms.gui.global.BasinInternalFrame df = (hms.gui.global.BasinInternalFrame) w[i];
						if (df.getSurfaceMethod().equals(sm)) {
							try {
								df.setSelected(true);
							} catch (PropertyVetoException pve) {
							}
							foc = true;
							break;
						}
					} catch (ClassCastException cce) {
					}
				}
			}
		}
		if (!foc) {
			hms.model.basin.Basin2 bas = DataManager.getCurrentBasinSettings();
			foc = Hms.hmsDialogManager().openMethodEditor(bas, sm);
		}
		return foc;
	}
	
	/**
	 * Same steps, matched on getLossRateMethod. Its parameter has the same name as in
	 * focusSedimentRouteWindow, so check the declared type when editing.
	 */
	private boolean focusLossRateWindow(hms.model.basin.lossrate.LossRateMethod lrm) {
		boolean foc = false;
		if (desktop != null) {
			JInternalFrame[] w = getAllFrames2();
			if ((w != null) && (w.length > 0)) {
				for (int i = 0; i < w.length; i++) {
					try {
						hms.gui.global.BasinInternalFrame df = (hms.gui.global.BasinInternalFrame) w[i];
						if (df.getLossRateMethod().equals(lrm)) {
							try {
								df.setSelected(true);
							} catch (PropertyVetoException pve) {
							}
							foc = true;
							break;
						}
					} catch (ClassCastException cce) {
					}
				}
			}
		}
		if (!foc) {
			hms.model.basin.Basin2 bas = DataManager.getCurrentBasinSettings();
			foc = Hms.hmsDialogManager().openMethodEditor(bas, lrm);
		}
		return foc;
	}

	/**
	 * Same steps, matched on getTransformMethod.
	 */
	private boolean focusTransformWindow(TransformMethod tm) {
		boolean foc = false;
		if (desktop != null) {
			JInternalFrame[] w = getAllFrames2();
			if ((w != null) && (w.length > 0)) {
				for (int i = 0; i < w.length; i++) {
					try {
						hms.gui.global.BasinInternalFrame df = (hms.gui.global.BasinInternalFrame) w[i];
						if (df.getTransformMethod().equals(tm)) {
							try {
								df.setSelected(true);
							} catch (PropertyVetoException pve) {
							}
							foc = true;
							break;
						}
					} catch (ClassCastException cce) {
					}
				}
			}
		}
		if (!foc) {
			hms.model.basin.Basin2 bas = DataManager.getCurrentBasinSettings();
			foc = Hms.hmsDialogManager().openMethodEditor(bas, tm);
		}
		return foc;
	}

	/**
	 * Same steps, matched on getBaseflowMethod.
	 */
	private boolean focusBaseflowWindow(BaseflowMethod bm) {
		boolean foc = false;
		if (desktop != null) {
			JInternalFrame[] w = getAllFrames2();
			if ((w != null) && (w.length > 0)) {
				for (int i = 0; i < w.length; i++) {
					try {
						hms.gui.global.BasinInternalFrame df = (hms.gui.global.BasinInternalFrame) w[i];
						if (df.getBaseflowMethod().equals(bm)) {
							try {
								df.setSelected(true);
							} catch (PropertyVetoException pve) {
							}
							foc = true;
							break;
						}
					} catch (ClassCastException cce) {
					}
				}
			}
		}
		if (!foc) {
			hms.model.basin.Basin2 bas = DataManager.getCurrentBasinSettings();
			foc = Hms.hmsDialogManager().openMethodEditor(bas, bm);
		}		
		return foc;
	}

	/**
	 * Same steps, matched on getErosionMethod.
	 */
	private boolean focusErosionWindow(ErosionMethod em) {
		boolean foc = false;
		if (desktop != null) {
			JInternalFrame[] w = getAllFrames2();
			if ((w != null) && (w.length > 0)) {
				for (int i = 0; i < w.length; i++) {
					try {
						hms.gui.global.BasinInternalFrame df = (hms.gui.global.BasinInternalFrame) w[i];
						if (df.getErosionMethod().equals(em)) {
							try {
								df.setSelected(true);
							} catch (PropertyVetoException pve) {
							}
							foc = true;
							break;
						}
					} catch (ClassCastException cce) {
					}
				}
			}
		}
		if (!foc) {
			hms.model.basin.Basin2 bas = DataManager.getCurrentBasinSettings();
			foc = Hms.hmsDialogManager().openMethodEditor(bas, em);
		}		
		return foc;
	}

	/**
	 * True if any open frame is an ElementInventoryFrame. Like the focus methods, this returns
	 * false when no frame is open.
	 */
	private boolean hasDataFrame() {
		boolean foc = false;
		if (desktop != null) {
			JInternalFrame[] w = getAllFrames2();
			if ((w != null) && (w.length > 0)) {
				for (int i = 0; i < w.length; i++) {
					// There is no break, so the scan runs through every frame, although the result
					// is fixed by the first match.
					if (w[i] instanceof hms.gui.global.ElementInventoryFrame) {
						foc = true;
					}
				}
			}
		}
		return foc;
	}

	final void resetProjectComponents() {
		// The project is cleared first, so the runnables queued by the ...Later calls below run
		// with no project set. Those calls only queue work, which runs on the event thread in the
		// order listed. showRunMenus is a direct call.
		setProject((Project) null);
		scheduleTaskA();
		closeProjectLater();
		scheduleTaskF();
		redoLater();
		showBasinLater();
		showSubbasinLater();
		showReachLater();
		showSourceLater();
		updateViewMenuLater();
		copyLater();
		refreshLater();
		runBasinLater();
		runTrialLater();
		updateComputeLater();
		updateForecastLater();
		showLegendLater();
		showGridLater();
		showToolbarLater();
		showLegendPanelLater();
		showAttributesLater();
		showHistoryLater();
		showPrintPreviewLater();
		showImportLater();
		showUnitsLater();
		scheduleTaskH();
		scheduleTaskJ();
		showRunMenus();
	}

	private void initProjectComponents(Project project) {

		// The project is set before any refresh work is queued, so the queued runnables run with
		// it in place.
		setProject(project);

		scheduleTaskB();
		openProjectLater();
		scheduleTaskE();
		saveAsProjectLater();
		showReservoirLater();
		showJunctionLater();

		undoLater();
		showSinkLater();

		stopComputeLater();
		updateTrialLater();

		updateMonteCarloLater();		

		updateFrameMenusLater();

		showStatusBarLater();

		showScaleLater();
		showLabelsLater();
		showOverviewLater();
		showNotesLater();
		showSnapshotLater();
		showExportLater();
		showAboutLater();
		showUpdatesLater();
		scheduleTaskG();
		scheduleTaskI();
		// Unlike the queued calls above, this runs at once, passing a null list and
		// MainWindow.class.
		DataManager.setBasins((List) null, MainWindow.class);
	}

	public Dimension getInitialSize() {
		Dimension d = null;
		// The saved size is used only when both dimensions are positive; otherwise the window
		// takes half the screen. Example: on a 1920 by 1080 screen with no saved size, the result
		// is 960 by 540.
		if ((projectManager.screenWidth > 0) && (projectManager.screenHeight > 0)) {
			d = new Dimension(projectManager.screenWidth, projectManager.screenHeight);
		} else {
			Toolkit kit = Toolkit.getDefaultToolkit();
			Dimension sd = kit.getScreenSize();
			d = new Dimension(sd.width / 2, sd.height / 2);
		}
		return d;
	}

	public Point getInitialLocation() {
		Point p = null;
		// Zero counts as a saved position, unlike zero for the size. With no saved position, the
		// window is centred from its current size. Example: screen 1920 by 1080 and window 960 by
		// 540 give (480, 270).
		if ((projectManager.screenX >= 0) && (projectManager.screenY >= 0)) {
			p = new Point((int) projectManager.screenX, (int) projectManager.screenY);
		} else {
			Toolkit kit = Toolkit.getDefaultToolkit();
			Dimension sd = kit.getScreenSize();
			// The current size is read here, so setSize must run first, as it does in
			// restoreLayout.
			Dimension wd = getSize();
			p = new Point((int) (sd.width - wd.width) / 2, (int) (sd.height - wd.height) / 2);
		}
		return p;
	}

	
	private void restoreLayout() {
		
		// Size before location, because getInitialLocation centres from the size already set.
		setSize(getInitialSize());
		setLocation(getInitialLocation());

		// screenMaximized must not be null, because equalsIgnoreCase is called on it. The match
		// ignores case, so BOTH works like both, and any other text gives a normal window.
		if (projectManager.screenMaximized.equalsIgnoreCase("horizontal")) {
			setExtendedState(JFrame.MAXIMIZED_HORIZ);
		} else if (projectManager.screenMaximized.equalsIgnoreCase("vertical")) {
			setExtendedState(JFrame.MAXIMIZED_VERT);
		} else if (projectManager.screenMaximized.equalsIgnoreCase("both")) {
			setExtendedState(MAXIMIZED_BOTH);
		} else {
			setExtendedState(JFrame.NORMAL);
		}

		// Any negative saved value is passed on as -1 rather than as the stored number. The same
		// rule holds for all three dividers.
		if (projectManager.splitVertical >= 0) {
			mainSplitPane.setDividerLocation(projectManager.splitVertical);
		} else {
			mainSplitPane.setDividerLocation(-1);
		}

		if (projectManager.splitExplorer >= 0) {
			explorerPanel.setDividerLocation(projectManager.splitExplorer);
		} else {
			explorerPanel.setDividerLocation(-1);
		}

		if (projectManager.splitMessage >= 0) {
			desktop.setDividerLocation(projectManager.splitMessage);
		} else {
			desktop.setDividerLocation(-1);
		}		
	}

	/**
	 * Any tree selection change queues the Monte Carlo update, which reads the current run
	 * settings at the time of the event.
	 */
	@Override
	public void valueChanged(TreeSelectionEvent event) {
		updateMonteCarloLater();
	}

	private void replaceProjectLoader(hms.model.project.AbstractSnapshot anal) {
		// The old listener is detached before it is dropped, so it stops receiving events. With a
		// null snapshot the field is left null.
		if (layerView != null) {
			layerView.detach();
			layerView = null;
		}
		if (anal != null) {
			layerView = new ProjectTimeListener(this, anal, this);
		}
	}

	private void loadForecasts() {
		// Without a project nothing happens and the vector stays as it was.
		if (getProject() != null) {
			// The vector is made on first use. Otherwise the old listeners are detached and
			// cleared first, so reloading gives one listener per forecast instead of duplicates.
			if (forecastItems == null) {
				forecastItems = new Vector();
			} else {
				if (forecastItems.size() > 0) {
					clearForecasts();
				}
			}
			// retrieve the list of forecasts from the project
			hms.model.forecast.ForecastManager fm = getProject().getForecastManager();
			if (fm != null) {
				List mf = fm.getForecasts();
				if ((mf != null) && (mf.size() > 0)) {
					for (Iterator it = mf.iterator(); it.hasNext();) {
						hms.model.forecast.Forecast fc = (hms.model.forecast.Forecast) it.next();
						// Null entries in the forecast list are skipped and get no listener.
						if (fc != null) {
							ForecastSettingsListener cs = new ForecastSettingsListener(
									this, this, fc);
							if (cs != null) {
								forecastItems.add(cs);
							}
						}
					}
				}
			}
		}
	}

	
	private void loadAnalyses() {
		// Same pattern as loadForecasts, but only depth-area analyses are fetched, and each one is
		// cast to DepthAreaAnalysis.
		if (getProject() != null) {
			if (analysisItems == null) {
				analysisItems = new Vector();
			} else {
				if (analysisItems.size() > 0) {
					clearAnalyses();
				}
			}
			// retrieve the list of analyses from the project
			hms.model.project.analysis.AnalysisManager am = getProject().getAnalysisManager();
			if (am != null) {
				hms.model.project.analysis.AnalysisMethod method = hms.model.project.analysis.AnalysisMethod.DEPTH_AREA;
				List ma = am.getAnalyses(method);
				if ((ma != null) && (ma.size() > 0)) {
					for (Iterator it = ma.iterator(); it.hasNext();) {
						hms.model.project.analysis.DepthAreaAnalysis sa = (hms.model.project.analysis.DepthAreaAnalysis) it.next();
						if (sa != null) {
							ProjectElementListener anl = new ProjectElementListener(this, this, sa);
							if (anl != null) {
								analysisItems.add(anl);
							}
						}
					}
				}
			}
		}
	}

	// adds a listener for the named analysis unless one is already registered
	private void ensureAnalysis(String n) {
		boolean hm = false;
		// analysisItems must already exist, so loadAnalyses must have run with a project open. A
		// null vector throws when iterator() is called on it.
		for (Iterator it = analysisItems.iterator(); it.hasNext();) {
			ProjectElementListener anl = (ProjectElementListener) it.next();
			// Names are matched with the shared name comparator from DataUtil, the same one
			// removeAnalysis uses through compare.
			if (hms.model.data.DataUtil.getNameComparator().equals(anl.getName(), n)) {
				hm = true;
				break;
			}
		}
		if (!hm) {
			addAnalysis(n);
		}
	}
	
	// adds a listener for the named forecast unless one is already registered
	private void ensureForecast(String n) {
		boolean hm = false;
		// forecastItems must already exist, so loadForecasts must have run with a project open.
		for (Iterator it = forecastItems.iterator(); it.hasNext();) {
			ForecastSettingsListener fsl = (ForecastSettingsListener) it.next();
			if (hms.model.data.DataUtil.getNameComparator().equals(fsl.getName(), n)) {
				hm = true;
				break;
			}
		}
		if (!hm) {
			addForecast(n);
		}
	}

	private void addAnalysis(String n) {
		// Looks the name up among depth-area analyses, and an unknown name adds nothing. No
		// duplicate check is made here; ensureAnalysis adds it.
		if (getProject() != null) {
			hms.model.project.analysis.AnalysisManager am = getProject().getAnalysisManager();
			if (am != null) {
				hms.model.project.analysis.DepthAreaAnalysis sa = (hms.model.project.analysis.DepthAreaAnalysis) am.findAnalysis(n, hms.model.project.analysis.AnalysisMethod.DEPTH_AREA, false);
				if (sa != null) {
					ProjectElementListener anl = new ProjectElementListener(this, this, sa);
					if (anl != null) {
						analysisItems.add(anl);
					}
				}
			}
		}
	}

	private void removeAnalysis(String name) {
		// remove the matching analysis listener from the vector
		if ((name != null) && (name.length() > 0)
				&& (analysisItems != null) && (analysisItems.size() > 0)) {
			for (Iterator it = analysisItems.iterator(); it.hasNext();) {
				ProjectElementListener anl = (ProjectElementListener) it.next();
				if (anl != null) {
					// A zero result from compare means the names match.
					if (hms.model.data.DataUtil.getNameComparator().compare(anl.getName(), name) == 0) {
						// Detached before removal, so the listener stops receiving events once it
						// leaves the vector.
						anl.detach();
						analysisItems.remove(anl);
						// Stopping right after the removal matters. Removing from the Vector
						// outside its iterator would make a further call to next() throw
						// ConcurrentModificationException, and it also means only the first match
						// is removed.
						break;
					}
				}
			}
		}
	}

	final void clearAnalyses() {
		// A vector that was never created is left null. Otherwise every listener is detached and
		// the vector is emptied but kept, ready for the next load.
		if (analysisItems == null) {
			return;
		}
		for (Iterator it = analysisItems.iterator(); it.hasNext();) {
			ProjectElementListener anl = (ProjectElementListener) it.next();
			anl.detach();
		}
		analysisItems.clear();
	}

	private void addForecast(String name) {
		// Found by name through the forecast manager, and an unknown name adds nothing.
		// forecastItems must already exist, and duplicates are not checked here.
		if (getProject() != null) {
			hms.model.forecast.ForecastManager fm = getProject().getForecastManager();
			if (fm != null) {
				hms.model.forecast.Forecast fc = fm.getForecastByName(name);
				if (fc != null) {
					ForecastSettingsListener cs = new ForecastSettingsListener(
							this, this, fc);
					if (cs != null) {
						forecastItems.add(cs);
					}
				}
			}
		}
	}

	private void removeForecast(String name) {
		// remove the matching forecast listener from the vector
		if ((name != null) && (name.length() > 0)
				&& (forecastItems != null) && (forecastItems.size() > 0)) {
			for (Iterator it = forecastItems.iterator(); it.hasNext();) {
				ForecastSettingsListener cs = (ForecastSettingsListener) it
						.next();
				if (cs != null) {
					// As in removeAnalysis, only the first listener whose name compares equal is
					// detached and removed, and the loop stops at once.
					if (hms.model.data.DataUtil.getNameComparator().compare(cs.getName(), name) == 0) {
						cs.detach();
						forecastItems.remove(cs);
						break;
					}
				}
			}
		}
	}

	final void clearForecasts() {
		// Detaches each listener before clearing, so none keeps receiving events after leaving the
		// vector.
		if (forecastItems == null) {
			return;
		}
		for (Iterator it = forecastItems.iterator(); it.hasNext();) {
			ForecastSettingsListener cs = (ForecastSettingsListener) it
					.next();
			cs.detach();
		}
		forecastItems.clear();
	}
}
