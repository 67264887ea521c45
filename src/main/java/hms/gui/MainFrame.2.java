package hms.gui;

import hec.appInterface.ApplicationFrame;
import hec.map.appInterface.MapApplicationFrame;
import hec.model.UserInterface;
import hms.Hms;
import hms.Messages;
import hms.gui.explorer.ExplorerPanel;
import hms.model.Project;
import hms.model.ProjectManager;

import java.awt.BorderLayout;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.TreeSelectionListener;

public class MainFrame extends BusyFrame implements ApplicationFrame, MapApplicationFrame,
        UserInterface, ClipboardOwner, ActionListener, PropertyChangeListener,
        InternalFrameListener, TreeSelectionListener
{
    ProjectManager projectManager;
    private JPanel contentPane;
    JMenuBar menuBar;
    JMenu fileMenu;
    private JMenuItem newMenuItem;
    private JMenuItem openMenuItem;
    JMenu editMenu;
    private JMenuItem copyItem3;
    private JMenuItem closeMenuItem;
    JMenuItem backupMenuItem;
    JMenu toolsMenu2;
    JMenuItem cascadeItem2;
    JMenuItem editPasteItem;
    private JMenu editMenu2;
    JMenuItem aboutMenuItem;
    JCheckBoxMenuItem arrowToolItem;
    JCheckBoxMenuItem renameCheckItem;
    JCheckBoxMenuItem alignTopCheck;
    JCheckBoxMenuItem alignBottomCheck;
    JMenuItem addJunctionItem;
    JMenu calibrationMenu2;
    JMenuItem calibrateItem;
    JMenuItem gridEditItem2;
    JMenuItem dataViewItem;
    private JMenu computeMenu2;
    JMenu analysisMenu;
    JMenuItem analysisRunMenuItem;
    JMenuItem analysisStopMenuItem;
    JMenuItem analysisReportMenuItem;
    JMenuItem closeProjectMenuItem;
    JMenuItem helpIndexMenuItem;
    JMenuItem helpAboutMenuItem;
    private JMenuItem openDocItem;
    JToolBar mainToolBar;
    JToolBar secondaryToolBar;
    private JButton newButton;
    private JButton openButton;
    private JButton saveButton;
    private JButton runButton;
    JToolBar analysisToolBar;
    private ButtonGroup viewButtonGroup;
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
    JComboBox elementComboBox;
    JComboBox computeCombo;
    JToolBar computeToolBar;
    JButton computeRunButton;
    JButton computeTrialButton;
    JButton computeForecastButton;
    JButton computeDepthButton;
    JButton computeUncertaintyButton;
    JSplitPane mainSplitPane;
    hms.gui.explorer.ExplorerPanel explorerPanel;
    LogSplitPane desktop;
    BasinChangeListener basinChangeListener;
    BasinModelListener basinEditorPanel;
    BasinOptionListener elementTreePanel;
    ProjectChangeListener2 runView;
    OptimizerListener optimizerListener;
    ProjectEventListener analysisView;
    ForecastRunListener forecastView;
    MonteCarloListener monteCarloListener;
    ProjectTimeListener layerView;

    /**
     * Schedules a task to build the GUI and display
     */
    public void scheduleInit()
    {
        // Building and showing run later on the event dispatch thread, not on the caller's thread.
        SwingUtilities.invokeLater(new ShowWindowTask(this));
    }
    /**
     * All toolbars, buttons, toggles and combos must already exist before this is called, because
     * they are used without null checks.
     */
    final void buildLayout() throws Exception
    {

        contentPane = (JPanel) this.getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.setBorder(new EmptyBorder(1, 1, 1, 1));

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

        // The menus are built before setJMenuBar, which needs menuBar filled in.
        initToolBar();
        this.buildMenus();
        this.setJMenuBar(menuBar);

        explorerPanel = new ExplorerPanel(projectManager, this);
        explorerPanel.setBorder(new EmptyBorder(0, 0, 0, 0));

        // This frame receives selection events from that explorer tree.
        explorerPanel.getTree(2).getSelectionModel().addTreeSelectionListener(this);
        desktop = new LogSplitPane(projectManager, this);
        desktop.setBorder(null);

        mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                explorerPanel, desktop);
        mainSplitPane.setDividerSize(5);
        mainSplitPane.setBorder(null);

        mainToolBar.setFloatable(false);

        // Each toolbar is added only when its stored visibility flag is set. The add order fixes
        // their order inside mainToolBar.
        if (hms.model.data.DataManager.getInstance().isSecondaryToolBarVisible())
            mainToolBar.add(secondaryToolBar);
        if (hms.model.data.DataManager.getInstance().isAnalysisToolBarVisible())
            mainToolBar.add(analysisToolBar);
        if (hms.model.data.DataManager.getInstance().isComputeToolBarVisible())
            mainToolBar.add(computeToolBar);
        contentPane.add(mainToolBar, BorderLayout.NORTH);
        contentPane.add(mainSplitPane, BorderLayout.CENTER);

        // The saved layout is restored last, once every component is in place.
        restoreLayout();
    }

    protected void onShow()
    {
        SwingUtilities.invokeLater(new BasinListButtonUpdater(this));
    }

    protected void onHide()
    {
        SwingUtilities.invokeLater(new EnableRunsItem(this));
    }

    /**
     * This and the two methods below only post a task, so they may be called from any thread; the
     * work happens later on the event dispatch thread.
     */
    protected void setActive(boolean b)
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
    protected void setStatusVisible(boolean b)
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

    public void exitApplication()
    {
        if (this.saveIfNeeded())
        {
            // Window state is saved before the interface shuts down, and only once the save prompt
            // has succeeded.
            saveWindowState();
            Hms.shutdownInterface();
        }
    }

    public void selectDefaultView()
    {
        arrowToolItem.setSelected(true);
        mapViewToggle.setSelected(true);
        // doClick also fires the toggle's action listeners, which setSelected alone does not do.
        mapViewToggle.doClick();
    }

    public void setMenuEnabled(boolean b)
    {
        // The menu state is applied later on the event dispatch thread.
        SwingUtilities.invokeLater(new DisposeWindowTask(this, b));
    }
    protected void processWindowEvent(WindowEvent e)
    {
        // Closing is handled here and super is skipped, so the default close operation never runs.
        // If saveIfNeeded returns false, the window stays open.
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            exitApplication();
            return;
        }
        super.processWindowEvent(e);
    }

    /**
     * Every listener bound to the previous project is detached and cleared first, so none keeps
     * receiving its events. A null project leaves the frame with no listeners and nothing loaded.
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
        // Old analyses, forecasts and open dialogs are dropped before any new project data is
        // attached.
        this.clearAnalyses();
        this.clearForecasts();
        Hms.hmsDialogManager().closeAllDialogs();
        // Only these six listeners are created here; the other three stay null after this method.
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
            // Analyses and forecasts are loaded only after their listeners are attached.
            this.loadAnalyses();
            this.loadForecasts();
        }
    }
    
    final void resetComputeSelection()
    {
        // Index 0 is the entry to fall back to; when it is already selected there is nothing to
        // reset.
        if(this.computeCombo.getSelectedIndex()==0) return;  // select compute option
        
        // change the selection without firing this frame's action handler
        computeCombo.removeActionListener(this);
        computeCombo.setSelectedIndex(0);
        computeCombo.addActionListener(this);
    }
    
    private void setCurrentRun(String run)
    {
        // The label is the localized prefix, one space, then the run name, e.g. prefix "Run:" and
        // run "A" give "Run: A". It must match the combo entry exactly or setSelectedItem changes
        // nothing.
        String text = Messages.getString("MainFrame_CurrentCompute_Run") + ' ' + run;
        String existingText = (String)computeCombo.getSelectedItem();
        // The selected item is cast to String, so every combo entry is expected to be a String.
        // When the label already matches, return early so listeners are not removed and re-added
        // for no change.
        if(existingText.compareTo(text) == 0) return;
        
        // Detach this frame first so the programmatic selection does not reach this frame's
        // actionPerformed; it is re-attached right after.
        computeCombo.removeActionListener(this);
        computeCombo.setSelectedItem(text);
        computeCombo.addActionListener(this);
    }
    
    private void setCurrentTrial(String trial)
    {
        String text = Messages.getString("MainFrame_CurrentCompute_Trial") + ' ' + trial;
        String existingText = (String)computeCombo.getSelectedItem();
        if(existingText.compareTo(text) == 0) return;
        
        computeCombo.removeActionListener(this);
        computeCombo.setSelectedItem(text);
        computeCombo.addActionListener(this);
    }

    private void setCurrentForecast(String trial)
    {
        String text = Messages.getString("MainFrame_CurrentCompute_Forecast") + ' ' + trial;
        String existingText = (String)computeCombo.getSelectedItem();
        if(existingText.compareTo(text) == 0) return;
        
        computeCombo.removeActionListener(this);
        computeCombo.setSelectedItem(text);
        computeCombo.addActionListener(this);
    }

    
    private void setCurrentDepthArea(String da)
    {
        String text = Messages.getString("MainFrame_CurrentCompute_DepthArea") + ' ' + da;
        String existingText = (String)computeCombo.getSelectedItem();
        if(existingText.compareTo(text) == 0) return;
        
        computeCombo.removeActionListener(this);
        computeCombo.setSelectedItem(text);
        computeCombo.addActionListener(this);
    }
    
 
    private void setCurrentUncertainty(String simulation)
    {
        String text = Messages.getString("MainFrame_CurrentCompute_Uncertainty") + ' ' + simulation;
        String existingText = (String)computeCombo.getSelectedItem();
        if(existingText.compareTo(text) == 0) return;
        
        computeCombo.removeActionListener(this);
        computeCombo.setSelectedItem(text);
        computeCombo.addActionListener(this);
    }

    protected void refreshMenus2()
    {
        SwingUtilities.invokeLater(new PopulateProjectMenuTask(this));
    }

    protected void showMessage(String b)
    {
        SwingUtilities.invokeLater(new SelectPointLabelUpdate(this, b));
    }

    public void showRunMenus()
    {
        updateForecastLater();
        scheduleTaskM();
        scheduleTaskL();
        scheduleTaskC();
    }

    public void showTrialMenus()
    {
        updateMonteCarloLater();
        scheduleTaskN();
        cutLater();
        scheduleTaskK();
        scheduleTaskD();
    }

    final void showProjectInfo()
    {
        // The current run is read now on the calling thread and handed to the task, which runs
        // later.
        hms.model.project.ComputeRun _runToUpdate=hms.model.data.DataManager.getCurrentRun();
        SwingUtilities.invokeLater(new MenuRefreshTask(this, _runToUpdate));
    }
}
