package hms.gui;

import hec.appInterface.ApplicationFrame;
import hec.map.appInterface.MapApplicationFrame;
import hec.model.UserInterface;
import hms.DialogStrings;
import hms.Messages;
import hms.model.ProjectManager;
import hms.model.data.DataManager;
import hms.model.forecast.Forecast;
import hms.model.forecast.ForecastComparator;
import hms.model.montecarlo.MonteCarloAnalysis;
import hms.model.montecarlo.SimulationComparator;
import hms.model.project.ProjectEntry;
import hms.model.project.Run;
import hms.model.project.RunComparator;
import hms.model.project.analysis.AnalysisComparator;
import hms.model.project.analysis.AnalysisMethod;
import hms.model.project.analysis.DepthAreaAnalysis;
import hms.model.project.optimizer.OptimizerComparator;
import hms.model.project.optimizer.OptimizerTrial;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Main application frame. It owns the menu bar and the current compute combo, and it is itself the
 * listener for most menu items that have no dedicated listener.
 */
@SuppressWarnings("serial")
public class MainFrame extends RoutingListener  implements ApplicationFrame, MapApplicationFrame,
                                                  UserInterface, ClipboardOwner,
                                                  ActionListener, java.beans.PropertyChangeListener, 
												  javax.swing.event.InternalFrameListener,
												  javax.swing.event.TreeSelectionListener
{
	ProjectManager projectManager;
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
    JMenuItem recentProjectItem1;
    JMenuItem editRedoItem;
    JMenuItem cascadeItem2;
    JMenuItem editPasteItem;
    private JMenu editMenu2;
    JMenuItem cutMenuItem;
    JMenuItem copyMenuItem;
    JMenuItem aboutItem;
    JCheckBoxMenuItem arrowToolItem;
    JCheckBoxMenuItem panMenuItem;
    JCheckBoxMenuItem selectAllCheckItem;
    JCheckBoxMenuItem clearCheckItem;
    JCheckBoxMenuItem deleteCheckItem;
    JCheckBoxMenuItem renameCheckItem;
    JCheckBoxMenuItem duplicateCheckItem;
    JCheckBoxMenuItem copyCheckItem;
    JCheckBoxMenuItem moveCheckItem;
    JCheckBoxMenuItem pasteCheckItem;
    JMenuItem exportItem;
    JMenuItem clearSelectionMenuItem;
    JMenuItem aboutMenuItem2;
    private JMenu toolsMenu;
    JMenuItem basinExtentsItem;
    JMenuItem backgroundsMenuItem;
    JMenu computeMenu;
    private JMenuItem gridEditItem;
    private JMenuItem gridDeleteItem;
    private JMenuItem gridImportItem;
    private JMenuItem aboutItem2;
    JMenuItem basinItem;
    JMenuItem computeItem;
    JMenuItem zoomToSelectionItem;
    JMenuItem mapRefreshItem;
    private JMenu componentsMenu;
    JCheckBoxMenuItem cascadeWindowsCheck;
    JCheckBoxMenuItem gridLinesCheckItem;
    JCheckBoxMenuItem animateCheck;
    private JMenuItem clearMessageMenuItem;
    JCheckBoxMenuItem fileToolbarItem;
    JCheckBoxMenuItem componentToolbarItem;
    JMenu elementLabelsMenu;
    JCheckBoxMenuItem alignLeftCheck;
    JCheckBoxMenuItem alignRightCheck;
    JCheckBoxMenuItem alignTopCheck;
    JCheckBoxMenuItem alignBottomCheck;
    JCheckBoxMenuItem fixHydroOrderItem;
    JCheckBoxMenuItem basinMenuItem2;
    private JMenu calibrationMenu;
    JMenuItem basinMenuItem;
    JMenuItem exMeteorologyItem;
    JMenuItem aboutItem3;
    JMenuItem exGageItem;
    JMenuItem editSeriesItem;
    JMenuItem arrangeItem;
    JMenuItem extraMenuItem;
    JMenuItem otherMenuItem;
    JMenu extraMenu;
    JMenuItem extraMenuEntry;
    JMenuItem otherMenuEntry;
    /**
     * After populateComputeCombo, index 0 always holds the "none" entry, so code reading the
     * selection must treat index 0 as no current compute.
     */
    JComboBox computeCombo;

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
        // With no project the model holds only the "none" entry. With a project, the groups follow
        // in a fixed order: runs, trials, depth-area analyses, forecasts, uncertainty analyses.
        // Each group is sorted by its own comparator. For example, 2 runs and 1 forecast give 4
        // entries: none, run, run, forecast.
        if (getProject() != null)
        {
            // Runs
            List aList = new ArrayList();
            try
            {
                // A null manager or a null list makes addAll throw NullPointerException, which is
                // caught so that group stays empty while the other groups still fill. The catch
                // also hides a NullPointerException raised inside the getter itself.
                aList.addAll(getProject().getRunManager().getRuns());
            }
            catch (NullPointerException e)
            { /* do nothing list will not be filled*/ }
            Collections.sort(aList, new RunComparator());
            for (int i = 0; i < aList.size(); i++)
            {
                Run entry = (Run)aList.get(i);
                // Each label is the localized group prefix, one space, then the entry name. Two
                // groups can produce equal labels only if their prefixes are equal.
                StringBuffer sb = new StringBuffer(Messages.getString("MainFrame_CurrentCompute_Run"));
                sb.append(" ").append(entry.getName());
                v.add(sb.toString());
            }
            // Optimizer trials
            aList = new ArrayList();
            try
            {
                aList.addAll(getProject().basinOptimizerManager().getTrials());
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
                aList.addAll(getProject().getAnalysisManager().getAnalyses(AnalysisMethod.DEPTH_AREA));
            }
            catch (NullPointerException e)
            { /* do nothing list will not be filled*/ }
            Collections.sort(aList, new AnalysisComparator());
            for (int i = 0; i < aList.size(); i++)
            {
                // The cast assumes getAnalyses(AnalysisMethod.DEPTH_AREA) returns only
                // DepthAreaAnalysis objects. Any other type in that list throws ClassCastException
                // here, and the catch above does not cover it.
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
        computeCombo.setModel(dcbm);
        // always reset current view to the first item - none
        computeCombo.setSelectedIndex(0);
    }

    /**
     * Builds all menus
     */
    protected  void buildMenus()
    {
        // The exit item gets its listener here, before buildFileMenu adds it to the File menu.
        exitMenuItem.addActionListener(new RefreshListener2(this));

        boolean useMnemonic = false;
        // Mnemonics are enabled only when the localized "FI_File_UseMnemonic" value equals "yes",
        // ignoring case. Every build method receives this one flag.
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
        // File, Edit, Map and Examples each add their menu to the bar as their last step, so the
        // order of these calls is the left-to-right order of the menu bar.
        buildProjectMenu(useMnemonic);
        buildComputeMenu(useMnemonic);
        buildSummaryMenu(useMnemonic);
        buildHelpMenu(useMnemonic);
        buildOpenMenu(useMnemonic);

        openProjectLater();

        finishMenuSetup();
     }

    /**
     * Build the "File" menu
     *
     * @param useMnemonic use an accelorator for the key
     */
    protected void buildFileMenu(boolean useMnemonic)
    {
        fileMenu.add(newMenuItem);
        // Accelerators on the File menu are Ctrl+N, Ctrl+O, Ctrl+S and Ctrl+D. Adding another Ctrl
        // shortcut must avoid these and the Edit menu's Ctrl+X, C, V and A.
        newMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK));
        newMenuItem.addActionListener(this);
        fileMenu.add(newMenuItem);
        openMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));
        openMenuItem.addActionListener(this);
        fileMenu.add(openMenuItem);

        copyItem2.addActionListener(new CopyItem2Listener(this));
        editMenu.add(copyItem2);
        editMenu.addSeparator();

        copyItem3.addActionListener(new CopyItem3Listener(this));
        editMenu.add(copyItem3);

        closeMenuItem.addActionListener( new CloseMenuItemListener(this));
        editMenu.add(closeMenuItem);

        deleteItem.addActionListener(new DeleteItemListener(this));
        editMenu.add(deleteItem);

        editMenu.addSeparator();
        exitItem.addActionListener(new ExitItemListener(this));
        editMenu.add(exitItem);

        // The menu held in editMenu becomes a submenu of File. The Edit menu on the menu bar is
        // editMenu2, built in buildEditMenu.
        fileMenu.add(editMenu);
        fileMenu.addSeparator();

        mapSaveItem.addActionListener(this);
        mapSaveItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
        fileMenu.add(mapSaveItem);

        deleteMenuItem.addActionListener(this);
        fileMenu.add(deleteMenuItem);

        closeItem.addActionListener( this );
        closeItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_MASK));
        fileMenu.add(closeItem);

        backupMenuItem.addActionListener( this );
        fileMenu.add(backupMenuItem);

        backupCreateMenuItem.addActionListener( this );
        toolsMenu2.add(backupCreateMenuItem);
        backupRestoreMenuItem.addActionListener( this );
        toolsMenu2.add(backupRestoreMenuItem);
        fileMenu.add(toolsMenu2);
        
        fileMenu.addSeparator();
        // The close-frame item starts disabled and must be enabled elsewhere before it can be
        // chosen.
        closeFrameItem.setEnabled(false);
        closeFrameItem.addActionListener(new CloseFrameItemListener(this));
        fileMenu.add(closeFrameItem);
        fileMenu.addSeparator();
        fileMenu.add(exitMenuItem);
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
        // Only indexes 0 to 3 are shown; further entries are ignored. An entry that is null, or
        // whose name is null or empty, is skipped without shifting the others. For example, with 6
        // entries and an empty name at index 1, the menu shows entries 0, 2 and 3.
        ArrayList projectEntries = projectManager.recentProjectList();

        if (projectEntries != null && projectEntries.size() > 0)
        {
            if (projectEntries.size() >= 1)
            {
                ProjectEntry entry = (ProjectEntry)projectEntries.get(0);
                if (entry != null && entry.getName() != null && entry.getName().length() > 0)
                {
                	// The field is reassigned only when its entry passes the checks. A skipped
                	// slot keeps whatever item the field held before.
                	recentProjectItem1 = new JMenuItem(entry.getName());
                    recentProjectItem1.setToolTipText(entry.getKey());
                    // All four recent items share the action command "recent_project", so the
                    // handler cannot tell them apart by command alone. The project key is kept in
                    // the tooltip text.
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
    protected void scheduleStartup()
    {
        // invokeLater runs the updater on the Swing event thread after pending events, so this may
        // be called from any thread.
        SwingUtilities.invokeLater(new RecentProjectMenuUpdater(this));
    }
    
    /**
     * Build the "Edit" menu
     *
     * @param useMnemonic use an accelorator for the key
     */
	protected void buildEditMenu(boolean useMnemonic)
    {
        cutMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK));
        cutMenuItem.addActionListener(new RefreshActionListener(this));
        editMenu2.add(cutMenuItem);

        copyMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
        copyMenuItem.addActionListener(new SaveActionListener(this));
        editMenu2.add(copyMenuItem);

        aboutItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK));
        aboutItem.addActionListener(new PasteActionListener(this));
        editMenu2.add(aboutItem);
        
        // Runs once the three clipboard items have been added to editMenu2.
        updateClipboardItems();
    	
        editMenu2.addSeparator();

        // The ten check items below all start disabled, and each has its own listener instance.
        // Reordering them changes only their menu position, not their behavior.
        arrowToolItem.setEnabled(false);
        arrowToolItem.addActionListener(new ItemSelectZeroListener(this));
        editMenu2.add(arrowToolItem);

        panMenuItem.setEnabled(false);
        panMenuItem.addActionListener(new ItemSelectOneListener(this));
        editMenu2.add(panMenuItem);

        selectAllCheckItem.setEnabled(false);
        selectAllCheckItem.addActionListener(new ItemSelectTwoListener(this));
        editMenu2.add(selectAllCheckItem);

        clearCheckItem.setEnabled(false);
        clearCheckItem.addActionListener(new ItemSelectThreeListener(this));
        editMenu2.add(clearCheckItem);

        deleteCheckItem.setEnabled(false);
        deleteCheckItem.addActionListener(new ItemSelectFourListener(this));
        editMenu2.add(deleteCheckItem);

        renameCheckItem.setEnabled(false);
        renameCheckItem.addActionListener(new ItemSelectFiveListener(this));
        editMenu2.add(renameCheckItem);

        duplicateCheckItem.setEnabled(false);
        duplicateCheckItem.addActionListener(new ItemSelectSixListener(this));
        editMenu2.add(duplicateCheckItem);
        
        moveCheckItem.setEnabled(false);
        moveCheckItem.addActionListener(new ItemSelectSevenListener(this));
        editMenu2.add(moveCheckItem);
        
        copyCheckItem.setEnabled(false);
        copyCheckItem.addActionListener(new ItemSelectEightListener(this));
        editMenu2.add(copyCheckItem);
        
        pasteCheckItem.setEnabled(false);
        pasteCheckItem.addActionListener(new ItemSelectNineListener(this));
        editMenu2.add(pasteCheckItem);
        
        editMenu2.addSeparator();
        exportItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK));
        exportItem.addActionListener(new DataClearSelectionListener(this));
        editMenu2.add(exportItem);
        
        clearSelectionMenuItem.addActionListener(new ClearListListener(this));
        editMenu2.add(clearSelectionMenuItem);
        
        showMapLater();
        
        // This item shares the frame listener, and the "select_special" command identifies it
        // there.
        aboutMenuItem2.setActionCommand("select_special");
        aboutMenuItem2.addActionListener( this );
        editMenu2.add(aboutMenuItem2);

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
        backgroundsMenuItem.setEnabled(false);
        // The action commands "map_selector" and "basin_extents" identify these two items in the
        // frame's listener.
        backgroundsMenuItem.setActionCommand("map_selector");
        backgroundsMenuItem.addActionListener(this);
        toolsMenu.add(backgroundsMenuItem);

        basinExtentsItem.setEnabled(false);
        basinExtentsItem.setActionCommand("basin_extents");
        basinExtentsItem.addActionListener(this);
        toolsMenu.add(basinExtentsItem);

        basinMenuItem2.setEnabled(false);
        basinMenuItem2.addActionListener(new OnShowListener(this));
        toolsMenu.add(basinMenuItem2);
        toolsMenu.addSeparator();

        basinItem.setEnabled(false);
        basinItem.addActionListener(new ZoomOutListener(this));
        toolsMenu.add(basinItem);

        computeItem.setEnabled(false);
        computeItem.addActionListener(new ZoomInListener(this));
        toolsMenu.add(computeItem);

        zoomToSelectionItem.setEnabled(false);
        zoomToSelectionItem.addActionListener(new ZoomToSelectionListener(this));
        toolsMenu.add(zoomToSelectionItem);

        mapRefreshItem.setEnabled(false);
        mapRefreshItem.addActionListener(new MapRefreshListener(this));
        toolsMenu.add(mapRefreshItem);
        toolsMenu.addSeparator();

        fileToolbarItem.setEnabled(false);
        fileToolbarItem.addActionListener(new FlagToggleListener(this));
        toolsMenu.add(fileToolbarItem);

        componentToolbarItem.setEnabled(false);
        componentToolbarItem.addActionListener(new ToggleAndRefreshListener(this));
        toolsMenu.add(componentToolbarItem);

        // The label submenu is disabled as a whole, so its two check items cannot be reached until
        // the submenu is enabled, even though the items themselves stay enabled.
        elementLabelsMenu.setEnabled(false);
        alignLeftCheck.addActionListener(new SetModeZeroListener(this));
        alignRightCheck.addActionListener(new SetModeOneListener(this));
        elementLabelsMenu.add(alignLeftCheck);
        elementLabelsMenu.add(alignRightCheck);
        toolsMenu.add(elementLabelsMenu);
        
        alignTopCheck.setEnabled(false);
        alignTopCheck.addActionListener(new ToggleFlagListener(this));
        toolsMenu.add(alignTopCheck);
        
        // The same applies here: the submenu is disabled while its four items are not.
        computeMenu.setEnabled(false);
        gridEditItem.addActionListener(new ShowSelectionListener(this));
        computeMenu.add(gridEditItem);
        
        gridDeleteItem.addActionListener(new CalibrationScaleListener05(this));
        computeMenu.add(gridDeleteItem);

        gridImportItem.addActionListener(new CalibrationScaleListener15(this));
        computeMenu.add(gridImportItem);
        
        aboutItem2.addActionListener(new CalibrationScaleListener20(this));
        computeMenu.add(aboutItem2);
        
        toolsMenu.add(computeMenu);

        alignBottomCheck.setEnabled(false);
        alignBottomCheck.addActionListener(new AlignBottomListener(this));
        toolsMenu.add(alignBottomCheck);
        
        fixHydroOrderItem.setEnabled(false);
        fixHydroOrderItem.addActionListener(new FixHydroOrderListener(this));
        toolsMenu.add(fixHydroOrderItem);
        toolsMenu.addSeparator();

        // The check states are copied from the model before the listeners are attached.
        // setSelected fires item and change events but no action event, so initialisation never
        // triggers these listeners.
        if (DataManager.getModel().isCascadeWindowsEnabled())
        {
            cascadeWindowsCheck.setSelected(true);
        }
        else
        {
            cascadeWindowsCheck.setSelected(false);
        }
        cascadeWindowsCheck.addActionListener(new CascadeWindowsListener(this));

        if (DataManager.getModel().isGridLinesEnabled())
        {
            gridLinesCheckItem.setSelected(true);
        }
        else
        {
            gridLinesCheckItem.setSelected(false);
        }
        gridLinesCheckItem.addActionListener(new GridLinesListener(this));

        if (DataManager.getModel().isAnimateEnabled())
        {
            animateCheck.setSelected(true);
        }
        else
        {
            animateCheck.setSelected(false);
        }
        animateCheck.addActionListener(new AnimateListener(this));

        // Add components submenu.
        {
        componentsMenu.add(cascadeWindowsCheck);
        componentsMenu.add(gridLinesCheckItem);
        componentsMenu.add(animateCheck);
        toolsMenu.add(componentsMenu);
        }
        
        // This is the only item added to the Map menu that starts enabled.
        clearMessageMenuItem.setEnabled(true);
        clearMessageMenuItem.addActionListener(new BasinRefreshListener(this));
        toolsMenu.add(clearMessageMenuItem);

        if (useMnemonic)
            toolsMenu.setMnemonic(KeyEvent.VK_V);

        menuBar.add(toolsMenu);

        // showHelpLater is queued only when a map frame already exists.
        if ( hasMapFrame() )
            showHelpLater();
    }


    
    /**
     * Build the "Examples" menu
     *
     * @param useMnemonic use an accelorator for the key
     */
    protected void buildExamplesMenu(boolean useMnemonic)
    {
        basinMenuItem.addActionListener(this);
        // Each item's icon is looked up in DialogStrings by its "EX_" key.
        basinMenuItem.setIcon(DialogStrings.getIcon("EX_Basin"));
        calibrationMenu.add(basinMenuItem);

        exMeteorologyItem.addActionListener(this);
        exMeteorologyItem.setIcon(DialogStrings.getIcon("EX_Meteorology"));
        calibrationMenu.add(exMeteorologyItem);

        aboutItem3.addActionListener(this);
        aboutItem3.setIcon(DialogStrings.getIcon("EX_ControlSpecifications"));
        calibrationMenu.add(aboutItem3);

        exGageItem.addActionListener(this);
        exGageItem.setIcon(DialogStrings.getIcon("EX_Gage"));
        calibrationMenu.add(exGageItem);

        editSeriesItem.addActionListener(this);
        editSeriesItem.setIcon(DialogStrings.getIcon("EX_PairedData"));
        calibrationMenu.add(editSeriesItem);

        arrangeItem.addActionListener(this);
        arrangeItem.setIcon(DialogStrings.getIcon("EX_GridData"));
        calibrationMenu.add(arrangeItem);

        // The examples submenu items all report to the frame's listener. This menu is added to the
        // bar after the Map menu.
        menuBar.add(calibrationMenu);
    }
}
