package hms.gui;

import hec.appInterface.ApplicationFrame;
import hec.map.appInterface.MapApplicationFrame;
import hec.model.UserInterface;
import hms.Hms;
import hms.Messages;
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
import hms.gui.global.ScsCnPanel;
import hms.gui.global.ScsTransformPanel;
import hms.gui.global.SedimentLinResReachEditor;
import hms.gui.global.SedimentNoneReachEditor;
import hms.gui.global.SedimentSwatReachPanel;
import hms.gui.global.SGraphEditor;
import hms.gui.global.SimpleSurfaceTablePanel;
import hms.gui.global.SmaLossRateTablePanel;
import hms.gui.global.SmithParlangeEditor;
import hms.gui.global.SnyderMethodEditor;
import hms.gui.global.StraddleStaggerTablePanel;
import hms.gui.global.UserUHEditor;
import hms.map.BasinMapFrame;
import hms.map.MapPanel2;
import hms.model.ProjectManager;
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
import hms.model.data.DataManager;
import java.awt.Point;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.TreeSelectionListener;

/**
 * Main application window. It holds the menu bar, the explorer and the desktop split pane, and
 * listens to internal-frame events to keep menu items and buttons in step with the active frame.
 * It also opens the editors for basin-wide methods, either through the dialog manager or as
 * internal frames on the desktop.
 */
public class MainFrame extends RoutingListener implements ApplicationFrame, MapApplicationFrame, UserInterface,
    ClipboardOwner, ActionListener, PropertyChangeListener, InternalFrameListener, TreeSelectionListener {
  ProjectManager projectManager;
  JMenuBar menuBar;
  JMenu fileMenu;
  private JMenuItem newMenuItem;
  private JMenuItem openMenuItem;
  JMenu editMenu;
  private JMenuItem copyMenuItem;
  JMenu toolsMenu;
  private JMenuItem toolsFrameItem;
  private JMenuItem closeFrameItem;
  JMenuItem basinMenuItem;
  JMenuItem cascadeItem;
  JMenuItem analysisComparerItem;
  JCheckBoxMenuItem deleteCheckItem;
  JCheckBoxMenuItem copyCheckItem;
  JCheckBoxMenuItem animateCheck;
  JMenuItem arrowToolItem;
  JMenu computeMenu;
  private JMenuItem gridImportItem;
  JMenuItem gageItem;
  JCheckBoxMenuItem preferencesModalCheck;
  JMenu elementLabelsMenu;
  JCheckBoxMenuItem alignRightCheck;
  JCheckBoxMenuItem alignBottomCheck;
  JCheckBoxMenuItem alignFrameCheck;
  JMenuItem editSeriesItem;
  JMenuItem areaEditorMenuItem;
  JMenuItem optionsItem;
  JMenuItem clearLogItem;
  JMenu canopyMenu;
  JMenuItem addBasinItem;
  JMenuItem basinEditItem;
  JMenu basinMenu;
  JMenuItem basinRefreshItem;
  JMenuItem basinReportItem;
  JMenuItem addJunctionItem;
  JMenuItem baseflowItem;
  JMenu transformMenu;
  JMenuItem canopyItem;
  JMenuItem closeAllItem;
  JMenuItem erosionItem;
  JMenuItem channelLossItem;
  JMenuItem viewResultsItem;
  JMenuItem computeToolbarItem;
  JMenuItem closeProjectMenuItem;
  JMenuItem aboutMenuItem;
  JMenuItem analysisHydrographItem;
  JMenuItem helpAboutMenuItem;
  private JButton runButton;
  JSplitPane mainSplitPane;
  ExplorerPanel explorerPanel;
  LogSplitPane desktop;

  @Override
  public void internalFrameActivated(InternalFrameEvent event) {
    // Every update receives the frame just activated. updateSaveControls and updateForFrame run
    // only on activation, not after a close.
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
    // welcome screen, and it clears all dialogs from the dialog manager.
    if (frame instanceof BasinMapFrame) {
      this.scheduleTaskE();
      this.scheduleTaskN();
      this.updateTrialLater();
      this.updateMonteCarloLater();
      this.showScaleLater();
      this.showLabelsLater();
      this.showStatusBarLater();
      this.showOverviewLater();
      this.showNotesLater();
      this.showSnapshotLater();
      this.showExportLater();
      this.showAboutLater();
      this.showUpdatesLater();
      this.scheduleTaskG();
      this.scheduleTaskI();
      this.showHelpLater();
      Hms.hmsDialogManager().clearDialogs();
    }

    // After any frame closes, every state update runs with null, so controls are set as if no
    // internal frame were selected.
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
    // Deactivation disables these three controls whatever frame lost focus; this handler never
    // re-enables them.
    this.closeFrameItem.setEnabled(false);
    this.runButton.setEnabled(false);
    this.helpAboutMenuItem.setEnabled(false);
  }

  @Override
  public void internalFrameDeiconified(InternalFrameEvent event) {
  }

  @Override
  public void internalFrameIconified(InternalFrameEvent event) {
  }

  @Override
  public void internalFrameOpened(InternalFrameEvent event) {
    JInternalFrame frame = event.getInternalFrame();
    // Only basin map frames trigger these deferred refreshes; other frames opening change nothing
    // here.
    if (frame instanceof BasinMapFrame) {
      this.scheduleTaskE();
      this.scheduleTaskN();
      this.updateTrialLater();
      this.updateMonteCarloLater();
      this.showScaleLater();
      this.showLabelsLater();
      this.showStatusBarLater();
      this.showOverviewLater();
      this.showNotesLater();
      this.showSnapshotLater();
      this.showExportLater();
      this.showAboutLater();
      this.showUpdatesLater();
      this.scheduleTaskG();
      this.scheduleTaskI();
      this.showHelpLater();
      // The welcome screen is scheduled only when a map frame opens, never when one closes.
      this.showWelcomeLater();
    }

  }

  public ExplorerPanel getExplorer() {
    return this.explorerPanel;
  }

  public LogSplitPane getDesktop() {
    return this.desktop;
  }

  public void refreshLater2() {
    // invokeLater queues the dialog on the event dispatch thread, so it runs after the events now
    // being handled, and this method returns at once. That makes it callable from any thread.
    SwingUtilities.invokeLater(new ShowBasinDialog(this));
  }

  /**
   * The message, status, progress and completion callbacks of UserInterface are ignored by this
   * frame.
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
   * Always false, so a computation polling this interface is never told to cancel.
   */
  public boolean isCanceled() {
    return false;
  }

  private void setDialogsEnabled(boolean enabled) {
    // Enables or disables all dialogs of the shared dialog manager at once.
    Hms.hmsDialogManager().setEnabled(enabled);
  }

  public void saveWindowState() {
    // getLocationOnScreen throws IllegalComponentStateException unless the frame is showing, so
    // this must run before the frame is hidden or disposed.
    Point screenOffset = this.getLocationOnScreen();
    this.projectManager.frameX = screenOffset.getX();
    this.projectManager.frameY = screenOffset.getY();
    this.projectManager.frameHeight = this.getHeight();
    this.projectManager.frameWidth = this.getWidth();
    // Extended state values: 2 horizontally, 4 vertically, 6 fully maximized
    int windowState = this.getExtendedState();
    // Any other state is saved as "normal", iconified ones included. An iconified, fully maximized
    // frame reports 7 (1 + 6), so its maximized setting is not kept.
    if (windowState == 2) {
      this.projectManager.frameState = "horizontal";
    } else if (windowState == 4) {
      this.projectManager.frameState = "vertical";
    } else if (windowState == 6) {
      this.projectManager.frameState = "both";
    } else {
      this.projectManager.frameState = "normal";
    }

    // The main divider is the JSplitPane position in pixels; the other two come from the explorer
    // and desktop panels.
    this.projectManager.mainDividerLocation = this.mainSplitPane.getDividerLocation();
    this.projectManager.explorerDividerLocation = this.explorerPanel.getDividerLocation();
    this.projectManager.desktopDividerLocation = this.desktop.getDividerLocation();
    // Values are persisted only after every field above is assigned, so the saved values describe
    // one window layout.
    this.projectManager.saveValues();
  }

  /**
   * Opens the save-as dialog for the current project.
   */
  protected void openBaseflowDialog() {
    new SaveProjectAsDialog(this, this.projectManager).initUi();
  }

  /**
   * Opens the rename dialog for the current project.
   */
  protected void openCanopyDialog() {
    new RenameProjectDialog(this, this.projectManager).open();
  }

  /**
   * Opens the delete dialog for the current project.
   */
  protected void openSurfaceDialog() {
    new DeleteProjectDialog(this, this.projectManager).buildUi();
  }

  protected void runSelectedFrame() {
    // With no selected frame this is null and no branch matches, so nothing runs.
    JInternalFrame frame = this.desktop.getDesktop().getSelectedFrame();
    if (frame instanceof ManagedFrame) {
      ((ManagedFrame)frame).onError();
    } else if (frame instanceof BasinInternalFrame) {
      ((BasinInternalFrame)frame).openDialog();
    } else if (frame instanceof BasinMapFrame) {
      MapPanel2 mapPanel = ((BasinMapFrame)frame).getMapPanel();
      // A map frame without a map panel is skipped rather than printed.
      if (mapPanel != null) {
        mapPanel.printMap();
      }
    }
  }

  /**
   * Dispatches methodIndex to one method dialog, giving it the current basin settings and all
   * basin names.
   */
  protected void openMethodDialog(int methodIndex) {
    // Below one counted basin, confirm before opening a subbasin or reach method dialog
    if (DataManager.getBasinCount() < 1) {
      // The negated test is true exactly when methodIndex is 2, 3, 4, 6, 8 or 9, the indices that
      // open subbasin method dialogs below. Indices 0, 5 and 7 open reach dialogs and get the
      // reach prompt instead.
      if (!(methodIndex != 2 && methodIndex != 8 && methodIndex != 9 && methodIndex != 3 && methodIndex != 4 && methodIndex != 6)) {
        // Option type 0 is YES_NO_OPTION, and only an explicit No cancels. Closing the prompt
        // returns CLOSED_OPTION, and the dialog still opens.
        if (JOptionPane.showConfirmDialog(this, Messages.getString("MainFrame_ChangeMethods_Subbasin"), Messages.getString("MainFrame_ChangeMethods"), 0) == JOptionPane.NO_OPTION) {
          return;
        }
      } else if ((methodIndex == 0 || methodIndex == 5 || methodIndex == 7)
          && JOptionPane.showConfirmDialog(this, Messages.getString("MainFrame_ChangeMethods_Reach"), Messages.getString("MainFrame_ChangeMethods"), 0)
          == JOptionPane.NO_OPTION) {
        return;
      }
    }

    // Index 1 and any value outside 0 to 9 get no prompt and match no branch, so nothing opens for
    // them.
    List<String> basinNames = Arrays.asList(DataManager.getBasinNames());
    Basin2 basinSettings = DataManager.getCurrentBasinSettings();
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

  protected void openRouteMethod(RouteMethod routeMethod) {
    // A new editor is built only when the activation call returns false; on true this method does
    // nothing more. Every open...Method below uses the same guard.
    if (!this.activateRouteMethodFrame(routeMethod)) {
      Basin2 basinSettings = DataManager.getCurrentBasinSettings();
      // With the dialog manager enabled, it shows the method editor and no internal frame is added
      // to the desktop.
      if (this.projectManager.programSettings().usesDialogManager()) {
        Hms.hmsDialogManager().showMethodDialog(basinSettings, routeMethod);
      } else {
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

        // A method that matches no branch leaves panel null, so no frame is created.
        if (panel != null) {
          BasinInternalFrame frame = new BasinInternalFrame(panel);
          // The panel gets its owning frame before the frame is added and shown, so it already has
          // its owner when first displayed.
          panel.setOwner(frame);
          this.desktop.getDesktop().add(frame);
          frame.showLater();
        }
      }
    }
  }

  protected void openChannelLossMethod(ChannelLossMethod channelLossMethod) {
    if (!this.activateChannelLossFrame(channelLossMethod)) {
      Basin2 basinSettings = DataManager.getCurrentBasinSettings();
      if (this.projectManager.programSettings().usesDialogManager()) {
        Hms.hmsDialogManager().showMethodDialog(basinSettings, channelLossMethod);
      } else {
        BasinElementEditor panel = null;
        List<String> basinNames = Arrays.asList(DataManager.getBasinNames());
        if (channelLossMethod.equals(ChannelLossMethod.CONSTANT)) {
          panel = new ChannelLossConstantPanel(this.projectManager.project(), basinSettings, basinNames, false);
        } else if (channelLossMethod.equals(ChannelLossMethod.PERCOLATION)) {
          panel = new PercolationChannelLossEditor(this.projectManager.project(), basinSettings, basinNames, false);
        }

        if (panel != null) {
          BasinInternalFrame frame = new BasinInternalFrame(panel);
          panel.setOwner(frame);
          this.desktop.getDesktop().add(frame);
          frame.showLater();
        }
      }
    }
  }

  protected void openSedimentRouteMethod(SedimentRouteMethod sedimentRouteMethod) {
    if (!this.focusSedimentRouteWindow(sedimentRouteMethod)) {
      Basin2 basinSettings = DataManager.getCurrentBasinSettings();
      if (this.projectManager.programSettings().usesDialogManager()) {
        Hms.hmsDialogManager().showMethodDialog(basinSettings, sedimentRouteMethod);
      } else {
        BasinElementEditor panel = null;
        List<String> basinNames = Arrays.asList(DataManager.getBasinNames());
        if (sedimentRouteMethod.equals(SedimentRouteMethod.SWAT)) {
          panel = new SedimentSwatReachPanel(this.projectManager.project(), basinSettings, basinNames, false);
        } else if (sedimentRouteMethod.equals(SedimentRouteMethod.NONE)) {
          panel = new SedimentNoneReachEditor(this.projectManager.project(), basinSettings, basinNames, false);
        } else if (sedimentRouteMethod.equals(SedimentRouteMethod.LINEAR_RESERVOIR)) {
          panel = new SedimentLinResReachEditor(this.projectManager.project(), basinSettings, basinNames, false);
        } else if (sedimentRouteMethod.equals(SedimentRouteMethod.FISCHER)) {
          panel = new DeficitConstantPanel(this.projectManager.project(), basinSettings, basinNames, false);
        }

        if (panel != null) {
          BasinInternalFrame frame = new BasinInternalFrame(panel);
          panel.setOwner(frame);
          this.desktop.getDesktop().add(frame);
          frame.showLater();
        }
      }
    }
  }

  /**
   * Opens the basin-wide method table rather than an editor for one method. When the dialog
   * manager is enabled, it opens the manager's basin dialog instead.
   */
  protected void openChannelLossDialog() {
    if (!this.activateBasinDialog()) {
      Basin2 basinSettings = DataManager.getCurrentBasinSettings();
      if (this.projectManager.programSettings().usesDialogManager()) {
        Hms.hmsDialogManager().showBasinDialog(basinSettings);
      } else {
        List<String> basinNames = Arrays.asList(DataManager.getBasinNames());
        BasinElementEditor panel = new GlobalMethodTable(this.projectManager.project(), basinSettings, basinNames, false);
        if (panel != null) {
          BasinInternalFrame frame = new BasinInternalFrame(panel);
          panel.setOwner(frame);
          this.desktop.getDesktop().add(frame);
          frame.showLater();
        }
      }
    }
  }

  protected void openCanopyMethod(CanopyMethod canopyMethod) {
    if (!this.focusCanopyWindow(canopyMethod)) {
      Basin2 basinSettings = DataManager.getCurrentBasinSettings();
      if (this.projectManager.programSettings().usesDialogManager()) {
        Hms.hmsDialogManager().showMethodDialog(basinSettings, canopyMethod);
      } else {
        BasinElementEditor panel = null;
        List<String> basinNames = Arrays.asList(DataManager.getBasinNames());
        if (canopyMethod.equals(CanopyMethod.SIMPLE)) {
          panel = new CanopyTablePanel(this.projectManager.project(), basinSettings, basinNames, false);
        } else if (canopyMethod.equals(CanopyMethod.GRIDDED_SIMPLE)) {
          panel = new CanopyTableDialog(this.projectManager.project(), basinSettings, basinNames, false);
        } else if (canopyMethod.equals(CanopyMethod.DYNAMIC)) {
          panel = new DynamicCanopyPanel(this.projectManager.project(), basinSettings, basinNames, false);
        }

        if (panel != null) {
          BasinInternalFrame frame = new BasinInternalFrame(panel);
          panel.setOwner(frame);
          this.desktop.getDesktop().add(frame);
          frame.showLater();
        }
      }
    }
  }

  protected void openSurfaceMethod(SurfaceMethod surfaceMethod) {
    if (!this.focusSurfaceWindow(surfaceMethod)) {
      Basin2 basinSettings = DataManager.getCurrentBasinSettings();
      if (this.projectManager.programSettings().usesDialogManager()) {
        Hms.hmsDialogManager().showMethodDialog(basinSettings, surfaceMethod);
      } else {
        BasinElementEditor panel = null;
        List<String> basinNames = Arrays.asList(DataManager.getBasinNames());
        if (surfaceMethod.equals(SurfaceMethod.SIMPLE)) {
          panel = new SimpleSurfaceTablePanel(this.projectManager.project(), basinSettings, basinNames, false);
        } else if (surfaceMethod.equals(SurfaceMethod.GRIDDED_SIMPLE)) {
          panel = new GriddedSimpleSurfacePanel(this.projectManager.project(), basinSettings, basinNames, false);
        }

        if (panel != null) {
          BasinInternalFrame frame = new BasinInternalFrame(panel);
          panel.setOwner(frame);
          this.desktop.getDesktop().add(frame);
          frame.showLater();
        }
      }
    }
  }

  protected void openLossRateMethod(LossRateMethod method) {
    if (!this.focusLossRateWindow(method)) {
      Basin2 basinSettings = DataManager.getCurrentBasinSettings();
      if (this.projectManager.programSettings().usesDialogManager()) {
        Hms.hmsDialogManager().showMethodDialog(basinSettings, method);
      } else {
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

        if (panel != null) {
          BasinInternalFrame frame = new BasinInternalFrame(panel);
          panel.setOwner(frame);
          this.desktop.getDesktop().add(frame);
          frame.showLater();
        }
      }
    }
  }

  protected void openTransformMethod(TransformMethod transformMethod) {
    if (!this.focusTransformWindow(transformMethod)) {
      Basin2 basinSettings = DataManager.getCurrentBasinSettings();
      if (this.projectManager.programSettings().usesDialogManager()) {
        Hms.hmsDialogManager().showMethodDialog(basinSettings, transformMethod);
      } else {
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

        if (panel != null) {
          BasinInternalFrame frame = new BasinInternalFrame(panel);
          panel.setOwner(frame);
          this.desktop.getDesktop().add(frame);
          frame.showLater();
        }
      }
    }
  }

  protected void openBaseflowMethod(BaseflowMethod baseflowMethod) {
    if (!this.focusBaseflowWindow(baseflowMethod)) {
      Basin2 basinSettings = DataManager.getCurrentBasinSettings();
      if (this.projectManager.programSettings().usesDialogManager()) {
        Hms.hmsDialogManager().showMethodDialog(basinSettings, baseflowMethod);
      } else {
        BasinElementEditor panel = null;
        List<String> basinNames = Arrays.asList(DataManager.getBasinNames());
        if (baseflowMethod.equals(BaseflowMethod.MONTHLY_CONSTANT)) {
          panel = new ConstantMonthlyEditor(this.projectManager.project(), basinSettings, basinNames, false);
        }

        // These tests are separate ifs rather than an else-if chain, so if more than one matched,
        // the last assignment would win. A value matching none leaves panel null and no frame
        // opens.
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

        if (panel != null) {
          BasinInternalFrame frame = new BasinInternalFrame(panel);
          panel.setOwner(frame);
          this.desktop.getDesktop().add(frame);
          frame.showLater();
        }
      }
    }
  }

  protected void openErosionMethod(ErosionMethod erosionMethod) {
    if (!this.focusErosionWindow(erosionMethod)) {
      Basin2 basinSettings = DataManager.getCurrentBasinSettings();
      if (this.projectManager.programSettings().usesDialogManager()) {
        Hms.hmsDialogManager().showMethodDialog(basinSettings, erosionMethod);
      } else {
        BasinElementEditor panel = null;
        List<String> basinNames = Arrays.asList(DataManager.getBasinNames());
        if (erosionMethod.equals(ErosionMethod.BUILD_UP_WASH_OFF)) {
          panel = new PaperErosionBuildWashEditor(this.projectManager.project(), basinSettings, basinNames, false);
        }

        if (erosionMethod.equals(ErosionMethod.MUSLE)) {
          panel = new MusleErosionEditor(this.projectManager.project(), basinSettings, basinNames, false);
        }

        if (panel != null) {
          BasinInternalFrame frame = new BasinInternalFrame(panel);
          panel.setOwner(frame);
          this.desktop.getDesktop().add(frame);
          frame.showLater();
        }
      }
    }
  }
}
