/*
 * Builds and drives the program's main window: a menu bar, three floatable toolbars nested in a
 * fixed outer toolbar, and a horizontal split with the explorer on the left and the internal-frame
 * desktop on the right, all tied to the ProjectManager passed in. Menu items report either to
 * actionPerformed, which tells them apart by visible text or action command, or to small listener
 * objects that call back into this frame. Project, basin, run and analysis events arrive through
 * listener objects that setProject and onBasinChanged attach and detach before replacing them, and
 * most resulting control changes are queued on the Swing event thread by the schedule methods. The
 * constructor only creates components; buildLayout assembles them and must run after it, and
 * dispose detaches the long-lived listeners. The current compute (run, trial, depth-area analysis,
 * forecast or uncertainty analysis) is picked in computeCombo and decides what runCompute, the
 * check item and the visible Compute menu items do.
 */
package hms.gui;


import hec.appInterface.AppDaddy;
import hec.appInterface.ApplicationFrame;
import hec.appInterface.ApplicationModule;
import hec.io.Identifier;
import hec.io.RmiFileDialog;
import hec.map.MapIdentifier;
import hec.map.MapPanel;
import hec.map.appInterface.MapApplicationFrame;
import hec.map.appInterface.MapWorkspace;
import hec.model.UserInterface;
import hms.DialogStrings;
import hms.Hms;
import hms.Messages;
import hms.OutputValues;
import hms.gui.explorer.ExplorerPanel;
import hms.gui.global.BasinElementEditor;
import hms.gui.global.BasinGridPanel;
import hms.gui.global.BasinInternalFrame;
import hms.gui.global.BasinLossRateTable;
import hms.gui.global.BoundedRecessionTablePanel;
import hms.gui.global.BoussinesqTablePanel;
import hms.gui.global.CanopyTableDialog;
import hms.gui.global.CanopyTablePanel;
import hms.gui.global.ChannelLossConstantPanel;
import hms.gui.global.ClarkPanel;
import hms.gui.global.ConstantMonthlyEditor;
import hms.gui.global.DeficitConstantPanel;
import hms.gui.global.DeficitConstantTablePanel;
import hms.gui.global.DynamicCanopyPanel;
import hms.gui.global.ElementInventoryFrame;
import hms.gui.global.GlobalLinResEditor;
import hms.gui.global.GlobalMethodTable;
import hms.gui.global.GlobalTablePanel;
import hms.gui.global.GlobalTransformPanel;
import hms.gui.global.GreenAmptTable;
import hms.gui.global.GriddedCNPanel;
import hms.gui.global.GriddedGreenAmptEditor;
import hms.gui.global.GriddedLossRatePanel;
import hms.gui.global.GriddedSimpleSurfacePanel;
import hms.gui.global.KWaveRoutingPanel;
import hms.gui.global.LagRouteTable;
import hms.gui.global.ModClarkTableEditor;
import hms.gui.global.ModifiedPulsPanel;
import hms.gui.global.MuskingumCungeTable;
import hms.gui.global.MuskingumTablePanel;
import hms.gui.global.MusleErosionEditor;
import hms.gui.global.PaperErosionBuildWashEditor;
import hms.gui.global.PercolationChannelLossEditor;
import hms.gui.global.RecessionTablePanel;
import hms.gui.global.SGraphEditor;
import hms.gui.global.ScsCnPanel;
import hms.gui.global.ScsTransformPanel;
import hms.gui.global.SedimentLinResReachEditor;
import hms.gui.global.SedimentNoneReachEditor;
import hms.gui.global.SedimentSwatReachPanel;
import hms.gui.global.SimpleSurfaceTablePanel;
import hms.gui.global.SmaLossRateTablePanel;
import hms.gui.global.SmithParlangeEditor;
import hms.gui.global.SnyderMethodEditor;
import hms.gui.global.StraddleStaggerTablePanel;
import hms.gui.global.UserUHEditor;
import hms.gui.results.GraphInternalFrame;
import hms.gui.results.ResultsFrameBase;
import hms.gui.widgets.DssFileFilter;
import hms.gui.widgets.FileChooserAccessory;
import hms.map.BasinMapFrame;
import hms.map.ExtentDialog;
import hms.map.MapListDialog;
import hms.map.MapPanel2;
import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.ProjectOpener;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinModel;
import hms.model.basin.Basin2;
import hms.model.basin.RouteMethod;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.sediment.ErosionMethod;
import hms.model.basin.sediment.SedimentRouteMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.forecast.Forecast;
import hms.model.forecast.ForecastComparator;
import hms.model.met.Meteorology;
import hms.model.met.MetProxy;
import hms.model.montecarlo.MonteCarloAnalysis;
import hms.model.montecarlo.SimulationComparator;
import hms.model.project.ComponentType;
import hms.model.project.ComputeRun;
import hms.model.project.ComputeType;
import hms.model.project.ProjectEntry;
import hms.model.project.Run;
import hms.model.project.RunComparator;
import hms.model.project.analysis.AnalysisComparator;
import hms.model.project.analysis.AnalysisMethod;
import hms.model.project.analysis.DepthAreaAnalysis;
import hms.model.project.optimizer.OptimizerComparator;
import hms.model.project.optimizer.OptimizerTrial;
import hms.util.EngineExecutors;
import hms.util.StringUtil;
import hms.util.task.AddNamesTask;
import hms.util.task.AnalysisQueryTask;
import hms.util.task.BasinOptimizerOpenTask;
import hms.util.task.CopyElementsTask;
import hms.util.task.CountMonteCarloResultsTask;
import hms.util.task.ExportTask;
import hms.util.task.ForecastLoadTask;
import hms.util.task.ImportTask;
import hms.util.task.ProjectSaveTask;
import hms.util.task.MonteCarloRunTask;
import hms.util.task.PasteClipboardTask;
import hms.util.task.ProjectBackupTask;
import hms.util.task.RestoreProjectTask;
import hms.util.task.RunSetupTask;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.TreeSelectionListener;
import hec.map.ButtonGifStrings;
import hms.ErrorProcessor;
import hms.map.DiversionMouseAdapter;
import hms.map.JunctionMouseAdapter;
import hms.map.PanMouseAdapter;
import hms.map.ReachMouseAdapter;
import hms.map.ReservoirMouseAdapter;
import hms.map.SelectionMouseAdapter;
import hms.map.SinkMouseAdapter;
import hms.map.SourceMouseAdapter;
import hms.map.SubbasinMouseAdapter;
import hms.map.ZoomMouseAdapter;
import hms.model.basin.ZoneConfiguration;
import hms.model.basin.ZoneConfigurationComparator;
import hms.util.PrintUtil;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import javax.swing.JFrame;
import javax.swing.event.TreeSelectionEvent;

// The main window: its menus, menu items, toolbars, toggle buttons and the panels and listeners it holds.
public class MainFrame extends BusyFrame implements ApplicationFrame, MapApplicationFrame, UserInterface, ClipboardOwner, ActionListener, PropertyChangeListener, InternalFrameListener, TreeSelectionListener {

	/**
	 * The engine-side manager handed to the constructor. getProject, the recent-project list, the
	 * saved window geometry and the program settings all come from it, and getProject answers null
	 * while it is null.
	 */
	ProjectManager projectManager;
	private JPanel contentPane;
	JMenuBar menuBar;
	JMenu fileMenu;
	private JMenuItem newMenuItem;
	private JMenuItem openMenuItem;
	JMenu importSubmenu;
	private JMenuItem importRunMenuItem;
	private JMenuItem importBasinMenuItem;
	private JMenuItem importMetMenuItem;
	private JMenuItem importControlMenuItem;
	private JMenuItem importHec1MenuItem;
	JMenuItem mapSaveItem;
	JMenuItem saveAsMenuItem;
	JMenuItem deleteProjectItem;
	JMenuItem renameProjectItem;
	JMenu backupMenu;
	private JMenuItem backupCreateMenuItem;
	private JMenuItem backupRestoreMenuItem;
	private JMenuItem printMenuItem;
	private JMenuItem exitMenuItem;
	JMenuItem editRedoItem;
	JMenuItem cascadeItem2;
	JMenuItem editPasteItem;
	private JMenu editMenu2;
	JMenuItem cutMenuItem;
	JMenuItem copyItem;
	JMenuItem pasteMenuItem;
	JCheckBoxMenuItem arrowToolItem;
	JCheckBoxMenuItem panMenuItem;
	JCheckBoxMenuItem zoomToolCheck;
	JCheckBoxMenuItem subbasinToolCheck;
	JCheckBoxMenuItem reachToolCheck;
	JCheckBoxMenuItem reservoirToolCheck;
	JCheckBoxMenuItem junctionToolCheck;
	JCheckBoxMenuItem sourceToolCheck;
	JCheckBoxMenuItem diversionToolCheck;
	JCheckBoxMenuItem sinkToolCheck;
	JMenuItem selectAllItem;
	JMenuItem clearSelectionMenuItem;
	JMenuItem specialSelectMenuItem;
	private JMenu viewTopMenu;
	JMenuItem toolsMenuItem;
	JMenuItem backgroundsMenuItem;
	JMenu rescaleMenu;
	private JMenuItem rescale25Item;
	private JMenuItem rescale50Item;
	private JMenuItem rescale150Item;
	private JMenuItem rescale200Item;
	JMenuItem viewZoomInItem;
	JMenuItem viewZoomOutItem;
	JMenuItem zoomToSelectedItem;
	JMenuItem zoomToMaxItem;
	private JMenu toolbarsMenu;
	JCheckBoxMenuItem fileToolbarItem;
	JCheckBoxMenuItem componentToolbarItem;
	JCheckBoxMenuItem computeToolbarItem;
	private JMenuItem clearMessageMenuItem;
	JCheckBoxMenuItem iconsCheckItem;
	JCheckBoxMenuItem mapObjectsCheck;
	JMenu elementLabelsMenu;
	JCheckBoxMenuItem labelsNoneCheck;
	JCheckBoxMenuItem labelsNameCheck;
	JCheckBoxMenuItem flowDirectionCheck;
	JCheckBoxMenuItem fixElementsCheck;
	JCheckBoxMenuItem fixHydroOrderItem;
	JCheckBoxMenuItem gridCheckItem;
	private JMenu componentsMenu;
	JMenuItem basinMenuItem;
	JMenuItem exMeteorologyItem;
	JMenuItem controlComponentsItem;
	JMenuItem exGageItem;
	JMenuItem pairedDataComponentsItem;
	JMenuItem gridDataComponentsItem;
	private JMenu parameterMenu;
	JMenuItem areaEditorMenuItem;
	JMenu canopyMenu;
	JMenuItem simpleCanopyMenuItem;
	JMenuItem simpleGriddedCanopyMenuItem;
	JMenuItem dynamicCanopyMenuItem;
	JMenu surfaceMenu;
	JMenuItem simpleSurfaceMenuItem;
	JMenuItem simpleGriddedSurfaceMenuItem;
	JMenu lossMenu;
	JMenuItem deficitConstantLossMenuItem;
	JMenuItem exponentialLossMenuItem;
	JMenuItem greenAmptLossMenuItem;
	JMenuItem griddedDeficitConstantLossMenuItem;
	JMenuItem griddedGreenAmptLossMenuItem;
	JMenuItem griddedScsLossMenuItem;
	JMenuItem griddedSmaLossMenuItem;
	JMenuItem initialConstantLossMenuItem;
	JMenuItem scsLossMenuItem;
	JMenuItem smithParlangeLossMenuItem;
	JMenuItem smaLossMenuItem;
	JMenu transformMenu;
	JMenuItem clarkTransformMenuItem;
	JMenuItem kinematicWaveTransformMenuItem;
	JMenuItem modClarkTransformMenuItem;
	JMenuItem snyderTransformMenuItem;
	JMenuItem scsTransformMenuItem;
	JMenuItem sGraphTransformMenuItem;
	JMenuItem userUnitHydrographTransformMenuItem;
	JMenu baseflowMenu;
	JMenuItem boundBaseflowMenuItem;
	JMenuItem monthlyBaseflowMenuItem;
	JMenuItem linearReservoirBaseflowMenuItem;
	JMenuItem recessionBaseflowMenuItem;
	JMenuItem boussinesqBaseflowMenuItem;
	JMenu erosionMenu;
	JMenuItem buildWashErosionMenuItem;
	JMenuItem musleErosionMenuItem;
	JMenu routingMenu;
	JMenuItem kinematicWaveRouteMenuItem;
	JMenuItem lagRouteMenuItem;
	JMenuItem modifiedPulsRouteMenuItem;
	JMenuItem muskingumRouteMenuItem;
	JMenuItem muskingumCungeRouteMenuItem;
	JMenuItem straddleStaggerRouteMenuItem;
	JMenu channelLossMenu;
	JMenuItem constantChannelLossMenuItem;
	JMenuItem percolationChannelLossMenuItem;
	JMenu channelSedimentMenu;
	JMenuItem swatSedimentMenuItem;
	JMenuItem noneSedimentMenuItem;
	JMenuItem linearReservoirSedimentMenuItem;
	JMenuItem fischersSedimentMenuItem;
	JMenuItem changeReachRouteMenuItem;
	JMenuItem changeReachLossMenuItem;
	JMenuItem changeReachSedimentMenuItem;
	JMenuItem changeSubbasinCanopyMenuItem;
	JMenuItem changeSubbasinSurfaceMenuItem;
	JMenuItem changeSubbasinLossMenuItem;
	JMenuItem changeSubbasinTransformMenuItem;
	JMenuItem changeSubbasinBaseflowMenuItem;
	JMenuItem changeSubbasinErosionMenuItem;
	JMenuItem zoneConfigManagerMenuItem;
	JMenuItem compPointsMenuItem;
	JMenuItem inventoryMenuItem;
	private JMenu computeMenu2;
	JMenu computeCreateMenu;
	JMenuItem analysisRunMenuItem;
	JMenuItem computeRunManagerItem;
	JMenuItem computeCreateTrialItem;
	JMenuItem computeTrialManagerItem;
	JMenuItem computeSetupItemC;
	JMenuItem analysisManagerMenuItem;
	JMenuItem computeSetupItemD;
	JMenuItem computeUncertaintyItem;
	JMenuItem computeSetupItemE;
	JMenuItem computeForecastItem;
	JMenuItem computeMultipleItem;
	JMenuItem checkMenuItem;
	JMenuItem computeNoneMenuItem;
	JMenu resultsMenu;
	JMenuItem calibAidsMenuItem;
	JMenuItem computeExtraItemB;
	JMenuItem computeExtraItemC;
	JMenu computeExtraMenu;
	JMenuItem computeExtraItemD;
	JMenuItem computeExtraItemE;
	JMenuItem computeExtraItemF;
	JMenuItem computeExtraItemG;
	private JPopupMenu.Separator computeSeparator;
	JMenuItem runGlobalTableMenuItem;
	JMenuItem runSumTableMenuItem;
	JMenuItem runGraphMenuItem;
	JMenuItem runTimeSeriesTableMenuItem;
	JMenuItem optObjFunctionSummaryMenuItem;
	JMenuItem optParamsSummaryMenuItem;
	JMenuItem optHydrographCompareMenuItem;
	JMenuItem flowCompareMenuItem;
	JMenuItem optResidualsMenuItem;
	JMenuItem optObjFunctionGraphMenuItem;
	JMenuItem optSumTableMenuItem;
	JMenuItem optGraphMenuItem;
	JMenuItem optTimeSeriesTableMenuItem;
	JMenuItem forSumTableMenuItem;
	JMenuItem forGraphMenuItem;
	JMenuItem forTimeSeriesTableMenuItem;
	JMenuItem daaPeakFlowSummaryMenuItem;
	JMenu daaSelectPointMenu;
	JMenuItem daaSumTableMenuItem;
	JMenuItem daaGraphMenuItem;
	JMenuItem daaTimeSeriesTableMenuItem;
	JMenuItem graphPropertiesMenuItem;
	private JMenu debugMenu;
	JMenu reportsMenu;
	JMenuItem basinModelReportItem;
	JMenuItem simRunReportItem;
	JMenuItem deleteResultsItem;
	JMenuItem defragmentItem;
	private JMenuItem toolsSettingsItem;
	private JMenu openMenu;
	private JMenuItem quickHelpItem;
	private JMenuItem userGuideItem;
	private JMenuItem techRefItem;
	private JMenuItem appGuideItem;
	private JMenuItem samplesItem;
	private JMenuItem licenseItem;
	private JMenuItem aboutProgramItem;
	/**
	 * Outer toolbar fixed at the top of the content pane; buildLayout nests the three floatable
	 * toolbars inside it, each only when the matching program setting is on, so any of them can be
	 * absent from the start.
	 */
	JToolBar mainToolBar;
	/**
	 * Floatable toolbar that buildLayout fills with the new, open, save and print buttons, in that
	 * order.
	 */
	JToolBar secondaryToolBar;
	private JButton newButton;
	private JButton openButton;
	private JButton saveButton;
	private JButton runButton;
	/**
	 * Floatable toolbar that buildLayout fills with the ten map tool toggles followed by the zone
	 * configuration combo.
	 */
	JToolBar analysisToolBar;
	/**
	 * Holds the ten toolbar toggles so that at most one is on; selectedToolbarIndex reads which
	 * one, and setMapTool selects one by tool number.
	 */
	private ButtonGroup viewButtonGroup;
	/**
	 * Holds the ten Edit-menu tool check items so that at most one is checked; setMapTool keeps
	 * the checked item in step with the selected toolbar toggle.
	 */
	private ButtonGroup toolButtonGroup;
	/**
	 * The ten toggles from here through printViewToggle carry, in order, the pointer, pan, zoom,
	 * subbasin, reach, reservoir, junction, diversion, source and sink icons and tooltips set in
	 * initToolBar, and selectedToolbarIndex numbers them 0 to 9 in that same order; the field
	 * names do not follow those tools.
	 */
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
	 * Holds the zone configurations of the current basin, not elements: refreshZoneConfigCombo
	 * fills it with a none entry followed by the sorted configuration names, and
	 * ZoneConfigListener reacts to a pick.
	 */
	JComboBox elementComboBox;
	/**
	 * Current compute selector. Its first entry is always the none label, and every other entry is
	 * a kind prefix, one space and a name, which actionPerformed splits apart again when the
	 * compute_select command arrives.
	 */
	JComboBox computeCombo;
	JToolBar computeToolBar;
	/**
	 * The five compute toolbar buttons from here on carry, in order, the run, global summary,
	 * graph, summary table and time-series table icons and tooltips set in initToolBar, whatever
	 * their field names say.
	 */
	JButton computeRunButton;
	JButton computeTrialButton;
	JButton computeForecastButton;
	JButton computeDepthButton;
	JButton computeUncertaintyButton;
	/**
	 * The focused component's nearest ClipboardTarget, or null; copySelection, cutSelection and
	 * pasteSelection act on it when set and otherwise work on the elements of the current basin.
	 */
	ClipboardTarget clipboardTarget;
	/**
	 * Split with the explorer on the left and the desktop on the right; saveWindowState stores its
	 * divider position and restoreLayout puts it back.
	 */
	JSplitPane mainSplitPane;
	hms.gui.explorer.ExplorerPanel explorerPanel;
	/**
	 * Split pane built from the project manager; its getDesktop gives the container every internal
	 * frame is added to and from which the selected frame and all frames are read.
	 */
	LogSplitPane desktop;
	/**
	 * Attached in the constructor for the whole life of the window and detached in dispose,
	 * together with modelSettingsListener and dataEventListener.
	 */
	ProjectManagerListener projectManagerListener;
	ModelSettingsListener modelSettingsListener;
	/**
	 * The listeners from here through monteCarloListener follow the open project: setProject
	 * detaches each one that is set and builds basinChangeListener, runView, optimizerListener,
	 * analysisView, forecastView and monteCarloListener again only for a non-null project;
	 * elementTreePanel is rebuilt by onBasinChanged instead.
	 */
	BasinChangeListener basinChangeListener;
	BasinModelListener basinModelListener;
	BasinOptionListener elementTreePanel;
	ProjectChangeListener2 runView;
	OptimizerListener optimizerListener;
	ProjectEventListener analysisView;
	ForecastRunListener forecastView;
	MonteCarloListener monteCarloListener;
	/**
	 * One ForecastSettingsListener per forecast of the open project, filled by loadForecasts and
	 * addForecast and emptied by removeForecast and clearForecasts; it stays null until the first
	 * load.
	 */
	private Vector forecastItems;
	/**
	 * One ProjectElementListener per depth-area analysis of the open project, kept in step by
	 * loadAnalyses, addAnalysis, removeAnalysis and clearAnalyses; null until the first load.
	 */
	private Vector analysisItems;
	/**
	 * Listener on a snapshot; only replaceProjectLoader creates it, and both replaceProjectLoader
	 * and setProject detach it.
	 */
	ProjectTimeListener layerView;
	/**
	 * Created in the constructor and unregistered in dispose.
	 */
	DataEventListener dataEventListener;


	// ----- from MainFrame.2
    BasinModelListener basinEditorPanel;

    /**
     * Schedules a task to build the GUI and display
     */
    public void scheduleInit()
    {
        // The window itself is built and shown later on the event thread, while the project setup
        // below runs at once on the calling thread; the control updates it queues land behind the
        // show task, since invokeLater runs tasks in the order they were queued.
        SwingUtilities.invokeLater(new ShowWindowTask(this));
        // A project the engine opened before this window existed is set up as its opening does.
        if (getProject() != null)
            initProjectComponents(getProject());
    }

    /**
     * A closed window stops following the engine, its settings and the data manager: a host goes
     * on opening and closing projects after it.
     */
    public void dispose()
    {
        // The three listeners made in the constructor are let go first, so engine, settings and
        // data events stop reaching a window that is being torn down.
        projectManagerListener.detach();
        modelSettingsListener.detach();
        dataEventListener.unregister();
        // its explorer too, which lets its project go as at a close: its loads and queued updates
        // would meet the thread that makes or closes the project
        if (explorerPanel != null)
        {
            explorerPanel.managerListener.detach();
            explorerPanel.projectClosed("");
        }
        // setProject(null) detaches every project listener, clears the analysis and forecast
        // listener lists and closes the open dialogs before the frame itself is disposed.
        setProject(null);
        super.dispose();
    }
    /**
     * Assembles the window from the components the constructor made, so it must run after
     * construction. restoreLayout is left to the very end because it sizes the window and moves
     * the dividers of split panes that only exist once this method has made them.
     */
    final void buildLayout() throws Exception
    {

        // The default content pane of a JFrame is a JPanel, which this cast relies on; the
        // one-pixel empty border keeps the toolbars and split off the window edge.
        contentPane = (JPanel) this.getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.setBorder(new EmptyBorder(1, 1, 1, 1));

        // Only the three inner toolbars float; mainToolBar, which holds them, is made fixed
        // further down.
        secondaryToolBar.setFloatable(true);
        secondaryToolBar.add(newButton);
        secondaryToolBar.add(openButton);
        secondaryToolBar.add(saveButton);
        secondaryToolBar.add(runButton);

        analysisToolBar.setFloatable(true);
        analysisToolBar.add(mapViewToggle);
        analysisToolBar.add(panButton);
        analysisToolBar.add(graphViewToggle);
        analysisToolBar.add(drawToggle);
        analysisToolBar.add(editToggle);
        analysisToolBar.add(measureToggle);
        analysisToolBar.add(identifyToggle);
        analysisToolBar.add(detailViewToggle);
        analysisToolBar.add(compareViewToggle);
        analysisToolBar.add(printViewToggle);
        analysisToolBar.add(elementComboBox);

        computeToolBar.setFloatable(true);
        computeToolBar.add(computeCombo);
        computeToolBar.add(computeRunButton);
        computeToolBar.add(computeTrialButton);
        computeToolBar.add(computeForecastButton);
        computeToolBar.add(computeDepthButton);
        computeToolBar.add(computeUncertaintyButton);

        // initToolBar runs before buildMenus: it fills both button groups, whose check items
        // buildEditMenu later puts in the Edit menu, and it fills computeCombo before this frame
        // becomes its listener.
        initToolBar();
        this.buildMenus();
        this.setJMenuBar(menuBar);
        // The menus start in the state of the project open now, or of none.
        if (getProject() == null)
            resetProjectComponents();

        // Built with the project manager and this frame; dispose later detaches its manager
        // listener and lets its project go.
        explorerPanel = new ExplorerPanel(projectManager, this);
        explorerPanel.setBorder(new EmptyBorder(0, 0, 0, 0));

        // Selection changes in the explorer's tree number 2 reach valueChanged, which queues a
        // compute selection update whatever was selected.
        explorerPanel.getTree(2).getSelectionModel().addTreeSelectionListener(this);
        // The desktop split is built after the explorer and also gets the project manager and this
        // frame; getDesktop returns it and every editor frame goes into its desktop.
        desktop = new LogSplitPane(projectManager, this);
        desktop.setBorder(null);

        mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                explorerPanel, desktop);
        mainSplitPane.setDividerSize(5);
        mainSplitPane.setBorder(null);

        mainToolBar.setFloatable(false);

        // Each inner toolbar is added only when its program setting is on; the View > Toolbars
        // check items start from these same three settings in buildMapMenu.
        if (hms.model.data.DataManager.getModel().isDisplayToolbarFile())
            mainToolBar.add(secondaryToolBar);
        if (hms.model.data.DataManager.getModel().isDisplayToolbarElements())
            mainToolBar.add(analysisToolBar);
        if (hms.model.data.DataManager.getModel().isDisplayToolbarResults())
            mainToolBar.add(computeToolBar);
        contentPane.add(mainToolBar, BorderLayout.NORTH);
        contentPane.add(mainSplitPane, BorderLayout.CENTER);

        // Last, because it sets the window size and location and the divider positions of
        // mainSplitPane, the explorer and the desktop, all of which exist only from this point.
        restoreLayout();
    }

    /**
     * Like every schedule method, this only queues work with invokeLater; the update runs later on
     * the event thread, in the order queued.
     */
    protected void scheduleBasinReportItemUpdate()
    {
        SwingUtilities.invokeLater(new BasinListButtonUpdater(this));
    }

    protected void scheduleRunReportItemUpdate()
    {
        SwingUtilities.invokeLater(new EnableRunsItem(this));
    }

    /**
     * Both branches only queue a runnable that receives this frame, so the file toolbar changes
     * after this method returns; the element and results toolbar methods below follow the same
     * pattern.
     */
    protected void setFileToolbarVisible(boolean b)
    {
        if (b)
        {

            SwingUtilities.invokeLater(new AddComponentTask(this));
        }
        else
        {
            SwingUtilities.invokeLater(new ToolBarCloseRunnable(this));
        }
    }
    protected void setElementToolbarVisible(boolean b)
    {
        if (b)
            SwingUtilities.invokeLater(new AddComponentRunnable(this));
        else
            SwingUtilities.invokeLater(new ToolBarFloatRemover(this));
    }
    protected void setToolbarVisible(boolean b)
    {
        if (b)
            SwingUtilities.invokeLater(new ToolBarCountUpdater(this));
        else
            SwingUtilities.invokeLater(new ToolBarDetachRunnable(this));
    }

    /**
     * The window geometry is saved before shutdown, while the frame is still showing, and only
     * when saveIfNeeded agrees to go on.
     */
    public void exitApplication()
    {
        if (this.saveIfNeeded())
        {
            saveWindowState();
            Hms.shutdownInterface();
        }
    }

    /**
     * The arrow item and the pointer toggle are selected directly, then the toggle is clicked
     * through doClick as a user would click it; because both belong to button groups, every other
     * tool item and toggle is turned off.
     */
    public void selectDefaultView()
    {
        arrowToolItem.setSelected(true);
        mapViewToggle.setSelected(true);
        mapViewToggle.doClick();
    }

    /**
     * Either path only queues the change on the event thread.
     */
    public void setMenuEnabled(boolean b)
    {
        if (b)
            scheduleEnableProjectControls();
        else
            scheduleDisableProjectControls();
    }
    /**
     * Window events reach this method because the constructor enables WINDOW_EVENT_MASK. A closing
     * request goes to exitApplication and is not passed on, so neither window listeners nor the
     * frame's default close operation see it; every other event takes the normal path.
     */
    protected void processWindowEvent(WindowEvent e)
    {
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            exitApplication();
            return;
        }
        super.processWindowEvent(e);
    }

    /**
     * Detaches each project listener that is set, clears the analysis and forecast listener lists
     * and closes all dialogs; then, for a non-null project, attaches fresh listeners to its run,
     * optimizer, analysis, forecast and Monte Carlo managers and reloads both lists.
     * basinEditorPanel, elementTreePanel and layerView are detached here but left null for other
     * methods to rebuild.
     */
    public void setProject(Project project)
    {
        if (basinChangeListener != null)
        {
            basinChangeListener.detach();
            basinChangeListener = null;
        }
        if (basinEditorPanel != null)
        {
            basinEditorPanel.detach();
            basinEditorPanel = null;
        }
        if (elementTreePanel != null)
        {
            elementTreePanel.detach();
            elementTreePanel = null;
        }
        if (runView != null)
        {
            runView.detach();
            runView = null;
        }
        if (optimizerListener != null)
        {
            optimizerListener.detach();
            optimizerListener = null;
        }
        if (analysisView != null)
        {
            analysisView.detach();
            analysisView = null;
        }
        if (forecastView != null)
        {
            forecastView.detach();
            forecastView = null;
        }
        if (monteCarloListener != null)
        {
            monteCarloListener.detach();
            monteCarloListener = null;
        }
        if (layerView != null)
        {
            layerView.detach();
            layerView = null;
        }
        // Cleared before the null check, so a null project leaves both lists empty instead of
        // holding listeners of the old project.
        this.clearAnalyses();
        this.clearForecasts();
        Hms.hmsDialogManager().closeAll();
        // A project with no managers of some kind still gets listeners built; each listener
        // receives the manager as returned, null or not.
        if (project != null)
        {
            basinChangeListener = new BasinChangeListener(this, this, project);
            runView = new ProjectChangeListener2(this, this, project
                    .getRunManager());
            optimizerListener = new OptimizerListener(this, this, project
                    .basinOptimizerManager());
            analysisView = new ProjectEventListener(this, this,
                    project.getAnalysisManager());
            forecastView = new ForecastRunListener(this, this, project
                    .getForecastManager());
            monteCarloListener = new MonteCarloListener(this, this, project
                    .getMonteCarloManager());
            this.loadAnalyses();
            this.loadForecasts();
        }
        // False queues the model swap on the event thread; the constructor creates elementComboBox
        // before its first call here for that reason.
        refreshZoneConfigCombo(false);
    }
    
    final void resetComputeSelection()
    {
        if(this.computeCombo.getSelectedIndex()==0) return;  // select compute option
        
        // change the selection without firing this frame's action handler
        computeCombo.removeActionListener(this);
        computeCombo.setSelectedIndex(0);
        computeCombo.addActionListener(this);
    }
    
    /**
     * Selects the run's entry, built as the run prefix, one space and the name exactly as
     * populateComputeCombo builds it, without firing actionPerformed, and returns early when it is
     * already selected. A non-editable combo rejects an item that is not in its list, so an
     * unknown run leaves the selection as it was.
     */
    void setCurrentRun(String run)
    {
        String text = Messages.getString("MainFrame_CurrentCompute_Run") + ' ' + run;
        String existingText = (String)computeCombo.getSelectedItem();
        if(existingText.compareTo(text) == 0) return;
        
        computeCombo.removeActionListener(this);
        computeCombo.setSelectedItem(text);
        computeCombo.addActionListener(this);
    }
    
    /**
     * Same as setCurrentRun, with the trial prefix.
     */
    void setCurrentTrial(String trial)
    {
        String text = Messages.getString("MainFrame_CurrentCompute_Trial") + ' ' + trial;
        String existingText = (String)computeCombo.getSelectedItem();
        if(existingText.compareTo(text) == 0) return;
        
        computeCombo.removeActionListener(this);
        computeCombo.setSelectedItem(text);
        computeCombo.addActionListener(this);
    }

    /**
     * Same as setCurrentRun, with the forecast prefix; the parameter is a forecast name.
     */
    void setCurrentForecast(String trial)
    {
        String text = Messages.getString("MainFrame_CurrentCompute_Forecast") + ' ' + trial;
        String existingText = (String)computeCombo.getSelectedItem();
        if(existingText.compareTo(text) == 0) return;
        
        computeCombo.removeActionListener(this);
        computeCombo.setSelectedItem(text);
        computeCombo.addActionListener(this);
    }

    
    /**
     * Same as setCurrentRun, with the depth-area prefix.
     */
    void setCurrentDepthArea(String da)
    {
        String text = Messages.getString("MainFrame_CurrentCompute_DepthArea") + ' ' + da;
        String existingText = (String)computeCombo.getSelectedItem();
        if(existingText.compareTo(text) == 0) return;
        
        computeCombo.removeActionListener(this);
        computeCombo.setSelectedItem(text);
        computeCombo.addActionListener(this);
    }
    
 
    /**
     * Same as setCurrentRun, with the uncertainty prefix and an uncertainty analysis name.
     */
    void setCurrentUncertainty(String simulation)
    {
        String text = Messages.getString("MainFrame_CurrentCompute_Uncertainty") + ' ' + simulation;
        String existingText = (String)computeCombo.getSelectedItem();
        if(existingText.compareTo(text) == 0) return;
        
        computeCombo.removeActionListener(this);
        computeCombo.setSelectedItem(text);
        computeCombo.addActionListener(this);
    }

    /**
     * Queued so the select point menu is rebuilt on the event thread; refreshMenus calls this on
     * every clipboard target change.
     */
    protected void scheduleSelectPointMenuRebuild()
    {
        SwingUtilities.invokeLater(new PopulateProjectMenuTask(this));
    }

    /**
     * The suffix is captured in the runnable when queued, so later calls with other suffixes each
     * apply their own in order.
     */
    protected void scheduleSelectPointLabelUpdate(String suffix)
    {
        SwingUtilities.invokeLater(new SelectPointLabelUpdate(this, suffix));
    }

    /**
     * Queues four disabling updates, for secondary compute controls, model editing, basin buttons
     * and edit buttons; buildMenus and resetProjectComponents both call it last.
     */
    public void showRunMenus()
    {
        scheduleDisableSecondaryComputeControls();
        scheduleDisableModelEditing();
        scheduleDisableBasinButtons();
        scheduleDisableEditButtons();
    }

    /**
     * Queues refreshes of the compute selection, editing state, trial button, component menu and
     * edit buttons, in that order.
     */
    public void showTrialMenus()
    {
        scheduleComputeSelectionUpdate();
        scheduleEditingEnabledUpdate();
        scheduleTrialButtonUpdate();
        scheduleComponentMenuUpdate();
        scheduleEditButtonsUpdate();
    }

    /**
     * The current compute is read now, on the caller's thread, and handed to MenuRefreshTask, so
     * the queued refresh works with the compute current at call time even if it changes before the
     * task runs.
     */
    final void showProjectInfo()
    {
        hms.model.project.ComputeRun _runToUpdate=hms.model.data.DataManager.getCurrentProjectSettings();
        SwingUtilities.invokeLater(new MenuRefreshTask(this, _runToUpdate));
    }


	// ----- from MainFrame.3

	/**
	 * <p>
	 * Initializes the toolbar components of the main frame. <hr>
	 */
	protected void initToolBar() {

		// =============== Initialize Toolbar Components =============//
		// Initialize the new button on the toolbar
		newButton.setIcon(DialogStrings.getIcon("TOOLBAR_NewProject_Default"));
		newButton
				.setRolloverIcon(DialogStrings.getIcon("TOOLBAR_NewProject_Mouse"));
		newButton.setPressedIcon(DialogStrings.getIcon("TOOLBAR_NewProject_Pressed"));
		// Every button and toggle in this method gets the same treatment: no border, focus ring or
		// filled background, and a fixed 26 by 26 pixel size set as minimum, maximum and
		// preferred, so the toolbar can neither stretch nor shrink it.
		newButton.setBorderPainted(false);
		newButton.setFocusPainted(false);
		newButton.setContentAreaFilled(false);
		newButton.setMinimumSize(new Dimension(26, 26));
		newButton.setMaximumSize(new Dimension(26, 26));
		newButton.setPreferredSize(new Dimension(26, 26));
		newButton.setToolTipText(Messages.getString("MainFrame_NewProj_TT"));
		// The toolbar buttons and toggles report to their own listener objects, never to
		// actionPerformed; only computeCombo reports to this frame.
		newButton.addActionListener(new NewProjectListener(this));
		// Initialize the open button on the toolbar
		openButton.setIcon(DialogStrings.getIcon("TOOLBAR_Open_Default"));
		openButton
				.setRolloverIcon(DialogStrings.getIcon("TOOLBAR_Open_Mouse"));
		openButton.setPressedIcon(DialogStrings.getIcon("TOOLBAR_Open_Pressed"));
		openButton.setBorderPainted(false);
		openButton.setFocusPainted(false);
		openButton.setContentAreaFilled(false);
		openButton.setMinimumSize(new Dimension(26, 26));
		openButton.setMaximumSize(new Dimension(26, 26));
		openButton.setPreferredSize(new Dimension(26, 26));
		openButton.setToolTipText(Messages.getString("MainFrame_OpenProj_TT"));
		openButton.addActionListener(new ConditionalAction(this));
		// Initialize the save button on the toolbar
		saveButton.setIcon(DialogStrings.getIcon("TOOLBAR_Save_Default"));
		saveButton
				.setRolloverIcon(DialogStrings.getIcon("TOOLBAR_Save_Mouse"));
		saveButton.setPressedIcon(DialogStrings.getIcon("TOOLBAR_Save_Pressed"));
		saveButton.setBorderPainted(false);
		saveButton.setFocusPainted(false);
		saveButton.setContentAreaFilled(false);
		saveButton.setMinimumSize(new Dimension(26, 26));
		saveButton.setMaximumSize(new Dimension(26, 26));
		saveButton.setPreferredSize(new Dimension(26, 26));
		saveButton.setToolTipText(Messages.getString("MainFrame_SaveProj_TT"));
		saveButton.addActionListener(new EnableStateAction(this));
		// Initialize the print button on the toolbar
		runButton.setIcon(DialogStrings.getIcon("TOOLBAR_Print_Default"));
		// runButton carries the print icons and tooltip. It starts disabled, and
		// updateSaveControls turns it on together with printMenuItem when a managed, basin or map
		// frame is activated and printing is enabled.
		runButton.setRolloverIcon(DialogStrings.getIcon("TOOLBAR_Print_Mouse"));
		runButton.setPressedIcon(DialogStrings.getIcon("TOOLBAR_Print_Pressed"));
		runButton.setBorderPainted(false);
		runButton.setFocusPainted(false);
		runButton.setContentAreaFilled(false);
		runButton.setMinimumSize(new Dimension(26, 26));
		runButton.setMaximumSize(new Dimension(26, 26));
		runButton.setPreferredSize(new Dimension(26, 26));
		runButton.setToolTipText(Messages.getString("MainFrame_Print_TT"));
		runButton.setEnabled(false);
		runButton.addActionListener(new DelegateActionListener2(this));
		
		// Initialize the arrow toggle on the toolbar
			mapViewToggle.setIcon(DialogStrings
				.getIcon("TOOLBAR_Pointer_Default"));
		// Toggles, unlike the plain buttons, also get a selected icon, shown while the toggle is
		// the one chosen in viewButtonGroup. All ten toggles start disabled.
		mapViewToggle.setRolloverIcon(DialogStrings
				.getIcon("TOOLBAR_Pointer_MouseOver"));
		mapViewToggle.setPressedIcon(DialogStrings
				.getIcon("TOOLBAR_Pointer_Selected"));
		mapViewToggle.setSelectedIcon(DialogStrings
				.getIcon("TOOLBAR_Pointer_Selected"));
		mapViewToggle.setBorderPainted(false);
		mapViewToggle.setFocusPainted(false);
		mapViewToggle.setContentAreaFilled(false);
		mapViewToggle.setMinimumSize(new Dimension(26, 26));
		mapViewToggle.setMaximumSize(new Dimension(26, 26));
		mapViewToggle.setPreferredSize(new Dimension(26, 26));
		mapViewToggle.setToolTipText(Messages.getString("MainFrame_Arrow_TT"));
		mapViewToggle.setEnabled(false);
		mapViewToggle.addActionListener(new OnRunButtonClicked(this));
		// Initialize the pan toggle on the toolbar
		panButton.setIcon(DialogStrings.getIcon("TOOLBAR_Pan_Default"));
		panButton
				.setRolloverIcon(DialogStrings.getIcon("TOOLBAR_Pan_MouseOver"));
		panButton.setPressedIcon(DialogStrings
				.getIcon("TOOLBAR_Pan_Selected"));
		panButton.setSelectedIcon(DialogStrings
				.getIcon("TOOLBAR_Pan_Selected"));
		panButton.setBorderPainted(false);
		panButton.setFocusPainted(false);
		panButton.setContentAreaFilled(false);
		panButton.setMinimumSize(new Dimension(26, 26));
		panButton.setMaximumSize(new Dimension(26, 26));
		panButton.setPreferredSize(new Dimension(26, 26));
		panButton.setToolTipText(Messages.getString("MainFrame_Move_TT"));
		panButton.setEnabled(false);
		panButton.addActionListener(new OnComputeAction(this));
		// Initialize the zoom toggle on the toolbar
		graphViewToggle.setIcon(DialogStrings.getIcon("TOOLBAR_Zoom_Default"));
		graphViewToggle.setRolloverIcon(DialogStrings
				.getIcon("TOOLBAR_Zoom_MouseOver"));
		graphViewToggle.setPressedIcon(DialogStrings
				.getIcon("TOOLBAR_Zoom_Selected"));
		graphViewToggle.setSelectedIcon(DialogStrings
				.getIcon("TOOLBAR_Zoom_Selected"));
		graphViewToggle.setBorderPainted(false);
		graphViewToggle.setFocusPainted(false);
		graphViewToggle.setContentAreaFilled(false);
		graphViewToggle.setMinimumSize(new Dimension(26, 26));
		graphViewToggle.setMaximumSize(new Dimension(26, 26));
		graphViewToggle.setPreferredSize(new Dimension(26, 26));
		graphViewToggle.setToolTipText(Messages.getString("MainFrame_Zoom_TT"));
		graphViewToggle.setEnabled(false);
		graphViewToggle.addActionListener(new Mode2ActionListener(this));
		// Initialize the toggle to draw subbasins on the toolbar
		drawToggle.setIcon(DialogStrings.getIcon("TOOLBAR_Subbasin_Default"));
		drawToggle
				.setRolloverIcon(DialogStrings
						.getIcon("TOOLBAR_Subbasin_MouseOver"));
		drawToggle.setPressedIcon(DialogStrings
				.getIcon("TOOLBAR_Subbasin_Selected"));
		drawToggle.setSelectedIcon(DialogStrings
				.getIcon("TOOLBAR_Subbasin_Selected"));
		drawToggle.setBorderPainted(false);
		drawToggle.setFocusPainted(false);
		drawToggle.setContentAreaFilled(false);
		drawToggle.setMinimumSize(new Dimension(26, 26));
		drawToggle.setMaximumSize(new Dimension(26, 26));
		drawToggle.setPreferredSize(new Dimension(26, 26));
		drawToggle.setToolTipText(Messages.getString("MainFrame_Subbasin_TT"));
		drawToggle.setEnabled(false);
		drawToggle.addActionListener(new Mode3ActionListener(this));
		// Initialize the toggle to draw reaches on the toolbar
		editToggle.setIcon(DialogStrings.getIcon("TOOLBAR_Reach_Default"));
		editToggle.setRolloverIcon(DialogStrings
				.getIcon("TOOLBAR_Reach_MouseOver"));
		editToggle.setPressedIcon(DialogStrings
				.getIcon("TOOLBAR_Reach_Selected"));
		editToggle.setSelectedIcon(DialogStrings
				.getIcon("TOOLBAR_Reach_Selected"));
		editToggle.setBorderPainted(false);
		editToggle.setFocusPainted(false);
		editToggle.setContentAreaFilled(false);
		editToggle.setMinimumSize(new Dimension(26, 26));
		editToggle.setMaximumSize(new Dimension(26, 26));
		editToggle.setPreferredSize(new Dimension(26, 26));
		editToggle.setToolTipText(Messages.getString("MainFrame_Reach_TT"));
		editToggle.setEnabled(false);
		editToggle.addActionListener(new Step4ActionListener(this));
		// Initialize the reservoir toggle on the toolbar
		measureToggle.setIcon(DialogStrings
				.getIcon("TOOLBAR_Reservoir_Default"));
		measureToggle.setRolloverIcon(DialogStrings
				.getIcon("TOOLBAR_Reservoir_MouseOver"));
		measureToggle.setPressedIcon(DialogStrings
				.getIcon("TOOLBAR_Reservoir_Selected"));
		measureToggle.setSelectedIcon(DialogStrings
				.getIcon("TOOLBAR_Reservoir_Selected"));
		measureToggle.setBorderPainted(false);
		measureToggle.setFocusPainted(false);
		measureToggle.setContentAreaFilled(false);
		measureToggle.setMinimumSize(new Dimension(26, 26));
		measureToggle.setMaximumSize(new Dimension(26, 26));
		measureToggle.setPreferredSize(new Dimension(26, 26));
		measureToggle.setToolTipText(Messages.getString("MainFrame_Reservoir_TT"));
		measureToggle.setEnabled(false);
		measureToggle.addActionListener(new Step5ActionListener(this));
		// Initialize the junction toggle on the toolbar
		identifyToggle
				.setIcon(DialogStrings.getIcon("TOOLBAR_Junction_Default"));
		identifyToggle.setRolloverIcon(DialogStrings
				.getIcon("TOOLBAR_Junction_MouseOver"));
		identifyToggle.setPressedIcon(DialogStrings
				.getIcon("TOOLBAR_Junction_Selected"));
		identifyToggle.setSelectedIcon(DialogStrings
				.getIcon("TOOLBAR_Junction_Selected"));
		identifyToggle.setBorderPainted(false);
		identifyToggle.setFocusPainted(false);
		identifyToggle.setContentAreaFilled(false);
		identifyToggle.setMinimumSize(new Dimension(26, 26));
		identifyToggle.setMaximumSize(new Dimension(26, 26));
		identifyToggle.setPreferredSize(new Dimension(26, 26));
		identifyToggle.setToolTipText(Messages.getString("MainFrame_Junction_TT"));
		identifyToggle.setEnabled(false);
		identifyToggle.addActionListener(new Mode6ActionListener(this));
		// Initialize the diversion toggle on the toolbar
		detailViewToggle.setIcon(DialogStrings
				.getIcon("TOOLBAR_Diversion_Default"));
		detailViewToggle.setRolloverIcon(DialogStrings
				.getIcon("TOOLBAR_Diversion_MouseOver"));
		detailViewToggle.setPressedIcon(DialogStrings
				.getIcon("TOOLBAR_Diversion_Selected"));
		detailViewToggle.setSelectedIcon(DialogStrings
				.getIcon("TOOLBAR_Diversion_Selected"));
		detailViewToggle.setBorderPainted(false);
		detailViewToggle.setFocusPainted(false);
		detailViewToggle.setContentAreaFilled(false);
		detailViewToggle.setMinimumSize(new Dimension(26, 26));
		detailViewToggle.setMaximumSize(new Dimension(26, 26));
		detailViewToggle.setPreferredSize(new Dimension(26, 26));
		detailViewToggle.setToolTipText(Messages.getString("MainFrame_Diversion_TT"));
		detailViewToggle.setEnabled(false);
		detailViewToggle
				.addActionListener(new ConditionalModelActionListener(this));
		// Initialize the source toggle on the toolbar
		compareViewToggle.setIcon(DialogStrings
				.getIcon("TOOLBAR_Source_Default"));
		compareViewToggle.setRolloverIcon(DialogStrings
				.getIcon("TOOLBAR_Source_MouseOver"));
		compareViewToggle.setPressedIcon(DialogStrings
				.getIcon("TOOLBAR_Source_Selected"));
		compareViewToggle.setSelectedIcon(DialogStrings
				.getIcon("TOOLBAR_Source_Selected"));
		compareViewToggle.setBorderPainted(false);
		compareViewToggle.setFocusPainted(false);
		compareViewToggle.setContentAreaFilled(false);
		compareViewToggle.setMinimumSize(new Dimension(26, 26));
		compareViewToggle.setMaximumSize(new Dimension(26, 26));
		compareViewToggle.setPreferredSize(new Dimension(26, 26));
		compareViewToggle.setToolTipText(Messages.getString("MainFrame_Source_TT"));
		compareViewToggle.setEnabled(false);
		compareViewToggle
				.addActionListener(new ConditionalModelActionListener2(this));
		// Initialize the sink toggle on the toolbar
		printViewToggle.setIcon(DialogStrings.getIcon("TOOLBAR_Sink_Default"));
		printViewToggle.setRolloverIcon(DialogStrings
				.getIcon("TOOLBAR_Sink_MouseOver"));
		printViewToggle.setPressedIcon(DialogStrings
				.getIcon("TOOLBAR_Sink_Selected"));
		printViewToggle.setSelectedIcon(DialogStrings
				.getIcon("TOOLBAR_Sink_Selected"));
		printViewToggle.setBorderPainted(false);
		printViewToggle.setFocusPainted(false);
		printViewToggle.setContentAreaFilled(false);
		printViewToggle.setMinimumSize(new Dimension(26, 26));
		printViewToggle.setMaximumSize(new Dimension(26, 26));
		printViewToggle.setPreferredSize(new Dimension(26, 26));
		printViewToggle.setToolTipText(Messages.getString("MainFrame_Sink_TT"));
		printViewToggle.setEnabled(false);
		printViewToggle.addActionListener(new ModeNineListener(this));

		// The zone configuration combo starts 120 pixels wide and disabled; refreshZoneConfigCombo
		// later resizes it to fit its longest entry, and updateZoneConfigState decides through a
		// queued runnable whether it is enabled.
		elementComboBox.setMaximumRowCount(8);
		elementComboBox.setMinimumSize(new Dimension(120, 20));
		elementComboBox.setMaximumSize(new Dimension(120, 20));
		elementComboBox.setPreferredSize(new Dimension(120, 20));
		elementComboBox.setToolTipText(Messages.getString("MainFrame_CurrentZoneConfig_TT"));

		elementComboBox.setEnabled(false);
		// Zone configuration picks go to ZoneConfigListener, not to actionPerformed, so they never
		// pass through the compute_select handling.
		elementComboBox.addActionListener(new ZoneConfigListener(this));

		// =============== Set Up Button Groups =================//
		// Build the tool button group
		toolButtonGroup.add(arrowToolItem);
		toolButtonGroup.add(panMenuItem);
		toolButtonGroup.add(zoomToolCheck);
		toolButtonGroup.add(subbasinToolCheck);
		toolButtonGroup.add(reachToolCheck);
		toolButtonGroup.add(reservoirToolCheck);
		toolButtonGroup.add(junctionToolCheck);
		toolButtonGroup.add(diversionToolCheck);
		toolButtonGroup.add(sourceToolCheck);
		toolButtonGroup.add(sinkToolCheck);
		// Build the view button group
		viewButtonGroup.add(mapViewToggle);
		viewButtonGroup.add(panButton);
		viewButtonGroup.add(graphViewToggle);
		viewButtonGroup.add(drawToggle);
		viewButtonGroup.add(editToggle);
		viewButtonGroup.add(measureToggle);
		viewButtonGroup.add(identifyToggle);
		viewButtonGroup.add(detailViewToggle);
		viewButtonGroup.add(compareViewToggle);
		viewButtonGroup.add(printViewToggle);

		// Runs only after both groups are filled, so selecting the arrow item and the pointer
		// toggle leaves every other tool item and toggle off.
		selectDefaultView();

		// Twelve rows show before the list scrolls. The action command is what actionPerformed
		// checks to treat a combo event as a compute selection.
		computeCombo.setMaximumRowCount(12);
		computeCombo.setActionCommand("compute_select");
		computeCombo.setMinimumSize(new Dimension(215, 20));
		computeCombo.setMaximumSize(new Dimension(215, 20));
		computeCombo.setPreferredSize(new Dimension(215, 20));
		computeCombo.setToolTipText(Messages.getString("MainFrame_CurrentCompute_TT"));
		// Filled while this frame is not yet a listener, so the initial selection of index 0
		// reaches no handler; populateComputeCombo sees that and does not add the listener itself.
		populateComputeCombo();
		// Disabled until the project state updates enable it; the listener is added only after the
		// first fill.
		computeCombo.setEnabled(false);
		computeCombo.addActionListener(this);

		// Initialize the run button on the toolbar
		computeRunButton.setIcon(DialogStrings.getIcon("TOOLBAR_Run_Default"));
		computeRunButton.setRolloverIcon(DialogStrings
				.getIcon("TOOLBAR_Run_Mouse"));
		computeRunButton.setPressedIcon(DialogStrings
				.getIcon("TOOLBAR_Run_Pressed"));
		computeRunButton.setBorderPainted(false);
		computeRunButton.setFocusPainted(false);
		computeRunButton.setContentAreaFilled(false);
		computeRunButton.setMinimumSize(new Dimension(26, 26));
		computeRunButton.setMaximumSize(new Dimension(26, 26));
		computeRunButton.setPreferredSize(new Dimension(26, 26));
		computeRunButton.setToolTipText(Messages.getString("MainFrame_ComputeNone_TT"));
		computeRunButton.setEnabled(false);
		// The run button uses ModifierListener, separate from the Compute menu item that goes
		// through actionPerformed under compute_perform.
		computeRunButton.addActionListener(new ModifierListener(this));
		// Initialize the Global Summary button on the toolbar
		computeTrialButton.setIcon(DialogStrings
				.getIcon("TOOLBAR_Global_Default"));
		computeTrialButton.setRolloverIcon(DialogStrings
				.getIcon("TOOLBAR_Global_Mouse"));
		computeTrialButton.setPressedIcon(DialogStrings
				.getIcon("TOOLBAR_Global_Pressed"));
		computeTrialButton.setBorderPainted(false);
		computeTrialButton.setFocusPainted(false);
		computeTrialButton.setContentAreaFilled(false);
		computeTrialButton.setMinimumSize(new Dimension(26, 26));
		computeTrialButton.setMaximumSize(new Dimension(26, 26));
		computeTrialButton.setPreferredSize(new Dimension(26, 26));
		computeTrialButton.setToolTipText(Messages
				.getString("MainFrame_GlobalSummary_TT"));
		computeTrialButton.setEnabled(false);
		computeTrialButton.addActionListener(new TrialDialogActionG(this));
		// Initialize the graph button on the toolbar
		computeForecastButton.setIcon(DialogStrings
				.getIcon("TOOLBAR_Graph_Default"));
		computeForecastButton.setRolloverIcon(DialogStrings
				.getIcon("TOOLBAR_Graph_Mouse"));
		computeForecastButton.setPressedIcon(DialogStrings
				.getIcon("TOOLBAR_Graph_Pressed"));
		computeForecastButton.setBorderPainted(false);
		computeForecastButton.setFocusPainted(false);
		computeForecastButton.setContentAreaFilled(false);
		computeForecastButton.setMinimumSize(new Dimension(26, 26));
		computeForecastButton.setMaximumSize(new Dimension(26, 26));
		computeForecastButton.setPreferredSize(new Dimension(26, 26));
		computeForecastButton.setToolTipText(Messages.getString("MainFrame_Graph_TT"));
		computeForecastButton.setEnabled(false);
		computeForecastButton.addActionListener(new ExplorerViewListener(this));
		// Initialize the summary table button on the toolbar
		computeDepthButton.setIcon(DialogStrings
				.getIcon("TOOLBAR_Summary_Default"));
		computeDepthButton.setRolloverIcon(DialogStrings
				.getIcon("TOOLBAR_Summary_Mouse"));
		computeDepthButton.setPressedIcon(DialogStrings
				.getIcon("TOOLBAR_Summary_Pressed"));
		computeDepthButton.setBorderPainted(false);
		computeDepthButton.setFocusPainted(false);
		computeDepthButton.setContentAreaFilled(false);
		computeDepthButton.setMinimumSize(new Dimension(26, 26));
		computeDepthButton.setMaximumSize(new Dimension(26, 26));
		computeDepthButton.setPreferredSize(new Dimension(26, 26));
		computeDepthButton.setToolTipText(Messages.getString("MainFrame_Summary_TT"));
		computeDepthButton.setEnabled(false);
		computeDepthButton.addActionListener(new SeriesViewListener(this));

		// Initialize the time series table button on the toolbar
		computeUncertaintyButton.setIcon(DialogStrings
				.getIcon("TOOLBAR_TimeSeries_Default"));
		computeUncertaintyButton.setRolloverIcon(DialogStrings
				.getIcon("TOOLBAR_TimeSeries_Mouse"));
		computeUncertaintyButton.setPressedIcon(DialogStrings
				.getIcon("TOOLBAR_TimeSeries_Pressed"));
		computeUncertaintyButton.setBorderPainted(false);
		computeUncertaintyButton.setFocusPainted(false);
		computeUncertaintyButton.setContentAreaFilled(false);
		computeUncertaintyButton.setMinimumSize(new Dimension(26, 26));
		computeUncertaintyButton.setMaximumSize(new Dimension(26, 26));
		computeUncertaintyButton.setPreferredSize(new Dimension(26, 26));
		computeUncertaintyButton.setToolTipText(Messages
				.getString("MainFrame_TimeSeries_TT"));
		computeUncertaintyButton.setEnabled(false);
		computeUncertaintyButton.addActionListener(new ExplorerCompareListener(this));
		// The frame-dependent updates run here only when a map frame exists and is also the
		// selected frame; each call queues its own runnable, so nothing changes until the event
		// thread takes them.
		if (hasMapFrame() && isMapFrameSelected()) {
			// Bring the frame-dependent state up to date with the shown map frame.
			updateForClosedFrame(getMapFrame());
			updateForMapFrame(getMapFrame());
			updateForDeselectedFrame(getMapFrame());
			updateForMinimizedFrame(getMapFrame());
			updateForActivatedFrame(getMapFrame());
			updateForOpenedFrame(getMapFrame());
			updateForSelectedFrame(getMapFrame());
			updateForSaveState(getMapFrame());
		}
		// Queued whether or not a map frame is open, so the compute controls always get an update
		// once the toolbar is built.
		scheduleComputeSelectionUpdate();

	}


	// ----- from MainFrame.4
    JMenuItem recentProjectItem1;
    JMenuItem extraMenuItem;
    JMenuItem otherMenuItem;
    JMenu extraMenu;
    JMenuItem extraMenuEntry;
    JMenuItem otherMenuEntry;

    /**
     * Fills the current compute combo with the runs, trials, depth-area analyses,
     * forecasts and uncertainty analyses of the project
     */
   	final void populateComputeCombo()
    {
        // populate the current compute combo
        Vector v = new Vector(10);
        // first item is always (none)
        v.add(Messages.getString("MainFrame_CurrentCompute_None"));
        if (getProject() != null)
        {
            // Runs
            List aList = new ArrayList();
            // Each manager is read inside its own guard, so a project lacking one manager still
            // lists the entries of the others.
            try
            {
                aList.addAll(getProject().getRunManager().getRuns());
            }
            catch (NullPointerException e)
            { /* do nothing list will not be filled*/ }
            // Each kind is sorted by its own comparator and appended as a block, giving the order
            // none, runs, trials, depth-area analyses, forecasts, uncertainty analyses.
            Collections.sort(aList, new RunComparator());
            for (int i = 0; i < aList.size(); i++)
            {
                Run entry = (Run)aList.get(i);
                // Each entry is the kind's prefix, one space and the name. With a prefix of four
                // characters and a run named Storm, the entry has ten characters, and
                // actionPerformed recovers Storm with substring(4 + 1).
                StringBuffer sb = new StringBuffer(Messages.getString("MainFrame_CurrentCompute_Run"));
                sb.append(" ").append(entry.getName());
                v.add(sb.toString());
            }
            // Optimizer trials
            aList = new ArrayList();
            try
            {
                // getTrials only needs to be iterable here; the trials are copied into the list
                // one at a time before sorting.
                for (Object trial : getProject().basinOptimizerManager().getTrials()) aList.add(trial);
            }
            catch (NullPointerException e)
            { /* do nothing list will not be filled*/ }
            Collections.sort(aList, new OptimizerComparator());
            for (int i = 0; i < aList.size(); i++)
            {
                OptimizerTrial entry = (OptimizerTrial)aList.get(i);
                StringBuffer sb = new StringBuffer(Messages.getString("MainFrame_CurrentCompute_Trial"));
                sb.append(" ").append(entry.getName());
                v.add(sb.toString());
            }
            // Depth-area analyses
            aList = new ArrayList();
            try
            {
                // Only depth-area analyses are listed; analyses of other methods never appear in
                // the combo.
                aList.addAll(getProject().getAnalysisManager().getAnalyses(AnalysisMethod.DEPTH_AREA));
            }
            catch (NullPointerException e)
            { /* do nothing list will not be filled*/ }
            Collections.sort(aList, new AnalysisComparator());
            for (int i = 0; i < aList.size(); i++)
            {
                DepthAreaAnalysis entry = (DepthAreaAnalysis)aList.get(i);
                StringBuffer sb = new StringBuffer(Messages.getString("MainFrame_CurrentCompute_DepthArea"));
                sb.append(" ").append(entry.getName());
                v.add(sb.toString());
            }
            // Forecasts
            aList = new ArrayList();
            try
            {
                aList.addAll(getProject().getForecastManager().getForecasts());
            }
            catch (NullPointerException e)
            { /* do nothing list will not be filled*/ }
            Collections.sort(aList, new ForecastComparator());
            for (int i = 0; i < aList.size(); i++)
            {
                Forecast entry = (Forecast)aList.get(i);
                StringBuffer sb = new StringBuffer(Messages.getString("MainFrame_CurrentCompute_Forecast"));
                sb.append(" ").append(entry.getName());
                v.add(sb.toString());
            }
            // Uncertainty analyses
            aList = new ArrayList();
            try
            {
                aList.addAll(getProject().getMonteCarloManager().getAnalyses());
            }
            catch (NullPointerException e)
            { /* do nothing list will not be filled*/ }
            Collections.sort(aList, new SimulationComparator());
            for (Iterator itr = aList.iterator(); itr.hasNext(); )
            {
                MonteCarloAnalysis entry = (MonteCarloAnalysis)itr.next();
                StringBuffer sb = new StringBuffer(Messages.getString("MainFrame_CurrentCompute_Uncertainty"));
                sb.append(" ").append(entry.getName());
                v.add(sb.toString());
            }
        }
        DefaultComboBoxModel dcbm = new DefaultComboBoxModel(v);
        // A new model replaces the old one on every call, so removed runs or analyses never
        // linger. Any earlier selection is lost, which is why index 0 is selected right after.
        // The rebuild is no choice of the user's: as in resetComputeSelection, this frame's
        // actionPerformed does not see it, which would set the current compute to none.
        boolean listening = java.util.Arrays.asList(computeCombo.getActionListeners()).contains(this);
        computeCombo.removeActionListener(this);
        computeCombo.setModel(dcbm);
        // always reset current view to the first item - none
        computeCombo.setSelectedIndex(0);
        // Re-added only if it was registered before the rebuild, so a call made from initToolBar,
        // before the listener exists, does not register it early.
        if (listening) computeCombo.addActionListener(this);
    }

    /**
     * Builds all menus
     */
    protected  void buildMenus()
    {
        // Exit goes to its own listener; File > Exit is not among the texts that actionPerformed
        // tests.
        exitMenuItem.addActionListener(new RefreshListener2(this));

        // Mnemonics are on only when the FI_File_UseMnemonic message reads yes, in any case, and
        // every build method receives the same flag.
        boolean useMnemonic = false;
        if (Messages.getString("FI_File_UseMnemonic").equalsIgnoreCase("yes"))
         {
             useMnemonic = true;
             // pressing Alt repaints the window
	         getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ALT, InputEvent.ALT_MASK, false),"repaint");
         }

        // file menu
        buildFileMenu(useMnemonic);
        // edit menu
        buildEditMenu(useMnemonic);
        // map menu
        buildMapMenu(useMnemonic);
        // Examples menu
        buildExamplesMenu(useMnemonic);
        // Each build method adds exactly one menu to the menu bar, so the bar reads, in call
        // order, File, Edit, View, Components, Parameters, Compute, Results, Tools and Help, each
        // labelled from its own message key.
        buildProjectMenu(useMnemonic);
        buildComputeMenu(useMnemonic);
        buildResultsMenu(useMnemonic);
        buildToolsMenu(useMnemonic);
        buildHelpMenu(useMnemonic);

        // Queued after every menu exists, so the basin and meteorology buttons it concerns are
        // already built when it runs.
        scheduleBasinMetButtonUpdate();

        // Last, so the run-related disables are queued after everything the menu builders queued.
        showRunMenus();
     }

    /**
     * Build the "File" menu
     *
     * @param useMnemonic use an accelorator for the key
     */
    protected void buildFileMenu(boolean useMnemonic)
    {
        // Ctrl+N, Ctrl+O, Ctrl+S and Ctrl+D go to New, Open, Save and Delete; the backup and
        // rename items have no accelerator.
        fileMenu.add(newMenuItem);
        newMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK));
        // New, Open, Save, Save As, Delete, Rename and both backup items report to
        // actionPerformed, which tells them apart by their text.
        newMenuItem.addActionListener(this);
        fileMenu.add(newMenuItem);
        openMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));
        openMenuItem.addActionListener(this);
        fileMenu.add(openMenuItem);

        // The import items use their own listener objects instead; the HEC-1 item's listener is
        // ExportDialogListener.
        importRunMenuItem.addActionListener(new ImportProjectListener(this));
        importSubmenu.add(importRunMenuItem);
        importSubmenu.addSeparator();

        importBasinMenuItem.addActionListener(new ImportBasinListener(this));
        importSubmenu.add(importBasinMenuItem);

        importMetMenuItem.addActionListener( new ImportMetListener(this));
        importSubmenu.add(importMetMenuItem);

        importControlMenuItem.addActionListener(new ImportControlListener(this));
        importSubmenu.add(importControlMenuItem);

        importSubmenu.addSeparator();
        // A separator sets the HEC-1 import apart from the project, basin, meteorology and control
        // imports above it.
        importHec1MenuItem.addActionListener(new ExportDialogListener(this));
        importSubmenu.add(importHec1MenuItem);

        // The menu held in importSubmenu becomes a submenu of File. The Edit menu on the menu bar is
        // editMenu2, built in buildEditMenu.
        fileMenu.add(importSubmenu);
        fileMenu.addSeparator();

        mapSaveItem.addActionListener(this);
        mapSaveItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
        fileMenu.add(mapSaveItem);

        saveAsMenuItem.addActionListener(this);
        fileMenu.add(saveAsMenuItem);

        deleteProjectItem.addActionListener( this );
        deleteProjectItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_MASK));
        fileMenu.add(deleteProjectItem);

        renameProjectItem.addActionListener( this );
        fileMenu.add(renameProjectItem);

        backupCreateMenuItem.addActionListener( this );
        backupMenu.add(backupCreateMenuItem);
        backupRestoreMenuItem.addActionListener( this );
        backupMenu.add(backupRestoreMenuItem);
        fileMenu.add(backupMenu);
        
        fileMenu.addSeparator();
        // Print starts disabled; updateSaveControls turns it on for a managed, basin or map frame
        // while printing is enabled, and internalFrameDeactivated turns it off again.
        printMenuItem.setEnabled(false);
        printMenuItem.addActionListener(new ProjectActionListener(this));
        fileMenu.add(printMenuItem);
        fileMenu.addSeparator();
        fileMenu.add(exitMenuItem);
        // This trailing separator sets off the recent project items added right after it, which
        // therefore sit below Exit.
        fileMenu.addSeparator();

        // individual recent project menu items... up to 4
        addRecentProjectItems();

        if (useMnemonic)
        {
            fileMenu.setMnemonic(KeyEvent.VK_F);
        }

        menuBar.add(fileMenu);
    }
    
    /**
     * Adds up to four recently opened projects to the "File" menu
     */
    protected void addRecentProjectItems()
    {
        // Reads the recent list once. Entries past the fourth are ignored, and an entry with no
        // name is skipped without moving the next one up into its field: with three entries whose
        // second has an empty name, only recentProjectItem1 and cascadeItem2 are made.
        ArrayList projectEntries = projectManager.recentProjectList();

        if (projectEntries != null && projectEntries.size() > 0)
        {
            if (projectEntries.size() >= 1)
            {
                ProjectEntry entry = (ProjectEntry)projectEntries.get(0);
                if (entry != null && entry.getName() != null && entry.getName().length() > 0)
                {
                	recentProjectItem1 = new JMenuItem(entry.getName());
                    // The tooltip holds the entry's key, which actionPerformed reads back as the
                    // path to open under the recent_project command, so it must stay the key
                    // rather than display text.
                    recentProjectItem1.setToolTipText(entry.getKey());
                    recentProjectItem1.setActionCommand("recent_project");
                    recentProjectItem1.addActionListener(this);
                    fileMenu.add(recentProjectItem1);
                }
            }
            if (projectEntries.size() >= 2)
            {
                ProjectEntry entry = (ProjectEntry)projectEntries.get(1);
                if (entry != null && entry.getName() != null && entry.getName().length() > 0)
                {
                	// The second to fourth items are stored in editRedoItem, cascadeItem2 and
                	// editPasteItem, whatever those names suggest; each is replaced with a new
                	// item on every call that reaches it.
                	editRedoItem = new JMenuItem(entry.getName());
                    editRedoItem.setToolTipText(entry.getKey());
                    editRedoItem.setActionCommand("recent_project");
                    editRedoItem.addActionListener(this);
                    fileMenu.add(editRedoItem);
                }
            }
            if (projectEntries.size() >= 3)
            {
                ProjectEntry entry = (ProjectEntry)projectEntries.get(2);
                if (entry != null && entry.getName() != null && entry.getName().length() > 0)
                {
                	cascadeItem2 = new JMenuItem(entry.getName());
                    cascadeItem2.setToolTipText(entry.getKey());
                    cascadeItem2.setActionCommand("recent_project");
                    cascadeItem2.addActionListener(this);
                    fileMenu.add(cascadeItem2);
                }
            }
            if (projectEntries.size() >= 4)
            {
                ProjectEntry entry = (ProjectEntry)projectEntries.get(3);
                if (entry != null && entry.getName() != null && entry.getName().length() > 0)
                {
                	editPasteItem = new JMenuItem(entry.getName());
                    editPasteItem.setToolTipText(entry.getKey());
                    editPasteItem.setActionCommand("recent_project");
                    editPasteItem.addActionListener(this);
                    fileMenu.add(editPasteItem);
                }
            }
        }
    }
    
    /**
     * Queues the recent project menu update on the Swing event queue
     */
    protected void scheduleRecentProjectMenuUpdate()
    {
        SwingUtilities.invokeLater(new RecentProjectMenuUpdater(this));
    }
    
    /**
     * Build the "Edit" menu
     *
     * @param useMnemonic use an accelorator for the key
     */
	protected void buildEditMenu(boolean useMnemonic)
    {
        // Cut, copy and paste have their own listener objects rather than actionPerformed;
        // processKeyEvent separately reaches copySelection, cutSelection and pasteSelection from
        // typed characters.
        cutMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK));
        cutMenuItem.addActionListener(new RefreshActionListener(this));
        editMenu2.add(cutMenuItem);

        copyItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
        copyItem.addActionListener(new SaveActionListener(this));
        editMenu2.add(copyItem);

        pasteMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK));
        pasteMenuItem.addActionListener(new PasteActionListener(this));
        editMenu2.add(pasteMenuItem);
        
        // Queued once cut, copy and paste are in the menu, so the edit button update finds them
        // built.
        scheduleEditButtonsUpdate();
    	
        editMenu2.addSeparator();

        // All ten tool items start disabled and each has its own ItemSelect listener, numbered
        // Zero to Nine; because initToolBar put them in toolButtonGroup, at most one is ever
        // checked.
        arrowToolItem.setEnabled(false);
        arrowToolItem.addActionListener(new ItemSelectZeroListener(this));
        editMenu2.add(arrowToolItem);

        panMenuItem.setEnabled(false);
        panMenuItem.addActionListener(new ItemSelectOneListener(this));
        editMenu2.add(panMenuItem);

        zoomToolCheck.setEnabled(false);
        zoomToolCheck.addActionListener(new ItemSelectTwoListener(this));
        editMenu2.add(zoomToolCheck);

        subbasinToolCheck.setEnabled(false);
        subbasinToolCheck.addActionListener(new ItemSelectThreeListener(this));
        editMenu2.add(subbasinToolCheck);

        reachToolCheck.setEnabled(false);
        reachToolCheck.addActionListener(new ItemSelectFourListener(this));
        editMenu2.add(reachToolCheck);

        reservoirToolCheck.setEnabled(false);
        reservoirToolCheck.addActionListener(new ItemSelectFiveListener(this));
        editMenu2.add(reservoirToolCheck);

        junctionToolCheck.setEnabled(false);
        junctionToolCheck.addActionListener(new ItemSelectSixListener(this));
        editMenu2.add(junctionToolCheck);
        
        // Source is added before diversion, so the menu order differs from the tool numbering,
        // where diversion is 7 with the Seven listener and source is 8 with the Eight listener.
        sourceToolCheck.setEnabled(false);
        sourceToolCheck.addActionListener(new ItemSelectEightListener(this));
        editMenu2.add(sourceToolCheck);
        
        diversionToolCheck.setEnabled(false);
        diversionToolCheck.addActionListener(new ItemSelectSevenListener(this));
        editMenu2.add(diversionToolCheck);
        
        sinkToolCheck.setEnabled(false);
        sinkToolCheck.addActionListener(new ItemSelectNineListener(this));
        editMenu2.add(sinkToolCheck);
        
        editMenu2.addSeparator();
        selectAllItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK));
        selectAllItem.addActionListener(new DataClearSelectionListener(this));
        editMenu2.add(selectAllItem);
        
        clearSelectionMenuItem.addActionListener(new ClearListListener(this));
        editMenu2.add(clearSelectionMenuItem);
        
        scheduleMultipleComputeItemUpdate();
        
        // The special selection item is told apart by its action command, not its text, and opens
        // the special selection dialog on the current basin settings.
        specialSelectMenuItem.setActionCommand("select_special");
        specialSelectMenuItem.addActionListener( this );
        editMenu2.add(specialSelectMenuItem);

        if (useMnemonic)
            editMenu2.setMnemonic(KeyEvent.VK_E);

        menuBar.add(editMenu2);
    }

    /**
     * Build the "Map" menu
     *
     * @param useMnemonic use an accelorator for the key
     */
    protected void buildMapMenu(boolean useMnemonic)
    {
        // The map selector and extents items report to actionPerformed by action command and open
        // their dialogs only when a map panel exists; most View items start disabled.
        backgroundsMenuItem.setEnabled(false);
        backgroundsMenuItem.setActionCommand("map_selector");
        backgroundsMenuItem.addActionListener(this);
        viewTopMenu.add(backgroundsMenuItem);

        extentsItem.setEnabled(false);
        extentsItem.setActionCommand("basin_extents");
        extentsItem.addActionListener(this);
        viewTopMenu.add(extentsItem);

        gridCheckItem.setEnabled(false);
        gridCheckItem.addActionListener(new ToggleFlagListener(this));
        viewTopMenu.add(gridCheckItem);
        viewTopMenu.addSeparator();

        viewZoomInItem.setEnabled(false);
        viewZoomInItem.addActionListener(new ZoomInListener(this));
        viewTopMenu.add(viewZoomInItem);

        viewZoomOutItem.setEnabled(false);
        viewZoomOutItem.addActionListener(new ZoomOutListener(this));
        viewTopMenu.add(viewZoomOutItem);

        zoomToSelectedItem.setEnabled(false);
        zoomToSelectedItem.addActionListener(new ZoomToSelectionListener(this));
        viewTopMenu.add(zoomToSelectedItem);

        zoomToMaxItem.setEnabled(false);
        zoomToMaxItem.addActionListener(new MapRefreshListener(this));
        viewTopMenu.add(zoomToMaxItem);
        viewTopMenu.addSeparator();

        mapObjectsCheck.setEnabled(false);
        mapObjectsCheck.addActionListener(new FlagToggleListener(this));
        viewTopMenu.add(mapObjectsCheck);

        iconsCheckItem.setEnabled(false);
        iconsCheckItem.addActionListener(new ToggleAndRefreshListener(this));
        viewTopMenu.add(iconsCheckItem);

        // The labels submenu starts disabled while its two check items start checked.
        elementLabelsMenu.setEnabled(false);
        labelsNoneCheck.addActionListener(new SetModeZeroListener(this));
        labelsNameCheck.addActionListener(new SetModeOneListener(this));
        elementLabelsMenu.add(labelsNoneCheck);
        elementLabelsMenu.add(labelsNameCheck);
        viewTopMenu.add(elementLabelsMenu);
        
        flowDirectionCheck.setEnabled(false);
        flowDirectionCheck.addActionListener(new FlowDirectionListener(this));
        viewTopMenu.add(flowDirectionCheck);
        
        // The rescale submenu starts disabled; each of its four items has its own listener, the 25
        // percent one using ShowSelectionListener.
        rescaleMenu.setEnabled(false);
        rescale25Item.addActionListener(new ShowSelectionListener(this));
        rescaleMenu.add(rescale25Item);
        
        rescale50Item.addActionListener(new CalibrationScaleListener05(this));
        rescaleMenu.add(rescale50Item);

        rescale150Item.addActionListener(new CalibrationScaleListener15(this));
        rescaleMenu.add(rescale150Item);
        
        rescale200Item.addActionListener(new CalibrationScaleListener20(this));
        rescaleMenu.add(rescale200Item);
        
        viewTopMenu.add(rescaleMenu);

        fixElementsCheck.setEnabled(false);
        fixElementsCheck.addActionListener(new FixElementLocationsListener(this));
        viewTopMenu.add(fixElementsCheck);
        
        fixHydroOrderItem.setEnabled(false);
        fixHydroOrderItem.addActionListener(new FixHydroOrderListener(this));
        viewTopMenu.add(fixHydroOrderItem);
        viewTopMenu.addSeparator();

        // Each toolbar check item starts from the same program setting that buildLayout reads to
        // decide whether that toolbar is added.
        if (DataManager.getModel().isDisplayToolbarFile())
        {
            fileToolbarItem.setSelected(true);
        }
        else
        {
            fileToolbarItem.setSelected(false);
        }
        fileToolbarItem.addActionListener(new FileToolbarFlagListener(this));

        if (DataManager.getModel().isDisplayToolbarElements())
        {
            componentToolbarItem.setSelected(true);
        }
        else
        {
            componentToolbarItem.setSelected(false);
        }
        componentToolbarItem.addActionListener(new ComponentToolbarFlagListener(this));

        if (DataManager.getModel().isDisplayToolbarResults())
        {
            computeToolbarItem.setSelected(true);
        }
        else
        {
            computeToolbarItem.setSelected(false);
        }
        computeToolbarItem.addActionListener(new ComputeToolbarFlagListener(this));

        // Add toolbars submenu.
        {
        toolbarsMenu.add(fileToolbarItem);
        toolbarsMenu.add(componentToolbarItem);
        toolbarsMenu.add(computeToolbarItem);
        viewTopMenu.add(toolbarsMenu);
        }
        
        // Clear message starts enabled, unlike most View items, and goes to BasinRefreshListener.
        clearMessageMenuItem.setEnabled(true);
        clearMessageMenuItem.addActionListener(new BasinRefreshListener(this));
        viewTopMenu.add(clearMessageMenuItem);

        if (useMnemonic)
            viewTopMenu.setMnemonic(KeyEvent.VK_V);

        menuBar.add(viewTopMenu);

        // scheduleMenuStateUpdate is queued only when a map frame already exists.
        if ( hasMapFrame() )
            scheduleMenuStateUpdate();
    }


    
    /**
     * Build the "Examples" menu
     *
     * @param useMnemonic use an accelorator for the key
     */
    protected void buildExamplesMenu(boolean useMnemonic)
    {
        // Every item here reports to actionPerformed, which matches its text against the CM_
        // messages and opens the matching manager dialog with no owner window.
        basinMenuItem.addActionListener(this);
        basinMenuItem.setIcon(DialogStrings.getIcon("EX_Basin"));
        componentsMenu.add(basinMenuItem);

        exMeteorologyItem.addActionListener(this);
        exMeteorologyItem.setIcon(DialogStrings.getIcon("EX_Meteorology"));
        componentsMenu.add(exMeteorologyItem);

        controlComponentsItem.addActionListener(this);
        controlComponentsItem.setIcon(DialogStrings.getIcon("EX_ControlSpecifications"));
        componentsMenu.add(controlComponentsItem);

        exGageItem.addActionListener(this);
        exGageItem.setIcon(DialogStrings.getIcon("EX_Gage"));
        componentsMenu.add(exGageItem);

        pairedDataComponentsItem.addActionListener(this);
        pairedDataComponentsItem.setIcon(DialogStrings.getIcon("EX_PairedData"));
        componentsMenu.add(pairedDataComponentsItem);

        gridDataComponentsItem.addActionListener(this);
        gridDataComponentsItem.setIcon(DialogStrings.getIcon("EX_GridData"));
        componentsMenu.add(gridDataComponentsItem);

        menuBar.add(componentsMenu);
    }


	// ----- from MainFrame.5

ProjectManager pm;

private JMenuItem menuItem1;
JMenuItem menuItem2;
JMenuItem menuItem3;
JMenuItem menuItem4;
JMenu menu1;
private JMenuItem menuItem5;
private JMenuItem menuItem6;
JMenuItem menuItem7;
JMenuItem menuItem8;
JMenuItem menuItem9;
JMenuItem menuItem10;
private JMenu menu2;
JMenuItem menuItem11;
JCheckBoxMenuItem checkBoxItem1;
JCheckBoxMenuItem checkBoxItem2;
JMenuItem menuItem12;
JMenuItem menuItem13;
JCheckBoxMenuItem checkBoxItem3;
JCheckBoxMenuItem checkBoxItem4;
JCheckBoxMenuItem checkBoxItem5;
JCheckBoxMenuItem checkBoxItem6;
JCheckBoxMenuItem checkBoxItem7;
JMenuItem menuItem14;
JMenuItem menuItem15;
JMenuItem menuItem16;
JMenuItem globalSummaryTableItem;
JMenuItem resultSet1SummaryItem;
JMenuItem resultSet1GraphItem;
JMenuItem resultSet1TimeSeriesItem;
JMenuItem summaryTableItem1;
JMenuItem summaryTableItem2;
JMenuItem graphItem1;
JMenuItem graphItem2;
JMenuItem graphItem3;
JMenuItem graphItem4;
JMenuItem resultSet2SummaryItem;
JMenuItem resultSet2GraphItem;
JMenuItem resultSet2TimeSeriesItem;
JMenuItem resultSet3SummaryItem;
JMenuItem resultSet3GraphItem;
JMenuItem resultSet3TimeSeriesItem;
JMenuItem resultSet4SummaryItem;
JMenuItem resultSet5SummaryItem;
JMenuItem resultSet5GraphItem;
JMenuItem resultSet5TimeSeriesItem;
JMenuItem resultsExtraItem;
JToolBar toolBar1;
JToolBar toolBar2;
private JButton toolBar2Button1;
private JButton toolBar2Button2;
private JButton toolBar2Button3;
private JButton toolBar2Button4;
JToolBar toolBar3;
private ButtonGroup toolBar3ButtonGroup;
JToggleButton toolBar3Button1;
JToggleButton toolBar3Button2;
JToggleButton toolBar3Button3;
JToggleButton toolBar3Button4;
JToggleButton toolBar3Button5;
JToggleButton toolBar3Button6;
JToggleButton toolBar3Button7;
JToggleButton toolBar3Button8;
JToggleButton toolBar3Button9;
JComboBox toolBarComboBox;
JToolBar toolBar4;
JButton toolBar4Button1;
JButton toolBar4Button2;
LogSplitPane desktopPanel;
BasinOptionListener basinOptionListener;
private Vector itemList;

/**
 * Builds the Parameters menu: one submenu per method family, each listing its methods and then,
 * after a separator, an item for changing methods; every item has a dedicated listener object. The
 * erosion submenu is added but hidden, and the zone configuration and computation point items
 * start disabled.
 */
protected void buildProjectMenu(boolean useAll) {
	areaEditorMenuItem.addActionListener(new ViewRefreshListener(this));
	parameterMenu.add(areaEditorMenuItem);
	simpleCanopyMenuItem.addActionListener(new CanopySimpleListener(this));
	canopyMenu.add(simpleCanopyMenuItem);
	simpleGriddedCanopyMenuItem.addActionListener(new CanopyGriddedSimpleListener(this));
	canopyMenu.add(simpleGriddedCanopyMenuItem);
	dynamicCanopyMenuItem.addActionListener(new CanopyDynamicListener(this));
	canopyMenu.add(dynamicCanopyMenuItem);
	changeSubbasinCanopyMenuItem.addActionListener(new Option8Listener(this));
	canopyMenu.addSeparator();
	canopyMenu.add(changeSubbasinCanopyMenuItem);
	parameterMenu.add(canopyMenu);
	simpleSurfaceMenuItem.addActionListener(new SurfaceMethodSimpleListener(this));
	surfaceMenu.add(simpleSurfaceMenuItem);
	simpleGriddedSurfaceMenuItem.addActionListener(new SurfaceGriddedSimpleListener(this));
	surfaceMenu.add(simpleGriddedSurfaceMenuItem);
	changeSubbasinSurfaceMenuItem.addActionListener(new ShowNineListener(this));
	surfaceMenu.addSeparator();
	surfaceMenu.add(changeSubbasinSurfaceMenuItem);
	parameterMenu.add(surfaceMenu);
	deficitConstantLossMenuItem.addActionListener(new LossRateDeficitConstantListener(this));
	lossMenu.add(deficitConstantLossMenuItem);
	exponentialLossMenuItem.addActionListener(new LossRateExponentialListener(this));
	lossMenu.add(exponentialLossMenuItem);
	greenAmptLossMenuItem.addActionListener(new LossRateGreenAmptListener(this));
	lossMenu.add(greenAmptLossMenuItem);
	griddedDeficitConstantLossMenuItem.addActionListener(new LossRateGriddedDeficitConstantListener(this));
	lossMenu.add(griddedDeficitConstantLossMenuItem);
	griddedGreenAmptLossMenuItem.addActionListener(new LossRateGriddedGreenAmptListener(this));
	lossMenu.add(griddedGreenAmptLossMenuItem);
	griddedScsLossMenuItem.addActionListener(new LossRateGriddedScsListener(this));
	lossMenu.add(griddedScsLossMenuItem);
	griddedSmaLossMenuItem.addActionListener(new GriddedSoilMoistureListener(this));
	lossMenu.add(griddedSmaLossMenuItem);
	initialConstantLossMenuItem.addActionListener(new InitialConstantListener(this));
	lossMenu.add(initialConstantLossMenuItem);
	scsLossMenuItem.addActionListener(new ScsLossListener(this));
	lossMenu.add(scsLossMenuItem);
	smithParlangeLossMenuItem.addActionListener(new SmithParlangeListener(this));
	lossMenu.add(smithParlangeLossMenuItem);
	smaLossMenuItem.addActionListener(new SoilMoistureAccountListener(this));
	lossMenu.add(smaLossMenuItem);
	changeSubbasinLossMenuItem.addActionListener(new SecondOptionListener(this));
	lossMenu.addSeparator();
	lossMenu.add(changeSubbasinLossMenuItem);
	parameterMenu.add(lossMenu);
	clarkTransformMenuItem.addActionListener(new ClarkListener(this));
	transformMenu.add(clarkTransformMenuItem);
	kinematicWaveTransformMenuItem.addActionListener(new KinematicWaveListener2(this));
	transformMenu.add(kinematicWaveTransformMenuItem);
	modClarkTransformMenuItem.addActionListener(new ModClarkListener(this));
	transformMenu.add(modClarkTransformMenuItem);
	snyderTransformMenuItem.addActionListener(new SnyderTransformListener(this));
	transformMenu.add(snyderTransformMenuItem);
	scsTransformMenuItem.addActionListener(new ScsTransformListener(this));
	transformMenu.add(scsTransformMenuItem);
	sGraphTransformMenuItem.addActionListener(new SGraphTransformListener(this));
	transformMenu.add(sGraphTransformMenuItem);
	userUnitHydrographTransformMenuItem.addActionListener(new TabularTransformListener(this));
	transformMenu.add(userUnitHydrographTransformMenuItem);
	changeSubbasinTransformMenuItem.addActionListener(new SelectPage3Listener(this));
	transformMenu.addSeparator();
	transformMenu.add(changeSubbasinTransformMenuItem);
	parameterMenu.add(transformMenu);
	boundBaseflowMenuItem.addActionListener(new BoundedRecessionListener(this));
	baseflowMenu.add(boundBaseflowMenuItem);
	monthlyBaseflowMenuItem.addActionListener(new MonthlyConstantListener(this));
	baseflowMenu.add(monthlyBaseflowMenuItem);
	linearReservoirBaseflowMenuItem.addActionListener(new SmaGroundwaterListener(this));
	baseflowMenu.add(linearReservoirBaseflowMenuItem);
	recessionBaseflowMenuItem.addActionListener(new RecessionListener(this));
	baseflowMenu.add(recessionBaseflowMenuItem);
	boussinesqBaseflowMenuItem.addActionListener(new NlBoussinesqListener(this));
	baseflowMenu.add(boussinesqBaseflowMenuItem);
	changeSubbasinBaseflowMenuItem.addActionListener(new SelectPage4Listener(this));
	baseflowMenu.addSeparator();
	baseflowMenu.add(changeSubbasinBaseflowMenuItem);
	parameterMenu.add(baseflowMenu);
	buildWashErosionMenuItem.addActionListener(new BuildUpWashOffListener(this));
	erosionMenu.add(buildWashErosionMenuItem);
	musleErosionMenuItem.addActionListener(new MusleListener(this));
	erosionMenu.add(musleErosionMenuItem);
	changeSubbasinErosionMenuItem.addActionListener(new SelectPage6Listener(this));
	erosionMenu.addSeparator();
	erosionMenu.add(changeSubbasinErosionMenuItem);
	parameterMenu.add(erosionMenu);
	// The erosion submenu is in the menu but hidden from the start.
	erosionMenu.setVisible(false);
	parameterMenu.addSeparator();
	kinematicWaveRouteMenuItem.addActionListener(new KinematicWaveListener(this));
	routingMenu.add(kinematicWaveRouteMenuItem);
	lagRouteMenuItem.addActionListener(new LagRouteListener(this));
	routingMenu.add(lagRouteMenuItem);
	modifiedPulsRouteMenuItem.addActionListener(new ModifiedPulsListener(this));
	routingMenu.add(modifiedPulsRouteMenuItem);
	muskingumRouteMenuItem.addActionListener(new MuskingumListener(this));
	routingMenu.add(muskingumRouteMenuItem);
	muskingumCungeRouteMenuItem.addActionListener(new MuskingumCungeListener(this));
	routingMenu.add(muskingumCungeRouteMenuItem);
	straddleStaggerRouteMenuItem.addActionListener(new RouteStraddleAction(this));
	routingMenu.add(straddleStaggerRouteMenuItem);
	changeReachRouteMenuItem.addActionListener(new ModeZeroAction(this));
	routingMenu.addSeparator();
	routingMenu.add(changeReachRouteMenuItem);
	parameterMenu.add(routingMenu);
	constantChannelLossMenuItem.addActionListener(new ChannelLossConstantAction(this));
	channelLossMenu.add(constantChannelLossMenuItem);
	percolationChannelLossMenuItem.addActionListener(new ChannelLossPercolationAction(this));
	channelLossMenu.add(percolationChannelLossMenuItem);
	changeReachLossMenuItem.addActionListener(new ModeFiveAction(this));
	channelLossMenu.addSeparator();
	channelLossMenu.add(changeReachLossMenuItem);
	parameterMenu.add(channelLossMenu);
	fischersSedimentMenuItem.addActionListener(new SedimentFischerAction(this));
	channelSedimentMenu.add(fischersSedimentMenuItem);
	linearReservoirSedimentMenuItem.addActionListener(new SedimentLinearReservoirAction(this));
	channelSedimentMenu.add(linearReservoirSedimentMenuItem);
	noneSedimentMenuItem.addActionListener(new SedimentNoneAction(this));
	channelSedimentMenu.add(noneSedimentMenuItem);
	swatSedimentMenuItem.addActionListener(new SedimentSwatAction(this));
	channelSedimentMenu.add(swatSedimentMenuItem);
	changeReachSedimentMenuItem.addActionListener(new ModeSevenAction(this));
	channelSedimentMenu.addSeparator();
	channelSedimentMenu.add(changeReachSedimentMenuItem);
	parameterMenu.add(channelSedimentMenu);
	parameterMenu.addSeparator();
	// These two report to actionPerformed, which opens the matching dialog on the current basin
	// settings; the inventory item after them has its own listener.
	zoneConfigManagerMenuItem.addActionListener(this);
	zoneConfigManagerMenuItem.setEnabled(false);
	parameterMenu.add(zoneConfigManagerMenuItem);
	compPointsMenuItem.addActionListener(this);
	compPointsMenuItem.setEnabled(false);
	parameterMenu.add(compPointsMenuItem);
	parameterMenu.add(inventoryMenuItem);
	inventoryMenuItem.addActionListener(new ResetAction(this));
	// The mnemonic here is a raw key code handed straight to setMnemonic; the Results, Tools and
	// Help menus do the same with their own codes.
	if (useAll) {
		parameterMenu.setMnemonic(80);
	}
	menuBar.add(parameterMenu);
}

/**
 * Every item in the compute menu reports to this frame's actionPerformed rather than to an action
 * class of its own. computeExtraMenu is added as is, with no listener of its own.
 */
protected void buildComputeMenu(boolean useAll) {
	// The five create items form the Create submenu; actionPerformed matches each by its CO_ text
	// and opens the matching create dialog.
	analysisRunMenuItem.addActionListener(this);
	computeCreateMenu.add(analysisRunMenuItem);
	computeCreateTrialItem.addActionListener(this);
	computeCreateMenu.add(computeCreateTrialItem);
	computeSetupItemE.addActionListener(this);
	computeCreateMenu.add(computeSetupItemE);
	computeSetupItemC.addActionListener(this);
	computeCreateMenu.add(computeSetupItemC);
	computeSetupItemD.addActionListener(this);
	computeCreateMenu.add(computeSetupItemD);
	computeMenu2.add(computeCreateMenu);
	computeMenu2.addSeparator();
	computeRunManagerItem.addActionListener(this);
	// The five manager items carry icons from IconFactory and open their manager dialogs through
	// actionPerformed.
	computeRunManagerItem.setIcon(hms.IconFactory.getIcon("EX_Run"));
	computeMenu2.add(computeRunManagerItem);
	computeTrialManagerItem.addActionListener(this);
	computeTrialManagerItem.setIcon(hms.IconFactory.getIcon("EX_Optimize"));
	computeMenu2.add(computeTrialManagerItem);
	computeForecastItem.addActionListener(this);
	computeForecastItem.setIcon(hms.IconFactory.getIcon("EX_ForecastAlternative"));
	computeMenu2.add(computeForecastItem);
	analysisManagerMenuItem.addActionListener(this);
	analysisManagerMenuItem.setIcon(hms.IconFactory.getIcon("EX_Analysis"));
	computeMenu2.add(analysisManagerMenuItem);
	computeUncertaintyItem.addActionListener(this);
	computeUncertaintyItem.setIcon(hms.IconFactory.getIcon("EX_UncertaintyAnalysis"));
	computeMenu2.add(computeUncertaintyItem);
	computeMenu2.addSeparator();
	// Calibration aids and the kind-specific items after it are the ones updateComputeMenuItems
	// hides or shows by compute kind.
	calibAidsMenuItem.addActionListener(this);
	computeMenu2.add(calibAidsMenuItem);
	computeExtraItemB.addActionListener(this);
	computeMenu2.add(computeExtraItemB);
	computeMenu2.add(computeExtraMenu);
	computeExtraItemC.addActionListener(this);
	computeMenu2.add(computeExtraItemC);
	computeExtraItemD.addActionListener(this);
	computeMenu2.add(computeExtraItemD);
	computeExtraItemE.addActionListener(this);
	computeMenu2.add(computeExtraItemE);
	computeExtraItemF.addActionListener(this);
	computeMenu2.add(computeExtraItemF);
	computeExtraItemG.addActionListener(this);
	computeMenu2.add(computeExtraItemG);
	// A separator object of its own, kept in a field so updateComputeMenuItems can hide it
	// together with the kind-specific items.
	computeSeparator = new JPopupMenu.Separator();
	computeMenu2.add(computeSeparator);
	// The last three items are told apart by action command rather than text: multiple compute,
	// check and compute.
	computeMultipleItem.setActionCommand("compute_multiple");
	computeMultipleItem.addActionListener(this);
	computeMenu2.add(computeMultipleItem);
	checkMenuItem.setActionCommand("compute_check");
	checkMenuItem.addActionListener(this);
	computeMenu2.add(checkMenuItem);
	computeNoneMenuItem.setActionCommand("compute_perform");
	computeNoneMenuItem.addActionListener(this);
	computeMenu2.add(computeNoneMenuItem);
	menuBar.add(computeMenu2);
}

protected void buildResultsMenu(boolean useAll) {
	// The items are created in the constructor under their RM_ keys: the Graph, Summary and
	// Time-Series items open the results of the current run, trial, forecast or analysis.
	runGlobalTableMenuItem.setIcon(hms.IconFactory.getIcon("EX_GlobalSummaryTable"));
	runGlobalTableMenuItem.addActionListener(new GlobalSummaryListener(this));
	JMenuItem[] graphs = { runGraphMenuItem, optGraphMenuItem, forGraphMenuItem, daaGraphMenuItem };
	JMenuItem[] summaries = { runSumTableMenuItem, optSumTableMenuItem, forSumTableMenuItem, daaSumTableMenuItem };
	JMenuItem[] tables = { runTimeSeriesTableMenuItem, optTimeSeriesTableMenuItem, forTimeSeriesTableMenuItem, daaTimeSeriesTableMenuItem };
	// The three arrays line up by index as run, trial, forecast and depth-area, so each index
	// pairs a graph, a summary and a time-series item, which get the same three listener types as
	// the graph, summary and time-series toolbar buttons.
	for (int i = 0; i < graphs.length; i++) {
		graphs[i].setIcon(hms.IconFactory.getIcon("EX_Graph"));
		graphs[i].addActionListener(new ExplorerViewListener(this));
		summaries[i].setIcon(hms.IconFactory.getIcon("EX_SummaryTable"));
		summaries[i].addActionListener(new SeriesViewListener(this));
		tables[i].setIcon(hms.IconFactory.getIcon("EX_TimeSeriesTable"));
		tables[i].addActionListener(new ExplorerCompareListener(this));
	}
	optObjFunctionSummaryMenuItem.setIcon(hms.IconFactory.getIcon("EX_SummaryTable"));
	// The trial result items share TrialResultsListener with an integer argument each; the
	// depth-area peak-flow summary below passes -1, the same value as the objective-function
	// summary.
	optObjFunctionSummaryMenuItem.addActionListener(new TrialResultsListener(this, -1));
	optParamsSummaryMenuItem.addActionListener(new TrialResultsListener(this, -2));
	optHydrographCompareMenuItem.addActionListener(new TrialResultsListener(this, 2));
	flowCompareMenuItem.addActionListener(new TrialResultsListener(this, 0));
	optResidualsMenuItem.addActionListener(new TrialResultsListener(this, 1));
	optObjFunctionGraphMenuItem.addActionListener(new TrialResultsListener(this, 3));
	daaPeakFlowSummaryMenuItem.addActionListener(new TrialResultsListener(this, -1));
	optParamsSummaryMenuItem.setIcon(hms.IconFactory.getIcon("EX_SummaryTable"));
	optHydrographCompareMenuItem.setIcon(hms.IconFactory.getIcon("EX_Graph"));
	flowCompareMenuItem.setIcon(hms.IconFactory.getIcon("EX_Graph"));
	optResidualsMenuItem.setIcon(hms.IconFactory.getIcon("EX_Graph"));
	optObjFunctionGraphMenuItem.setIcon(hms.IconFactory.getIcon("EX_Graph"));
	daaPeakFlowSummaryMenuItem.setIcon(hms.IconFactory.getIcon("EX_SummaryTable"));
	if (useAll) {
		resultsMenu.setMnemonic(82);
	}
	// The graph properties item starts disabled.
	graphPropertiesMenuItem.setEnabled(false);
	graphPropertiesMenuItem.addActionListener(new RefreshSelectionListener(this));
	// Menu order is run results, trial results, forecast results, then depth-area results with the
	// select point submenu, each block separated, and graph properties at the end.
	resultsMenu.add(runGlobalTableMenuItem);
	resultsMenu.add(runSumTableMenuItem);
	resultsMenu.add(runGraphMenuItem);
	resultsMenu.add(runTimeSeriesTableMenuItem);
	resultsMenu.addSeparator();
	resultsMenu.add(optObjFunctionSummaryMenuItem);
	resultsMenu.add(optParamsSummaryMenuItem);
	resultsMenu.add(optHydrographCompareMenuItem);
	resultsMenu.add(flowCompareMenuItem);
	resultsMenu.add(optResidualsMenuItem);
	resultsMenu.add(optObjFunctionGraphMenuItem);
	resultsMenu.add(optSumTableMenuItem);
	resultsMenu.add(optGraphMenuItem);
	resultsMenu.add(optTimeSeriesTableMenuItem);
	resultsMenu.addSeparator();
	resultsMenu.add(forSumTableMenuItem);
	resultsMenu.add(forGraphMenuItem);
	resultsMenu.add(forTimeSeriesTableMenuItem);
	resultsMenu.addSeparator();
	resultsMenu.add(daaPeakFlowSummaryMenuItem);
	resultsMenu.add(daaSelectPointMenu);
	resultsMenu.add(daaSumTableMenuItem);
	resultsMenu.add(daaGraphMenuItem);
	resultsMenu.add(daaTimeSeriesTableMenuItem);
	resultsMenu.addSeparator();
	resultsMenu.add(graphPropertiesMenuItem);
	menuBar.add(resultsMenu);
	// The items are enabled by what the current compute has to show.
	scheduleComputeSelectionUpdate();
}

/**
 * Builds the Tools menu with a reports submenu whose two items start disabled; the report and
 * delete-results actions receive this frame as both of their arguments.
 */
protected void buildToolsMenu(boolean useAll) {
	debugMenu.add(reportsMenu);
	MainFrame frame = this;
	basinModelReportItem.addActionListener(new ModeDialogZeroAction(this, frame));
	basinModelReportItem.setEnabled(false);
	reportsMenu.add(basinModelReportItem);
	simRunReportItem.addActionListener(new ModeDialogOneAction(this, frame));
	simRunReportItem.setEnabled(false);
	reportsMenu.add(simRunReportItem);
	debugMenu.addSeparator();
	deleteResultsItem.addActionListener(new ElementDialogAction(this, frame));
	debugMenu.add(deleteResultsItem);
	defragmentItem.addActionListener(new ModelActionListener(this));
	debugMenu.add(defragmentItem);
	toolsSettingsItem.addActionListener(new ToolsSettingsListener(this));
	debugMenu.add(toolsSettingsItem);
	if (useAll) {
		debugMenu.setMnemonic(84);
	}
	menuBar.add(debugMenu);
}

/**
 * Builds the Help menu; the four document items depend on the desktop check, while samples,
 * license and about are always enabled.
 */
protected void buildHelpMenu(boolean useAll) {
	// The document items need the desktop to be able to open files
	quickHelpItem.addActionListener(new QuickHelpAction(this));
	// Each document item is enabled only when the desktop API is supported and can open files; the
	// same check is repeated for every item.
	if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
		quickHelpItem.setEnabled(true);
	} else {
		quickHelpItem.setEnabled(false);
	}
	openMenu.add(quickHelpItem);
	userGuideItem.addActionListener(new UserGuideAction(this));
	if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
		userGuideItem.setEnabled(true);
	} else {
		userGuideItem.setEnabled(false);
	}
	openMenu.add(userGuideItem);
	techRefItem.addActionListener(new TechManualAction(this));
	if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
		techRefItem.setEnabled(true);
	} else {
		techRefItem.setEnabled(false);
	}
	openMenu.add(techRefItem);
	appGuideItem.addActionListener(new AppHelpAction(this));
	if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
		appGuideItem.setEnabled(true);
	} else {
		appGuideItem.setEnabled(false);
	}
	openMenu.add(appGuideItem);
	openMenu.addSeparator();
	samplesItem.addActionListener(new SampleProjectsAction(this));
	openMenu.add(samplesItem);
	openMenu.addSeparator();
	licenseItem.addActionListener(new ShowHelpDialogAction(this));
	openMenu.add(licenseItem);
	aboutProgramItem.addActionListener(new ShowAboutDialogAction(this));
	openMenu.add(aboutProgramItem);
	if (useAll) {
		openMenu.setMnemonic(72);
	}
	menuBar.add(openMenu);
}

  /**
   * Casts the running application from AppDaddy, so a ClassCastException results if it is not an
   * ApplicationModule.
   */
  public ApplicationModule getCurrentModule() {
    return (ApplicationModule) AppDaddy.getApp();
  }

  /**
   * Asks for a map file with nine filters, starting in the project directory, opens it through the
   * output workspace and adds it to the program's map workspace. Returns false on cancel, with no
   * identifier chosen, or when the workspace cannot open the file; returns true once the file
   * opens, even when the workspace is not a MapWorkspace and the add is skipped.
   */
  public boolean addMap(Frame parent) {
    java.util.Vector v = new java.util.Vector();
    v.add( new rma.util.RMAFilenameFilter("*.*", "All Files (*.*)") );
    v.add( new rma.util.RMAFilenameFilter("*.dlg", "USGS DLG (*.dlg)") );
    v.add( new rma.util.RMAFilenameFilter("*.dxf", "AutoCAD DXF (*.dxf)") );
    v.add( new rma.util.RMAFilenameFilter("*.shp", "Arc Shapefile (*.shp)") );
    v.add( new rma.util.RMAFilenameFilter("*.map", "HEC-HMS (*.map)") );
    v.add( new rma.util.RMAFilenameFilter("*.img", "Raster Image (*.img)") );
    v.add( new rma.util.RMAFilenameFilter("*.dem", "USGS DEM (*.dem)") );
    v.add( new rma.util.RMAFilenameFilter("*.asc", "ArcInfo DEM (*.asc)") );
    v.add( new rma.util.RMAFilenameFilter("*.net", "Ascii NetTIN (*.net)") );

    // A null parent falls back to this window as the dialog owner.
    if (parent == null) parent = this;
    // DataManager.getProject must give a project here, since its directory is the dialog's start
    // folder.
    RmiFileDialog fileDialog = new RmiFileDialog(parent, true, DataManager.getProject().projectDirectory(), v);
    fileDialog.setOpenTitle(); fileDialog.setVisible(true);
    if (fileDialog.isCanceled()) {
      return false;
    }
    if (fileDialog.getIdentifier() != null) {
      Object filename = null;
      Identifier theFileID = fileDialog.getIdentifier();
      // The file is opened before the map is added, and a null identifier from the workspace ends
      // the call with false.
      Identifier theFID = OutputValues.getWorkspace().openFile(theFileID, false);
      if (theFID == null) {
        return false;
      }
      MapIdentifier id = new MapIdentifier(theFID);
      try {
        ((MapWorkspace) Hms.getHmsWorkspace()).addMap(id);
      }
      catch (ClassCastException e) {
      }
      fileDialog.dispose();
      return true;
    }
    return false;
  }

  /**
   * Returns the first BasinMapFrame found among the frames from getAllInternalFrames, in array order.
   * Returns null when the array is null or empty or holds no map frame.
   */
  public BasinMapFrame getMapFrame() {
    JInternalFrame[] frames = getAllInternalFrames();
    BasinMapFrame map = null;
    if (frames == null || frames.length < 1) {
      return null;
    }

    for (int i = 0; i < frames.length; i++) {
      if (frames[i] instanceof BasinMapFrame) {
        map = (BasinMapFrame)frames[i];
        break;
      }
    }
    return map;
  }

  /**
   * Null when no map frame is open; otherwise the panel of the first map frame found by
   * getMapFrame, not necessarily the selected one.
   */
  public MapPanel getMapPanel() {
    MapPanel2 mapPanel = null;
    BasinMapFrame map = getMapFrame();
    if (map != null) {
      mapPanel = map.getMapPanel();
    }
    return mapPanel;
  }

  /**
   * Each schedule method below wraps a runnable around this frame and hands it to invokeLater, so
   * the change happens on the event thread, after the caller returns, in the order the calls were
   * made.
   */
  protected void scheduleTitleUpdate() {
	  SwingUtilities.invokeLater(new TitleUpdater2(this));
  }

  protected void scheduleProjectTitleUpdate() {
	  SwingUtilities.invokeLater(new ProjectTitleUpdater(this));
  }

  protected void scheduleDisableEditButtons() {
	  SwingUtilities.invokeLater(new DisableEditButtons(this));
  }

  protected void scheduleEditButtonsUpdate() {
	  SwingUtilities.invokeLater(new EditButtonsUpdater(this));
  }

  protected void scheduleEnableProjectControls() {
	  SwingUtilities.invokeLater(new EnableProjectControls(this));
  }

  protected void scheduleDisableProjectControls() {
	  SwingUtilities.invokeLater(new DisableProjectControls(this));
  }

  protected void scheduleSubBasinButtonUpdate() {
	  SwingUtilities.invokeLater(new SubBasinButtonUpdater(this));
  }

  protected void scheduleDisableSubBasinButton() {
	  SwingUtilities.invokeLater(new DisableSubBasinButton(this));
  }

  protected void scheduleComponentButtonEnable() {
	  SwingUtilities.invokeLater(new ComponentButtonEnableTask(this));
  }

  protected void scheduleButtonDisable() {
	  SwingUtilities.invokeLater(new ButtonDisableTask(this));
  }

  protected void scheduleComponentMenuUpdate() {
	  SwingUtilities.invokeLater(new ComponentMenuUpdateTask(this));
  }

  protected void scheduleDisableBasinButtons() {
	  SwingUtilities.invokeLater(new DisableBasinButtons(this));
  }

  protected void scheduleDisableModelEditing() {
	  SwingUtilities.invokeLater(new DisableModelEditing(this));
  }

  protected void scheduleEditingEnabledUpdate() {
	  SwingUtilities.invokeLater(new UpdateEditingEnabled(this));
  }


	// ----- from MainFrame.6
	JMenuItem selectAllMenuItem;
	JMenu viewMenu;
	private JMenuItem mapSelectorMenuItem;
	JMenuItem selectSpecialMenuItem;
	JMenuItem basinExtentsMenuItem;
	JMenuItem zoomInMenuItem;
	JMenuItem zoomOutMenuItem;
	JMenuItem zoomFullMenuItem;
	JCheckBoxMenuItem showGridlinesMenuItem;
	JMenuItem basinManagerMenuItem;
	JMenuItem meteorologyManagerMenuItem;
	JMenuItem controlManagerMenuItem;
	JMenuItem gageManagerMenuItem;
	JMenuItem pairedDataManagerMenuItem;
	JMenu parametersMenu;
	JMenuItem computationPointsMenuItem;
	JMenuItem zoneConfigurationsMenuItem;
	JMenuItem calibrationAidsMenuItem;
	JMenuItem createRunMenuItem;
	JMenuItem runManagerMenuItem;
	JMenuItem createTrialMenuItem;
	JMenuItem trialManagerMenuItem;
	JMenuItem computeCurrentMenuItem;
	JMenuItem checkParametersMenuItem;
	JMenuItem multipleComputeMenuItem;

	/**
	 * Forces an update of the File menu, doing so on the event dispatching
	 * thread.
	 */
	protected void scheduleFixElementLocationsUpdate() { SwingUtilities.invokeLater(new FixElementLocationsStateUpdater(this)); }

	/**
	 * Forces an update of the Edit menu, doing so on the event dispatching
	 * thread.
	 */
	protected void scheduleFixHydroOrderUpdate() { SwingUtilities.invokeLater(new FixHydroOrderStateUpdater(this)); }

	/**
	 * Forces an update of the View menu, doing so on the event dispatching
	 * thread.
	 */
	protected void scheduleFlowDirectionUpdate() { SwingUtilities.invokeLater(new FlowDirectionStateUpdater(this)); }

	/**
	 * Forces an update of the map-objects check item, doing so on the event dispatching
	 * thread.
	 */
	protected void scheduleMapObjectsCheckUpdate() { SwingUtilities.invokeLater(new SyncCascadeWindowsCheck(this)); }

	/**
	 * Forces an update of the icons check item, doing so on the event dispatching
	 * thread.
	 */
	protected void scheduleIconsCheckUpdate() { SwingUtilities.invokeLater(new SyncGridLinesCheck(this)); }

	/**
	 * Resets the interface for a new internal frame.
	 * @param frame the internal frame.
	 */
	protected void updateForFrame(JInternalFrame frame) {
		// The tool number selected on the toolbar decides what the activated frame gets: a map
		// frame has that tool installed, a results or graph frame has the matching results view
		// queued, and any other frame gets nothing.
		int index = selectedToolbarIndex();
		if (frame instanceof BasinMapFrame) {
			setMapTool(index);
		} else if (frame instanceof ResultsFrameBase) {
			updateResultsView(index);
		} else if (frame instanceof GraphInternalFrame) {
			updateResultsView(index);
		}
	}

	/**
	 * Adds an internal frame to the desktop, giving it focus if appropriate.
	 * @param frame the frame to be added.
	 */
	public void addInternalFrame(JInternalFrame frame) {
		// add this as an internal frame listener
		frame.addInternalFrameListener(this);

		// add to desktop
		desktop.getDesktop().add(frame);
		// A frame that implements Updatable is shown through its own update call rather than
		// setVisible, so it is not made visible here.
		if (frame instanceof Updatable) {
			Updatable updatable = (Updatable)frame;
			updatable.update();
		} else {
			frame.setVisible(true);
		}

		// bring it to front and select it
		try {
			// A vetoed selection is ignored; the frame stays added and in front.
			frame.toFront();
			frame.setSelected(true);
		} catch (PropertyVetoException e) {
			// do nothing
		}
	}

	/**
	 * Prepares for an action on the project.
	 * @return always true.
	 */
	final boolean saveIfNeeded() {
		// Its only effect is to re-enable the dialog manager's dialogs, and callers still branch
		// on its answer before opening, renaming or deleting projects.
		setDialogsEnabled(true);
		return true;
	}

	/**
	 * Handles a {@code KeyEvent} for copying, cutting, or pasting.
	 * @param event the key event.
	 */
	@Override
	public void processKeyEvent(KeyEvent event) {
		// Only KEY_TYPED events are examined: typed character values 3, 24 and 22 go to
		// copySelection, cutSelection and pasteSelection, and any other typed key does nothing
		// here.
		if (event.getID() == KeyEvent.KEY_TYPED) {
			char ch = event.getKeyChar();
			if (ch == 3) {
				copySelection();
			} else if (ch == 24) {
				cutSelection();
			} else if (ch == 22) {
				pasteSelection();
			}
		}
	}

	/**
	 * Records the source of changes to the clipboard.
	 * @param event the property change event.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Reached for permanentFocusOwner changes through the registration in the constructor. A
		// new owner that is itself a ClipboardTarget becomes the target; otherwise its parent
		// chain is climbed to the first ancestor that is one, and a null owner or one with no such
		// ancestor clears the target. Every path ends in setClipboard, which queues a menu
		// refresh.
		Object obj = event.getNewValue();
		if (obj instanceof ClipboardTarget) {
			setClipboard((ClipboardTarget)obj);
		} else if (obj instanceof Component) {
			ClipboardTarget target = null;
			while (((Component)obj).getParent() != null) {
				Container parent = ((Component)obj).getParent();
				if (parent instanceof ClipboardTarget) {
					target = (ClipboardTarget)parent;
					break;
				}
				obj = ((Component)obj).getParent();
			}
			setClipboard(target);
		} else {
			setClipboard((ClipboardTarget)null);
		}
	}

	/**
	 * Handles an action event generated by a menu selection, tool selection,
	 * etc.
	 * @param event the action event.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		// Menu items are told apart mostly by their visible text compared with message entries and
		// a few by action command; tests run in order and the first match wins, so a reordered
		// chain can change which branch an item reaches.
		if (event.getSource() instanceof JMenuItem) {
			JMenuItem item = (JMenuItem)event.getSource();
			String text = item.getText();
			// File > Open opens OpenProjectDialog through openProjectSettings, and File > New
			// below opens NewProjectDialog through openProjectRename.
			if (text.compareTo(Messages.getMessage("FI_Open_L")) == 0) {
				if (saveIfNeeded()) {
					openProjectSettings();
				}
			} else if (text.compareTo(Messages.getMessage("FI_New_L")) == 0) {
				if (saveIfNeeded()) {
					openProjectRename();
				}
			} else if (text.compareTo(Messages.getMessage("FI_Save_L")) == 0) {
				saveProject();
			} else if (text.compareTo(Messages.getMessage("FI_SaveAs_L")) == 0) {
				if (saveIfNeeded()) {
					// File > Save As opens SaveProjectAsDialog through openBaseflowDialog.
					openBaseflowDialog();
				}
			} else if (text.compareTo(Messages.getMessage("FI_Delete_L")) == 0) {
				// File > Delete opens DeleteProjectDialog through openSurfaceDialog, and File >
				// Rename below opens RenameProjectDialog through openCanopyDialog.
				openSurfaceDialog();
			} else if (text.compareTo(Messages.getMessage("FI_Rename_L")) == 0) {
				if (saveIfNeeded()) {
					openCanopyDialog();
				}
			} else if (text.compareTo(Messages.getMessage("FI_Backup_Create_L")) == 0) {
				setDialogsEnabled(true);
				// Backup and restore go to EngineExecutors.submitParallel, while the compute and
				// import paths use submitSerial.
				EngineExecutors.submitParallel(new ProjectBackupTask());
			} else if (text.compareTo(Messages.getMessage("FI_Backup_Restore_L")) == 0) {
				setDialogsEnabled(true);
				EngineExecutors.submitParallel(new RestoreProjectTask());
			} else if (event.getActionCommand().equalsIgnoreCase("recent_project")) {
				if (saveIfNeeded()) {
					// The path comes from the tooltip that addRecentProjectItems set to the
					// entry's key.
					String path = item.getToolTipText();
					new ProjectOpener().open(this, projectManager, path);
				}
			} else if (text.compareTo(Messages.getMessage("CM_Basin")) == 0) {
				// The component and compute manager dialogs below open with no owner window.
				Hms.hmsDialogManager().openBasinDialog((Window)null);
			} else if (text.compareTo(Messages.getMessage("CM_Meteorology")) == 0) {
				Hms.hmsDialogManager().openMeteorologyDialog((Window)null);
			} else if (text.compareTo(Messages.getMessage("CM_Control")) == 0) {
				Hms.hmsDialogManager().openControlDialog((Window)null);

			} else if (text.compareTo(Messages.getMessage("CM_Gage")) == 0) {
				Hms.hmsDialogManager().openGageDialog((Window)null);
			} else if (text.compareTo(Messages.getMessage("CM_PairedData")) == 0) {
				Hms.hmsDialogManager().openPairedDataDialog((Window)null);
			} else if (text.compareTo(Messages.getMessage("CM_GridData")) == 0) {
				Hms.hmsDialogManager().openGridDataDialog((Window)null);

			} else if (text.compareTo(Messages.getMessage("PM_CompPoints_L")) == 0) {
				// Computation points and zone configurations open on the current basin settings,
				// which may be null when no basin is current.
				Hms.hmsDialogManager().openComputationPointsDialog(null, DataManager.getCurrentBasinSettings());
			} else if (text.compareTo(Messages.getMessage("PM_ZoneConfigMgr_L")) == 0) {
				Hms.hmsDialogManager().openZoneConfigDialog(null, DataManager.getCurrentBasinSettings());

			} else if (text.compareTo(Messages.getMessage("CO_CreateRun_L")) == 0) {
				Hms.hmsDialogManager().openCreateRunDialog((Window)null);
			} else if (text.compareTo(Messages.getMessage("CO_RunMgr_L")) == 0) {
				Hms.hmsDialogManager().openRunManagerDialog((Window)null);

			} else if (text.compareTo(Messages.getMessage("CO_CreateTrial_L")) == 0) {
				Hms.hmsDialogManager().openCreateTrialDialog((Window)null);
			} else if (text.compareTo(Messages.getMessage("CO_TrialMgr_L")) == 0) {
				Hms.hmsDialogManager().openTrialManagerDialog((Window)null);

			} else if (text.compareTo(Messages.getMessage("CO_CreateAnalysis_L")) == 0) {
				Hms.hmsDialogManager().openCreateAnalysisDialog((Window)null);
			} else if (text.compareTo(Messages.getMessage("CO_AnalysisManager_L")) == 0) {
				Hms.hmsDialogManager().openAnalysisManagerDialog((Window)null);

			} else if (text.compareTo(Messages.getMessage("CO_CreateUncertaintyAnalysis_L")) == 0) {
				Hms.hmsDialogManager().openCreateUncertaintyDialog(null);
			} else if (text.compareTo(Messages.getMessage("CO_UncertaintyManager_L")) == 0) {
				Hms.hmsDialogManager().openUncertaintyManagerDialog(null);

			} else if (text.compareTo(Messages.getMessage("CO_CreateForecastAlt_L")) == 0) {
				Hms.hmsDialogManager().openCreateForecastDialog((Window)null);
			} else if (text.compareTo(Messages.getMessage("CO_ForecastAltMgr_L")) == 0) {
				Hms.hmsDialogManager().openForecastManagerDialog(null);
			} else if (text.compareTo(Messages.getMessage("CO_CalibAids_L")) == 0) {
				// Calibration aids are queued on the event thread instead of opened here.
				scheduleOpenCalibrationAids();

			} else if (text.compareTo(Messages.getMessage("CO_TrialAddParameter_L")) == 0) {
				// The trial, forecast and uncertainty items act only when a current compute exists
				// and is of their kind; otherwise the click does nothing. The trial's
				// add-parameter item appends a parameter with null arguments to the trial's
				// simulation.
				ComputeRun run = DataManager.getCurrentProjectSettings();
				if (run != null) {
					if (run.getComputeType().equals(ComputeType.TRIAL)) {
						OptimizerTrial trial = (OptimizerTrial)run;
						trial.getSimulation(true).appendParameter(null, null, false);
					}
				}

			} else if (text.compareTo(Messages.getMessage("CO_ForecastBlending_L")) == 0) {
				ComputeRun run = DataManager.getCurrentProjectSettings();
				if (run != null) {
					if (run.getComputeType().equals(ComputeType.FORECAST)) {
						Forecast run2 = (Forecast)run;
						// Forecast blending, slider adjustment and slider settings each open their
						// dialog for the current forecast.
						Hms.hmsDialogManager().openBlendingDialog((Window)null, run2);
					}
				}
			} else if (text.compareTo(Messages.getMessage("CO_ForecastSliderAdjust_L")) == 0) {
				ComputeRun run = DataManager.getCurrentProjectSettings();
				if (run != null) {
					if (run.getComputeType().equals(ComputeType.FORECAST)) {
						Forecast run2 = (Forecast)run;
						Hms.hmsDialogManager().openGraphicEditor(this, run2);
					}
				}
			} else if (text.compareTo(Messages.getMessage("CO_ForecastSliderSettings_L")) == 0) {
				ComputeRun run = DataManager.getCurrentProjectSettings();
				if (run != null) {
					if (run.getComputeType().equals(ComputeType.FORECAST)) {
						Forecast run2 = (Forecast)run;
						Hms.hmsDialogManager().openSliderSettingsDialog(this, run2);
					}
				}
			} else if (text.compareTo(Messages.getMessage("CO_UncertaintyAddParameter_L")) == 0) {
				ComputeRun run = DataManager.getCurrentProjectSettings();
				if (run != null) {
					if (run.getComputeType().equals(ComputeType.MONTE_CARLO)) {
						MonteCarloAnalysis mcaRun = (MonteCarloAnalysis)run;
						// The item labelled by CO_UncertaintyAddParameter_L submits a
						// MonteCarloRunTask for the current analysis on the parallel executor.
						EngineExecutors.submitParallel(new MonteCarloRunTask(mcaRun.getName()));
					}
				}
			} else if (text.compareTo(Messages.getMessage("CO_UncertaintyResults_L")) == 0) {
				ComputeRun run = DataManager.getCurrentProjectSettings();
				if (run != null) {
					if (run.getComputeType().equals(ComputeType.MONTE_CARLO)) {
						MonteCarloAnalysis mcaRun = (MonteCarloAnalysis)run;
						// The item labelled by CO_UncertaintyResults_L opens the results of the
						// current uncertainty analysis.
						Hms.hmsDialogManager().openMonteCarloResults(mcaRun);
					}
				}

			} else if (event.getActionCommand().equalsIgnoreCase("map_selector")) {
				// Both map dialogs need the panel as a MapPanel2, the type getMapPanel builds its
				// answer from, and are skipped without a map frame.
				if (getMapPanel() != null) {
					new MapListDialog((MapPanel2) getMapPanel()).refreshLater();
				}
			} else if (event.getActionCommand().equalsIgnoreCase("select_special")) {
				Hms.hmsDialogManager().openSpecialSelection(DataManager.getCurrentBasinSettings());
			} else if (event.getActionCommand().equalsIgnoreCase("basin_extents")) {
				if (getMapPanel() != null) {
					new ExtentDialog((MapPanel2) getMapPanel()).initialize();
				}

			} else if (event.getActionCommand().equalsIgnoreCase("select_zone_config")) {
				// A zone configuration item acts only with a project open and a current basin; the
				// basin proxy is released after the selection changes.
				if (getProject() != null) {
					Basin2 basin = DataManager.getCurrentBasinSettings();
					if (basin != null) {
						BasinModel model = basin.getModel();
						// A checked item selects the configuration named by its own text; an
						// unchecked one selects by an empty name.
						if (((JCheckBoxMenuItem)event.getSource()).isSelected() == true) {
							model.setSelectedConfiguration(text);
						} else {
							model.setSelectedConfiguration("");
						}
						basin.release();
					}
				}

			} else if (event.getActionCommand().equalsIgnoreCase("forecast_set_parameters")) {
				// Forecast parameter items read as a method-kind prefix, one separator character,
				// then the method's display string, so substring(prefix length + 1) yields the
				// display string: with a 5-character prefix and a text of 5 + 1 + 12 characters,
				// the last 12 are looked up.
				if (text.startsWith(Messages.getMessage("CO_ForecastSetParameters_Loss"))) {
					String methodName = text.substring(Messages.getMessage("CO_ForecastSetParameters_Loss").length() + 1);
					try {
						LossRateMethod method = LossRateMethod.fromDisplayString(methodName);
						// The none and unspecified methods are ignored, and a NullPointerException
						// anywhere in the lookup or the dialog call drops the click silently; the
						// same holds for the transform, baseflow and route branches.
						if (method != null && !method.equals(LossRateMethod.LOSS_RATE_NONE) && !method.equals(LossRateMethod.UNSPECIFIED_LOSS_RATE)) {
							ComputeRun run = DataManager.getCurrentProjectSettings();
							if (run != null) {
								if (run.getComputeType().equals(ComputeType.FORECAST)) {
									Forecast run2 = (Forecast)run;
									Hms.hmsDialogManager().setForecastParameters(run2, method);
								}
							}
						}
					} catch (NullPointerException e) {
					}
				} else if (text.startsWith(Messages.getMessage("CO_ForecastSetParameters_Transform"))) {
					String methodName = text.substring(Messages.getMessage("CO_ForecastSetParameters_Transform").length() + 1);
					try {
						TransformMethod method = TransformMethod.fromDisplayString(methodName);
						if (method != null && !method.equals(TransformMethod.TRANSFORM_NONE) && !method.equals(TransformMethod.UNSPECIFIED_TRANSFORM)) {
							ComputeRun run = DataManager.getCurrentProjectSettings();
							if (run != null) {
								if (run.getComputeType().equals(ComputeType.FORECAST)) {
									Forecast run2 = (Forecast)run;
									Hms.hmsDialogManager().setForecastParameters(run2, method);
								}
							}
						}
					} catch (NullPointerException e) {
					}
				} else if (text.startsWith(Messages.getMessage("CO_ForecastSetParameters_Baseflow"))) {
					String methodName = text.substring(Messages.getMessage("CO_ForecastSetParameters_Baseflow").length() + 1);
					try {
						BaseflowMethod method = BaseflowMethod.fromDisplayString(methodName);
						if (method != null && !method.equals(BaseflowMethod.BASEFLOW_NONE) && !method.equals(BaseflowMethod.UNSPECIFIED_BASEFLOW)) {
							ComputeRun run = DataManager.getCurrentProjectSettings();
							if (run != null) {
								if (run.getComputeType().equals(ComputeType.FORECAST)) {
									Forecast run2 = (Forecast)run;
									Hms.hmsDialogManager().setForecastParameters(run2, method);
								}
							}
						}
					} catch (NullPointerException e) {
					}
				} else if (text.startsWith(Messages.getMessage("CO_ForecastSetParameters_Route"))) {
					String methodName = text.substring(Messages.getMessage("CO_ForecastSetParameters_Route").length() + 1);
					try {
						RouteMethod method = RouteMethod.fromDisplayString(methodName);
						if (method != null && !method.equals(RouteMethod.ROUTE_NONE) && !method.equals(RouteMethod.UNSPECIFIED_ROUTE)) {
							ComputeRun run = DataManager.getCurrentProjectSettings();
							if (run != null) {
								if (run.getComputeType().equals(ComputeType.FORECAST)) {
									Forecast run2 = (Forecast)run;
									Hms.hmsDialogManager().setForecastParameters(run2, method);
								}
							}
						}
					} catch (NullPointerException e) {
					}
				}

			} else if (event.getActionCommand().equalsIgnoreCase("compute_multiple")) {
				// create the multi-compute dialog
				MultiComputeDialog dialog = new MultiComputeDialog(this, getProject());
				// The dialog receives the current project as getProject returns it.
				dialog.initialize();
			} else if (event.getActionCommand().equalsIgnoreCase("compute_perform")) {
				// check for control key
				if ((event.getModifiers() & ActionEvent.CTRL_MASK) != 0) {
					// Holding Ctrl while choosing the item passes true to runCompute, which
					// forwards it to the first task of every compute kind except the uncertainty
					// one.
					runCompute(true);
				} else {
					runCompute(false);
				}
			} else if (event.getActionCommand().equalsIgnoreCase("compute_check")) {
				// disable dialogs
				Hms.hmsDialogManager().setEnabled(false);

				// check the current compute
				ComputeRun run = DataManager.getCurrentProjectSettings();
				// Each kind has its own check: a run checks every element of its basin against its
				// meteorology, a trial goes to the optimizer manager, and depth-area, forecast and
				// uncertainty analyses validate themselves. With no current compute only the
				// disable and the re-enable happen.
				if (run != null) {
					if (run.getComputeType().equals(ComputeType.RUN)) {
						// check all elements of the run's basin, with the run's meteorology attached
						Basin2 basin = getProject().getBasinProxy(run.getBasinName());
						// The basin proxy and the meteorology are looked up by the names stored in
						// the run.
						BasinModel model = basin.getModel();
						MetProxy met = getProject().getMetProxy(run.getMetName());
						// The meteorology data is attached to the model before the connection
						// check; its reference is released afterwards, then the basin proxy.
						model.setMeteorology(met.acquireData());
						model.checkElementConnections(model.getElementsOfType(ComponentType.UNSPECIFIED));
						met.releaseReference();
						basin.release();
					} else if (run.getComputeType().equals(ComputeType.TRIAL)) {
						getProject().basinOptimizerManager().checkTrial((OptimizerTrial)run);
					} else if (run.getComputeType().equals(ComputeType.DEPTH_AREA)) {
						DepthAreaAnalysis daa = (DepthAreaAnalysis)run;
						daa.validate();
					} else if (run.getComputeType().equals(ComputeType.FORECAST)) {
						Forecast forecast = (Forecast)run;
						forecast.validate();
					} else if (run.getComputeType().equals(ComputeType.MONTE_CARLO)) {
						MonteCarloAnalysis mca = (MonteCarloAnalysis)run;
						mca.validate();
					}
				}
				// the dialogs are enabled again once the check is done
				setDialogsEnabled(true);
			}
		} else if (event.getSource() instanceof JComboBox) {
			JComboBox box = (JComboBox)event.getSource();
			// Combo events count only under the compute_select command and only with a project
			// open; the combo itself is the source.
			if (event.getActionCommand().equalsIgnoreCase("compute_select")) {
				if (getProject() != null) {
					String chosen = (String)box.getSelectedItem();
					ComputeRun run = DataManager.getCurrentProjectSettings();
					if (chosen.compareToIgnoreCase(Messages.getMessage("MainFrame_CurrentCompute_None")) == 0) {
						// The none entry clears the current compute only when one is set, so
						// repeated none picks send nothing to DataManager.
						if (run != null) {
							// MainFrame.class goes along as the source of every compute change
							// made here.
							DataManager.setProjectSettings((ComputeRun)null, MainFrame.class);
						}
					} else if (chosen.startsWith(Messages.getMessage("MainFrame_CurrentCompute_Run"))) {
						chosen = chosen.substring(Messages.getMessage("MainFrame_CurrentCompute_Run").length() + 1);
						// A named entry becomes the current compute when nothing is current, when
						// the current one is of another kind, or when the names differ under the
						// name comparator. With run Storm current, picking the Storm run entry
						// sends nothing, while picking a trial named Storm sets the trial.
						if (run == null) {
							DataManager.setProjectSettings(getProject().getRunManager().findRun(chosen), MainFrame.class);
						} else if (run.getComputeType().equals(ComputeType.RUN) == false) {
							DataManager.setProjectSettings(getProject().getRunManager().findRun(chosen), MainFrame.class);
						} else if (DataUtil.getNameComparator().equals(run.getName(), chosen) == false) {
							DataManager.setProjectSettings(getProject().getRunManager().findRun(chosen), MainFrame.class);
						}
					} else if (chosen.startsWith(Messages.getMessage("MainFrame_CurrentCompute_Trial"))) {
						// Trials, depth-area analyses, forecasts and uncertainty analyses follow
						// the same three-way rule with their own prefix and lookup; the depth-area
						// lookup is cast to DepthAreaAnalysis.
						chosen = chosen.substring(Messages.getMessage("MainFrame_CurrentCompute_Trial").length() + 1);
						if (run == null) {
							DataManager.setProjectSettings(getProject().basinOptimizerManager().findTrialByName(chosen), MainFrame.class);
						} else if (run.getComputeType().equals(ComputeType.TRIAL) == false) {
							DataManager.setProjectSettings(getProject().basinOptimizerManager().findTrialByName(chosen), MainFrame.class);
						} else if (DataUtil.getNameComparator().equals(run.getName(), chosen) == false) {
							DataManager.setProjectSettings(getProject().basinOptimizerManager().findTrialByName(chosen), MainFrame.class);
						}
					} else if (chosen.startsWith(Messages.getMessage("MainFrame_CurrentCompute_DepthArea"))) {
						chosen = chosen.substring(Messages.getMessage("MainFrame_CurrentCompute_DepthArea").length() + 1);
						if (run == null) {
							DataManager.setProjectSettings((DepthAreaAnalysis)getProject().getAnalysisManager().findAnalysis(chosen, AnalysisMethod.DEPTH_AREA, false), MainFrame.class);
						} else if (run.getComputeType().equals(ComputeType.DEPTH_AREA) == false) {
							DataManager.setProjectSettings((DepthAreaAnalysis)getProject().getAnalysisManager().findAnalysis(chosen, AnalysisMethod.DEPTH_AREA, false), MainFrame.class);
						} else if (DataUtil.getNameComparator().equals(run.getName(), chosen) == false) {
							DataManager.setProjectSettings((DepthAreaAnalysis)getProject().getAnalysisManager().findAnalysis(chosen, AnalysisMethod.DEPTH_AREA, false), MainFrame.class);
						}
					} else if (chosen.startsWith(Messages.getMessage("MainFrame_CurrentCompute_Forecast"))) {
						chosen = chosen.substring(Messages.getMessage("MainFrame_CurrentCompute_Forecast").length() + 1);
						if (run == null) {
							DataManager.setProjectSettings(getProject().getForecastManager().getForecastByName(chosen), MainFrame.class);
						} else if (run.getComputeType().equals(ComputeType.FORECAST) == false) {
							DataManager.setProjectSettings(getProject().getForecastManager().getForecastByName(chosen), MainFrame.class);
						} else if (DataUtil.getNameComparator().equals(run.getName(), chosen) == false) {
							DataManager.setProjectSettings(getProject().getForecastManager().getForecastByName(chosen), MainFrame.class);
						}
					} else if (chosen.startsWith(Messages.getMessage("MainFrame_CurrentCompute_Uncertainty"))) {
						chosen = chosen.substring(Messages.getMessage("MainFrame_CurrentCompute_Uncertainty").length() + 1);
						if (run == null) {
							DataManager.setProjectSettings(getProject().getMonteCarloManager().findAnalysis(chosen), MainFrame.class);
						} else if (run.getComputeType().equals(ComputeType.MONTE_CARLO) == false) {
							DataManager.setProjectSettings(getProject().getMonteCarloManager().findAnalysis(chosen), MainFrame.class);
						} else if (DataUtil.getNameComparator().equals(run.getName(), chosen) == false) {
							DataManager.setProjectSettings(getProject().getMonteCarloManager().findAnalysis(chosen), MainFrame.class);
						}
					}
				}
			}
		}
	}


	// ----- from MainFrame.7
  private JMenuItem toolsFrameItem;
  JMenuItem analysisComparerItem;
  JCheckBoxMenuItem preferencesModalCheck;
  JCheckBoxMenuItem alignFrameCheck;
  JMenuItem analysisHydrographItem;

  @Override
  public void internalFrameActivated(InternalFrameEvent event) {
    // Print state is set right away; every other update queues a runnable whose flag depends on
    // the frame's type, and updateForFrame, last, installs the selected tool or results view for
    // the frame.
    JInternalFrame frame = event.getInternalFrame();
    this.updateSaveControls(frame);
    this.updateForResultsFrame(frame);
    this.updateForClosedFrame(frame);
    this.updateForMapFrame(frame);
    this.updateForDeselectedFrame(frame);
    this.updateForMinimizedFrame(frame);
    this.updateForActivatedFrame(frame);
    this.updateForOpenedFrame(frame);
    this.updateForSelectedFrame(frame);
    this.updateForSaveState(frame);
    this.updateForFrame(frame);
  }

  @Override
  public void internalFrameClosed(InternalFrameEvent event) {
    JInternalFrame frame = event.getInternalFrame();
    // Closing a basin map frame schedules the same deferred refreshes as opening one, except the
    // welcome screen, and it clears the dialogs but the project's managers from the dialog manager.
    if (frame instanceof BasinMapFrame) {
      this.scheduleEnableProjectControls();
      this.scheduleEditingEnabledUpdate();
      this.scheduleComputeControlsEnable();
      this.scheduleComputeSelectionUpdate();
      this.scheduleSurfaceMethodUpdate();
      this.scheduleLossRateMethodUpdate();
      this.scheduleCanopyMethodUpdate();
      this.scheduleTransformMethodUpdate();
      this.scheduleBaseflowButtonUpdate();
      this.scheduleErosionButtonUpdate();
      this.scheduleRouteButtonUpdate();
      this.scheduleChannelLossButtonUpdate();
      this.scheduleSedimentRouteButtonUpdate();
      this.scheduleSubBasinButtonUpdate();
      this.scheduleComponentButtonEnable();
      this.scheduleMenuStateUpdate();
      Hms.hmsDialogManager().closeAll(false);
    }

    // Each update then runs with null; null is an instance of no type, so every flag comes out
    // false and the frame-dependent controls are disabled until another frame is activated. Print
    // state is left to internalFrameDeactivated.
    this.updateForClosedFrame((JInternalFrame)null);
    this.updateForMapFrame((JInternalFrame)null);
    this.updateForDeselectedFrame((JInternalFrame)null);
    this.updateForMinimizedFrame((JInternalFrame)null);
    this.updateForActivatedFrame((JInternalFrame)null);
    this.updateForOpenedFrame((JInternalFrame)null);
    this.updateForSelectedFrame((JInternalFrame)null);
    this.updateForSaveState((JInternalFrame)null);
    this.updateForResultsFrame((JInternalFrame)null);
  }

  @Override
  public void internalFrameClosing(InternalFrameEvent event) {
  }

  @Override
  public void internalFrameDeactivated(InternalFrameEvent event) {
    // Print, the print button and graph properties go off on every deactivation; the next
    // activation turns print back on through updateSaveControls.
    this.printMenuItem.setEnabled(false);
    this.runButton.setEnabled(false);
    this.graphPropertiesMenuItem.setEnabled(false);
  }

  @Override
  public void internalFrameDeiconified(InternalFrameEvent event) {
  }

  @Override
  public void internalFrameIconified(InternalFrameEvent event) {
  }

  @Override
  public void internalFrameOpened(InternalFrameEvent event) {
    // Only a map frame triggers anything: it queues the same refreshes its closing queues, plus a
    // model refresh, and closes no dialogs. Other frame kinds are ignored here.
    JInternalFrame frame = event.getInternalFrame();
    if (frame instanceof BasinMapFrame) {
      this.scheduleEnableProjectControls();
      this.scheduleEditingEnabledUpdate();
      this.scheduleComputeControlsEnable();
      this.scheduleComputeSelectionUpdate();
      this.scheduleSurfaceMethodUpdate();
      this.scheduleLossRateMethodUpdate();
      this.scheduleCanopyMethodUpdate();
      this.scheduleTransformMethodUpdate();
      this.scheduleBaseflowButtonUpdate();
      this.scheduleErosionButtonUpdate();
      this.scheduleRouteButtonUpdate();
      this.scheduleChannelLossButtonUpdate();
      this.scheduleSedimentRouteButtonUpdate();
      this.scheduleSubBasinButtonUpdate();
      this.scheduleComponentButtonEnable();
      this.scheduleMenuStateUpdate();
      this.scheduleModelRefresh();
    }

  }

  public ExplorerPanel getExplorer() {
    return this.explorerPanel;
  }

  public LogSplitPane getDesktop() {
    return this.desktop;
  }

  public void scheduleOpenCalibrationAids() {
    SwingUtilities.invokeLater(new ShowBasinDialog(this));
  }

  /**
   * The UserInterface message, status, progress and completion callbacks are accepted and ignored.
   */
  public void printMessage(String message) {
  }

  public void printStatus(String messages) {
  }

  public void printWarningMessage(String warningMessage) {
  }

  public void printErrorMessage(String errorMessage) {
  }

  public void setProgress(int progress) {
  }

  public void computeComplete() {
  }

  /**
   * Always false, so nothing that asks this interface whether to stop is told to.
   */
  public boolean isCanceled() {
    return false;
  }

  /**
   * Saves the project (File > Save and the toolbar's Save button), once the explorer tab that holds
   * the keyboard focus has written its typed values into the model: a menu or a button takes no
   * focus from the field.
   */
  void saveProject() {
    explorerPanel.commitEditor(KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner());
    setDialogsEnabled(true);
    // The save runs on the parallel executor with the project current at the time of the call.
    EngineExecutors.submitParallel(new ProjectSaveTask(getProject()));
  }

  void setDialogsEnabled(boolean enabled) {
    Hms.hmsDialogManager().setEnabled(enabled);
  }

  public void saveWindowState() {
    // getLocationOnScreen needs the frame to be showing, which exitApplication meets by calling
    // this before shutdown.
    Point screenOffset = this.getLocationOnScreen();
    this.projectManager.screenX = screenOffset.getX();
    this.projectManager.screenY = screenOffset.getY();
    this.projectManager.screenHeight = this.getHeight();
    this.projectManager.screenWidth = this.getWidth();
    // Extended state values: 2 horizontally, 4 vertically, 6 fully maximized
    int windowState = this.getExtendedState();
    if (windowState == 2) {
      this.projectManager.screenMaximized = "horizontal";
    } else if (windowState == 4) {
      this.projectManager.screenMaximized = "vertical";
    } else if (windowState == 6) {
      this.projectManager.screenMaximized = "both";
    } else {
      this.projectManager.screenMaximized = "normal";
    }

    // Divider positions of all three split panes are stored, then saveValues persists the geometry
    // and dividers together.
    this.projectManager.splitVertical = this.mainSplitPane.getDividerLocation();
    this.projectManager.splitExplorer = this.explorerPanel.getDividerLocation();
    this.projectManager.splitMessage = this.desktop.getDividerLocation();
    this.projectManager.saveValues();
  }

  /**
   * Opens SaveProjectAsDialog with this frame and the project manager; actionPerformed calls it
   * for File > Save As.
   */
  protected void openBaseflowDialog() {
    new SaveProjectAsDialog(this, this.projectManager).initUi();
  }

  /**
   * Opens RenameProjectDialog; actionPerformed calls it for File > Rename.
   */
  protected void openCanopyDialog() {
    new RenameProjectDialog(this, this.projectManager).open();
  }

  /**
   * Opens DeleteProjectDialog; actionPerformed calls it for File > Delete.
   */
  protected void openSurfaceDialog() {
    new DeleteProjectDialog(this, this.projectManager).buildUi();
  }

  /**
   * Prints the selected frame: managed and basin frames print their contents, a map frame prints
   * its map when it has a panel, and any other frame, or none, is ignored.
   */
  protected void runSelectedFrame() {
    JInternalFrame frame = this.desktop.getDesktop().getSelectedFrame();
    // ManagedFrame is tested first, so a frame of a class that is also one of the later types
    // prints as a ManagedFrame.
    if (frame instanceof ManagedFrame) {
      ((ManagedFrame)frame).printContents();
    } else if (frame instanceof BasinInternalFrame) {
      ((BasinInternalFrame)frame).printContents();
    } else if (frame instanceof BasinMapFrame) {
      MapPanel2 mapPanel = ((BasinMapFrame)frame).getMapPanel();
      if (mapPanel != null) {
        mapPanel.printMap();
      }
    }
  }

  /**
   * Opens the change-method dialog for method family methodIndex, first asking for confirmation
   * when the basin count is below one. Index 3 with no basins asks the subbasin question and, on
   * yes, opens TransformMethodDialog on the current basin settings. An index of 1, or outside 0 to
   * 9, asks nothing and opens nothing.
   */
  protected void openMethodDialog(int methodIndex) {
    // Below one counted basin, confirm before opening a subbasin or reach method dialog
    if (DataManager.getBasinCount() < 1) {
      // Indexes 2, 3, 4, 6, 8 and 9 get the subbasin question, and 0, 5 and 7 the reach question.
      if (!(methodIndex != 2 && methodIndex != 8 && methodIndex != 9 && methodIndex != 3 && methodIndex != 4 && methodIndex != 6)) {
        // Option type 0 is YES_NO_OPTION; only a NO_OPTION answer stops the dialog from opening.
        if (JOptionPane.showConfirmDialog(this, Messages.getString("MainFrame_ChangeMethods_Subbasin"), Messages.getString("MainFrame_ChangeMethods"), 0) == JOptionPane.NO_OPTION) {
          return;
        }
      } else if ((methodIndex == 0 || methodIndex == 5 || methodIndex == 7)
          && JOptionPane.showConfirmDialog(this, Messages.getString("MainFrame_ChangeMethods_Reach"), Messages.getString("MainFrame_ChangeMethods"), 0)
          == JOptionPane.NO_OPTION) {
        return;
      }
    }

    // Every method dialog gets the current basin settings and the names DataManager.getBasinNames
    // returns, wrapped as a fixed-size list.
    List<String> basinNames = Arrays.asList(DataManager.getBasinNames());
    Basin2 basinSettings = DataManager.getCurrentBasinSettings();
    // Index to dialog: 0 routing, 5 channel loss, 7 sediment, 2 loss rate, 8 canopy, 9 surface, 3
    // transform, 4 baseflow, 6 erosion.
    if (methodIndex == 0) {
      new RoutingMethodDialog(this, basinSettings, basinNames).display();
    } else if (methodIndex == 5) {
      new ChannelLossMethodDialog(this, basinSettings, basinNames).display();
    } else if (methodIndex == 7) {
      new SedimentMethodDialog(this, basinSettings, basinNames).display();
    } else if (methodIndex == 2) {
      new LossRateMethodDialog(this, basinSettings, basinNames).showLater();
    } else if (methodIndex == 8) {
      new CanopyMethodDialog(this, basinSettings, basinNames).showDialog();
    } else if (methodIndex == 9) {
      new SurfaceMethodDialog(this, basinSettings, basinNames).showDialog();
    } else if (methodIndex == 3) {
      new TransformMethodDialog(this, basinSettings, basinNames).showDialog();
    } else if (methodIndex == 4) {
      new BaseflowMethodDialog(this, basinSettings, basinNames).showDialog();
    } else if (methodIndex == 6) {
      new ErosionMethodDialog(this, basinSettings, basinNames).showDialog();
    }
  }

  /**
   * Opens the table editor for routeMethod unless an open basin frame for that method can be
   * selected or the dialog manager reports having opened a method dialog. The editor then goes
   * through the dialog manager when the program settings ask for editors outside the desktop, and
   * otherwise into a new BasinInternalFrame on the desktop; a method with no editor here shows
   * nothing.
   */
  protected void openRouteMethod(RouteMethod routeMethod) {
    // activateRouteMethodFrame answers true both for a selected frame and for a dialog the manager
    // opened, so in either case no new editor is built.
    if (!this.activateRouteMethodFrame(routeMethod)) {
      Basin2 basinSettings = DataManager.getCurrentBasinSettings();
      {
        BasinElementEditor panel = null;
        List<String> basinNames = Arrays.asList(DataManager.getBasinNames());
        if (routeMethod.equals(RouteMethod.MUSKINGUM)) {
          panel = new MuskingumTablePanel(this.projectManager.project(), basinSettings, basinNames, false);
        } else if (routeMethod.equals(RouteMethod.LAG)) {
          panel = new LagRouteTable(this.projectManager.project(), basinSettings, basinNames, false);
        } else if (routeMethod.equals(RouteMethod.STRADDLE_STAGGER)) {
          panel = new StraddleStaggerTablePanel(this.projectManager.project(), basinSettings, basinNames, false);
        } else if (routeMethod.equals(RouteMethod.MODIFIED_PULS)) {
          panel = new ModifiedPulsPanel(this.projectManager.project(), basinSettings, basinNames, false);
        } else if (routeMethod.equals(RouteMethod.KINEMATIC_WAVE_ROUTE)) {
          panel = new KWaveRoutingPanel(this.projectManager.project(), basinSettings, basinNames, false);
        } else if (routeMethod.equals(RouteMethod.MUSKINGUM_CUNGE)) {
          panel = new MuskingumCungeTable(this.projectManager.project(), basinSettings, basinNames, false);
        }

        // The settings are read per call, so a change of the outside-desktop option applies to the
        // next editor opened.
        if (panel != null && this.projectManager.programSettings().isDisplayEditorsOutsideDesktop()) {
          Hms.hmsDialogManager().showMethodDialog(panel);
        } else if (panel != null) {
          BasinInternalFrame frame = new BasinInternalFrame(panel);
          // The panel learns its owning frame before the frame goes on the desktop and is shown
          // later.
          panel.setOwner(frame);
          this.desktop.getDesktop().add(frame);
          frame.showLater();
        }
      }
    }
  }

  /**
   * Same pattern as openRouteMethod for channel loss; constant and percolation each have an
   * editor.
   */
  protected void openChannelLossMethod(ChannelLossMethod channelLossMethod) {
    if (!this.activateChannelLossFrame(channelLossMethod)) {
      Basin2 basinSettings = DataManager.getCurrentBasinSettings();
      {
        BasinElementEditor panel = null;
        List<String> basinNames = Arrays.asList(DataManager.getBasinNames());
        if (channelLossMethod.equals(ChannelLossMethod.CONSTANT)) {
          panel = new ChannelLossConstantPanel(this.projectManager.project(), basinSettings, basinNames, false);
        } else if (channelLossMethod.equals(ChannelLossMethod.PERCOLATION)) {
          panel = new PercolationChannelLossEditor(this.projectManager.project(), basinSettings, basinNames, false);
        }
        if (panel != null && this.projectManager.programSettings().isDisplayEditorsOutsideDesktop()) {
          Hms.hmsDialogManager().showMethodDialog(panel);
        } else if (panel != null) {
          BasinInternalFrame frame = new BasinInternalFrame(panel);
          panel.setOwner(frame);
          this.desktop.getDesktop().add(frame);
          frame.showLater();
        }
      }
    }
  }

  /**
   * Same pattern for reach sediment routing, with one editor for each of SWAT, none, linear
   * reservoir and FISCHER.
   */
  protected void openSedimentRouteMethod(SedimentRouteMethod sedimentRouteMethod) {
    if (!this.focusSedimentRouteWindow(sedimentRouteMethod)) {
      Basin2 basinSettings = DataManager.getCurrentBasinSettings();
      {
        BasinElementEditor panel = null;
        List<String> basinNames = Arrays.asList(DataManager.getBasinNames());
        if (sedimentRouteMethod.equals(SedimentRouteMethod.SWAT)) {
          panel = new SedimentSwatReachPanel(this.projectManager.project(), basinSettings, basinNames, false);
        } else if (sedimentRouteMethod.equals(SedimentRouteMethod.NONE)) {
          panel = new SedimentNoneReachEditor(this.projectManager.project(), basinSettings, basinNames, false);
        } else if (sedimentRouteMethod.equals(SedimentRouteMethod.LINEAR_RESERVOIR)) {
          panel = new SedimentLinResReachEditor(this.projectManager.project(), basinSettings, basinNames, false);
        } else if (sedimentRouteMethod.equals(SedimentRouteMethod.FISCHER)) {
          // The FISCHER method opens a DeficitConstantPanel.
          panel = new DeficitConstantPanel(this.projectManager.project(), basinSettings, basinNames, false);
        }
        if (panel != null && this.projectManager.programSettings().isDisplayEditorsOutsideDesktop()) {
          Hms.hmsDialogManager().showMethodDialog(panel);
        } else if (panel != null) {
          BasinInternalFrame frame = new BasinInternalFrame(panel);
          panel.setOwner(frame);
          this.desktop.getDesktop().add(frame);
          frame.showLater();
        }
      }
    }
  }

  /**
   * Opens the GlobalMethodTable editor unless activateBasinDialog finds a frame or the dialog
   * manager opens a basin dialog; no method choice is involved.
   */
  protected void openChannelLossDialog() {
    if (!this.activateBasinDialog()) {
      Basin2 basinSettings = DataManager.getCurrentBasinSettings();
      {
        List<String> basinNames = Arrays.asList(DataManager.getBasinNames());
        BasinElementEditor panel = new GlobalMethodTable(this.projectManager.project(), basinSettings, basinNames, false);
        if (panel != null && this.projectManager.programSettings().isDisplayEditorsOutsideDesktop()) {
          Hms.hmsDialogManager().showMethodDialog(panel);
        } else if (panel != null) {
          BasinInternalFrame frame = new BasinInternalFrame(panel);
          panel.setOwner(frame);
          this.desktop.getDesktop().add(frame);
          frame.showLater();
        }
      }
    }
  }

  /**
   * Same pattern for canopy: simple, gridded simple and dynamic each have an editor.
   */
  protected void openCanopyMethod(CanopyMethod canopyMethod) {
    if (!this.focusCanopyWindow(canopyMethod)) {
      Basin2 basinSettings = DataManager.getCurrentBasinSettings();
      {
        BasinElementEditor panel = null;
        List<String> basinNames = Arrays.asList(DataManager.getBasinNames());
        if (canopyMethod.equals(CanopyMethod.SIMPLE)) {
          panel = new CanopyTablePanel(this.projectManager.project(), basinSettings, basinNames, false);
        } else if (canopyMethod.equals(CanopyMethod.GRIDDED_SIMPLE)) {
          // The gridded simple canopy opens a CanopyTableDialog panel.
          panel = new CanopyTableDialog(this.projectManager.project(), basinSettings, basinNames, false);
        } else if (canopyMethod.equals(CanopyMethod.DYNAMIC)) {
          panel = new DynamicCanopyPanel(this.projectManager.project(), basinSettings, basinNames, false);
        }
        if (panel != null && this.projectManager.programSettings().isDisplayEditorsOutsideDesktop()) {
          Hms.hmsDialogManager().showMethodDialog(panel);
        } else if (panel != null) {
          BasinInternalFrame frame = new BasinInternalFrame(panel);
          panel.setOwner(frame);
          this.desktop.getDesktop().add(frame);
          frame.showLater();
        }
      }
    }
  }

  /**
   * Same pattern for surface: simple and gridded simple each have an editor.
   */
  protected void openSurfaceMethod(SurfaceMethod surfaceMethod) {
    if (!this.focusSurfaceWindow(surfaceMethod)) {
      Basin2 basinSettings = DataManager.getCurrentBasinSettings();
      {
        BasinElementEditor panel = null;
        List<String> basinNames = Arrays.asList(DataManager.getBasinNames());
        if (surfaceMethod.equals(SurfaceMethod.SIMPLE)) {
          panel = new SimpleSurfaceTablePanel(this.projectManager.project(), basinSettings, basinNames, false);
        } else if (surfaceMethod.equals(SurfaceMethod.GRIDDED_SIMPLE)) {
          panel = new GriddedSimpleSurfacePanel(this.projectManager.project(), basinSettings, basinNames, false);
        }
        if (panel != null && this.projectManager.programSettings().isDisplayEditorsOutsideDesktop()) {
          Hms.hmsDialogManager().showMethodDialog(panel);
        } else if (panel != null) {
          BasinInternalFrame frame = new BasinInternalFrame(panel);
          panel.setOwner(frame);
          this.desktop.getDesktop().add(frame);
          frame.showLater();
        }
      }
    }
  }

  /**
   * Same pattern for loss rate, with eleven methods mapped to editors; initial constant opens
   * GlobalTablePanel, gridded soil moisture accounting opens BasinGridPanel and exponential opens
   * BasinLossRateTable.
   */
  protected void openLossRateMethod(LossRateMethod method) {
    if (!this.focusLossRateWindow(method)) {
      Basin2 basinSettings = DataManager.getCurrentBasinSettings();
      {
        BasinElementEditor panel = null;
        List<String> basinNames = Arrays.asList(DataManager.getBasinNames());
        if (method.equals(LossRateMethod.INITIAL_CONSTANT)) {
          panel = new GlobalTablePanel(this.projectManager.project(), basinSettings, basinNames, false);
        } else if (method.equals(LossRateMethod.GRIDDED_DEFICIT_CONSTANT)) {
          panel = new GriddedLossRatePanel(this.projectManager.project(), basinSettings, basinNames, false);
        } else if (method.equals(LossRateMethod.GRIDDED_SCS_LOSS)) {
          panel = new GriddedCNPanel(this.projectManager.project(), basinSettings, basinNames, false);
        } else if (method.equals(LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT)) {
          panel = new BasinGridPanel(this.projectManager.project(), basinSettings, basinNames, false);
        } else if (method.equals(LossRateMethod.GRIDDED_GREEN_AMPT)) {
          panel = new GriddedGreenAmptEditor(this.projectManager.project(), basinSettings, basinNames, false);
        } else if (method.equals(LossRateMethod.SCS_LOSS)) {
          panel = new ScsCnPanel(this.projectManager.project(), basinSettings, basinNames, false);
        } else if (method.equals(LossRateMethod.DEFICIT_CONSTANT)) {
          panel = new DeficitConstantTablePanel(this.projectManager.project(), basinSettings, basinNames, false);
        } else if (method.equals(LossRateMethod.GREEN_AMPT)) {
          panel = new GreenAmptTable(this.projectManager.project(), basinSettings, basinNames, false);
        } else if (method.equals(LossRateMethod.SOIL_MOISTURE_ACCOUNT)) {
          panel = new SmaLossRateTablePanel(this.projectManager.project(), basinSettings, basinNames, false);
        } else if (method.equals(LossRateMethod.EXPONENTIAL)) {
          panel = new BasinLossRateTable(this.projectManager.project(), basinSettings, basinNames, false);
        } else if (method.equals(LossRateMethod.SMITH_PARLANGE)) {
          panel = new SmithParlangeEditor(this.projectManager.project(), basinSettings, basinNames, false);
        }
        if (panel != null && this.projectManager.programSettings().isDisplayEditorsOutsideDesktop()) {
          Hms.hmsDialogManager().showMethodDialog(panel);
        } else if (panel != null) {
          BasinInternalFrame frame = new BasinInternalFrame(panel);
          panel.setOwner(frame);
          this.desktop.getDesktop().add(frame);
          frame.showLater();
        }
      }
    }
  }

  /**
   * Same pattern for transform, with seven methods mapped to editors; kinematic wave opens
   * GlobalTransformPanel.
   */
  protected void openTransformMethod(TransformMethod transformMethod) {
    if (!this.focusTransformWindow(transformMethod)) {
      Basin2 basinSettings = DataManager.getCurrentBasinSettings();
      {
        BasinElementEditor panel = null;
        List<String> basinNames = Arrays.asList(DataManager.getBasinNames());
        if (transformMethod.equals(TransformMethod.CLARK)) {
          panel = new ClarkPanel(this.projectManager.project(), basinSettings, basinNames, false);
        } else if (transformMethod.equals(TransformMethod.KINEMATIC_WAVE)) {
          panel = new GlobalTransformPanel(this.projectManager.project(), basinSettings, basinNames, false);
        } else if (transformMethod.equals(TransformMethod.MOD_CLARK)) {
          panel = new ModClarkTableEditor(this.projectManager.project(), basinSettings, basinNames, false);
        } else if (transformMethod.equals(TransformMethod.SCS_TRANSFORM)) {
          panel = new ScsTransformPanel(this.projectManager.project(), basinSettings, basinNames, false);
        } else if (transformMethod.equals(TransformMethod.SNYDER)) {
          panel = new SnyderMethodEditor(this.projectManager.project(), basinSettings, basinNames, false);
        } else if (transformMethod.equals(TransformMethod.TABULAR_TRANSFORM)) {
          panel = new UserUHEditor(this.projectManager.project(), basinSettings, basinNames, false);
        } else if (transformMethod.equals(TransformMethod.S_GRAPH_TRANSFORM)) {
          panel = new SGraphEditor(this.projectManager.project(), basinSettings, basinNames, false);
        }
        if (panel != null && this.projectManager.programSettings().isDisplayEditorsOutsideDesktop()) {
          Hms.hmsDialogManager().showMethodDialog(panel);
        } else if (panel != null) {
          BasinInternalFrame frame = new BasinInternalFrame(panel);
          panel.setOwner(frame);
          this.desktop.getDesktop().add(frame);
          frame.showLater();
        }
      }
    }
  }

  /**
   * Same pattern for baseflow. The tests are separate ifs rather than a chain, so the last test
   * that matches decides the panel; SMA_GROUNDWATER opens GlobalLinResEditor.
   */
  protected void openBaseflowMethod(BaseflowMethod baseflowMethod) {
    if (!this.focusBaseflowWindow(baseflowMethod)) {
      Basin2 basinSettings = DataManager.getCurrentBasinSettings();
      {
        BasinElementEditor panel = null;
        List<String> basinNames = Arrays.asList(DataManager.getBasinNames());
        if (baseflowMethod.equals(BaseflowMethod.MONTHLY_CONSTANT)) {
          panel = new ConstantMonthlyEditor(this.projectManager.project(), basinSettings, basinNames, false);
        }

        if (baseflowMethod.equals(BaseflowMethod.RECESSION)) {
          panel = new RecessionTablePanel(this.projectManager.project(), basinSettings, basinNames, false);
        }

        if (baseflowMethod.equals(BaseflowMethod.NL_BOUSSINESQ)) {
          panel = new BoussinesqTablePanel(this.projectManager.project(), basinSettings, basinNames, false);
        }

        if (baseflowMethod.equals(BaseflowMethod.SMA_GROUNDWATER)) {
          panel = new GlobalLinResEditor(this.projectManager.project(), basinSettings, basinNames, false);
        }

        if (baseflowMethod.equals(BaseflowMethod.BOUNDED_RECESSION)) {
          panel = new BoundedRecessionTablePanel(this.projectManager.project(), basinSettings, basinNames, false);
        }
        if (panel != null && this.projectManager.programSettings().isDisplayEditorsOutsideDesktop()) {
          Hms.hmsDialogManager().showMethodDialog(panel);
        } else if (panel != null) {
          BasinInternalFrame frame = new BasinInternalFrame(panel);
          panel.setOwner(frame);
          this.desktop.getDesktop().add(frame);
          frame.showLater();
        }
      }
    }
  }

  /**
   * Same pattern for erosion: build-up wash-off and MUSLE each have an editor, in separate ifs.
   */
  protected void openErosionMethod(ErosionMethod erosionMethod) {
    if (!this.focusErosionWindow(erosionMethod)) {
      Basin2 basinSettings = DataManager.getCurrentBasinSettings();
      {
        BasinElementEditor panel = null;
        List<String> basinNames = Arrays.asList(DataManager.getBasinNames());
        if (erosionMethod.equals(ErosionMethod.BUILD_UP_WASH_OFF)) {
          panel = new PaperErosionBuildWashEditor(this.projectManager.project(), basinSettings, basinNames, false);
        }

        if (erosionMethod.equals(ErosionMethod.MUSLE)) {
          panel = new MusleErosionEditor(this.projectManager.project(), basinSettings, basinNames, false);
        }
        if (panel != null && this.projectManager.programSettings().isDisplayEditorsOutsideDesktop()) {
          Hms.hmsDialogManager().showMethodDialog(panel);
        } else if (panel != null) {
          BasinInternalFrame frame = new BasinInternalFrame(panel);
          panel.setOwner(frame);
          this.desktop.getDesktop().add(frame);
          frame.showLater();
        }
      }
    }
  }


	// ----- from MainFrame.8
	private JMenuItem newProjectItem;
	private JMenuItem openProjectItem;
	JMenu recentProjectsMenu;
	JMenuItem saveProjectItem;
	JMenuItem saveProjectAsItem;
	JMenu importMenu;
	JCheckBoxMenuItem explorerCheckItem;
	JCheckBoxMenuItem desktopCheckItem;
	JCheckBoxMenuItem messagesCheckItem;
	JCheckBoxMenuItem toolbarCheckItem;
	JMenuItem zoomInItem;
	JMenuItem zoomOutItem;
	JMenuItem basinManagerItem;
	JMenuItem metManagerItem;
	JMenuItem controlManagerItem;
	JMenuItem timeSeriesManagerItem;
	JMenuItem pairedDataManagerItem;
	JMenuItem routeMethodItem;
	JMenuItem computeRunItem;
	JMenuItem runManagerItem;
	JMenuItem trialManagerItem;
	JMenuItem forecastManagerItem;
	JMenuItem analysisManagerItem;
	JMenuItem monteCarloManagerItem;
	JMenuItem checkParametersItem;
	JMenuItem elementTableItem;
	JMenuItem globalSummaryItem;
	JMenuItem summaryTableItem;
	JMenuItem timeSeriesTableItem;
	JMenuItem importProjectItem;
	JMenuItem importBasinItem;
	JMenuItem importMetItem;
	JMenuItem importControlItem;
	JMenuItem importHec1Item;

	/**
	 * Opens the element inventory frame for the current basin unless one is already open, in which
	 * case nothing happens.
	 */
	protected void showBasinDialog() {
		if (hasDataFrame()) {
			return;
		}
		List names = Arrays.asList(DataManager.getBasinNames());
		Basin2 settings = DataManager.getCurrentBasinSettings();
		ElementInventoryFrame frame = new ElementInventoryFrame(
						this.projectManager.project(), settings, names);
		if (frame != null) {
			// The new frame reports to this window's internal-frame listener before it goes on the
			// desktop and is initialized.
			frame.addInternalFrameListener(this);
			this.desktop.getDesktop().add(frame);
			frame.initialize();
		}
	}

	// Index of the selected toolbar toggle, or -1 when none is selected.
	protected int selectedToolbarIndex() {
		int index = -1;
		// The numbers match the case labels of setMapTool and the order of the toggles in
		// initToolBar: with measureToggle on the answer is 5, and setMapTool(5) installs the
		// reservoir adapter.
		if (this.mapViewToggle.isSelected())
			index = 0;
		else if (this.panButton.isSelected())
			index = 1;
		else if (this.graphViewToggle.isSelected())
			index = 2;
		else if (this.drawToggle.isSelected())
			index = 3;
		else if (this.editToggle.isSelected())
			index = 4;
		else if (this.measureToggle.isSelected())
			index = 5;
		else if (this.identifyToggle.isSelected())
			index = 6;
		else if (this.detailViewToggle.isSelected())
			index = 7;
		else if (this.compareViewToggle.isSelected())
			index = 8;
		else if (this.printViewToggle.isSelected()) {
			index = 9;
		}
		return index;
	}

	/**
	 * Opens OpenProjectDialog for File > Open with this frame and the project manager.
	 */
	protected void openProjectSettings() {
		OpenProjectDialog dialog = new OpenProjectDialog(this,
						this.projectManager);
		dialog.showLater();
	}

	/**
	 * Opens NewProjectDialog for File > New.
	 */
	protected void openProjectRename() {
		NewProjectDialog dialog = new NewProjectDialog(this,
				this.projectManager);
		dialog.showDialog();
	}

	/**
	 * Acts only on the selected frame: a results frame exports its view, a graph frame reloads its
	 * data, and no selection or any other frame is ignored.
	 */
	final void refreshFrameResults() {
		JInternalFrame frame = getSelectedInternalFrame();
		if (frame == null) {
			return;
		}
		if ((frame instanceof ResultsFrameBase)) {
			ResultsFrameBase resultsFrame = (ResultsFrameBase) frame;
			resultsFrame.exportView();
		} else if ((frame instanceof GraphInternalFrame)) {
			GraphInternalFrame graphFrame = (GraphInternalFrame) frame;
			graphFrame.reloadData();
		}
	}

	/**
	 * Starts the current compute: re-enables dialogs, opens the progress window of the compute's
	 * kind centred on this frame, starts it, then submits the kind's first task with submitSerial.
	 * Nothing happens when no compute is current.
	 */
	public void runCompute(boolean includePrecipOnly) {
		setDialogsEnabled(true);
		ComputeRun computeRun = DataManager
		.getCurrentProjectSettings();
		// Returns after re-enabling the dialogs, so a click with no compute still leaves them
		// enabled.
		if (computeRun == null) {
			return;
		}
		if (computeRun.getComputeType().equals(ComputeType.RUN)) {
			Run run = (Run) computeRun;
			// The run window gets the run, basin, meteorology and control names, with this frame
			// passed both as owner and as its last argument.
			RunFrame frame = new RunFrame(this, run.getName(), run
					.getBasinName(), run.getMetName(), run
					.getControlName(), this);
			frame.setLocationRelativeTo(this);
			frame.start();
			RunSetupTask setupTask = new RunSetupTask(run
					.getName(), includePrecipOnly);
			// includePrecipOnly goes to the run, trial, forecast and depth-area tasks; the
			// uncertainty task receives only the analysis name.
			EngineExecutors.submitSerial(setupTask);
		} else if (computeRun.getComputeType().equals(ComputeType.TRIAL)) {
			OptimizerTrial trial = (OptimizerTrial) computeRun;
			OptimizationProgressDialog oframe = new OptimizationProgressDialog(
					this, trial.getTrialName(), trial
							.getBasinName(), trial.getMetName(),
					this);
			oframe.setLocationRelativeTo(this);
			oframe.start();
			BasinOptimizerOpenTask openTask = new BasinOptimizerOpenTask(
					trial.getTrialName(), includePrecipOnly);
			EngineExecutors.submitSerial(openTask);
		} else if (computeRun.getComputeType().equals(
					ComputeType.FORECAST)) {
			Forecast forecast = (Forecast) computeRun;
			ForecastFrame fcFrame = new ForecastFrame(this, forecast
					.getName(), forecast.getBasinName(),
					forecast.getMetName(), this);
			fcFrame.setLocationRelativeTo(this);
			fcFrame.start();
			ForecastLoadTask loadTask = new ForecastLoadTask(
					forecast.getName(), includePrecipOnly);
			EngineExecutors.submitSerial(loadTask);
		} else if (computeRun.getComputeType().equals(
					ComputeType.DEPTH_AREA)) {
			DepthAreaAnalysis analysis = (DepthAreaAnalysis) computeRun;
			AnalysisFrame analysisFrame = new AnalysisFrame(this,
					getProject(), analysis, this);
			analysisFrame.setLocationRelativeTo(this);
			// The depth-area window is shown with showProgress instead of start, and it gets the
			// project and the analysis itself rather than names.
			analysisFrame.showProgress();
			AnalysisQueryTask queryTask = new AnalysisQueryTask(
					analysis.getName(), includePrecipOnly);
			EngineExecutors.submitSerial(queryTask);
		} else if (computeRun.getComputeType().equals(
					ComputeType.MONTE_CARLO)) {
			MonteCarloAnalysis analysis = (MonteCarloAnalysis) computeRun;
			AnalysisProgressDialog progressFrame = new AnalysisProgressDialog(
					this, analysis.getName(), analysis.getBasinName(),
					analysis.getMetName(), this);
			progressFrame.setLocationRelativeTo(this);
			progressFrame.start();
			CountMonteCarloResultsTask countTask = new CountMonteCarloResultsTask(
					analysis.getName());
			EngineExecutors.submitSerial(countTask);
		}
	}

	/**
	 * Lets the user pick a .hms project file, reads its run map with StringUtil.readRunMap and
	 * hands the file and map to ImportSelectionDialog.
	 */
	final void importProject() {
		String directory = this.projectManager.programSettings()
				.getLastDirectory();
		JFileChooser fc = new JFileChooser(directory);
		FileChooserAccessory accessory = new FileChooserAccessory(fc);
		fc.setAccessory(accessory);
		DssFileFilter filter = new DssFileFilter("hms");
		filter.setDescription(Messages.getMessage("MainFrame_ProjectFiles")
				+ " (*.hms)");
		fc.addChoosableFileFilter(filter);
		fc.setApproveButtonText(Messages.getMessage("MainFrame_RunImport"));
		fc.setAcceptAllFileFilterUsed(false);
		Dimension minimumSize = new Dimension(600, 400);
		fc.setMinimumSize(minimumSize);
		fc.setPreferredSize(minimumSize);
		int status = fc.showDialog(this, Messages.getMessage("MainFrame_RunImportSelect"));
		// Status 0 is APPROVE_OPTION; any other result leaves the method without touching
		// settings.
		if (status == 0) {
			String fileName = fc.getSelectedFile().getPath();
			Map map = StringUtil.readRunMap(fileName);
			ImportSelectionDialog dialog = new ImportSelectionDialog(
					this, this.projectManager);
			dialog.setProjectFile(fileName);
			dialog.setOptions(map);
			dialog.showDialog();
		}
	}

	/**
	 * Imports a .basin file under the name typed in the chooser accessory, waits on the calling
	 * thread for the serial import, then offers ImportChoiceDialog, pointed at the file's folder,
	 * when the imported basin has summary entries. An interrupted or failed import skips the offer
	 * silently.
	 */
	final void importBasin() {
		String directory = this.projectManager.programSettings()
				.getLastDirectory();
		JFileChooser fc = new JFileChooser(directory);
		FileChooserAccessory accessory = new FileChooserAccessory(fc);
		fc.setAccessory(accessory);
		DssFileFilter filter = new DssFileFilter("basin");
		filter.setDescription(Messages.getMessage("MainFrame_BasinFiles") + " (*.basin)");
		fc.addChoosableFileFilter(filter);
		fc.setApproveButtonText(Messages.getMessage("MainFrame_BasinImport"));
		fc.setAcceptAllFileFilterUsed(false);
		Dimension minimumSize = new Dimension(600, 400);
		fc.setMinimumSize(minimumSize);
		fc.setPreferredSize(minimumSize);
		int status = fc.showDialog(this, Messages.getMessage("MainFrame_BasinImportSelect"));
		if (status == 0) {
			FileChooserAccessory accesso = (FileChooserAccessory) fc.getAccessory();
			String bName = accesso.getSelectedName();
			String bFileName = fc.getSelectedFile().getPath();
			// The first argument is the import kind: 0 for basins here, 1 for meteorology in
			// importMet and 2 for control specifications in importControl.
			ImportTask importTask = new ImportTask(0, bFileName,
					bName);
			importTask.setProject(this.projectManager.project());
			Future future = EngineExecutors.submitSerial(importTask);
			try
			{
				// future.get blocks until the import finishes, so the basin proxy read next
				// already holds the imported basin.
				future.get();
				Basin2 basinSettings = this.projectManager.project()
						.getBasinProxy(bName);
				if (basinSettings != null) {
					DataCollection summaries = basinSettings.getModel()
							.getSummary();
					// The proxy is released right after the summary is read; the summary
					// collection stays in use for the size test.
					basinSettings.release();
					if (summaries.size() > 0) {
						File dir = new File(bFileName).getParentFile();
						ImportChoiceDialog dlg = new ImportChoiceDialog(
								this, basinSettings, dir);
						dlg.showLater();
					}
				}
			}
			catch (InterruptedException e) {
			}
			catch (ExecutionException e) {
			}
		}
		// Runs whether or not the choice was approved: the chooser's selected file, if any, is
		// stored as the last directory setting.
		if (fc.getSelectedFile() != null) {
			this.projectManager.programSettings().setLastDirectory(
					fc.getSelectedFile().getPath());
		}
	}

	/**
	 * Loads the chosen .met file to look for model data. When some exists and the user agrees, a
	 * second question sets whether files are overwritten, and an ExportTask writes the data to the
	 * met file's folder and is awaited before the meteorology's references are released. The met
	 * file is then imported with kind 1, and that import is awaited too.
	 */
	final void importMet() {
		String directory = this.projectManager.programSettings()
				.getLastDirectory();
		JFileChooser fc = new JFileChooser(directory);
		FileChooserAccessory accessory = new FileChooserAccessory(fc);
		fc.setAccessory(accessory);
		DssFileFilter filter = new DssFileFilter("met");
		filter.setDescription(Messages.getMessage("MainFrame_MetFiles") + " (*.met)");
		fc.addChoosableFileFilter(filter);
		fc.setApproveButtonText(Messages.getMessage("MainFrame_MetImport"));
		fc.setAcceptAllFileFilterUsed(false);
		Dimension minimumSize = new Dimension(600, 400);
		fc.setMinimumSize(minimumSize);
		fc.setPreferredSize(minimumSize);
		int status = fc.showDialog(this, Messages.getMessage("MainFrame_MetImportSelect"));
		if (status == 0) {
			FileChooserAccessory accesso = (FileChooserAccessory) fc.getAccessory();
			String mName = accesso.getSelectedName();
			String mFileName = fc.getSelectedFile().getPath();
			Meteorology met = Meteorology.loadMeteorology(
					mFileName, DataManager.getProject(), false);
			Future modelCreate = null;
			try {
				if (met != null) {
					DataCollection modelData = met.getModelDataSet();
					// Answer 0 is YES_OPTION for these yes/no questions, and message type 3 is
					// QUESTION_MESSAGE.
					if ((modelData.size() > 0)
							&& (JOptionPane.showConfirmDialog(this,
									Messages.getMessage("MainFrame_MetImport_ChoiceMessage"),
									Messages.getMessage("MainFrame_MetImport_ChoiceTitle"), 0, 3) == 0)) {
						String localizeMessage = Messages.getMessage("MainFrame_MetImport_LocalizeMessage");
						String localizeTitle = Messages.getMessage("MainFrame_MetImport_LocalizeTitle");
						boolean localize = false;
						int option = JOptionPane.showConfirmDialog(this,
								localizeMessage, localizeTitle, 0, 3);
						if (option == 0) {
							localize = true;
						}
						File outputDirectory = new File(
								StringUtil.getParentPath(mFileName));
						ExportTask exportTask = new ExportTask(met,
								outputDirectory, modelData);
						// The overwrite flag is whatever the second question answered; no means
						// the export does not overwrite.
						exportTask.setOverwrite(localize);
						modelCreate = EngineExecutors.submitSerial(exportTask);
					}
				}
				if (modelCreate != null) {
					modelCreate.get();
				}
				if (met != null) {
					met.releaseReferences();
					met = null;
				}
			}
			catch (InterruptedException e) {
			}
			catch (ExecutionException e) {
			}
			// The import runs even if the export was declined, interrupted or failed.
			ImportTask importTask = new ImportTask(1, mFileName,
					mName);
			importTask.setProject(this.projectManager.project());
			Future future = EngineExecutors.submitSerial(importTask);
			try
			{
				future.get();
			}
			catch (InterruptedException e) {
			}
			catch (ExecutionException e) {
			}
		}
		if (fc.getSelectedFile() != null) {
			this.projectManager.programSettings().setLastDirectory(
					fc.getSelectedFile().getPath());
		}
	}

	/**
	 * Imports a .control file with kind 2 under the accessory's name; the task is submitted but
	 * not awaited.
	 */
	final void importControl() {
		String directory = this.projectManager.programSettings()
				.getLastDirectory();
		JFileChooser fc = new JFileChooser(directory);
		FileChooserAccessory accessory = new FileChooserAccessory(fc);
		fc.setAccessory(accessory);
		DssFileFilter filter = new DssFileFilter("control");
		filter.setDescription(Messages.getMessage("MainFrame_ControlFiles")
				+ " (*.control)");
		fc.addChoosableFileFilter(filter);
		fc.setApproveButtonText(Messages.getMessage("MainFrame_ControlImport"));
		fc.setAcceptAllFileFilterUsed(false);
		Dimension minimumSize = new Dimension(600, 400);
		fc.setMinimumSize(minimumSize);
		fc.setPreferredSize(minimumSize);
		int status = fc.showDialog(this, Messages.getMessage("MainFrame_ControlImportSelect"));
		if (status == 0) {
			FileChooserAccessory accesso = (FileChooserAccessory) fc.getAccessory();
			String cName = accesso.getSelectedName();
			ImportTask importTask = new ImportTask(2, fc.getSelectedFile().getPath(),
					cName);
			importTask.setProject(this.projectManager.project());
			EngineExecutors.submitSerial(importTask);
		}
		if (fc.getSelectedFile() != null) {
			this.projectManager.programSettings().setLastDirectory(
					fc.getSelectedFile().getPath());
		}
	}

	/**
	 * Opens ImportHec1Dialog on the current project.
	 */
	final void showExportDialog() {
		ImportHec1Dialog dlg = new ImportHec1Dialog(this,
				getProject());
		dlg.display();
	}

	/**
	 * Opens ToolsSettingsDialog.
	 */
	final void showAboutDialog() {
		ToolsSettingsDialog dlg = new ToolsSettingsDialog(this);
		dlg.showLater();
	}

	public void showExplorerItem(String item, boolean execute) {
		// Open dialogs but the project's managers are closed before the explorer selection changes.
		Hms.hmsDialogManager().closeAll(false);
		this.explorerPanel.selectNode(item, execute);
	}

	/**
	 * Null when there is no project manager or it has no project; most callers check before use.
	 */
	final Project getProject() {
		Project project = null;
		if (this.projectManager != null) {
			project = this.projectManager.project();
		}
		return project;
	}

	/**
	 * Both setters change the target and then queue a menu refresh, so the edit items follow the
	 * new target.
	 */
	public void clearClipboard() {
		this.clipboardTarget = null;
		refreshMenus();
	}

	public void setClipboard(ClipboardTarget target) {
		this.clipboardTarget = target;
		refreshMenus();
	}

	/**
	 * With a clipboard target, the system clipboard's contents go to its importData, and an
	 * unavailable clipboard, signalled by IllegalStateException, skips the paste. Without a target
	 * and with at least one basin, a PasteClipboardTask pastes into the current basin model at 0,
	 * 0 and is submitted without waiting.
	 */
	public void pasteSelection() {
		if (this.clipboardTarget != null)
		{
			try {
				Clipboard clipBoard = getToolkit()
						.getSystemClipboard();
				// Contents are requested with the program's main frame as requestor.
				Transferable contents = clipBoard
						.getContents(Hms.hmsFrame());
				this.clipboardTarget.importData(contents);
			} catch (IllegalStateException ex) {
			}
		}
		else if (DataManager.getBasinCount() > 0)
		{
			Basin2 settings = DataManager.getCurrentBasinSettings();
			BasinModel basin = settings.getModel();
			PasteClipboardTask task = new PasteClipboardTask(
					basin, 0.0D, 0.0D);
			task.setProject(getProject());
			EngineExecutors.submitSerial(task);
			settings.release();
		}
	}

	/**
	 * A target copies only when its canCopy allows. Otherwise, with at least one basin, the
	 * current basin's elements named by DataManager.getBasinNames are gathered and a
	 * CopyElementsTask copies them; the call waits for the task before releasing the basin proxy.
	 */
	public void copySelection() {
		if (this.clipboardTarget != null) {
			if (this.clipboardTarget.canCopy()) {
				Clipboard clipBoard = getToolkit()
						.getSystemClipboard();
				this.clipboardTarget.copyTo(clipBoard);
			}
		} else if (DataManager.getBasinCount() > 0) {
			Project project = getProject();
			Vector elementList = new Vector();
			Basin2 settings = DataManager.getCurrentBasinSettings();
			BasinModel basin = settings.getModel();
			// Each name is looked up in the model and whatever findElement returns is added to the
			// list.
			String[] names = DataManager.getBasinNames();
			for (int i = 0; i < names.length; ++i) {
				BasinComponent element = basin
						.findElement(names[i]);
				elementList.add(element);
			}
			CopyElementsTask task = new CopyElementsTask(
					basin, elementList);
			task.setProject(project);
			waitThenUpdateEditButtons(EngineExecutors.submitSerial(task));
			settings.release();
		}
	}

	/**
	 * Waits for the elements to reach the clipboard, then lets the paste item follow. Returns
	 * false when the copy did not complete (the task answers -1).
	 */
	private boolean waitThenUpdateEditButtons(java.util.concurrent.Future copied) {
		boolean done = false;
		try {
			// get blocks the caller until the task ends; an interruption or a task failure leaves
			// done false, and a result of 0 or more counts as done.
			done = ((Integer) copied.get()).intValue() >= 0;
		} catch (InterruptedException | java.util.concurrent.ExecutionException ex) {
		}
		// The edit button update is queued on every path, successful or not.
		scheduleEditButtonsUpdate();
		return done;
	}

	/**
	 * A target cuts only when canCut allows. Otherwise, with at least one basin and, if the
	 * warning setting is on, a yes answer, the elements are copied as in copySelection, and only
	 * if that copy completes are their names given to an AddNamesTask submitted without waiting.
	 */
	public void cutSelection() {
		if (this.clipboardTarget != null) {
			if (this.clipboardTarget.canCut()) {
				Clipboard clipBoard = getToolkit()
						.getSystemClipboard();
				this.clipboardTarget.cutTo(clipBoard);
			}
		} else if (DataManager.getBasinCount() > 0) {
			Project project = getProject();
			Basin2 settings = DataManager.getCurrentBasinSettings();
			// With the warning on, the cut only proceeds when the user answers yes.
			if ((!this.projectManager.programSettings().isDisplayWarningDeletingElement()) ||
			(JOptionPane.showConfirmDialog(this.desktop.getMapModel(),
					Messages.getMessage("PE1_CutMessage_Element"),
					settings.getName(), 0, 3) == 0)) {
				// The element list is built the same way as in copySelection, one findElement per
				// name.
				Vector elementList = new Vector();
				String[] names = DataManager.getBasinNames();
				BasinModel aBasin = settings.getModel();
				for (int i = 0; i < names.length; ++i) {
					BasinComponent element = aBasin
							.findElement(names[i]);
					elementList.add(element);
				}
				CopyElementsTask copyTask = new CopyElementsTask(aBasin,
						elementList);
				copyTask.setProject(project);
				// A copy that did not complete ends the cut here, so the name task is never
				// submitted for elements that were not copied.
				if (!waitThenUpdateEditButtons(EngineExecutors.submitSerial(copyTask))) {
					settings.release();
					return;
				}
				int count = elementList.size();
				// One name per copied element, read from the same list the copy task received.
				AddNamesTask nameTask = new AddNamesTask();
				nameTask.setProject(project);
				for (int i = 0; i < count; ++i) {
					BasinComponent element = (BasinComponent) elementList
							.get(i);
					nameTask.addName(element.getName());
				}
				EngineExecutors.submitSerial(nameTask);
				settings.release();
			}
		}
	}

	/**
	 * Nothing is done when another owner takes the clipboard.
	 */
	@Override
	public void lostOwnership(Clipboard clipboard,
			Transferable contents) {
	}

	/**
	 * Null before buildLayout creates the desktop, or when no frame is selected.
	 */
	final JInternalFrame getSelectedInternalFrame() {
		JInternalFrame selectedFrame = null;
		if (this.desktop != null) {
			selectedFrame = this.desktop.getDesktop().getSelectedFrame();
		}
		return selectedFrame;
	}

	/**
	 * An empty array when the desktop does not exist yet; otherwise whatever the desktop reports.
	 */
	private JInternalFrame[] getAllInternalFrames() {
		JInternalFrame[] frames = new JInternalFrame[0];
		if (this.desktop != null) {
			frames = this.desktop.getDesktop().getAllFrames();
		}
		return frames;
	}

	/**
	 * Searches all frames through getMapFrame, so it is true for a map frame anywhere on the
	 * desktop, selected or not.
	 */
	public boolean hasMapFrame() {
		boolean hasFrame = false;
		if (getMapFrame() != null) {
			hasFrame = true;
		}
		return hasFrame;
	}

	/**
	 * These three checks look only at the selected frame's type; none is true with no selection.
	 */
	public boolean isMapFrameSelected() {
		boolean isSelected = false;
		JInternalFrame selectedFrame = getSelectedInternalFrame();
		if ((selectedFrame != null)
				&& ((selectedFrame instanceof BasinMapFrame))) {
			isSelected = true;
		}
		return isSelected;
	}

	public boolean isGraphFrameSelected() {
		boolean isSelected = false;
		JInternalFrame selectedFrame = getSelectedInternalFrame();
		if ((selectedFrame != null)
				&& ((selectedFrame instanceof GraphInternalFrame))) {
			isSelected = true;
		}
		return isSelected;
	}

	public boolean isResultsSelected() {
		boolean isSelected = false;
		JInternalFrame selectedFrame = getSelectedInternalFrame();
		if ((selectedFrame != null)
				&& ((selectedFrame instanceof ResultsFrameBase))) {
			isSelected = true;
		}
		return isSelected;
	}

	/**
	 * Queues the compute controls update with the current compute read now, then the compute
	 * selection update.
	 */
	public void updateRunMenus() {
		updateComputeLater();
		scheduleComputeSelectionUpdate();
	}

	/**
	 * All three calls read the current compute at call time and queue their work.
	 */
	public void updateAnalysisMenus()
	{
		scheduleComputeControlsEnable();
		showProjectInfo();
		scheduleDisableSecondaryComputeControls();
	}

	/**
	 * Called from setClipboard and clearClipboard, so every focus change queues a rebuild of the
	 * select point menu and an edit button update.
	 */
	public void refreshMenus() {
		scheduleSelectPointMenuRebuild();
		scheduleEditButtonsUpdate();
	}

	/**
	 * Open dialogs but the project's managers are closed and the old listeners detached before new
	 * ones are built, so at most one listener of each kind is attached. With a null basin, both
	 * stay null after the basin list is cleared.
	 */
	protected void onBasinChanged(Basin2 basin) {
		Hms.hmsDialogManager().closeAll(false);
		if (this.basinEditorPanel != null) {
			this.basinEditorPanel.detach();
			this.basinEditorPanel = null;
		}
		if (this.elementTreePanel != null) {
			this.elementTreePanel.detach();
			this.elementTreePanel = null;
		}
		// DataManager's basin list is reset to null before the new listeners are built, with
		// MainFrame as the source of the change.
		DataManager.setBasins((List) null, MainFrame.class);
		// Both listeners are built from the basin's model, one on the model and one on its map
		// data; the proxy is released once they exist.
		if (basin != null) {
			BasinModel model = basin.getModel();
			this.basinEditorPanel = new BasinModelListener(this, this,
					model);
			this.elementTreePanel = new BasinOptionListener(this, this,
					model.getMapData());
			basin.release();
		}
		// The zone configuration combo is rebuilt in either case, later on the event thread.
		refreshZoneConfigCombo(false);
	}

	/**
	 * Frames that are not BasinInternalFrame are skipped through the ClassCastException. A vetoed
	 * selection still counts as activated. The scan only runs when at least one frame is open;
	 * otherwise the dialog manager is asked directly.
	 */
	private boolean activateBasinDialog() {
		boolean activate = false;
		if (this.desktop != null) {
			JInternalFrame[] frames = getAllInternalFrames();
			if ((frames != null) && (frames.length > 0)) {
				for (int i = 0; i < frames.length; ++i)
					try {
						BasinInternalFrame frame = (BasinInternalFrame) frames[i];
						if (frame.isRouteBasin()) {
							try {
								frame.setSelected(true);
							} catch (PropertyVetoException ex) {
							}
							activate = true;
							break;
						}
					}
					catch (ClassCastException ex) {
					}
			}
		}
		if (!activate)
		{
			Basin2 basin = DataManager.getCurrentBasinSettings();
			activate = Hms.hmsDialogManager().openBasinDialog(
					basin);
		}
		return activate;
	}

	/**
	 * Selects the first open BasinInternalFrame whose route method equals method; other frame
	 * types are passed over through the ClassCastException. With none found, the dialog manager is
	 * asked to open a method dialog on the current basin settings, and its answer is returned, so
	 * true means either a frame was selected or a dialog opened.
	 */
	private boolean activateRouteMethodFrame(RouteMethod method) {
		boolean activate = false;
		if (this.desktop != null) {
			JInternalFrame[] frames = getAllInternalFrames();
			if ((frames != null) && (frames.length > 0)) {
				for (int i = 0; i < frames.length; ++i)
					try {
						BasinInternalFrame frame = (BasinInternalFrame) frames[i];
						if (frame.getRouteMethod().equals(method)) {
							try {
								frame.setSelected(true);
							} catch (PropertyVetoException ex) {
							}
							activate = true;
							break;
						}
					}
					catch (ClassCastException ex) {
					}
			}
		}
		if (!activate)
		{
			Basin2 basin = DataManager.getCurrentBasinSettings();
			activate = Hms.hmsDialogManager().openMethodDialog(
					basin, method);
		}
		return activate;
	}

	/**
	 * Same as activateRouteMethodFrame, matching each basin frame's channel loss method.
	 */
	private boolean activateChannelLossFrame(ChannelLossMethod method) {
		boolean activate = false;
		if (this.desktop != null) {
			JInternalFrame[] frames = getAllInternalFrames();
			if ((frames != null) && (frames.length > 0)) {
				for (int i = 0; i < frames.length; ++i)
					try {
						BasinInternalFrame frame = (BasinInternalFrame) frames[i];
						if (frame.getChannelLossMethod().equals(method)) {
							try {
								frame.setSelected(true);
							} catch (PropertyVetoException ex) {
							}
							activate = true;
							break;
						}
					}
					catch (ClassCastException ex) {
					}
			}
		}
		if (!activate)
		{
			Basin2 basin = DataManager.getCurrentBasinSettings();
			activate = Hms.hmsDialogManager().openMethodDialog(
					basin, method);
		}
		return activate;
	}

	// ----- from MainWindow
	JMenuItem extentsItem;

/**
 * Creates the main window for the program's project manager.
 */
public MainFrame() {
	// Uses the engine from Hms.hmsEngine as the project manager.
	this(Hms.hmsEngine());
}

/**
 * Main frame constructor creates the menus, menu items and toolbars
 */
public MainFrame(ProjectManager pm) {
	// Needed so processWindowEvent receives window events, the closing request among them.
	enableEvents(java.awt.AWTEvent.WINDOW_EVENT_MASK);

	// Stored before anything else because the listeners and setProject below read it.
	projectManager = pm;

	// Attached here for the window's lifetime and detached in dispose.
	projectManagerListener = new ProjectManagerListener(this,this,projectManager);
	modelSettingsListener = new ModelSettingsListener(this,this, projectManager.programSettings() );
	// Starts with no entries. The element type comes from the field's declaration, and
	// getSelectedItem returns null until entries are added. Made before setProject, whose zone
	// configuration update is queued to the event thread and may run before this constructor ends.
	elementComboBox = new JComboBox<>();
	// Attaches listeners for the project already open in the engine, if any. Menus and toolbars do
	// not exist yet, which is safe because the zone configuration update in setProject is only
	// queued.
	this.setProject( projectManager.project() );
	
	// Every change of the permanent focus owner reaches propertyChange, which picks the clipboard
	// target.
	KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(
            "permanentFocusOwner", this);

		
		// Registered here and unregistered in dispose.
		dataEventListener = new DataEventListener(this,this);
		// From here on the constructor only creates components; buildLayout and the build methods
		// add them, wire their listeners and set their icons.
		menuBar = new JMenuBar();

		// Each visible label comes from the Messages key. For example, importRunMenuItem shows the
		// FI_ImportRun_L entry and printMenuItem shows FI_Print_L.
		fileMenu = new JMenu(Messages.getString("FI_File_L"));
		newMenuItem = new JMenuItem(Messages.getString("FI_New_L"));
		 openMenuItem = new JMenuItem(Messages.getString("FI_Open_L"));
		importSubmenu = new JMenu(Messages.getString("FI_Import_L"));
		importRunMenuItem = new JMenuItem(Messages.getString("FI_ImportRun_L"));
		importBasinMenuItem = new JMenuItem(Messages.getString("FI_ImportBasin_L"));
		importMetMenuItem = new JMenuItem(Messages.getString("FI_ImportMet_L"));
		importControlMenuItem = new JMenuItem(Messages.getString("FI_ImportControl_L"));
		importHec1MenuItem = new JMenuItem(Messages.getString("FI_ImportHec1_L"));
		// The save item is stored in mapSaveItem; actionPerformed finds it by the FI_Save_L text.
		mapSaveItem = new JMenuItem(Messages.getString("FI_Save_L"));
		saveAsMenuItem = new JMenuItem(Messages.getString("FI_SaveAs_L"));
		deleteProjectItem = new JMenuItem(Messages.getString("FI_Delete_L"));
		renameProjectItem = new JMenuItem(Messages.getString("FI_Rename_L"));
		// backupMenu is created as a JMenu, so it can hold the backup create and restore items as
		// a submenu.
		backupMenu = new JMenu(Messages.getString("FI_Backup_L"));
		backupCreateMenuItem = new JMenuItem(Messages.getString("FI_Backup_Create_L"));
		backupRestoreMenuItem = new JMenuItem(Messages.getString("FI_Backup_Restore_L"));
		printMenuItem = new JMenuItem(Messages.getString("FI_Print_L"));
		exitMenuItem = new JMenuItem(Messages.getString("FI_Exit_L"));
		
		// The Edit menu lives in editMenu2, which buildEditMenu fills and adds to the bar.
		editMenu2 = new JMenu(Messages.getString("ED_Edit_L"));
	    cutMenuItem = new JMenuItem(Messages.getString("ED_Cut_L"));
	    copyItem = new JMenuItem(Messages.getString("ED_Copy_L"));
	    pasteMenuItem = new JMenuItem(Messages.getString("ED_Paste_L"));
	    arrowToolItem = new JCheckBoxMenuItem(Messages.getString("ED_ArrowTool_L"));
	    panMenuItem = new JCheckBoxMenuItem(Messages.getString("ED_PanTool_L"));
	    zoomToolCheck = new JCheckBoxMenuItem(Messages.getString("ED_ZoomTool_L"));
	    subbasinToolCheck = new JCheckBoxMenuItem(Messages.getString("ED_SubbasinTool_L"));
	    reachToolCheck = new JCheckBoxMenuItem(Messages.getString("ED_ReachTool_L"));
	    reservoirToolCheck = new JCheckBoxMenuItem(Messages.getString("ED_ReservoirTool_L"));
	    junctionToolCheck = new JCheckBoxMenuItem(Messages.getString("ED_JunctionTool_L"));
	    sourceToolCheck = new JCheckBoxMenuItem(Messages.getString("ED_SourceTool_L"));
	    diversionToolCheck = new JCheckBoxMenuItem(Messages.getString("ED_DiversionTool_L")); 
	    sinkToolCheck = new JCheckBoxMenuItem(Messages.getString("ED_SinkTool_L"));
	    selectAllItem = new JMenuItem(Messages.getString("ED_All_L"));
	    clearSelectionMenuItem = new JMenuItem(Messages.getString("ED_Clear_L"));
	    specialSelectMenuItem = new JMenuItem(Messages.getString("ED_Special_L"));

		// The View menu lives in viewTopMenu; buildMapMenu fills it.
		viewTopMenu = new JMenu(Messages.getString("VM_View_L"));
	    extentsItem = new JMenuItem(Messages.getString("VM_Extents_L"));
	    backgroundsMenuItem = new JMenuItem(Messages.getString("VM_Backgrounds_L"));
	    rescaleMenu = new JMenu(Messages.getString("VM_Rescale_L"));
	    rescale25Item = new JMenuItem(Messages.getString("VM_Rescale_25"));
	    rescale50Item = new JMenuItem(Messages.getString("VM_Rescale_50"));
	    rescale150Item = new JMenuItem(Messages.getString("VM_Rescale_150"));
	    rescale200Item = new JMenuItem(Messages.getString("VM_Rescale_200"));
	    viewZoomInItem =new JMenuItem(Messages.getString("VM_ZoomIn_L"));
	    viewZoomOutItem =new JMenuItem(Messages.getString("VM_ZoomOut_L"));
	    zoomToSelectedItem = new JMenuItem(Messages.getString("VM_ZoomToSelected_L"));
	    zoomToMaxItem = new JMenuItem(Messages.getString("VM_ZoomToMax_L"));
		toolbarsMenu = new JMenu(Messages.getString("VM_Toolbars_L"));
	    fileToolbarItem = new JCheckBoxMenuItem(Messages.getString("VM_Toolbars_File_L")); 
	    componentToolbarItem = new JCheckBoxMenuItem(Messages.getString("VM_Toolbars_Component_L"));
	    computeToolbarItem = new JCheckBoxMenuItem(Messages.getString("VM_Toolbars_Compute_L"));
		clearMessageMenuItem = new JMenuItem(Messages.getString("VM_ClearMessage_L"));
	    // Initial check states: icons, both label items and the grid start checked, while map
	    // objects, flow direction, fixElementsCheck and fixHydroOrderItem start unchecked.
	    iconsCheckItem = new JCheckBoxMenuItem(Messages.getString("VM_Icons_L"), true);
	    mapObjectsCheck = new JCheckBoxMenuItem(Messages.getString("VM_MapObjects_L"), false);
	    elementLabelsMenu  = new JMenu(Messages.getString("VM_ElementLabels_L"),true); 
	    labelsNoneCheck = new JCheckBoxMenuItem(Messages.getString("VM_ElementLabels_None_L"),true);
	    labelsNameCheck = new JCheckBoxMenuItem(Messages.getString("VM_ElementLabels_Name_L"),true);
	    flowDirectionCheck = new JCheckBoxMenuItem(Messages.getString("VM_Flow_L"),false);
	    fixElementsCheck = new JCheckBoxMenuItem(Messages.getString("VM_FixElements_L"),false);
	    fixHydroOrderItem = new JCheckBoxMenuItem(Messages.getString("VM_FixHydroOrder_L"),false);
	    gridCheckItem = new JCheckBoxMenuItem(Messages.getString("VM_Grid_L"),true);

		 componentsMenu = new JMenu(Messages.getString("CM_Components_L")); 
	    basinMenuItem = new JMenuItem(Messages.getString("CM_Basin"));
	    exMeteorologyItem = new JMenuItem(Messages.getString("CM_Meteorology"));
	    controlComponentsItem = new JMenuItem(Messages.getString("CM_Control"));
	    exGageItem = new JMenuItem(Messages.getString("CM_Gage"));
	    pairedDataComponentsItem = new JMenuItem(Messages.getString("CM_PairedData"));
        gridDataComponentsItem = new JMenuItem(Messages.getString("CM_GridData"));
		parameterMenu = new JMenu(Messages.getString("PM_Parameters_L")); 
	    areaEditorMenuItem =new JMenuItem(Messages.getString("PM_AreaEditor_L"));
	    canopyMenu = new JMenu(Messages.getString("PM_Canopy_L")); 
	    simpleCanopyMenuItem =new JMenuItem(Messages.getString("CPM_SimpleCanopy_L"));
	    simpleGriddedCanopyMenuItem =new JMenuItem(Messages.getString("CPM_SimpleGriddedCanopy_L"));
	    dynamicCanopyMenuItem = new JMenuItem(Messages.getString("CPM_DynamicCanopy_L"));
		surfaceMenu = new JMenu(Messages.getString("PM_Surface_L")); 
	    simpleSurfaceMenuItem = new JMenuItem(Messages.getString("SPM_SimpleSurface_L"));
	    simpleGriddedSurfaceMenuItem = new JMenuItem(Messages.getString("SPM_SimpleGriddedSurface_L"));
		lossMenu = new JMenu(Messages.getString("PM_Loss_L")); 
	    deficitConstantLossMenuItem = new JMenuItem(Messages.getString("LPM_DefConst_L"));
	    exponentialLossMenuItem = new JMenuItem(Messages.getString("LPM_Exponential_L"));
	    greenAmptLossMenuItem = new JMenuItem(Messages.getString("LPM_Green_L"));
	    griddedDeficitConstantLossMenuItem = new JMenuItem(Messages.getString("LPM_GridDefCon_L"));
	    griddedGreenAmptLossMenuItem = new JMenuItem(Messages.getString("LPM_GridGA_L"));
	    griddedScsLossMenuItem = new JMenuItem(Messages.getString("LPM_GridScs_L"));
	    griddedSmaLossMenuItem = new JMenuItem(Messages.getString("LPM_GridSma_L"));
	    initialConstantLossMenuItem = new JMenuItem(Messages.getString("LPM_InitConst_L"));
	    scsLossMenuItem = new JMenuItem(Messages.getString("LPM_Scs_L"));
	    smithParlangeLossMenuItem = new JMenuItem(Messages.getString("LPM_SmithParlange_L"));
	    smaLossMenuItem = new JMenuItem(Messages.getString("LPM_Sma_L"));
		transformMenu = new JMenu(Messages.getString("PM_Transform_L")); 
	    clarkTransformMenuItem = new JMenuItem(Messages.getString("TPM_Clark_L"));
	    kinematicWaveTransformMenuItem = new JMenuItem(Messages.getString("TPM_Wave_L"));
	    modClarkTransformMenuItem =new JMenuItem(Messages.getString("TPM_Mod_L"));
	    snyderTransformMenuItem =new JMenuItem(Messages.getString("TPM_Snyder_L"));
	    scsTransformMenuItem =new JMenuItem(Messages.getString("TPM_Scs_L"));
	    sGraphTransformMenuItem =new JMenuItem(Messages.getString("TPM_SGraph_L"));
	    userUnitHydrographTransformMenuItem =new JMenuItem(Messages.getString("TPM_Unit_L"));
		baseflowMenu = new JMenu(Messages.getString("PM_Baseflow_L")); 
	    boundBaseflowMenuItem =new JMenuItem(Messages.getString("BPM_Bound_L"));
	    monthlyBaseflowMenuItem =new JMenuItem(Messages.getString("BPM_Monthly_L"));
	    linearReservoirBaseflowMenuItem =new JMenuItem(Messages.getString("BPM_Linear_L"));
	    recessionBaseflowMenuItem =new JMenuItem(Messages.getString("BPM_Recess_L"));
	    boussinesqBaseflowMenuItem = new JMenuItem(Messages.getString("BPM_Boussinesq_L"));
		erosionMenu =new JMenu(Messages.getString("PM_Erosion_L")); 
	    buildWashErosionMenuItem = new JMenuItem(Messages.getString("EPM_BuildWash_L"));
	    musleErosionMenuItem = new JMenuItem(Messages.getString("EPM_MUSLE_L"));
		routingMenu = new JMenu(Messages.getString("PM_Routing_L")); 
	    kinematicWaveRouteMenuItem = new JMenuItem(Messages.getString("RPM_Wave_L"));
	    lagRouteMenuItem = new JMenuItem(Messages.getString("RPM_Lag_L"));
	    modifiedPulsRouteMenuItem =new JMenuItem(Messages.getString("RPM_Puls_L"));
	    muskingumRouteMenuItem = new JMenuItem(Messages.getString("RPM_Musk_L"));
	    muskingumCungeRouteMenuItem = new JMenuItem(Messages.getString("RPM_MuskCunge_L"));
	    straddleStaggerRouteMenuItem = new JMenuItem(Messages.getString("RPM_Straddle_L"));
		channelLossMenu = new JMenu(Messages.getString("PM_ChannelLoss_L")); 
	    constantChannelLossMenuItem = new JMenuItem(Messages.getString("CPM_Constant_L"));
	    percolationChannelLossMenuItem = new JMenuItem(Messages.getString("CPM_Percolation_L"));
		channelSedimentMenu =new JMenu(Messages.getString("PM_ChannelSediment_L")); 
	    fischersSedimentMenuItem =new JMenuItem(Messages.getString("SPM_Fischers_L"));
	    linearReservoirSedimentMenuItem =new JMenuItem(Messages.getString("SPM_LinRes_L"));
	    noneSedimentMenuItem = new JMenuItem(Messages.getString("SPM_NONE_L"));
	    swatSedimentMenuItem =new JMenuItem(Messages.getString("SPM_SWAT_L"));
	    changeReachRouteMenuItem = new JMenuItem(Messages.getString("PM_Change_ReachRoute_L"));
	    changeReachLossMenuItem = new JMenuItem(Messages.getString("PM_Change_ReachLoss_L"));
	    changeReachSedimentMenuItem = new JMenuItem(Messages.getString("PM_Change_ReachSediment_L"));
	    changeSubbasinCanopyMenuItem = new JMenuItem(Messages.getString("PM_Change_SubbasinCanopy_L"));
	    changeSubbasinSurfaceMenuItem = new JMenuItem(Messages.getString("PM_Change_SubbasinSurface_L"));
	    changeSubbasinLossMenuItem =new JMenuItem(Messages.getString("PM_Change_SubbasinLoss_L"));
	    changeSubbasinTransformMenuItem =new JMenuItem(Messages.getString("PM_Change_SubbasinTransform_L"));
	    changeSubbasinBaseflowMenuItem =new JMenuItem(Messages.getString("PM_Change_SubbasinBaseflow_L"));
	    changeSubbasinErosionMenuItem =new JMenuItem(Messages.getString("PM_Change_SubbasinErosion_L"));
		zoneConfigManagerMenuItem =new JMenuItem(Messages.getString("PM_ZoneConfigMgr_L"));
		compPointsMenuItem =new JMenuItem(Messages.getString("PM_CompPoints_L"));
		inventoryMenuItem =new JMenuItem(Messages.getString("PM_Inventory_L"));

		// The Compute menu lives in computeMenu2. The computeExtra items, whatever their letters,
		// are the kind-specific items that updateComputeMenuItems shows or hides.
		computeMenu2 = new JMenu(Messages.getString("CO_Compute_L"));
		 computeCreateMenu= new JMenu(Messages.getString("CO_Create_L"));
		 analysisRunMenuItem = new JMenuItem(Messages.getString("CO_CreateRun_L"));
		 computeRunManagerItem = new JMenuItem(Messages.getString("CO_RunMgr_L"));
		 calibAidsMenuItem = new JMenuItem(Messages.getString("CO_CalibAids_L"));
		 computeCreateTrialItem = new JMenuItem(Messages.getString("CO_CreateTrial_L"));
		 computeTrialManagerItem = new JMenuItem(Messages.getString("CO_TrialMgr_L"));
		 computeSetupItemC= new JMenuItem(Messages.getString("CO_CreateAnalysis_L"));
		 analysisManagerMenuItem= new JMenuItem(Messages.getString("CO_AnalysisManager_L"));
		 computeSetupItemD = new JMenuItem(Messages.getString("CO_CreateUncertaintyAnalysis_L"));
		 computeUncertaintyItem = new JMenuItem(Messages.getString("CO_UncertaintyManager_L"));
		 computeSetupItemE = new JMenuItem(Messages.getString("CO_CreateForecastAlt_L"));
		 computeForecastItem = new JMenuItem(Messages.getString("CO_ForecastAltMgr_L"));
		 computeExtraItemB = new JMenuItem(Messages.getString("CO_TrialAddParameter_L"));
		 computeExtraItemC = new JMenuItem(Messages.getString("CO_ForecastBlending_L"));
		 // The forecast set-parameters entry is a submenu, added to the Compute menu without a
		 // listener of its own.
		 computeExtraMenu = new JMenu(Messages.getString("CO_ForecastSetParameters_L"));
		 computeExtraItemD = new JMenuItem(Messages.getString("CO_ForecastSliderAdjust_L"));
		 computeExtraItemE = new JMenuItem(Messages.getString("CO_ForecastSliderSettings_L"));
		 computeExtraItemF = new JMenuItem(Messages.getString("CO_UncertaintyAddParameter_L"));
		 computeExtraItemG = new JMenuItem(Messages.getString("CO_UncertaintyResults_L"));
		 computeMultipleItem = new JMenuItem(Messages.getString("CO_MultipleCompute_L"));
		 checkMenuItem = new JMenuItem(Messages.getString("CO_Check_L"));
		 computeNoneMenuItem = new JMenuItem(Messages.getString("CO_ComputeNone_L"));

		// Results items are labelled by RM_ keys grouped as run, trial, forecast and depth-area
		// items.
		resultsMenu = new JMenu(Messages.getString("RM_Results_L"));
	    runGlobalTableMenuItem = new JMenuItem(Messages.getString("RM_Run_GlobalTable_L"));
	    runSumTableMenuItem = new JMenuItem(Messages.getString("RM_Run_SumTable_L"));
        runGraphMenuItem = new JMenuItem(Messages.getString("RM_Run_Graph_L"));
        runTimeSeriesTableMenuItem = new JMenuItem(Messages.getString("RM_Run_TStable_L"));
		graphPropertiesMenuItem =new JMenuItem(Messages.getString("RM_GraphProps_L"));
        optObjFunctionSummaryMenuItem =new JMenuItem(Messages.getString("RM_Opt_ObjFunctionSummary_L"));
	    optParamsSummaryMenuItem =new JMenuItem(Messages.getString("RM_Opt_OptimizedParamsSummary_L"));
	    optHydrographCompareMenuItem =new JMenuItem(Messages.getString("RM_Opt_HydrographCompare_L"));
	    flowCompareMenuItem =new JMenuItem(Messages.getString("RM_Opt_FlowCompare_L"));
	    optResidualsMenuItem =new JMenuItem(Messages.getString("RM_Opt_Residuals_L"));
	    optObjFunctionGraphMenuItem =new JMenuItem(Messages.getString("RM_Opt_ObjFunctionGraph_L"));
	    optSumTableMenuItem =new JMenuItem(Messages.getString("RM_Opt_SumTable_L"));
	    optGraphMenuItem =new JMenuItem(Messages.getString("RM_Opt_Graph_L"));
	    optTimeSeriesTableMenuItem =new JMenuItem(Messages.getString("RM_Opt_TStable_L"));
	    forSumTableMenuItem =new JMenuItem(Messages.getString("RM_For_SumTable_L"));
	    forGraphMenuItem =new JMenuItem(Messages.getString("RM_For_Graph_L"));
	    forTimeSeriesTableMenuItem =new JMenuItem(Messages.getString("RM_For_TStable_L"));
	    daaPeakFlowSummaryMenuItem =new JMenuItem(Messages.getString("RM_Daa_PeakFlowSummary_L"));
	    // daaSelectPointMenu is created as a JMenu, so it can hold the entries that follow it.
	    daaSelectPointMenu = new JMenu(Messages.getString("RM_Daa_SelectPoint_L"));
	    daaSumTableMenuItem = new JMenuItem(Messages.getString("RM_Daa_SumTable_L"));
		daaGraphMenuItem = new JMenuItem(Messages.getString("RM_Daa_Graph_L"));
		daaTimeSeriesTableMenuItem =new JMenuItem(Messages.getString("RM_Daa_TStable_L"));
		// The Tools menu lives in debugMenu and the Help menu in openMenu.
		debugMenu = new JMenu(Messages.getString("TM_Tools_L"));
		reportsMenu = new JMenu(Messages.getString("TM_Reports_L"));
	    basinModelReportItem =new JMenuItem(Messages.getString("TM_Reports_BasinModel_L"));
	    simRunReportItem =new JMenuItem(Messages.getString("TM_Reports_SimRun_L"));
	    deleteResultsItem =new JMenuItem(Messages.getString("TM_Delete_L"));
	    defragmentItem =new JMenuItem(Messages.getString("TM_Defreg_L"));
	    toolsSettingsItem =new JMenuItem(Messages.getString("TM_Settings_L"));
		openMenu = new JMenu(Messages.getString("HM_Help_L"));
	    quickHelpItem = new JMenuItem(Messages.getString("HM_Quick_L"));
	    userGuideItem =new JMenuItem(Messages.getString("HM_User_L"));
	    techRefItem =new JMenuItem(Messages.getString("HM_TechRef_L"));
	    appGuideItem =new JMenuItem(Messages.getString("HM_AppGuide_L"));
	    samplesItem =new JMenuItem(Messages.getString("HM_Samples_L"));
	    licenseItem =new JMenuItem(Messages.getString("HM_License_L"));
	    aboutProgramItem =new JMenuItem(Messages.getString("HM_About_L"));
	    // Made before initToolBar, which adds the ten tool check items to it.
	    toolButtonGroup = new ButtonGroup();

		// Toolbar buttons and toggles are plain empty components here; initToolBar gives them
		// icons, sizes, tooltips and listeners.
		mainToolBar = new JToolBar();
		secondaryToolBar = new JToolBar();
		newButton = new JButton();
		openButton = new JButton();
		saveButton = new JButton();
		runButton = new JButton();
		
		analysisToolBar = new JToolBar();
		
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
		
		
		computeToolBar = new JToolBar();
		
		computeRunButton = new JButton();
		computeTrialButton = new JButton();
		computeForecastButton = new JButton();
		computeDepthButton = new JButton();
		computeUncertaintyButton = new JButton();
		// Made last; initToolBar sizes and fills it and only then adds this frame as its action
		// listener.
		computeCombo = new JComboBox<>();
	}
  
  JMenuItem printItem;
  

  /**
   * Like the others, these schedulers only wrap this frame in a runnable and hand it to
   * invokeLater.
   */
  protected void scheduleBasinMetButtonUpdate()
  {
    SwingUtilities.invokeLater(new UpdateBasinMetButtons(this));
  }

  protected void scheduleDisableBasinMetButtons()
  {
    SwingUtilities.invokeLater(new DisableBasinMetButtons(this));
  }

  protected void scheduleComputeMenuStateUpdate()
  {
    SwingUtilities.invokeLater(new UpdateComputeMenuState(this));
  }

  protected void scheduleComputeButtonUpdate()
  {
    SwingUtilities.invokeLater(new ComputeButtonUpdater(this));
  }

  protected void scheduleOptimizerButtonUpdate()
  {
    SwingUtilities.invokeLater(new OptimizerButtonUpdater(this));
  }

  protected void scheduleForecastAltItemsUpdate()
  {
    SwingUtilities.invokeLater(new UpdateMetButtons(this));
  }

  protected void scheduleDisableOptimizerButtons()
  {
    SwingUtilities.invokeLater(new OptimizerButtonsDisabler(this));
  }

  protected void scheduleTrialButtonUpdate()
  {
    SwingUtilities.invokeLater(new UpdateTrialButton(this));
  }

  protected void scheduleDisableCalibAids()
  {
    SwingUtilities.invokeLater(new DisableCalibAids(this));
  }

  protected void scheduleForecastButtonUpdate()
  {
    SwingUtilities.invokeLater(new UpdateForecastButtons(this));
  }

  protected void scheduleComboRestoreE()
  {
    SwingUtilities.invokeLater(new ComboSelectionRestorerE(this));
  }

  protected void scheduleComboRestoreF()
  {
    SwingUtilities.invokeLater(new ComboSelectionRestorerF(this));
  }

  protected void scheduleDisableMonteCarloButtons()
  {
    SwingUtilities.invokeLater(new DisableMonteCarloButtons(this));
  }

  protected void scheduleDisableMultipleComputeItem()
  {
    SwingUtilities.invokeLater(new DisableRunItem(this));
  }

  protected void scheduleDisableTrialButton()
  {
    SwingUtilities.invokeLater(new DisableTrialButton(this));
  }

  protected void scheduleDisableForecastButtons()
  {
    SwingUtilities.invokeLater(new DisableForecastButtons(this));
  }

  /**
   * Queued among the no-project disables by resetProjectComponents.
   */
  protected void resetComputeNoneLater()
  {
    SwingUtilities.invokeLater(new ResetComputeNoneState(this));
  }

  protected void scheduleOptionVisibilityUpdate()
  {
    SwingUtilities.invokeLater(new OptionVisibilityUpdater(this));
  }

  // Shows only the compute menu items that belong to the current run type.
  final void updateComputeMenuItems()
  {
    // Everything is hidden first, so switching the compute kind never leaves items of the previous
    // kind showing.
    calibAidsMenuItem.setVisible(false);
    computeExtraItemB.setVisible(false);
    computeExtraItemC.setVisible(false);
    computeExtraMenu.setVisible(false);
    computeExtraItemD.setVisible(false);
    computeExtraItemE.setVisible(false);
    computeExtraItemF.setVisible(false);
    computeExtraItemG.setVisible(false);
    
    computeSeparator.setVisible(false);
    // A run shows calibration aids; a trial its add-parameter item; a forecast blending, the
    // set-parameters submenu and both slider items; an uncertainty analysis its two items. A
    // depth-area analysis or no compute shows none of them, and the separator then stays hidden.
    ComputeRun r = DataManager.getCurrentProjectSettings();
    if (r != null) {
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
          computeExtraItemC.setVisible(true);
          
          computeExtraMenu.setVisible(true);
          computeExtraItemD.setVisible(true);
          computeExtraItemE.setVisible(true);
          
          computeSeparator.setVisible(true);
        }
        else if (r.getComputeType().equals(ComputeType.MONTE_CARLO)) {
          computeExtraItemF.setVisible(true);
          
          computeExtraItemG.setVisible(true);
          
          computeSeparator.setVisible(true);
        }
      }
    }
  }
  
  /**
   * Queued by initProjectComponents after the compute selection update.
   */
  void scheduleForecastMenuRebuild()
  {
    SwingUtilities.invokeLater(new RebuildForecastMenu(this));
  }
  
  protected void scheduleRunComboUpdate()
  {
    SwingUtilities.invokeLater(new RunComboLabelUpdater(this));
  }
  
  protected void scheduleMultipleComputeItemUpdate()
  {
    SwingUtilities.invokeLater(new UpdateRunItemState(this));
  }

  /**
   * The label to remove is captured when queued; the trial, forecast, uncertainty and depth-area
   * removers below do the same with their names.
   */
  protected void scheduleRunComboRemoval(final String runLabel)
  {
    SwingUtilities.invokeLater(new RunComboEntryRemover(this, runLabel));
  }

  protected void scheduleTrialComboUpdate()
  {
    SwingUtilities.invokeLater(new TrialComboLabelUpdater(this));
  }

  protected void scheduleForecastComboUpdate()
  {
    SwingUtilities.invokeLater(new ForecastComboLabelUpdater(this));
  }

  protected void scheduleUncertaintyComboRemoval(final String pcItemName)
  {
    SwingUtilities.invokeLater(new UncertaintyComboEntryRemover(this, pcItemName));
  }
  
  protected void scheduleUncertaintyComboUpdate()
  {
    SwingUtilities.invokeLater(new UncertaintyComboLabelUpdater(this));
  }

  protected void scheduleComboRestoreB()
  {
    SwingUtilities.invokeLater(new ComboSelectionRestorerB(this));
  }

  protected void scheduleForecastComboRemoval(final String dfItemName)
  {
    SwingUtilities.invokeLater(new ForecastComboEntryRemover(this, dfItemName));
  }

  protected void scheduleDisableAnalysisButtons()
  {
    SwingUtilities.invokeLater(new AnalysisButtonsDisabler(this));
  }

  protected void scheduleDisableForecastAltItems()
  {
    SwingUtilities.invokeLater(new ExtraButtonsDisabler(this));
  }

  protected void scheduleAnalysisButtonUpdate()
  {
    SwingUtilities.invokeLater(new AnalysisButtonUpdater(this));
  }

  protected void scheduleDisableUncertaintyItems()
  {
    SwingUtilities.invokeLater(new ReportButtonsDisabler(this));
  }

  protected void scheduleUncertaintyItemsUpdate()
  {
    SwingUtilities.invokeLater(new ReportButtonUpdater(this));
  }

  protected void scheduleDisableAllRunControls()
  {
    SwingUtilities.invokeLater(new DisableAllRunControls(this));
  }

  protected void scheduleCalibAidsUpdate()
  {
    SwingUtilities.invokeLater(new UpdateSingleRunState(this));
  }

  protected void scheduleComboRestoreC()
  {
    SwingUtilities.invokeLater(new ComboSelectionRestorerC(this));
  }

  protected void scheduleComboRestoreD()
  {
    SwingUtilities.invokeLater(new ComboSelectionRestorerD(this));
  }

  protected void scheduleTrialComboRemoval(final String tgItemName)
  {
    SwingUtilities.invokeLater(new TrialComboEntryRemover(this, tgItemName));
  }

  protected void scheduleDepthAreaComboUpdate()
  {
    SwingUtilities.invokeLater(new DepthAreaComboLabelUpdater(this));
  }

  protected void scheduleComboRestore()
  {
    SwingUtilities.invokeLater(new ComboSelectionRestorer(this));
  }

  protected void scheduleDepthAreaComboRemoval(final String buttonName)
  {
    SwingUtilities.invokeLater(new DepthAreaComboEntryRemover(this, buttonName));
  }

  /**
   * This and the next three schedulers read the current compute now and pass it into the runnable,
   * so the queued update works with the compute current at call time, not when it runs.
   */
  protected void updateComputeLater()
  {
    final ComputeRun r = DataManager.getCurrentProjectSettings();
    SwingUtilities.invokeLater(new ComputeControlsDisabler(this, r));
  }

  protected void scheduleComputeControlsEnable()
  {
    final ComputeRun r = DataManager.getCurrentProjectSettings();
    SwingUtilities.invokeLater(new ComputeControlsEnabler(this, r));
  }

  protected void scheduleDisableSecondaryComputeControls()
  {
    final ComputeRun r = DataManager.getCurrentProjectSettings();
    SwingUtilities.invokeLater(new ComputeSecondaryControlsDisabler(this, r));
  }

  /**
   * Public and reached from many places: tree selection changes, frame open and close, and project
   * setup all queue it.
   */
  public void scheduleComputeSelectionUpdate()
  {
    final ComputeRun r = DataManager.getCurrentProjectSettings();
    SwingUtilities.invokeLater(new ComputeSelectionUpdater(this, r));
  }

  protected void scheduleDisableLossRateControls()
  {
    SwingUtilities.invokeLater(new LossRateControlsDisabler(this));
  }

  protected void scheduleSurfaceMethodUpdate()
  {
    SwingUtilities.invokeLater(new SurfaceMethodUpdater(this));
  }

  protected void scheduleDisableTransformControls()
  {
    SwingUtilities.invokeLater(new TransformControlsDisabler(this));
  }

  protected void scheduleLossRateMethodUpdate()
  {
    SwingUtilities.invokeLater(new LossRateMethodUpdater(this));
  }

  protected void showToolbarLater()
  {
    SwingUtilities.invokeLater(new BasinControlsDisabler(this));
  }

  protected void scheduleCanopyMethodUpdate()
  {
    SwingUtilities.invokeLater(new CanopyMethodUpdater(this));
  }

  protected void showLegendPanelLater()
  {
    SwingUtilities.invokeLater(new MetControlsDisabler(this));
  }

  protected void scheduleTransformMethodUpdate()
  {
    SwingUtilities.invokeLater(new TransformMethodUpdater(this));
  }

  protected void scheduleDisableCanopyItems()
  {
    SwingUtilities.invokeLater(new OutputTabsDisabler(this));
  }

  protected void scheduleDisableSurfaceItems()
  {
    SwingUtilities.invokeLater(new SurfaceOutputDisabler(this));
  }

  protected void scheduleBaseflowButtonUpdate()
  {
    SwingUtilities.invokeLater(new BaseflowButtonUpdater(this));
  }

  protected void scheduleErosionButtonUpdate()
  {
    SwingUtilities.invokeLater(new ErosionButtonUpdater(this));
  }

  protected void scheduleDisableRouteButtons()
  {
    SwingUtilities.invokeLater(new RouteButtonsDisabler(this));
  }

  protected void scheduleRouteButtonUpdate()
  {
    SwingUtilities.invokeLater(new RouteButtonUpdater(this));
  }

  protected void scheduleDisableChannelLossButtons()
  {
    SwingUtilities.invokeLater(new ChannelLossButtonsDisabler(this));
  }

  protected void scheduleDisableSedimentButtons()
  {
    SwingUtilities.invokeLater(new SedimentButtonsDisabler(this));
  }

  protected void scheduleMonteCarloButtonUpdate()
  {
    SwingUtilities.invokeLater(new UpdateMonteCarloButtons(this));
  }

  protected void scheduleChannelLossButtonUpdate()
  {
    SwingUtilities.invokeLater(new ChannelLossButtonUpdater(this));
  }

  protected void scheduleSedimentRouteButtonUpdate()
  {
    SwingUtilities.invokeLater(new SedimentRouteButtonUpdater(this));
  }

  /**
   * Queued by buildMapMenu when a map frame exists and by internalFrameOpened and
   * internalFrameClosed for map frames.
   */
  protected void scheduleMenuStateUpdate()
  {
    SwingUtilities.invokeLater(new MenuStateUpdater(this));
  }

  /**
   * Queues an enable flag that is true for map, graph and results frames and false for anything
   * else, null included.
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
    
    SwingUtilities.invokeLater(new EnableMapToolButtonRunnable(this, flag));
  }
  
  /**
   * True only for a map frame.
   */
  protected void updateForOpenedFrame(JInternalFrame f)
  {
    boolean flag = false;
    if ((f instanceof BasinMapFrame)) {
      flag = true;
    }
    
    SwingUtilities.invokeLater(new EnableMapViewToggleRunnable(this, flag));
  }
  
  /**
   * Unlike the other frame updates, applies at once: print and the print button are on only for a
   * managed, basin or map frame while PrintUtil reports printing enabled.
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
    if (flag)
    {
      // Print availability is read on every activation, so a change to the printing setting
      // applies to the next frame activated.
      if (PrintUtil.isPrintingEnabled()) {
        this.printMenuItem.setEnabled(true);
        this.runButton.setEnabled(true);
      } else {
        this.printMenuItem.setEnabled(false);
        this.runButton.setEnabled(false);
      }
    }
    else
    {
      this.printMenuItem.setEnabled(false);
      this.runButton.setEnabled(false);
    }
  }
  
  /**
   * True for results and graph frames.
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
    
    SwingUtilities.invokeLater(new EnableHelpAboutRunnable(this, flag));
  }
  
  /**
   * Same flag rule as updateForActivatedFrame: map, graph or results frame.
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
    
    SwingUtilities.invokeLater(new EnableSelectAllRunnable(this, flag));
  }
  
  /**
   * True only for a map frame; updateForDeselectedFrame and updateForMinimizedFrame below use the
   * same rule for their runnables.
   */
  protected void updateForMapFrame(JInternalFrame f)
  {
    boolean flag = false;
    if ((f instanceof BasinMapFrame))
    {
      flag = true;
    }
    
    SwingUtilities.invokeLater(new EnableArrowToolRunnable(this, flag));
  }
  
  protected void updateForDeselectedFrame(JInternalFrame f)
  {
    boolean flag = false;
    if ((f instanceof BasinMapFrame))
    {
      flag = true;
    }
    
    SwingUtilities.invokeLater(new EnablePanMenuItemRunnable(this, flag));
  }
  
  protected void updateForMinimizedFrame(JInternalFrame f)
  {
    boolean flag = false;
    if ((f instanceof BasinMapFrame))
    {
      flag = true;
    }
    
    SwingUtilities.invokeLater(new EnablePanButtonRunnable(this, flag));
  }
  
  /**
   * A map frame turns the flag on only while ErrorProcessor says project files can be saved; the
   * zone configuration state is rechecked for the same frame.
   */
  protected void updateForSelectedFrame(JInternalFrame f)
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
    
    SwingUtilities.invokeLater(new EnableEditItemsRunnable(this, flag));
    
    // Runs on the calling thread, though its own enable change is also queued.
    updateZoneConfigState(f);
  }
  
  /**
   * The combo is enabled only for a map frame with an open project, a current basin and at least
   * one zone configuration in it; a null frame gives false.
   */
  protected void updateZoneConfigState(JInternalFrame f)
  {
    boolean flag = false;
    if ((f != null) && ((f instanceof BasinMapFrame))) {
      flag = true;
    }
    if (flag)
    {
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
          
          // The basin proxy is released after the configuration count is read.
          b.release();
        }
      }
    }
    
    SwingUtilities.invokeLater(new EnableElementComboBoxRunnable(this, flag));
  }
  
  /**
   * Builds a new model whose first entry is always the none label, followed by the current basin's
   * configuration names in ZoneConfigurationComparator order, and remembers the selected
   * configuration's name. With guaranteeInvoke true the model is applied on the calling thread and
   * the combo resized; with false, ComboBoxUpdater receives the model and name on the event
   * thread.
   */
  protected void refreshZoneConfigCombo(boolean guaranteeInvoke)
  {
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
        // Collections.sort reorders, in place, the list that getConfigurations returned.
        Collections.sort(zoneConfigList, new ZoneConfigurationComparator());
        model.addElement(Messages.getMessage("MainFrame_CurrentZoneConfig_None"));
        for (ZoneConfiguration zc : zoneConfigList) {
          model.addElement(zc.getName());
        }
        // Read before the proxy is released; null when no configuration is selected.
        currZoneConfig = basinModel.getSelectedConfiguration();
        
        b.release();
      }
      else
      {
        model.addElement(Messages.getMessage("MainFrame_CurrentZoneConfig_None"));
      }
    }
    else
    {
      model.addElement(Messages.getMessage("MainFrame_CurrentZoneConfig_None"));
    }
    
    String configName = "";
    if (currZoneConfig != null) {
      configName = currZoneConfig.getName();
    }
    final DefaultComboBoxModel m = model;
    final String s = configName;
    
    if (guaranteeInvoke)
    {
      this.elementComboBox.setModel(m);
      // A remembered name is selected by value; with none, the none entry at index 0 is selected.
      if (configName.length() > 0) {
        this.elementComboBox.setSelectedItem(configName);
      } else {
        this.elementComboBox.setSelectedIndex(0);
      }
      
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
      // Width is the longest entry's pixel width in the combo's font plus 26: for a longest entry
      // 94 pixels wide the combo is fixed at 120 by 20, the size initToolBar starts it with.
      int width = strWidth + 26;
      
      this.elementComboBox.setMinimumSize(new Dimension(width, 20));
      this.elementComboBox.setMaximumSize(new Dimension(width, 20));
      this.elementComboBox.setPreferredSize(new Dimension(width, 20));
      
      // Recomputed immediately for the selected frame, since the configuration count may have
      // changed.
      updateZoneConfigState(getSelectedInternalFrame());
    }
    else {
      // The model and name are handed over unchanged; no width is computed on this path.
      SwingUtilities.invokeLater(new ComboBoxUpdater(this, m, s));
    }
  }
  
  /**
   * Same rule as updateForSelectedFrame, without the zone configuration check.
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
    
    SwingUtilities.invokeLater(new EnableViewTogglesRunnable(this, flag));
  }
  
  /**
   * Tools 0 and 2 each have their own runnable pair for a selected graph or results frame, and
   * every other tool number, -1 included, shares the default pair; nothing is queued when neither
   * a graph nor a results frame is selected.
   */
  protected void updateResultsView(int viewType)
  {
    switch (viewType)
    {
    case 0: 
      if (isGraphFrameSelected())
      {
        GraphInternalFrame graphFrame = (GraphInternalFrame)getSelectedInternalFrame();
        SwingUtilities.invokeLater(new TaskRunnable(this, graphFrame));
      }
      else if (isResultsSelected())
      {
        ResultsFrameBase resultsFrame = (ResultsFrameBase)getSelectedInternalFrame();
        SwingUtilities.invokeLater(new StepRunnable(this, resultsFrame));
      }
      break;
    
    case 2: 
      if (isGraphFrameSelected())
      {
        GraphInternalFrame graphFrame = (GraphInternalFrame)getSelectedInternalFrame();
        SwingUtilities.invokeLater(new TaskRunnable2(this, graphFrame));
      }
      else if (isResultsSelected())
      {
        ResultsFrameBase resultsFrame = (ResultsFrameBase)getSelectedInternalFrame();
        SwingUtilities.invokeLater(new StepRunnable2(this, resultsFrame));
      }
      break;
    
    // Covers tool numbers 1 and 3 to 9 as well as -1 from selectedToolbarIndex.
    default: 
      if (isGraphFrameSelected())
      {
        GraphInternalFrame graphFrame = (GraphInternalFrame)getSelectedInternalFrame();
        SwingUtilities.invokeLater(new TaskRunnable3(this, graphFrame));
      }
      else if (isResultsSelected())
      {
        ResultsFrameBase resultsFrame = (ResultsFrameBase)getSelectedInternalFrame();
        SwingUtilities.invokeLater(new StepRunnable3(this, resultsFrame));
      }
      break;
    }
  }
  
  // Selects the toolbar button and menu item of the tool and installs its mouse adapter on the map.
  protected void setMapTool(int mapTool)
  {
    // setMapTool is reached from updateForFrame only when the activated frame is a BasinMapFrame.
    ButtonGifStrings sa = null;
    switch (mapTool)
    {
    case 0: 
      sa = SelectionMouseAdapter.createButtonStrings();
      if (!this.mapViewToggle.isSelected()) {
        this.mapViewToggle.setSelected(true);
      }
      if (!this.arrowToolItem.isSelected()) {
        this.arrowToolItem.setSelected(true);
      }
      break;
    
    case 1: 
      sa = PanMouseAdapter.createButtonStrings();
      if (!this.panButton.isSelected()) {
        this.panButton.setSelected(true);
      }
      if (!this.panMenuItem.isSelected()) {
        this.panMenuItem.setSelected(true); }
      break;
    case 2: 
      sa = ZoomMouseAdapter.createZoomButtonStrings();
      if (!this.graphViewToggle.isSelected()) {
        this.graphViewToggle.setSelected(true);
      }
      if (!this.zoomToolCheck.isSelected()) {
        this.zoomToolCheck.setSelected(true); }
      break;
    case 3: 
      sa = SubbasinMouseAdapter.createButtonStrings();
      if (!this.drawToggle.isSelected()) {
        this.drawToggle.setSelected(true);
      }
      if (!this.subbasinToolCheck.isSelected()) {
        this.subbasinToolCheck.setSelected(true); }
      break;
    case 4: 
      sa = ReachMouseAdapter.buttonStrings();
      if (!this.editToggle.isSelected()) {
        this.editToggle.setSelected(true);
      }
      if (!this.reachToolCheck.isSelected()) {
        this.reachToolCheck.setSelected(true); }
      break;
    case 5: 
      sa = ReservoirMouseAdapter.buttonStrings();
      if (!this.measureToggle.isSelected()) {
        this.measureToggle.setSelected(true);
      }
      if (!this.reservoirToolCheck.isSelected()) {
        this.reservoirToolCheck.setSelected(true); }
      break;
    case 6: 
      sa = JunctionMouseAdapter.createButtonStrings();
      if (!this.identifyToggle.isSelected()) {
        this.identifyToggle.setSelected(true);
      }
      if (!this.junctionToolCheck.isSelected()) {
        this.junctionToolCheck.setSelected(true); }
      break;
    case 7: 
      sa = DiversionMouseAdapter.createButtonStrings();
      if (!this.detailViewToggle.isSelected()) {
        this.detailViewToggle.setSelected(true);
      }
      if (!this.diversionToolCheck.isSelected()) {
        this.diversionToolCheck.setSelected(true); }
      break;
    case 8: 
      sa = SourceMouseAdapter.createButtonStrings();
      if (!this.compareViewToggle.isSelected()) {
        this.compareViewToggle.setSelected(true);
      }
      if (!this.sourceToolCheck.isSelected()) {
        this.sourceToolCheck.setSelected(true); }
      break;
    case 9: 
      sa = SinkMouseAdapter.createButtonStrings();
      if (!this.printViewToggle.isSelected()) {
        this.printViewToggle.setSelected(true);
      }
      if (!this.sinkToolCheck.isSelected()) {
        this.sinkToolCheck.setSelected(true);
      }
      break;
    }
    
    // An unknown tool number, such as -1 when no toggle is on, leaves sa null, so the map keeps
    // its current mouse adapter.
    if (sa != null)
    {
      MapPanel2 mapPanel = (MapPanel2)getMapPanel();
      // The adapter carried by the tool's button strings goes on the panel of the first map frame
      // found.
      mapPanel.setMouseAdapter(sa.adapter);
      // The panel asks for focus so the new tool receives keystrokes at once.
      mapPanel.requestFocusInWindow();
    }
  }
  
  /**
   * Queued by internalFrameOpened for each map frame that opens.
   */
  public void scheduleModelRefresh()
  {
    SwingUtilities.invokeLater(new ModelRefreshRunnable(this));
  }

  /**
   * Queued on the event thread like the other schedulers.
   */
  protected void scheduleGridCheckUpdate()
  {
    SwingUtilities.invokeLater(new PresetStateUpdater(this));
  }

  protected void scheduleBasinStateUpdate()
  {
    SwingUtilities.invokeLater(new BasinStateUpdater(this));
  }
	JMenuItem closeProjectItem;
	private JMenuItem undoItem;
	private JMenuItem redoItem;
	JMenuItem pasteItem;
	JMenuItem renameItem;
	JCheckBoxMenuItem showToolbarCheck;
	JCheckBoxMenuItem showStatusBarCheck;
	JCheckBoxMenuItem showGridCheck;
	JCheckBoxMenuItem showLabelsCheck;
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
	JMenuItem parameterTableItem;
	JMenuItem createRunItem;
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
	 * Selects the open basin frame whose sediment route method equals lrm, or else opens an editor
	 * for it on the current basin settings. Returns true if a frame was selected or if
	 * openMethodDialog returned true.
	 */
	private boolean focusSedimentRouteWindow(SedimentRouteMethod lrm) {
		boolean foc = false;
		if (desktop != null) {
			JInternalFrame[] w = getAllInternalFrames();
			// The scan runs only when at least one frame is open. With no frame, the
			// method goes straight to opening the method editor.
			if ((w != null) && (w.length > 0)) {
				for (int i = 0; i < w.length; i++) {
					try {
						hms.gui.global.BasinInternalFrame df = (hms.gui.global.BasinInternalFrame) w[i];
						if (df.getSedimentRouteMethod().equals(lrm)) {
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
			foc = Hms.hmsDialogManager().openMethodDialog(bas, lrm);
		}
		return foc;
	}
	
	/**
	 * Same search as focusSedimentRouteWindow, matching each basin frame's canopy method, with the
	 * dialog manager asked when no frame matches.
	 */
	private boolean focusCanopyWindow(hms.model.basin.canopy.CanopyMethod cm) {
		boolean foc = false;
		if (desktop != null) {
			JInternalFrame[] w = getAllInternalFrames();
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
			foc = Hms.hmsDialogManager().openMethodDialog(bas, cm);
		}
		return foc;
	}
	
	/**
	 * Same search, matching the surface method.
	 */
	private boolean focusSurfaceWindow(hms.model.basin.surface.SurfaceMethod sm) {
		boolean foc = false;
		if (desktop != null) {
			JInternalFrame[] w = getAllInternalFrames();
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
			foc = Hms.hmsDialogManager().openMethodDialog(bas, sm);
		}
		return foc;
	}
	
	/**
	 * Same search, matching the loss rate method.
	 */
	private boolean focusLossRateWindow(hms.model.basin.lossrate.LossRateMethod lrm) {
		boolean foc = false;
		if (desktop != null) {
			JInternalFrame[] w = getAllInternalFrames();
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
			foc = Hms.hmsDialogManager().openMethodDialog(bas, lrm);
		}
		return foc;
	}

	/**
	 * Same search, matching the transform method.
	 */
	private boolean focusTransformWindow(TransformMethod tm) {
		boolean foc = false;
		if (desktop != null) {
			JInternalFrame[] w = getAllInternalFrames();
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
			foc = Hms.hmsDialogManager().openMethodDialog(bas, tm);
		}
		return foc;
	}

	/**
	 * Same search, matching the baseflow method.
	 */
	private boolean focusBaseflowWindow(BaseflowMethod bm) {
		boolean foc = false;
		if (desktop != null) {
			JInternalFrame[] w = getAllInternalFrames();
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
			foc = Hms.hmsDialogManager().openMethodDialog(bas, bm);
		}		
		return foc;
	}

	/**
	 * Same search, matching the erosion method.
	 */
	private boolean focusErosionWindow(ErosionMethod em) {
		boolean foc = false;
		if (desktop != null) {
			JInternalFrame[] w = getAllInternalFrames();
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
			foc = Hms.hmsDialogManager().openMethodDialog(bas, em);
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
			JInternalFrame[] w = getAllInternalFrames();
			if ((w != null) && (w.length > 0)) {
				for (int i = 0; i < w.length; i++) {
					// The loop runs through every frame; any ElementInventoryFrame sets the answer
					// to true.
					if (w[i] instanceof hms.gui.global.ElementInventoryFrame) {
						foc = true;
					}
				}
			}
		}
		return foc;
	}

	/**
	 * Puts the window into the no-project state: setProject(null) detaches everything at once,
	 * then a long run of disabling updates is queued in order on the event thread, ending with
	 * showRunMenus. buildLayout calls it when no project is open.
	 */
	final void resetProjectComponents() {
		// Applied immediately, before anything is queued, so no queued disable runs while old
		// project listeners are still attached.
		setProject((Project) null);
		scheduleTitleUpdate();
		scheduleDisableBasinMetButtons();
		scheduleDisableProjectControls();
		scheduleDisableOptimizerButtons();
		scheduleDisableAnalysisButtons();
		scheduleDisableUncertaintyItems();
		scheduleDisableForecastAltItems();
		scheduleDisableAllRunControls();
		resetComputeNoneLater();
		scheduleDisableCalibAids();
		scheduleDisableMonteCarloButtons();
		scheduleDisableMultipleComputeItem();
		scheduleDisableTrialButton();
		updateComputeLater();
		scheduleDisableSecondaryComputeControls();
		scheduleDisableLossRateControls();
		scheduleDisableTransformControls();
		showToolbarLater();
		showLegendPanelLater();
		scheduleDisableCanopyItems();
		scheduleDisableSurfaceItems();
		scheduleDisableRouteButtons();
		scheduleDisableChannelLossButtons();
		scheduleDisableSedimentButtons();
		scheduleDisableSubBasinButton();
		scheduleButtonDisable();
		// Last, so its four disables run after every disable queued above.
		showRunMenus();
	}

	/**
	 * Attaches listeners for project right away, then queues the enabling updates; they run on the
	 * event thread in the order queued, after this method returns. scheduleInit calls it for a
	 * project open before the window is shown.
	 */
	void initProjectComponents(Project project) {

		// Listeners come first, so project events that arrive while the updates are queued already
		// reach this frame.
		setProject(project);

		scheduleProjectTitleUpdate();
		scheduleBasinMetButtonUpdate();
		scheduleComputeMenuStateUpdate();
		scheduleMultipleComputeItemUpdate();
		scheduleEnableProjectControls();
		scheduleOptimizerButtonUpdate();
		scheduleAnalysisButtonUpdate();
		scheduleUncertaintyItemsUpdate();

		scheduleForecastAltItemsUpdate();
		scheduleCalibAidsUpdate();

		scheduleOptionVisibilityUpdate();
		scheduleComputeControlsEnable();

		scheduleComputeSelectionUpdate();		

		scheduleForecastMenuRebuild();

		scheduleCanopyMethodUpdate();

		scheduleSurfaceMethodUpdate();
		scheduleLossRateMethodUpdate();
		scheduleTransformMethodUpdate();
		scheduleBaseflowButtonUpdate();
		scheduleErosionButtonUpdate();
		scheduleRouteButtonUpdate();
		scheduleChannelLossButtonUpdate();
		scheduleSedimentRouteButtonUpdate();
		scheduleSubBasinButtonUpdate();
		scheduleComponentButtonEnable();
		// DataManager's basin list is reset to null last, with MainFrame as the source.
		DataManager.setBasins((List) null, MainFrame.class);
	}

	/**
	 * Uses the saved size when both saved dimensions are positive, otherwise half the screen: on a
	 * 1920 by 1080 screen with nothing saved, the window starts at 960 by 540.
	 */
	public Dimension getInitialSize() {
		Dimension d = null;
		if ((projectManager.screenWidth > 0) && (projectManager.screenHeight > 0)) {
			d = new Dimension(projectManager.screenWidth, projectManager.screenHeight);
		} else {
			Toolkit kit = Toolkit.getDefaultToolkit();
			Dimension sd = kit.getScreenSize();
			d = new Dimension(sd.width / 2, sd.height / 2);
		}
		return d;
	}

	/**
	 * Uses the saved corner when both saved coordinates are zero or more, so a saved 0, 0 is kept;
	 * a negative coordinate centres the window. On a 1920 by 1080 screen with a 960 by 540 window,
	 * the corner is 480, 270.
	 */
	public Point getInitialLocation() {
		Point p = null;
		if ((projectManager.screenX >= 0) && (projectManager.screenY >= 0)) {
			p = new Point((int) projectManager.screenX, (int) projectManager.screenY);
		} else {
			Toolkit kit = Toolkit.getDefaultToolkit();
			Dimension sd = kit.getScreenSize();
			// Uses the frame's current size, which restoreLayout has just set.
			Dimension wd = getSize();
			p = new Point((sd.width - wd.width) / 2, (sd.height - wd.height) / 2);
		}
		return p;
	}

	
	/**
	 * Restores the saved geometry after buildLayout has made every split pane; buildLayout calls
	 * it last for that reason.
	 */
	void restoreLayout() {
		
		// setSize runs before setLocation because getInitialLocation centres the window by its
		// current size.
		setSize(getInitialSize());
		setLocation(getInitialLocation());

		// The saved state is matched without regard to case; any other text, normal included,
		// restores the normal state.
		if (projectManager.screenMaximized.equalsIgnoreCase("horizontal")) {
			setExtendedState(JFrame.MAXIMIZED_HORIZ);
		} else if (projectManager.screenMaximized.equalsIgnoreCase("vertical")) {
			setExtendedState(JFrame.MAXIMIZED_VERT);
		} else if (projectManager.screenMaximized.equalsIgnoreCase("both")) {
			setExtendedState(MAXIMIZED_BOTH);
		} else {
			setExtendedState(JFrame.NORMAL);
		}

		// A negative saved value means none was stored; -1 makes mainSplitPane set its divider
		// from its components' preferred sizes.
		if (projectManager.splitVertical >= 0) {
			mainSplitPane.setDividerLocation(projectManager.splitVertical);
		} else {
			mainSplitPane.setDividerLocation(-1);
		}

		// The explorer and desktop dividers follow the same rule, each passing -1 when nothing was
		// saved.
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
	 * Every selection change in the explorer tree that buildLayout connected queues a compute
	 * selection update, whatever was selected.
	 */
	@Override
	public void valueChanged(TreeSelectionEvent event) {
		scheduleComputeSelectionUpdate();
	}

	/**
	 * At most one snapshot listener exists: the old one is detached before a new one is made, and
	 * a null snapshot leaves none.
	 */
	void replaceProjectLoader(hms.model.project.AbstractSnapshot anal) {
		if (layerView != null) {
			layerView.detach();
			layerView = null;
		}
		if (anal != null) {
			layerView = new ProjectTimeListener(this, anal, this);
		}
	}

	/**
	 * Needs an open project; then builds the list on first use or empties the existing one, and
	 * makes one ForecastSettingsListener per non-null forecast the manager returns. Without a
	 * project the list stays as it was.
	 */
	void loadForecasts() {
		if (getProject() != null) {
			// A fresh vector only on first use; later loads clear and reuse the same vector.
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

	
	/**
	 * Same as loadForecasts for analyses, but only depth-area analyses get a
	 * ProjectElementListener.
	 */
	void loadAnalyses() {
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
				// Only DEPTH_AREA is requested, matching what populateComputeCombo lists.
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
		// Expects analysisItems to exist, as it does once loadAnalyses has run for a project;
		// names are compared with DataUtil's name comparator, so a listener under an equal name
		// stops a duplicate.
		for (Iterator it = analysisItems.iterator(); it.hasNext();) {
			ProjectElementListener anl = (ProjectElementListener) it.next();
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
		// Expects forecastItems to exist, as it does once loadForecasts has run for a project; the
		// same name comparator decides whether a listener is already there.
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

	/**
	 * Adds a listener only when the analysis manager finds a depth-area analysis by that name; an
	 * unknown name adds nothing, and no check for an existing listener is made, which
	 * ensureAnalysis does before calling it.
	 */
	private void addAnalysis(String n) {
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

	/**
	 * Does nothing for a null or empty name or an empty or missing list.
	 */
	private void removeAnalysis(String name) {
		// remove the matching analysis listener from the vector
		if ((name != null) && (name.length() > 0)
				&& (analysisItems != null) && (analysisItems.size() > 0)) {
			for (Iterator it = analysisItems.iterator(); it.hasNext();) {
				ProjectElementListener anl = (ProjectElementListener) it.next();
				if (anl != null) {
					if (hms.model.data.DataUtil.getNameComparator().compare(anl.getName(), name) == 0) {
						anl.detach();
						// Only the first listener whose name compares equal is detached and
						// removed; the break right after remove keeps the iterator from being
						// advanced over the changed vector.
						analysisItems.remove(anl);
						break;
					}
				}
			}
		}
	}

	/**
	 * Detaches every listener before emptying the vector; the vector object is kept for reuse, and
	 * a list never loaded is left alone.
	 */
	final void clearAnalyses() {
		if (analysisItems == null) {
			return;
		}
		for (Iterator it = analysisItems.iterator(); it.hasNext();) {
			ProjectElementListener anl = (ProjectElementListener) it.next();
			anl.detach();
		}
		analysisItems.clear();
	}

	/**
	 * Adds a listener only when the forecast manager finds a forecast by that name; ensureForecast
	 * checks for an existing one first.
	 */
	private void addForecast(String name) {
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

	/**
	 * Same rule as removeAnalysis for forecasts: nothing for a null or empty name or an empty
	 * list.
	 */
	private void removeForecast(String name) {
		// remove the matching forecast listener from the vector
		if ((name != null) && (name.length() > 0)
				&& (forecastItems != null) && (forecastItems.size() > 0)) {
			for (Iterator it = forecastItems.iterator(); it.hasNext();) {
				ForecastSettingsListener cs = (ForecastSettingsListener) it
						.next();
				if (cs != null) {
					if (hms.model.data.DataUtil.getNameComparator().compare(cs.getName(), name) == 0) {
						cs.detach();
						// Removed right after detaching, and the loop breaks at once, so the
						// iterator is never advanced over the changed vector.
						forecastItems.remove(cs);
						break;
					}
				}
			}
		}
	}

	/**
	 * Detaches every forecast listener, then empties the vector and keeps it; a list never loaded
	 * is left alone.
	 */
	final void clearForecasts() {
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
