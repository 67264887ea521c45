package hms.gui;

import hec.appInterface.ApplicationFrame;
import hec.map.appInterface.MapApplicationFrame;
import hec.model.UserInterface;
import hms.Hms;
import hms.Messages;
import hms.gui.results.GraphInternalFrame;
import hms.gui.results.ResultsFrameBase;
import hms.map.BasinMapFrame;
import hms.model.ProjectManager;
import hms.model.ProjectOpener;
import hms.model.basin.Basin2;
import hms.model.basin.BasinModel;
import hms.model.basin.RouteMethod;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.forecast.Forecast;
import hms.model.montecarlo.MonteCarloAnalysis;
import hms.model.project.ComponentType;
import hms.model.project.ComputeRun;
import hms.model.project.ComputeType;
import hms.model.project.analysis.AnalysisMethod;
import hms.model.project.analysis.DepthAreaAnalysis;
import hms.model.project.optimizer.OptimizerTrial;
import hms.util.EngineExecutors;
import hms.util.task.CheckBasinOptimizerTask;
import hms.util.task.MonteCarloRunTask;
import hms.util.task.ProjectBackupTask;
import hms.util.task.RestoreProjectTask;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.TreeSelectionListener;

public class MainFrame
extends RoutingListener
implements ApplicationFrame, MapApplicationFrame, UserInterface, ClipboardOwner, ActionListener, PropertyChangeListener, InternalFrameListener, TreeSelectionListener {

	ProjectManager projectManager;
	JMenuBar menuBar;
	JMenu fileMenu;
	private JMenuItem closeMenuItem;
	private JMenuItem exitMenuItem;
	JMenu editMenu;
	private JMenuItem cutMenuItem;
	private JMenuItem copyMenuItem;
	JMenuItem pasteMenuItem;
	JMenuItem deleteMenuItem;
	JMenuItem selectAllMenuItem;
	JMenu viewMenu;
	private JMenuItem mapSelectorMenuItem;
	JMenuItem selectSpecialMenuItem;
	JMenuItem basinExtentsMenuItem;
	JMenuItem zoomInMenuItem;
	JMenuItem zoomOutMenuItem;
	JMenuItem zoomFullMenuItem;
	private JMenu componentsMenu;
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
	JMenu computeMenu;
	JMenuItem computeCurrentMenuItem;
	JMenuItem checkParametersMenuItem;
	JMenuItem multipleComputeMenuItem;
	JMenuItem aboutMenuItem;
	LogSplitPane desktop;

	/**
	 * Forces an update of the File menu, doing so on the event dispatching
	 * thread.
	 */
	protected void updateFileMenu() { SwingUtilities.invokeLater(new AmStateUpdater(this)); }

	/**
	 * Forces an update of the Edit menu, doing so on the event dispatching
	 * thread.
	 */
	protected void updateEditMenu() { SwingUtilities.invokeLater(new AoStateUpdater(this)); }

	/**
	 * Forces an update of the View menu, doing so on the event dispatching
	 * thread.
	 */
	protected void updateViewMenu() { SwingUtilities.invokeLater(new AnStateUpdater(this)); }

	/**
	 * Forces an update of the Tools menu, doing so on the event dispatching
	 * thread.
	 */
	protected void updateToolsMenu() { SwingUtilities.invokeLater(new SyncAiCheckbox(this)); }

	/**
	 * Forces an update of the Help menu, doing so on the event dispatching
	 * thread.
	 */
	protected void updateHelpMenu() { SwingUtilities.invokeLater(new SyncAhCheckbox(this)); }

	/**
	 * Resets the interface for a new internal frame.
	 * @param frame the internal frame.
	 */
	protected void updateForFrame(JInternalFrame frame) {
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
		if (frame instanceof Updatable) {
			Updatable updatable = (Updatable)frame;
			updatable.update();
		} else {
			frame.setVisible(true);
		}

		// bring it to front and select it
		try {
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
		setDialogsEnabled(true);
		return true;
	}

	/**
	 * Handles a {@code KeyEvent} for copying, cutting, or pasting.
	 * @param event the key event.
	 */
	@Override
	public void processKeyEvent(KeyEvent event) {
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
		if (event.getSource() instanceof JMenuItem) {
			JMenuItem item = (JMenuItem)event.getSource();
			String text = item.getText();
			if (text.compareTo(Messages.getMessage("FI_Open_L")) == 0) {
				if (saveIfNeeded()) {
					openProjectSettings();
				}
			} else if (text.compareTo(Messages.getMessage("FI_New_L")) == 0) {
				if (saveIfNeeded()) {
					openProjectRename();
				}
			} else if (text.compareTo(Messages.getMessage("FI_Save_L")) == 0) {
				setDialogsEnabled(true);
			} else if (text.compareTo(Messages.getMessage("FI_SaveAs_L")) == 0) {
				if (saveIfNeeded()) {
					openBaseflowDialog();
				}
			} else if (text.compareTo(Messages.getMessage("FI_Delete_L")) == 0) {
				openSurfaceDialog();
			} else if (text.compareTo(Messages.getMessage("FI_Rename_L")) == 0) {
				if (saveIfNeeded()) {
					openCanopyDialog();
				}
			} else if (text.compareTo(Messages.getMessage("FI_Backup_Create_L")) == 0) {
				setDialogsEnabled(true);
				EngineExecutors.submitToPool(new ProjectBackupTask());
			} else if (text.compareTo(Messages.getMessage("FI_Backup_Restore_L")) == 0) {
				setDialogsEnabled(true);
				EngineExecutors.submitToPool(new RestoreProjectTask());
			} else if (event.getActionCommand().equalsIgnoreCase("recent_project")) {
				if (saveIfNeeded()) {
					String path = item.getToolTipText();
					new ProjectOpener().openProject(this, projectManager, path);
				}
			} else if (text.compareTo(Messages.getMessage("CM_Basin")) == 0) {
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
				Hms.hmsDialogManager().openCreateForecastDialog(null);
			} else if (text.compareTo(Messages.getMessage("CO_ForecastAltMgr_L")) == 0) {
				Hms.hmsDialogManager().openForecastManagerDialog(null);
			} else if (text.compareTo(Messages.getMessage("CO_CalibAids_L")) == 0) {
				refreshLater2();

			} else if (text.compareTo(Messages.getMessage("CO_TrialAddParameter_L")) == 0) {
				ComputeRun run = DataManager.getCurrentProjectSettings();
				if (run != null) {
					if (run.getComputeType().equals(ComputeType.TRIAL)) {
						OptimizerTrial trial = (OptimizerTrial)run;
						EngineExecutors.submitToPool(new CheckBasinOptimizerTask(trial.getName()));
					}
				}

			} else if (text.compareTo(Messages.getMessage("CO_ForecastBlending_L")) == 0) {
				ComputeRun run = DataManager.getCurrentProjectSettings();
				if (run != null) {
					if (run.getComputeType().equals(ComputeType.FORECAST)) {
						Forecast run2 = (Forecast)run;
						Hms.hmsDialogManager().openBlendingDialog((Window)null, run2);
					}
				}
			} else if (text.compareTo(Messages.getMessage("CO_ForecastSliderAdjust_L")) == 0) {
				ComputeRun run = DataManager.getCurrentProjectSettings();
				if (run != null) {
					if (run.getComputeType().equals(ComputeType.FORECAST)) {
						Forecast run2 = (Forecast)run;
						Hms.hmsDialogManager().openSliderAdjustDialog(this, run2);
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
						EngineExecutors.submitToPool(new MonteCarloRunTask(mcaRun.getName()));
					}
				}
			} else if (text.compareTo(Messages.getMessage("CO_UncertaintyResults_L")) == 0) {
				ComputeRun run = DataManager.getCurrentProjectSettings();
				if (run != null) {
					if (run.getComputeType().equals(ComputeType.MONTE_CARLO)) {
						MonteCarloAnalysis mcaRun = (MonteCarloAnalysis)run;
						Hms.hmsDialogManager().openMonteCarloResults(mcaRun);
					}
				}

			} else if (event.getActionCommand().equalsIgnoreCase("map_selector")) {
				Hms.hmsDialogManager().openMapSelector();
			} else if (event.getActionCommand().equalsIgnoreCase("select_special")) {
				Hms.hmsDialogManager().openSpecialSelection(DataManager.getCurrentBasinSettings());
			} else if (event.getActionCommand().equalsIgnoreCase("basin_extents")) {
				Hms.hmsDialogManager().openBasinExtents();

			} else if (event.getActionCommand().equalsIgnoreCase("select_zone_config")) {
				if (getProject() != null) {
					Basin2 basin = DataManager.getCurrentBasinSettings();
					if (basin != null) {
						BasinModel model = basin.getModel();
						if (((JCheckBoxMenuItem)event.getSource()).isSelected() == true) {
							model.setSelectedConfiguration(text);
						} else {
							model.setSelectedConfiguration("");
						}
						basin.release();
					}
				}

			} else if (event.getActionCommand().equalsIgnoreCase("forecast_set_parameters")) {
				if (text.startsWith(Messages.getMessage("CO_ForecastSetParameters_Loss"))) {
					String methodName = text.substring(Messages.getMessage("CO_ForecastSetParameters_Loss").length() + 1);
					try {
						LossRateMethod method = LossRateMethod.fromDisplayString(methodName);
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
				dialog.initialize();
			} else if (event.getActionCommand().equalsIgnoreCase("compute_perform")) {
				// check for control key
				if ((event.getModifiers() & ActionEvent.CTRL_MASK) != 0) {
					runCompute(true);
				} else {
					runCompute(false);
				}
			} else if (event.getActionCommand().equalsIgnoreCase("compute_check")) {
				// disable dialogs
				Hms.hmsDialogManager().setAllDialogsEnabled(false);

				// check the current compute
				ComputeRun run = DataManager.getCurrentProjectSettings();
				if (run != null) {
					if (run.getComputeType().equals(ComputeType.RUN)) {
						// check all elements
						Basin2 basin = DataManager.getCurrentBasinSettings();
						BasinModel model = basin.getModel();
						model.checkElementConnections(model.getElementsOfType(ComponentType.UNSPECIFIED));
						basin.release();
					} else if (run.getComputeType().equals(ComputeType.TRIAL)) {
						OptimizerTrial trial = (OptimizerTrial)run;
						trial.getSimulation(true).validate();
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
			}
		} else if (event.getSource() instanceof JComboBox) {
			JComboBox box = (JComboBox)event.getSource();
			if (event.getActionCommand().equalsIgnoreCase("compute_select")) {
				if (getProject() != null) {
					String chosen = (String)box.getSelectedItem();
					ComputeRun run = DataManager.getCurrentProjectSettings();
					if (chosen.compareToIgnoreCase(Messages.getMessage("MainFrame_CurrentCompute_None")) == 0) {
						if (run != null) {
							DataManager.setProjectSettings((ComputeRun)null, MainFrame.class);
						}
					} else if (chosen.startsWith(Messages.getMessage("MainFrame_CurrentCompute_Run"))) {
						chosen = chosen.substring(Messages.getMessage("MainFrame_CurrentCompute_Run").length() + 1);
						if (run == null) {
							DataManager.setProjectSettings(getProject().getRunManager().findRun(chosen), MainFrame.class);
						} else if (run.getComputeType().equals(ComputeType.RUN) == false) {
							DataManager.setProjectSettings(getProject().getRunManager().findRun(chosen), MainFrame.class);
						} else if (DataUtil.nameComparator().equals(run.getName(), chosen) == false) {
							DataManager.setProjectSettings(getProject().getRunManager().findRun(chosen), MainFrame.class);
						}
					} else if (chosen.startsWith(Messages.getMessage("MainFrame_CurrentCompute_Trial"))) {
						chosen = chosen.substring(Messages.getMessage("MainFrame_CurrentCompute_Trial").length() + 1);
						if (run == null) {
							DataManager.setProjectSettings(getProject().basinOptimizerManager().findTrial(chosen), MainFrame.class);
						} else if (run.getComputeType().equals(ComputeType.TRIAL) == false) {
							DataManager.setProjectSettings(getProject().basinOptimizerManager().findTrial(chosen), MainFrame.class);
						} else if (DataUtil.nameComparator().equals(run.getName(), chosen) == false) {
							DataManager.setProjectSettings(getProject().basinOptimizerManager().findTrial(chosen), MainFrame.class);
						}
					} else if (chosen.startsWith(Messages.getMessage("MainFrame_CurrentCompute_DepthArea"))) {
						chosen = chosen.substring(Messages.getMessage("MainFrame_CurrentCompute_DepthArea").length() + 1);
						if (run == null) {
							DataManager.setProjectSettings((DepthAreaAnalysis)getProject().getAnalysisManager().findAnalysis(chosen, AnalysisMethod.DEPTH_AREA, false), MainFrame.class);
						} else if (run.getComputeType().equals(ComputeType.DEPTH_AREA) == false) {
							DataManager.setProjectSettings((DepthAreaAnalysis)getProject().getAnalysisManager().findAnalysis(chosen, AnalysisMethod.DEPTH_AREA, false), MainFrame.class);
						} else if (DataUtil.nameComparator().equals(run.getName(), chosen) == false) {
							DataManager.setProjectSettings((DepthAreaAnalysis)getProject().getAnalysisManager().findAnalysis(chosen, AnalysisMethod.DEPTH_AREA, false), MainFrame.class);
						}
					} else if (chosen.startsWith(Messages.getMessage("MainFrame_CurrentCompute_Forecast"))) {
						chosen = chosen.substring(Messages.getMessage("MainFrame_CurrentCompute_Forecast").length() + 1);
						if (run == null) {
							DataManager.setProjectSettings(getProject().getForecastManager().findForecast(chosen), MainFrame.class);
						} else if (run.getComputeType().equals(ComputeType.FORECAST) == false) {
							DataManager.setProjectSettings(getProject().getForecastManager().findForecast(chosen), MainFrame.class);
						} else if (DataUtil.nameComparator().equals(run.getName(), chosen) == false) {
							DataManager.setProjectSettings(getProject().getForecastManager().findForecast(chosen), MainFrame.class);
						}
					} else if (chosen.startsWith(Messages.getMessage("MainFrame_CurrentCompute_Uncertainty"))) {
						chosen = chosen.substring(Messages.getMessage("MainFrame_CurrentCompute_Uncertainty").length() + 1);
						if (run == null) {
							DataManager.setProjectSettings(getProject().getMonteCarloManager().findMonteCarlo(chosen), MainFrame.class);
						} else if (run.getComputeType().equals(ComputeType.MONTE_CARLO) == false) {
							DataManager.setProjectSettings(getProject().getMonteCarloManager().findMonteCarlo(chosen), MainFrame.class);
						} else if (DataUtil.nameComparator().equals(run.getName(), chosen) == false) {
							DataManager.setProjectSettings(getProject().getMonteCarloManager().findMonteCarlo(chosen), MainFrame.class);
						}
					}
				}
			}
		}
	}
}
