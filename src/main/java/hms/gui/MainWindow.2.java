package hms.gui;
import hec.appInterface.ApplicationFrame;
import hec.map.ButtonGifStrings;
import hec.map.appInterface.MapApplicationFrame;
import hec.model.UserInterface;

import hms.ErrorProcessor;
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
import hms.model.data.DataManager;
import hms.model.project.ComputeRun;
import hms.model.project.ComputeType;
import hms.util.PrintUtil;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.List;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.TreeSelectionListener;

/**
 * Main application window. It owns the menus, toolbar toggles and the zone configuration combo,
 * and it listens for actions, property changes, internal frame events and tree selection. Most
 * update methods work out their state on the calling thread and leave the component changes to a
 * runnable queued on the Swing event thread.
 */
public class MainWindow extends BusyFrame implements ApplicationFrame, MapApplicationFrame, UserInterface, ClipboardOwner,
        ActionListener, PropertyChangeListener, InternalFrameListener, TreeSelectionListener
{
  ProjectManager projectManager;
  
  JMenuBar menuBar;
  
  JMenu fileMenu;
  
  private JMenuItem newMenuItem;
  
  private JMenuItem openMenuItem;
  
  JMenu editMenu;
  
  private JMenuItem copyItem3;
  
  private JMenuItem closeMenuItem;
  
  JMenuItem closeItem;
  
  private JMenuItem closeFrameItem;
  
  JMenuItem cascadeItem2;
  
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
  
  JMenuItem aboutMenuItem2;
  
  private JMenu toolsMenu;
  
  JMenuItem printItem;
  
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
  
  JMenu resultsMenu;
  
  JMenuItem viewResultsItem;
  
  JMenuItem dataImportItem;
  
  JMenuItem analysisMenu2;
  
  JMenuItem aboutItem4;
  
  JMenuItem bookmarkItem;
  
  JMenuItem calibAidsMenuItem;
  
  JMenuItem computeExtraItemB;
  
  JMenuItem computeExtraItemC;
  
  JMenu computeExtraMenu;
  
  JMenuItem computeExtraItemD;
  
  JMenuItem computeExtraItemE;
  
  JMenuItem computeExtraItemF;
  
  JMenuItem computeExtraItemG;
  
  private JPopupMenu.Separator computeSeparator;
  
  JMenuItem closeProjectMenuItem;
  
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
  
  JComboBox elementComboBox;
  

  /**
   * Each of the ...Later methods queues its work on the Swing event thread and returns at once, so
   * it may be called from any thread. The work runs after any events already pending.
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
    calibAidsMenuItem.setVisible(false);
    computeExtraItemB.setVisible(false);
    computeExtraItemC.setVisible(false);
    computeExtraMenu.setVisible(false);
    computeExtraItemD.setVisible(false);
    computeExtraItemE.setVisible(false);
    computeExtraItemF.setVisible(false);
    computeExtraItemG.setVisible(false);
    
    computeSeparator.setVisible(false);
    // With no current run, every compute item and the separator stay hidden.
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

  protected void openFileLater(final String buttonName)
  {
    SwingUtilities.invokeLater(new OpenFileRunnable(this, buttonName));
  }

  protected void updateComputeLater()
  {
    // The settings are read now, on the calling thread, so the runnable applies the run that was
    // current at call time, not whatever is current when it runs. The same holds for the three
    // methods below.
    final ComputeRun r = DataManager.getCurrentProjectSettings();
    SwingUtilities.invokeLater(new UpdateComputeRunnable(this, r));
  }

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
   * Map, graph and results frames all set the flag. Any other frame, or null, clears it.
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
    
    // The frame type is tested on the calling thread. Only the resulting flag is passed to the
    // event thread.
    SwingUtilities.invokeLater(new ActivatedFrameRunnable(this, flag));
  }
  
  protected void updateForOpenedFrame(JInternalFrame f)
  {
    boolean flag = false;
    if ((f instanceof BasinMapFrame)) {
      flag = true;
    }
    
    SwingUtilities.invokeLater(new OpenedFrameRunnable(this, flag));
  }
  
  /**
   * This method changes components directly instead of queuing a runnable, so it is meant to be
   * called on the event thread. Close and run are enabled only when the frame is a managed, basin
   * or basin map frame and printing is enabled. Every other case disables both.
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
  
  /**
   * Only a basin map frame sets the flag. The same test is used for deselected and minimized
   * frames below.
   */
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
   * The flag needs both a basin map frame and project files that can be saved. The zone
   * configuration state is then refreshed for the same frame.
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
    
    SwingUtilities.invokeLater(new SelectedFrameRunnable(this, flag));
    
    updateZoneConfigState(f);
  }
  
  /**
   * The zone configuration control is enabled only when a basin map frame is selected, a project
   * is open, and the current basin has at least one configuration. A null frame disables it.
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
          
          // Release the basin settings as soon as the configuration count has been read.
          b.release();
        }
      }
    }
    
    SwingUtilities.invokeLater(new ZoneConfigStateRunnable(this, flag));
  }
  
  /**
   * Rebuilds the zone configuration combo. Entry 0 is always the "None" message, and the basin's
   * configuration names follow in comparator order. When guaranteeInvoke is true, the combo is
   * updated at once on the calling thread, so the caller must already be on the event thread.
   * Otherwise the finished model and selected name are handed to a queued runnable.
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
        // The list returned by the basin model is sorted in place.
        Collections.sort(zoneConfigList, new ZoneConfigurationComparator());
        model.addElement(Messages.getMessage("MainFrame_CurrentZoneConfig_None"));
        for (ZoneConfiguration zc : zoneConfigList) {
          model.addElement(zc.getName());
        }
        // Read the selected configuration before releasing the basin settings.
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
    
    // An empty name means no configuration is selected, and the combo then falls back to entry 0,
    // "None".
    String configName = "";
    if (currZoneConfig != null) {
      configName = currZoneConfig.getName();
    }
    final DefaultComboBoxModel m = model;
    final String s = configName;
    
    if (guaranteeInvoke)
    {
      this.elementComboBox.setModel(m);
      if (configName.length() > 0) {
        // The first element added to a DefaultComboBoxModel is selected automatically, and a
        // non-editable JComboBox ignores a name that is not in its list. Either way, an unknown
        // name leaves "None" selected.
        this.elementComboBox.setSelectedItem(configName);
      } else {
        this.elementComboBox.setSelectedIndex(0);
      }
      
      // The longest entry is picked by character count, then measured in the combo's font. Every
      // element is a String: the "None" message or a configuration name.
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
      // 26 pixels are added to the text width to leave room for the arrow button and insets. For
      // example, text 74 pixels wide gives a 100-pixel combo.
      int width = strWidth + 26;
      
      // Minimum, maximum and preferred sizes are all set to the same value, so the layout keeps
      // the combo at exactly this width and at 20 pixels high.
      this.elementComboBox.setMinimumSize(new Dimension(width, 20));
      this.elementComboBox.setMaximumSize(new Dimension(width, 20));
      this.elementComboBox.setPreferredSize(new Dimension(width, 20));
      
      // Re-evaluate whether the combo should be enabled now that its contents have changed.
      updateZoneConfigState(getSelectedFrame2());
    }
    else {
      SwingUtilities.invokeLater(new ZoneConfigComboRunnable(this, m, s));
    }
  }
  
  /**
   * As in updateForSelectedFrame, only a basin map frame sets the flag, and only while project
   * files can be saved.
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
  
  /**
   * View type 0 and view type 2 each have their own pair of runnables. Every other value,
   * including 1, uses the third pair. A selected graph frame takes precedence over a results
   * frame. If neither is selected, nothing is queued.
   */
  protected void updateResultsView(int viewType)
  {
    switch (viewType)
    {
    case 0: 
      if (isGraphFrameSelected())
      {
        // The cast relies on isGraphFrameSelected having confirmed the selected frame's type. The
        // frame is captured now, so the runnable acts on it even if the selection changes before
        // it runs.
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
    ButtonGifStrings sa = null;
    switch (mapTool)
    {
    case 0: 
      sa = SelectionMouseAdapter.getButtonGifStrings();
      // Each control is selected only if it is not already selected.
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
    
    // The adapter is installed only for a recognised tool. Focus then moves to the map so that it
    // receives keyboard input for the new tool.
    if (sa != null)
    {
      // This assumes the map panel is a MapPanel2.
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
}
