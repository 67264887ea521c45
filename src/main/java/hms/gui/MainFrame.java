package hms.gui;

import hec.appInterface.ApplicationFrame;
import hec.map.appInterface.MapApplicationFrame;
import hec.model.UserInterface;
import hms.model.ProjectManager;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.TreeSelectionListener;

// The main window: its menus, menu items, toolbars, toggle buttons and the panels and listeners it holds.
public class MainFrame extends RoutingListener implements ApplicationFrame, MapApplicationFrame, UserInterface, ClipboardOwner, ActionListener, PropertyChangeListener, InternalFrameListener, TreeSelectionListener {

	/**
	 * No field here has an initializer, so each one stays null until it is assigned. Reading a
	 * menu, toolbar or listener before that throws a NullPointerException. The fields without a
	 * modifier are package-private, so any class in hms.gui can read or reassign them directly.
	 */
	ProjectManager projectManager;
	private JPanel contentPane;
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
	private JMenuItem backupCreateMenuItem;
	private JMenuItem backupRestoreMenuItem;
	private JMenuItem closeFrameItem;
	private JMenuItem exitMenuItem;
	JMenuItem basinMenuItem2;
	JMenuItem editRedoItem;
	JMenuItem cascadeItem2;
	JMenuItem editPasteItem;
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
	JMenuItem toolsMenuItem;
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
	JMenu canopyMenu;
	JMenuItem preferencesItem;
	JMenuItem optionsItem;
	JMenuItem dynamicCanopyMenuItem;
	JMenu componentMenu;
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
	JMenu baseflowMenu;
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
	JMenuItem analysisReportMenuItem;
	JMenuItem computeOptimizeItem;
	JMenuItem computeSetupItemC;
	JMenuItem analysisManagerMenuItem;
	JMenuItem computeSetupItemD;
	JMenuItem computeUncertaintyItem;
	JMenuItem computeSetupItemE;
	JMenuItem computeForecastItem;
	JMenuItem computeMultipleItem;
	JMenuItem checkMenuItem;
	JMenuItem computeNoneMenuItem;
	JMenu dbMenu;
	JMenuItem calibAidsMenuItem;
	JMenuItem computeExtraItemB;
	JMenuItem computeExtraItemC;
	JMenu computeExtraMenu;
	JMenuItem computeExtraItemD;
	JMenuItem computeExtraItemE;
	JMenuItem computeExtraItemF;
	JMenuItem computeExtraItemG;
	/**
	 * Typed as JPopupMenu.Separator, the separator class Swing uses inside menus, not the plain
	 * JSeparator.
	 */
	private JPopupMenu.Separator computeSeparator;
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
	JMenuItem gisOverlayItem;
	JMenuItem gisHelpItem;
	JMenu pluginMenu;
	JMenuItem pluginManagerItem;
	JMenuItem closeProjectMenuItem;
	JMenuItem helpIndexMenuItem;
	JMenuItem helpAboutMenuItem;
	private JMenu debugMenu;
	JMenu helpSubmenu;
	JMenuItem helpItemA;
	JMenuItem helpItemB;
	JMenuItem helpItemC;
	JMenuItem helpItemD;
	private JMenuItem helpItemE;
	private JMenu openMenu;
	private JMenuItem openFileItem;
	private JMenuItem openFolderItem;
	private JMenuItem openDocItem;
	private JMenuItem openUrlItem;
	private JMenuItem openRecentItem;
	private JMenuItem openLastItemA;
	private JMenuItem openLastItemB;
	JToolBar mainToolBar;
	JToolBar secondaryToolBar;
	private JButton newButton;
	private JButton openButton;
	private JButton saveButton;
	private JButton runButton;
	JToolBar analysisToolBar;
	/**
	 * A Swing ButtonGroup keeps at most one member button selected, and selecting one deselects
	 * the rest. Only the buttons actually added to a group follow this rule. Declaring a toggle
	 * field does not put it in a group.
	 */
	private ButtonGroup viewButtonGroup;
	private ButtonGroup toolButtonGroup;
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
	 * Raw JComboBox, so items go in and come out as Object. A caller that expects a specific
	 * element type must cast, and a wrong cast fails only at run time.
	 */
	JComboBox elementComboBox;
	JComboBox computeCombo;
	JToolBar computeToolBar;
	JButton computeRunButton;
	JButton computeTrialButton;
	JButton computeForecastButton;
	JButton computeDepthButton;
	JButton computeUncertaintyButton;
	ClipboardTarget clipboardTarget;
	JSplitPane mainSplitPane;
	/**
	 * Named in full because hms.gui.explorer is a separate package that this file does not import.
	 */
	hms.gui.explorer.ExplorerPanel explorerPanel;
	LogSplitPane desktop;
	ProjectManagerListener projectManagerListener;
	ModelSettingsListener modelSettingsListener;
	BasinChangeListener basinChangeListener;
	BasinModelListener basinModelListener;
	BasinOptionListener elementTreePanel;
	ProjectChangeListener2 runView;
	OptimizerListener optimizerListener;
	ProjectEventListener analysisView;
	ForecastRunListener forecastView;
	MonteCarloListener monteCarloListener;
	/**
	 * Raw Vector, so elements come back as Object and must be cast by whoever reads them. Vector
	 * synchronizes each single method call. A compound step such as iterating while another thread
	 * adds items still needs outside locking.
	 */
	private Vector forecastItems;
	/**
	 * Same raw-type rules as forecastItems: elements come back as Object and need a cast, and only
	 * single Vector calls are synchronized.
	 */
	private Vector analysisItems;
	ProjectTimeListener layerView;
	DataEventListener dataEventListener;

}
