package hms.gui;

import hec.appInterface.ApplicationFrame;
import hec.map.appInterface.MapApplicationFrame;
import hec.model.UserInterface;
import hms.Messages;
import hms.model.ProjectManager;
import java.awt.KeyboardFocusManager;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.TreeSelectionListener;

/**
 * Main application frame. One object serves as the action, property-change, internal-frame and
 * tree-selection listener, so any handler it registers for itself comes back through its own
 * methods. Project events go to projectManagerListener and model-settings events to graphView,
 * both created in the constructor.
 */
public class MainWindow extends RoutingListener implements ApplicationFrame, MapApplicationFrame,
		UserInterface, ClipboardOwner, ActionListener, PropertyChangeListener,
		InternalFrameListener, TreeSelectionListener {

	ProjectManager projectManager;

	/**
	 * Fields without an access modifier are package-private, so other classes in hms.gui can read
	 * and replace them. Private ones can be reached only from inside MainWindow.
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
	// Turns on delivery of window events to this frame's processWindowEvent even when no
	// WindowListener is registered.
	enableEvents(java.awt.AWTEvent.WINDOW_EVENT_MASK);

	// pm must not be null. programSettings() and project() are called on it below, so a null
	// manager fails with a NullPointerException before any menu is built.
	projectManager = pm;

	// Both helper listeners get this frame twice, once for each role they take it in, plus the
	// manager or settings they watch. They are assigned before setProject, so they already exist
	// when the first project is set.
	projectManagerListener = new ProjectManagerListener(this,this,projectManager);
	graphView = new ModelSettingsListener(this,this, projectManager.programSettings() );
	// The current project is read once, at construction. Later project changes do not pass through
	// this line.
	this.setProject( projectManager.project() );
	
	// The current KeyboardFocusManager is shared by every window in the application context.
	// propertyChange on this frame therefore fires for each permanent focus change anywhere, not
	// only within this frame, and the handler has to check the event's source or value.
	KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(
            "permanentFocusOwner", this);

	// The refresh listener starts out unset. Code that uses it must expect null until something
	// assigns it.
	refreshListener = null;
		
		// Built after the project listeners and before any menu component.
		dataEventListener = new DataEventListener(this,this);
		// From here on the constructor only creates components. A Swing menu item or button
		// appears only after it is added to a parent, so none of these are visible or connected to
		// a handler yet.
		menuBar = new JMenuBar();

		// Each visible label comes from the Messages key, not from the field name. For example,
		// copyItem2 shows the FI_ImportRun_L entry and closeFrameItem shows FI_Print_L. Look up
		// the key when matching a field to what the user sees.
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
		// toolsMenu2 is created as a JMenu, so it can hold the backup create and restore items as
		// a submenu.
		toolsMenu2 = new JMenu(Messages.getString("FI_Backup_L"));
		backupCreateMenuItem = new JMenuItem(Messages.getString("FI_Backup_Create_L"));
		backupRestoreMenuItem = new JMenuItem(Messages.getString("FI_Backup_Restore_L"));
		closeFrameItem = new JMenuItem(Messages.getString("FI_Print_L"));
		exitMenuItem = new JMenuItem(Messages.getString("FI_Exit_L"));
		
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
	    // The second argument is the item's initial selected state. This item starts checked and
	    // the next one starts unchecked.
	    gridLinesCheckItem = new JCheckBoxMenuItem(Messages.getString("VM_Icons_L"), true);
	    cascadeWindowsCheck = new JCheckBoxMenuItem(Messages.getString("VM_MapObjects_L"), false);
	    // For JMenu the boolean is the tear-off flag, which Swing does not act on. This menu
	    // behaves the same as one built from the label alone.
	    elementLabelsMenu  = new JMenu(Messages.getString("VM_ElementLabels_L"),true); 
	    // Both of these items start checked. They are not in a ButtonGroup here, so selecting one
	    // does not clear the other.
	    alignLeftCheck = new JCheckBoxMenuItem(Messages.getString("VM_ElementLabels_None_L"),true);
	    alignRightCheck = new JCheckBoxMenuItem(Messages.getString("VM_ElementLabels_Name_L"),true);
	    alignTopCheck = new JCheckBoxMenuItem(Messages.getString("VM_Flow_L"),false);
	    alignBottomCheck = new JCheckBoxMenuItem(Messages.getString("VM_FixElements_L"),false);
	    fixHydroOrderItem = new JCheckBoxMenuItem(Messages.getString("VM_FixHydroOrder_L"),false);
	    // This item starts checked.
	    animateCheck = new JCheckBoxMenuItem(Messages.getString("VM_Grid_L"),true);

		 componentsMenu = new JMenu(Messages.getString("CM_Components_L")); 
	    basinMenuItem = new JMenuItem(Messages.getString("CM_Basin"));
	    exMeteorologyItem = new JMenuItem(Messages.getString("CM_Meteorology"));
	    aboutItem3 = new JMenuItem(Messages.getString("CM_Control"));
	    exGageItem = new JMenuItem(Messages.getString("CM_Gage"));
	    editSeriesItem = new JMenuItem(Messages.getString("CM_PairedData"));
        arrangeItem = new JMenuItem(Messages.getString("CM_GridData"));
		// The parameter-method submenus below each hold one JMenuItem per method. Which submenu an
		// item goes into is decided when the items are added, not here.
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
	    // The field names in this block do not follow the labels. Use the SPM_ keys to tell which
	    // sediment method each item stands for.
	    analysisMenu2 = new JMenuItem(Messages.getString("SPM_NONE_L"));
	    dataImportItem =new JMenuItem(Messages.getString("SPM_SWAT_L"));
	    // The PM_Change_ items each change one method for a reach or a subbasin, as their keys
	    // name.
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

		// Compute menu entries. The field names with letter suffixes (C, D, E, B to G) are told
		// apart only by their keys.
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
		 // computeExtraMenu is a JMenu, not an item, so the forecast slider entries can sit under
		 // it.
		 computeExtraMenu = new JMenu(Messages.getString("CO_ForecastSetParameters_L"));
		 computeExtraItemD = new JMenuItem(Messages.getString("CO_ForecastSliderAdjust_L"));
		 computeExtraItemE = new JMenuItem(Messages.getString("CO_ForecastSliderSettings_L"));
		 computeExtraItemF = new JMenuItem(Messages.getString("CO_UncertaintyAddParameter_L"));
		 computeExtraItemG = new JMenuItem(Messages.getString("CO_UncertaintyResults_L"));
		 computeMultipleItem = new JMenuItem(Messages.getString("CO_MultipleCompute_L"));
		 checkMenuItem = new JMenuItem(Messages.getString("CO_Check_L"));
		 computeNoneMenuItem = new JMenuItem(Messages.getString("CO_ComputeNone_L"));

		// Results entries fall into key families: RM_Run_ for simulation runs, RM_Opt_ for
		// optimization trials, RM_For_ for forecasts and RM_Daa_ for the DAA group.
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
	    // pluginMenu is created as a JMenu, so it can hold the entries that follow it.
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
	    // A ButtonGroup keeps at most one of its member buttons selected. Until buttons are added
	    // to it, it links nothing.
	    toolButtonGroup = new ButtonGroup();

		// The toolbars start empty. Their buttons have no icon, text or action until they are set
		// up and added.
		mainToolBar = new JToolBar();
		secondaryToolBar = new JToolBar();
		newButton = new JButton();
		openButton = new JButton();
		saveButton = new JButton();
		runButton = new JButton();
		
		analysisToolBar = new JToolBar();
		
		// viewButtonGroup is separate from toolButtonGroup, so the menu tool items and the toolbar
		// toggles each keep their own single selection.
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
		// Starts with no entries. The element type comes from the field's declaration, and
		// getSelectedItem returns null until entries are added.
		elementComboBox = new JComboBox<>();
		
		
		// Compute toolbar and its controls. These are created the same way as the other toolbars
		// and are likewise not yet added anywhere.
		computeToolBar = new JToolBar();
		
		computeRunButton = new JButton();
		computeTrialButton = new JButton();
		computeForecastButton = new JButton();
		computeDepthButton = new JButton();
		computeUncertaintyButton = new JButton();
		// Starts empty like elementComboBox, so its selection is null until it is filled.
		computeCombo = new JComboBox<>();
	}

}
