package hms.gui;

import hec.appInterface.ApplicationFrame;
import hec.map.appInterface.MapApplicationFrame;
import hec.model.UserInterface;
import hms.Hms;
import hms.Messages;
import hms.gui.explorer.ExplorerPanel;
import hms.gui.global.BasinInternalFrame;
import hms.gui.global.ElementInventoryFrame;
import hms.gui.results.GraphInternalFrame;
import hms.gui.results.ResultsFrameBase;
import hms.gui.widgets.DssFileFilter;
import hms.gui.widgets.FileChooserAccessory;
import hms.map.BasinMapFrame;
import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinModel;
import hms.model.basin.BasinProxy;
import hms.model.basin.RouteMethod;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.forecast.Forecast;
import hms.model.met.Meteorology;
import hms.model.montecarlo.MonteCarloAnalysis;
import hms.model.project.ComputeRun;
import hms.model.project.ComputeType;
import hms.model.project.Run;
import hms.model.project.analysis.DepthAreaAnalysis;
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
import hms.util.task.PasteClipboardTask;
import hms.util.task.RunSetupTask;
import java.awt.Dimension;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JToggleButton;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.TreeSelectionListener;

/**
 * The main window; it listens to menus, property changes, internal frames and the explorer tree,
 * and owns clipboard routing for the desktop.
 */
public class MainFrame extends RoutingListener implements ApplicationFrame,
        MapApplicationFrame, UserInterface,
        ClipboardOwner, ActionListener, PropertyChangeListener,
        InternalFrameListener, TreeSelectionListener {

	ProjectManager projectManager;
	private JMenuItem newProjectItem;
	private JMenuItem openProjectItem;
	JMenu recentProjectsMenu;
	JMenuItem saveProjectItem;
	JMenuItem saveProjectAsItem;
	JMenu importMenu;
	JMenuItem exitItem;
	private JMenu viewMenu;
	JCheckBoxMenuItem explorerCheckItem;
	JCheckBoxMenuItem desktopCheckItem;
	JCheckBoxMenuItem messagesCheckItem;
	JCheckBoxMenuItem toolbarCheckItem;
	JMenuItem zoomInItem;
	JMenuItem zoomOutItem;
	JMenu componentsMenu;
	JMenuItem basinManagerItem;
	JMenuItem metManagerItem;
	JMenuItem controlManagerItem;
	JMenuItem timeSeriesManagerItem;
	JMenuItem pairedDataManagerItem;
	JMenu parametersMenu;
	JMenuItem routeMethodItem;
	JMenuItem channelLossItem;
	JMenu computeMenu;
	JMenuItem computeRunItem;
	JMenuItem runManagerItem;
	JMenuItem trialManagerItem;
	JMenuItem forecastManagerItem;
	JMenuItem analysisManagerItem;
	JMenuItem monteCarloManagerItem;
	JMenuItem checkParametersItem;
	JMenuItem elementTableItem;
	JMenuItem globalSummaryItem;
	JMenuItem graphItem;
	JMenuItem summaryTableItem;
	JMenuItem timeSeriesTableItem;
	JMenuItem importProjectItem;
	JMenuItem importBasinItem;
	JMenuItem importMetItem;
	JMenuItem importControlItem;
	JMenuItem importHec1Item;
	JMenuItem optionsItem;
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
	ClipboardTarget clipboardTarget;
	ExplorerPanel explorerPanel;
	DesktopView desktop;
	BasinModelListener basinEditorPanel;
	BasinOptionListener elementTreePanel;

	/**
	 * Returns without opening anything when a data frame is already present. The listener is
	 * attached before the frame is added to the desktop, and the frame is initialized after it has
	 * been added.
	 */
	protected void showBasinDialog() {
		if (hasDataFrame()) {
			return;
		}
		List names = Arrays.asList(DataManager.getBasinNames());
		BasinProxy settings = DataManager.getCurrentBasinSettings();
		ElementInventoryFrame frame = new ElementInventoryFrame(
						this.projectManager.project(), settings, names);
		if (frame != null) {
			frame.addInternalFrameListener(this);
			this.desktop.getDesktop().add(frame);
			frame.initialize();
		}
	}

	// Index of the selected toolbar toggle, or -1 when none is selected.
	protected int selectedToolbarIndex() {
		// If several toggles are selected, the first one in this order wins; -1 stays when none
		// is.
		int index = -1;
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

	protected void openProjectSettings() {
		OpenProjectDialog dialog = new OpenProjectDialog(this,
						this.projectManager);
		dialog.showLater();
	}

	protected void openProjectRename() {
		NewProjectDialog dialog = new NewProjectDialog(this,
				this.projectManager);
		dialog.showDialog();
	}

	/**
	 * Results frames export their view and graph frames reload their data; any other selected
	 * frame is left as it is.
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
	 * Each compute type first shows its own progress window and then queues its setup task on the
	 * serial executor. A type that matches no branch does nothing. The Monte Carlo task ignores
	 * includePrecipOnly.
	 */
	public void runCompute(boolean includePrecipOnly) {
		// This runs even when there is no current compute run.
		setDialogsEnabled(true);
		ComputeRun computeRun = DataManager
		.getCurrentProjectSettings();
		if (computeRun == null) {
			return;
		}
		if (computeRun.getComputeType().equals(ComputeType.RUN)) {
			Run run = (Run) computeRun;
			RunFrame frame = new RunFrame(this, run.getName(), run
					.getBasinName(), run.getMetName(), run
					.getControlName(), this);
			frame.setLocationRelativeTo(this);
			frame.start();
			RunSetupTask setupTask = new RunSetupTask(run
					.getName(), includePrecipOnly);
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
					.getName(), forecast.getBasinModelNameForLookup(),
					forecast.getMetModelNameForLookup(), this);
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
		// Only the project filter is offered, so the all-files choice cannot be picked.
		fc.setAcceptAllFileFilterUsed(false);
		// The same 600x400 size is used as both the minimum and the preferred size.
		Dimension minimumSize = new Dimension(600, 400);
		fc.setMinimumSize(minimumSize);
		fc.setPreferredSize(minimumSize);
		int status = fc.showDialog(this, Messages.getMessage("MainFrame_RunImportSelect"));
		// 0 is JFileChooser.APPROVE_OPTION; a cancel skips the import.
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
			// The first argument differs by import kind: 0 here, 1 for meteorology, 2 for control.
			ImportTask importTask = new ImportTask(0, bName,
					bFileName);
			importTask.setProject(this.projectManager.project());
			Future future = EngineExecutors.submitSerial(importTask);
			try
			{
				// Blocking on the import here means the basin proxy is only looked up after the
				// import has finished. If the task fails or the wait is interrupted, the summary
				// check is skipped and only the last directory is recorded.
				future.get();
				BasinProxy basinSettings = this.projectManager.project()
						.getBasinProxy(bName);
				if (basinSettings != null) {
					DataCollection summaries = basinSettings.getModel()
							.getSummary();
					// The summaries are read from the model before the proxy is released, so the
					// dialog below gets the collection that was fetched first.
					basinSettings.release();
					// When there are no summaries, no choice dialog is shown.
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
		// This runs after a cancel as well, so whatever file the chooser still holds is
		// remembered.
		if (fc.getSelectedFile() != null) {
			this.projectManager.programSettings().setLastDirectory(
					fc.getSelectedFile().getPath());
		}
	}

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
					// The && short-circuits, so the question is only asked when the meteorology
					// has model data. In showConfirmDialog, 0 and 3 are the YES_NO and QUESTION
					// constants, and a result of 0 means the user answered yes.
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
						// Overwrite follows the answer to the second question; a "no" still
						// exports, just without overwriting.
						exportTask.setOverwrite(localize);
						modelCreate = EngineExecutors.submitSerial(exportTask);
					}
				}
				if (modelCreate != null) {
					// Waiting here means the export has finished before the met references are
					// released and before the import below is queued.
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
			// The import runs whether the export was declined, failed or never offered, and also
			// when loadMeteorology returned null.
			ImportTask importTask = new ImportTask(1, mName,
					mFileName);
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
			ImportTask importTask = new ImportTask(2, cName,
					fc.getSelectedFile().getPath());
			importTask.setProject(this.projectManager.project());
			// Unlike the basin and met imports, the control import is not waited on.
			EngineExecutors.submitSerial(importTask);
		}
		if (fc.getSelectedFile() != null) {
			this.projectManager.programSettings().setLastDirectory(
					fc.getSelectedFile().getPath());
		}
	}

	final void showExportDialog() {
		ImportHec1Dialog dlg = new ImportHec1Dialog(this,
				getProject());
		dlg.showDialog();
	}

	final void showAboutDialog() {
		ToolsSettingsDialog dlg = new ToolsSettingsDialog(this);
		dlg.showLater();
	}

	public void showExplorerItem(String item, boolean execute) {
		// Open dialogs are closed before the explorer selection changes.
		Hms.hmsDialogManager().closeAll();
		this.explorerPanel.selectNode(item, execute);
	}

	/**
	 * Null when there is no project manager.
	 */
	final Project getProject() {
		Project project = null;
		if (this.projectManager != null) {
			project = this.projectManager.project();
		}
		return project;
	}

	public void clearClipboard() {
		this.clipboardTarget = null;
		refreshMenus();
	}

	public void setClipboard(ClipboardTarget target) {
		this.clipboardTarget = target;
		refreshMenus();
	}

	public void pasteSelection() {
		// A registered clipboard target takes precedence; basin elements are only pasted when
		// there is no target and at least one basin exists.
		if (this.clipboardTarget != null)
		{
			try {
				Clipboard clipBoard = getToolkit()
						.getSystemClipboard();
				Transferable contents = clipBoard
						.getContents(Hms.hmsFrame());
				this.clipboardTarget.paste(contents);
			} catch (IllegalStateException ex) {
			}
		}
		else if (DataManager.getBasinCount() > 0)
		{
			BasinProxy settings = DataManager.getCurrentBasinSettings();
			BasinModel basin = settings.getModel();
			PasteClipboardTask task = new PasteClipboardTask(
					basin, 0.0D, 0.0D);
			task.setProject(getProject());
			EngineExecutors.submitSerial(task);
			// The proxy is released right after the task is queued, and the task keeps its own
			// reference to the model.
			settings.release();
		}
	}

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
			BasinProxy settings = DataManager.getCurrentBasinSettings();
			BasinModel basin = settings.getModel();
			String[] names = DataManager.getBasinNames();
			// Every name returned by getBasinNames is looked up in the current basin and collected
			// for the copy.
			for (int i = 0; i < names.length; ++i) {
				BasinComponent element = basin
						.findElement(names[i]);
				elementList.add(element);
			}
			CopyElementsTask task = new CopyElementsTask(
					basin, elementList);
			task.setProject(project);
			EngineExecutors.submitSerial(task);
			settings.release();
		}
	}

	public void cutSelection() {
		if (this.clipboardTarget != null) {
			if (this.clipboardTarget.canCut()) {
				Clipboard clipBoard = getToolkit()
						.getSystemClipboard();
				this.clipboardTarget.cutTo(clipBoard);
			}
		} else if (DataManager.getBasinCount() > 0) {
			Project project = getProject();
			BasinProxy settings = DataManager.getCurrentBasinSettings();
			// The cut only proceeds when confirmation is enabled and the user answers yes;
			// otherwise nothing is copied or queued.
			if ((this.projectManager.programSettings().isConfirmCut()) &&
			(JOptionPane.showConfirmDialog(this.desktop.getMapModel(),
					Messages.getMessage("PE1_CutMessage_Element"),
					settings.getName(), 0, 3) == 0)) {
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
				EngineExecutors.submitSerial(copyTask);
				// The names are taken from the same list that was handed to the copy task, so both
				// tasks cover the same elements.
				int count = elementList.size();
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
	 * Losing ownership needs no action here; clipboardTarget is cleared only through
	 * clearClipboard.
	 */
	@Override
	public void lostOwnership(Clipboard clipboard,
			Transferable contents) {
	}

	final JInternalFrame getSelectedInternalFrame() {
		JInternalFrame selectedFrame = null;
		if (this.desktop != null) {
			selectedFrame = this.desktop.getDesktop().getSelectedFrame();
		}
		return selectedFrame;
	}

	private JInternalFrame[] getAllInternalFrames() {
		// An empty array rather than null is returned when there is no desktop, so callers can
		// loop without a check.
		JInternalFrame[] frames = new JInternalFrame[0];
		if (this.desktop != null) {
			frames = this.desktop.getDesktop().getAllFrames();
		}
		return frames;
	}

	public boolean hasMapFrame() {
		boolean hasFrame = false;
		if (getMapFrame() != null) {
			hasFrame = true;
		}
		return hasFrame;
	}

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
	 * Both updates are only scheduled here, not run at once.
	 */
	public void updateRunMenus() {
		updateComputeLater();
		updateMonteCarloLater();
	}

	/**
	 * Trial and forecast updates are scheduled, while the menu state is refreshed immediately
	 * between them.
	 */
	public void updateAnalysisMenus()
	{
		updateTrialLater();
		refreshMenuState();
		updateForecastLater();
	}

	public void refreshMenus() {
		scheduleMenuRefresh();
	}

	/**
	 * Open dialogs are closed and the old listeners detached before new ones are built, so at most
	 * one listener of each kind is attached. With a null basin, both stay null after the basin
	 * list is cleared.
	 */
	protected void onBasinChanged(BasinProxy basin) {
		Hms.hmsDialogManager().closeAll();
		if (this.basinEditorPanel != null) {
			this.basinEditorPanel.detach();
			this.basinEditorPanel = null;
		}
		if (this.elementTreePanel != null) {
			this.elementTreePanel.detach();
			this.elementTreePanel = null;
		}
		DataManager.setBasins((List) null, MainFrame.class);
		if (basin != null) {
			BasinModel model = basin.getModel();
			this.basinEditorPanel = new BasinModelListener(this, this,
					model);
			this.elementTreePanel = new BasinOptionListener(this, this,
					model.getOptions());
			// The model has already been handed to both listeners, so the proxy can be released
			// here.
			basin.release();
		}
	}

	/**
	 * Frames that are not BasinInternalFrame are skipped through the ClassCastException. A vetoed
	 * selection still counts as activated. The scan only runs when more than one frame is open;
	 * otherwise the dialog manager is asked directly.
	 */
	private boolean activateBasinDialog() {
		boolean activate = false;
		if (this.desktop != null) {
			JInternalFrame[] frames = getAllInternalFrames();
			if ((frames != null) && (frames.length > 1)) {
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
			BasinProxy basin = DataManager.getCurrentBasinSettings();
			activate = Hms.hmsDialogManager().openBasinDialog(
					basin);
		}
		return activate;
	}

	/**
	 * Same scan as activateBasinDialog, matching on the frame's route method instead of the
	 * route-basin flag.
	 */
	private boolean activateRouteMethodFrame(RouteMethod method) {
		boolean activate = false;
		if (this.desktop != null) {
			JInternalFrame[] frames = getAllInternalFrames();
			if ((frames != null) && (frames.length > 1)) {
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
			BasinProxy basin = DataManager.getCurrentBasinSettings();
			activate = Hms.hmsDialogManager().openMethodDialog(
					basin, method);
		}
		return activate;
	}

	/**
	 * Same scan as activateBasinDialog, matching on the frame's channel loss method.
	 */
	private boolean activateChannelLossFrame(ChannelLossMethod method) {
		boolean activate = false;
		if (this.desktop != null) {
			JInternalFrame[] frames = getAllInternalFrames();
			if ((frames != null) && (frames.length > 1)) {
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
			BasinProxy basin = DataManager.getCurrentBasinSettings();
			activate = Hms.hmsDialogManager().openMethodDialog(
					basin, method);
		}
		return activate;
	}

}
