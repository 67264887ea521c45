package hms.gui;

import hms.Hms;
import hms.Messages;
import hms.gui.forecast.BlendEditorFrame;
import hms.gui.forecast.CalibEditorDialog;
import hms.gui.forecast.CombinedForecastDialog;
import hms.gui.forecast.ForecastParamDialog;
import hms.gui.forecast.ForecastParamFrame;
import hms.gui.forecast.SoilStore;
import hms.gui.forecast.UnselectParametersDialog;
import hms.gui.forecast.UnselectParamsDialog;
import hms.gui.global.BasinElementEditor;
import hms.gui.global.BasinFrame;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.ComputationMethod;
import hms.model.forecast.Forecast;
import hms.model.data.TimeSeriesType;
import hms.model.data.statistics.StatisticType;
import hms.model.montecarlo.AnalysisPoint;
import hms.model.montecarlo.ModelContext;
import hms.model.montecarlo.MonteCarloAnalysis;
import hms.gui.results.GraphWindow3;
import hms.gui.results.SummaryTableFrame3;
import hms.gui.results.SummaryWindow2;
import hms.gui.results.GlobalSummaryFrame;
import hms.gui.results.DivisionSeriesDialog;
import hms.gui.results.DivisionSeriesFrame;
import hms.gui.results.ElementSummaryDialog;
import hms.gui.results.GlobalSummaryInternalFrame;
import hms.gui.results.ReachFrame;
import hms.gui.results.ReachSummaryFrame;
import hms.gui.results.ResultsDialog;
import hms.gui.results.ResultsFrame8;
import hms.gui.results.SummaryDialog2;
import hms.gui.results.SummaryFrame;
import hms.gui.results.SummaryTableFrame2;
import hms.gui.results.SummaryTableInternalFrame;
import hms.gui.results.SummaryWindow3;
import hms.gui.results.SummaryWindowAlt;
import hms.gui.results.ElementResultGraphWindow;
import hms.gui.results.ElementTimeSeriesWindow;
import hms.gui.results.GraphDialog;
import hms.gui.results.GraphInternalFrame;
import hms.gui.results.GraphWindow;
import hms.gui.results.GraphWindow2;
import hms.gui.results.JctGraphPanelFrame;
import hms.gui.results.JunctionTableFrame;
import hms.gui.results.ResultsFrame;
import hms.gui.results.ResultsFrameBase;
import hms.gui.results.ResultsFrame4;
import hms.gui.results.ResultsWindow2;
import hms.gui.results.SeriesFrame;
import hms.gui.results.SubGraphView;
import hms.gui.results.TimeSeriesDialog;
import hms.gui.results.TimeSeriesFrameAlt;
import hms.gui.results.TimeSeriesTableFrame2;
import hms.gui.results.TitledResultsFrame;
import hms.gui.results.ElementDetailFrame;
import hms.gui.results.ElementSummaryFrame;
import hms.gui.results.ElementSummaryFrame2;
import hms.gui.results.GraphFrame;
import hms.gui.results.GraphFrame2;
import hms.gui.results.JctGraphFrame;
import hms.gui.results.ReachTimeSeriesWindow;
import hms.gui.results.ResultGraphWindow;
import hms.gui.results.ResultsDetailFrameBase;
import hms.gui.results.ResultsDialog2;
import hms.gui.results.ResultsFrame2;
import hms.gui.results.ResultsFrame3;
import hms.gui.results.ResultsFrame5;
import hms.gui.results.ResultsFrame9;
import hms.gui.results.SecondaryResultsFrame;
import hms.gui.results.SubGraphWindow;
import hms.gui.results.SummaryWindow;
import hms.gui.results.SummaryDialog;
import hms.gui.results.SummaryWindow4;
import hms.gui.results.TimeSeriesFrame2;
import hms.gui.results.TimeSeriesFrame3;
import hms.gui.results.OptimizerResultGraphFrame;
import hms.gui.results.OptimizerResultsFrame;
import hms.gui.results.OptimizerSummaryFrame;
import hms.gui.results.OptimizerSummaryFrame2;
import hms.gui.results.OptimizerSummaryInternalFrame;
import hms.gui.results.ResultsFrame7;
import hms.gui.results.ResultsWindow;
import hms.gui.results.SummaryFrame2;
import hms.gui.results.SummaryTableFrame;
import hms.gui.results.TimeSeriesFrame;
import hms.gui.results.TimeSeriesTableFrame;
import hms.model.project.AbstractSnapshot;
import hms.model.project.ComponentType;
import hms.model.project.ComputeType;
import hms.model.project.Run;
import hms.model.project.analysis.AnalysisMethod;
import hms.model.project.analysis.DepthAreaAnalysis;
import hms.model.project.optimizer.OptimizerTrial;
import hms.model.data.DataManager;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Point;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import rma.swing.WindowUtilities;

/**
 * Keeps the windows and dialogs the main window opens: one window of each project manager (basin
 * models, meteorologic models, gages and so on) and the component editors. A manager that is
 * open already comes to the front instead of opening twice. The windows close together when the
 * project closes or is renamed.
 */
public class WindowManager {

    // The manager windows, each set by its opener task and cleared when it closes.
    Window scheduleWindow;
    Window hydrographWindow;
    Window reportWindow;
    Window chartWindow;
    Window statusWindow;
    Window tableWindow;
    Window propertiesWindow;
    Window selectionWindow;
    Window summaryWindow;
    Window editorWindow;
    Window parameterWindow;
    Window logWindow;
    Window notesWindow;

    /**
     * The other windows registered with the manager, such as the component editors.
     */
    protected final List<Window> windows = new ArrayList<Window>();

    private OwnedProjectListener projectListener;

    /**
     * Creates the manager and has it close its windows when the project is renamed.
     */
    public WindowManager() {
        if (Hms.hmsEngine() != null) {
            projectListener = new OwnedProjectListener(this, Hms.hmsEngine());
        }
    }

    /**
     * @return true when a project is open
     */
    public boolean hasProject() {
        return DataManager.getProject() != null;
    }

    /**
     * @return the open project, or null
     */
    public Project getProject() {
        return DataManager.getProject();
    }

    // ----- registered windows

    /**
     * Adds a window to those the manager closes with the project.
     */
    public synchronized void register(Window window) {
        if (window != null && !windows.contains(window)) {
            windows.add(window);
        }
    }

    /**
     * Removes a window from those the manager keeps.
     */
    public synchronized void unregister(Object window) {
        windows.remove(window);
    }


    /**
     * @return every window the manager keeps that is still open
     */
    protected synchronized List<Window> openWindows() {
        List<Window> open = new ArrayList<Window>();
        Window[] managers = { scheduleWindow, hydrographWindow, reportWindow, chartWindow,
            statusWindow, tableWindow, propertiesWindow, selectionWindow, summaryWindow,
            editorWindow, parameterWindow, logWindow, notesWindow };
        for (Window w : managers) {
            if (w != null && w.isDisplayable()) {
                open.add(w);
            }
        }
        for (Window w : windows) {
            if (w.isDisplayable() && !open.contains(w)) {
                open.add(w);
            }
        }
        return open;
    }

    // ----- manager windows

    /**
     * Brings an open window to the front.
     *
     * @return true when the window is open
     */
    private static boolean toFront(Window window) {
        if (window != null && window.isDisplayable()) {
            if (!window.isVisible()) {
                window.setVisible(true);
            }
            WindowUtilities.toFront(window);
            return true;
        }
        return false;
    }

    /**
     * Opens the basin model manager, or brings it to the front.
     */
    public void openBasinDialog(Window parent) {
        if (!toFront(notesWindow)) {
            SwingUtilities.invokeLater(new ToFrontWindowOpener(this, parent));
        }
    }

    /**
     * Opens the meteorologic model manager, or brings it to the front.
     */
    public void openMeteorologyDialog(Window parent) {
        if (!toFront(parameterWindow)) {
            SwingUtilities.invokeLater(new SettingsDialogOpener(this, parent));
        }
    }

    /**
     * Opens the control specifications manager, or brings it to the front.
     */
    public void openControlDialog(Window parent) {
        if (!toFront(selectionWindow)) {
            SwingUtilities.invokeLater(new OptionDialogOpener(this, parent));
        }
    }

    /**
     * Opens the time-series gage manager, or brings it to the front.
     */
    public void openGageDialog(Window parent) {
        if (!toFront(editorWindow)) {
            SwingUtilities.invokeLater(new SelectionDialogOpener(this, parent));
        }
    }

    /**
     * Opens the paired data manager, or brings it to the front.
     */
    public void openPairedDataDialog(Window parent) {
        if (!toFront(propertiesWindow)) {
            SwingUtilities.invokeLater(new GraphDialogOpener(this, parent));
        }
    }

    /**
     * Opens the grid data manager, or brings it to the front.
     */
    public void openGridDataDialog(Window parent) {
        if (!toFront(tableWindow)) {
            SwingUtilities.invokeLater(new FrameOpenTask(this, parent));
        }
    }

    /**
     * Opens the simulation run manager, or brings it to the front.
     */
    public void openRunManagerDialog(Window parent) {
        if (!toFront(statusWindow)) {
            SwingUtilities.invokeLater(new DialogOpenTask(this, parent));
        }
    }

    /**
     * Opens the optimization trial manager, or brings it to the front.
     */
    public void openTrialManagerDialog(Window parent) {
        if (!toFront(reportWindow)) {
            SwingUtilities.invokeLater(new DataDialogOpener(this, parent));
        }
    }

    /**
     * Opens the depth-area analysis manager, or brings it to the front.
     */
    public void openAnalysisManagerDialog(Window parent) {
        if (!toFront(chartWindow)) {
            SwingUtilities.invokeLater(new DataFrameOpener(this, parent));
        }
    }

    /**
     * Opens the forecast alternative manager, or brings it to the front.
     */
    public void openForecastManagerDialog(Window parent) {
        if (!toFront(logWindow)) {
            SwingUtilities.invokeLater(new ToFrontDialogOpener(this, parent));
        }
    }

    /**
     * Opens the uncertainty analysis manager, or brings it to the front.
     */
    public void openUncertaintyManagerDialog(Window parent) {
        if (!toFront(summaryWindow)) {
            SwingUtilities.invokeLater(new ReportDialogOpener(this, parent));
        }
    }

    /**
     * Opens the zone configuration manager of a basin model, or brings it to the front.
     */
    public void openZoneConfigDialog(Window parent, Basin2 basin) {
        if (!toFront(hydrographWindow)) {
            SwingUtilities.invokeLater(new BasinWindowOpener(this, basin, parent));
        }
    }

    /**
     * Opens the computation points of a basin model, or brings them to the front.
     */
    public void openComputationPointsDialog(Window parent, Basin2 basin) {
        if (!toFront(scheduleWindow)) {
            SwingUtilities.invokeLater(new BasinPanelOpener(this, basin, parent));
        }
    }

    /**
     * Opens the calibration aid of a computation point: the values of the parameters chosen for
     * it, and a button that chooses them among the elements upstream of the point.
     */
    public void openCalibrationAids(final Basin2 basin, final String pointName) {
        BasinComponent point = basin.getModel().findElement(pointName);
        final JDialog dialog = new JDialog(Hms.hmsFrame(), Messages.getString("CO_CalibAids_L") + " [" + pointName + "]");
        final SoilStore store = new SoilStore(basin.getModel(), point, point.getFlowStorage());
        JButton parameters = new JButton(Messages.getString("CompPtMD_Parameters"));
        parameters.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                new UnselectParametersDialog(dialog, basin, pointName).showDialog();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        buttons.add(parameters);
        dialog.getContentPane().add(store, BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                store.dispose();
                basin.release();
                basin.release();
            }
        });
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.setSize(560, 300);
        dialog.setLocationRelativeTo(Hms.hmsFrame());
        register(dialog);
        dialog.setVisible(true);
    }

    // The managers tell when they close.
    public void depthAreaManagerClosed() { chartWindow = null; }
    public void forecastManagerClosed() { logWindow = null; }
    public void clearMetListDialog() { parameterWindow = null; }
    public void clearPairedDataDialog() { propertiesWindow = null; }
    public void closeParameterGridManager() { tableWindow = null; }
    public void closeCurrent() { editorWindow = null; }
    public void zoneConfigDialogClosed() { hydrographWindow = null; }

    // ----- component editors

    /**
     * @return the open editor of a basin element, or a new one with its tabs built and shown; null
     *         when the basin model does not exist
     */
    public ComponentEditor getComponentEditor(String basinName, String elementName, Point location) {
        for (Window w : openWindows()) {
            if (w instanceof ComponentEditor) {
                ComponentEditor editor = (ComponentEditor) w;
                if (basinName.equals(editor.getBasinName())
                        && elementName.equals(editor.getElementName())) {
                    return editor;
                }
            }
        }
        Project project = getProject();
        if (project == null) {
            return null;
        }
        Basin2 basin = project.getBasinProxy(basinName);
        if (basin == null) {
            return null;
        }
        ComponentEditor editor = new ComponentEditor(basin, elementName, location);
        register(editor);
        editor.buildTabs();
        return editor;
    }

    /**
     * Shows the editor of a basin element, opening it when needed.
     *
     * @return the editor, or null when the basin model does not exist
     */
    public ComponentEditor showComponentEditor(String basinName, String elementName, Point location) {
        ComponentEditor editor = getComponentEditor(basinName, elementName, location);
        if (editor != null) {
            editor.setVisible(true);
            WindowUtilities.toFront(editor);
        }
        return editor;
    }

    public ComponentEditor openComponentEditor(String basinName, String elementName, Point location) {
        return showComponentEditor(basinName, elementName, location);
    }

    public ComponentEditor openElementEditor(String basinName, String elementName, Point location) {
        return showComponentEditor(basinName, elementName, location);
    }

    /**
     * Shows the editor of an element of the given basin model.
     */
    public ComponentEditor showElementEditor(Window parent, Basin2 basin, String elementName) {
        Point location = parent == null ? null : parent.getLocation();
        return showComponentEditor(basin.getName(), elementName, location);
    }

    /**
     * Closes every component editor, keeping their changes.
     */
    public void closeEditors() {
        for (Window w : openWindows()) {
            if (w instanceof ComponentEditor) {
                ((ComponentEditor) w).close(false);
            }
        }
    }

    /**
     * Removes a closed window from those the manager keeps.
     */
    public void removeDialog(Object window) {
        if (window instanceof Window) {
            unregister((Window) window);
        }
    }

    /**
     * Forgets the windows that have closed.
     */
    public synchronized void removeDialog() {
        for (Window w : new ArrayList<Window>(windows)) {
            if (!w.isDisplayable()) {
                windows.remove(w);
            }
        }
    }

    // Windows that tell the manager they closed.

    /**
     * Returns the open editor of a basin element, or a new one not yet shown.
     */
    public ComponentEditor findEditor(String basinName, String elementName, Point location) {
        return getComponentEditor(basinName, elementName, location);
    }

    private static Frame ownerFrame(Window parent) {
        return parent instanceof Frame ? (Frame) parent : Hms.hmsFrame();
    }

    /**
     * Opens the wizard that creates a simulation run.
     */
    public void openCreateRunDialog(Window parent) {
        new RunWizardDialog(ownerFrame(parent), getProject()).buildUi();
    }

    /**
     * Opens the wizard that creates an optimization trial.
     */
    public void openCreateTrialDialog(Window parent) {
        new NewOptimizerDialog(ownerFrame(parent), getProject()).showWizard();
    }

    /**
     * Opens the wizard that creates a depth-area analysis.
     */
    public void openCreateAnalysisDialog(Window parent) {
        new DepthAreaWizard(ownerFrame(parent), getProject()).runAsync();
    }

    /**
     * Opens the wizard that creates an uncertainty analysis.
     */
    public void openCreateUncertaintyDialog(Window parent) {
        new UncertaintyWizard(ownerFrame(parent), getProject()).showWizard();
    }

    /**
     * Opens the blending editor of a forecast alternative.
     */
    public void openBlendingDialog(Window parent, Forecast forecast) {
        BlendEditorFrame frame = new BlendEditorFrame(ownerFrame(parent), getProject(), forecast);
        register(frame);
        frame.initButtons();
    }

    /**
     * Opens the graphic (slider) editor of a forecast alternative's calibration parameters.
     */
    public void openGraphicEditor(Window parent, Forecast forecast) {
        CalibEditorDialog dialog = parent instanceof Dialog
                ? new CalibEditorDialog((Dialog) parent, forecast)
                : new CalibEditorDialog(ownerFrame(parent), forecast);
        register(dialog);
        dialog.showDialog();
    }

    /**
     * Opens the graphic (slider) editor of a forecast alternative's parameters for one computation
     * method.
     */
    public void openGraphicEditor(Window parent, Forecast forecast, ComputationMethod method) {
        ForecastParamDialog dialog = parent instanceof Dialog
                ? new ForecastParamDialog((Dialog) parent, forecast, method)
                : new ForecastParamDialog(ownerFrame(parent), forecast, method);
        register(dialog);
        dialog.showDialog();
    }

    /**
     * Opens the editor of a forecast alternative's blending and parameter adjustments together.
     */
    public void openCombinedForecastEditor(Window parent, Forecast forecast) {
        CombinedForecastDialog dialog = parent instanceof Dialog
                ? new CombinedForecastDialog((Dialog) parent, getProject(), forecast)
                : parent instanceof Frame ? new CombinedForecastDialog((Frame) parent, getProject(), forecast)
                : new CombinedForecastDialog(getProject(), forecast);
        register(dialog);
        dialog.rebuildPanels();
    }

    /**
     * Opens the dialog that creates a forecast alternative.
     */
    public void openCreateForecastDialog(Window parent) {
        ForecastCopyDialog dialog = parent instanceof Dialog
                ? new ForecastCopyDialog((Dialog) parent, getProject())
                : new ForecastCopyDialog(ownerFrame(parent), getProject());
        register(dialog);
        dialog.showDialog();
    }

    /**
     * Opens the editor of a forecast alternative's parameters for one computation method.
     */
    public void setForecastParameters(Forecast forecast, ComputationMethod method) {
        ForecastParamFrame frame = new ForecastParamFrame(getProject(), forecast, method);
        register(frame);
        frame.reloadView();
    }

    /**
     * Opens the dialog that selects basin elements by their properties.
     */
    public void openSpecialSelection(Basin2 basin) {
        new SelectSpecialDialog(Hms.hmsFrame(), basin).showOnEventThread();
    }

    /**
     * Opens a basin model: it becomes the current basin, whose map the main window then shows.
     */
    public void openBasinEditor(Window parent, Basin2 basin) {
        DataManager.setBasinSettings(basin, WindowManager.class);
    }


    /**
     * Brings to the front the open window of a basin-wide method editor whose method is the one
     * given. Returns true when there is one, false when the editor still has to be opened.
     */
    public boolean openMethodDialog(Basin2 basin, Object method) {
        for (Window w : openWindows()) {
            if (w instanceof BasinFrame) {
                BasinFrame f = (BasinFrame) w;
                if (method.equals(f.getRouteMethod()) || method.equals(f.getChannelLossMethod())
                        || method.equals(f.getSedimentRouteMethod()) || method.equals(f.getCanopyMethod())
                        || method.equals(f.getSurfaceMethod()) || method.equals(f.getLossRateMethod())
                        || method.equals(f.getTransformMethod()) || method.equals(f.getBaseflowMethod())
                        || method.equals(f.getErosionMethod())) {
                    return toFront(f);
                }
            }
        }
        return false;
    }

    /**
     * Brings the open editor window of the basin model to the front.
     *
     * @return true when such a window is open
     */
    public boolean openBasinDialog(Basin2 basin) {
        for (Window w : openWindows()) {
            if (w instanceof BasinFrame && ((BasinFrame) w).getBasinModel() == basin) {
                return toFront(w);
            }
        }
        return false;
    }

    /**
     * Opens the list of the parameters that the sliders of a forecast adjust.
     */
    public void openSliderSettingsDialog(Frame parent, Forecast forecast) {
        UnselectParamsDialog dialog = new UnselectParamsDialog(parent, forecast);
        register(dialog);
        dialog.initUi();
    }

    /**
     * Shows a basin-wide method editor in a window of its own, outside the desktop.
     */
    public void showMethodDialog(BasinElementEditor panel) {
        BasinFrame frame = new BasinFrame(panel);
        panel.setOwner(frame);
        register(frame);
        frame.showLater();
    }

    /**
     * Closes the windows that show a basin model: the component editors and the zone and
     * computation point managers.
     */
    public void closeBasinDialogs() {
        closeEditors();
        Window[] basinWindows = { hydrographWindow, scheduleWindow };
        for (Window w : basinWindows) {
            if (w != null) {
                w.setVisible(false);
                w.dispose();
            }
        }
        hydrographWindow = null;
        scheduleWindow = null;
    }


    /**
     * Shows or hides the component editors.
     */
    public void setEditorVisible(boolean visible) {
        for (Window w : openWindows()) {
            if (w instanceof ComponentEditor) {
                w.setVisible(visible);
            }
        }
    }

    /**
     * Blocks input to the windows while a computation runs.
     */
    public void setComputeRunning(boolean running) {
        setBusy(running);
    }


    /**
     * Brings the open windows up to date after the compute state changed.
     */
    public void updateComputeDialogs() {
        for (Window w : openWindows()) {
            w.repaint();
        }
    }


    // ----- editors of runs, trials, forecasts and analyses

    /**
     * Opens the editor of a simulation run.
     */
    public void showRunDialog(String runName) {
        Project project = getProject();
        Run run = project == null ? null : project.getRunManager().findRun(runName);
        if (run == null) {
            return;
        }
        RunEditorFrame editor = new RunEditorFrame(run, null);
        register(editor);
        editor.initTabsLater();
    }


    /**
     * Opens the editor of an optimization trial.
     */
    public void showTrialEditor(OptimizerTrial trial, Point location) {
        TrialEditorDialog editor = new TrialEditorDialog(trial, location);
        register(editor);
        editor.showEditor();
    }

    /**
     * Opens the editor of a forecast alternative.
     */
    public void showForecastEditor(Forecast forecast, Point location) {
        ForecastEditorFrame editor = new ForecastEditorFrame(forecast, location);
        register(editor);
        editor.scheduleBuild();
    }

    public void openForecastEditor(Window parent, Forecast forecast) {
        showForecastEditor(forecast, parent == null ? null : parent.getLocation());
    }
    public void showForecastDialog(Forecast forecast, Point location) { showForecastEditor(forecast, location); }
    public void showForecastDialog(Window parent, Forecast forecast) { openForecastEditor(parent, forecast); }

    /**
     * Opens the editor of a depth-area analysis.
     */
    public void openDepthAreaEditor(DepthAreaAnalysis analysis, Point location) {
        DepthAreaEditor editor = new DepthAreaEditor(analysis, location);
        register(editor);
        editor.initialize();
    }

    /**
     * Opens the editor of an uncertainty analysis.
     */
    public void showUncertaintyEditor(MonteCarloAnalysis analysis, Point location) {
        UncertaintyEditor editor = new UncertaintyEditor(analysis, location);
        register(editor);
        editor.showLater();
    }

    /**
     * Opens the results of an uncertainty analysis.
     */
    public void openMonteCarloResults(MonteCarloAnalysis analysis) {
        UncertaintyResultsFrame frame = new UncertaintyResultsFrame(analysis);
        register(frame);
        frame.showResults();
    }

    /**
     * Opens the graph of the mean, extremes and standard deviation band over the realizations of
     * a series an uncertainty analysis recorded at one of its points.
     */
    public void showUncertaintyGraph(MonteCarloAnalysis analysis, String point, TimeSeriesType type) {
        if (inDesktop()) {
            ResultsFrame4 frame = new ResultsFrame4(analysis, point, type);
            frame.refreshLayout();
            Hms.hmsFrame().addInternalFrame(frame);
            return;
        }
        GraphWindow3 window = new GraphWindow3(analysis, point, type);
        register(window);
        window.showLater();
    }

    /**
     * Opens the table of a statistic of an uncertainty analysis point, one value a realization.
     */
    public void showUncertaintyStatistic(MonteCarloAnalysis analysis, AnalysisPoint point, StatisticType type) {
        if (inDesktop()) {
            SummaryTableInternalFrame view = new SummaryTableInternalFrame(analysis, point, type);
            view.buildWindow();
            Hms.hmsFrame().addInternalFrame(view);
            return;
        }
        SummaryTableFrame3 frame = new SummaryTableFrame3(analysis, point, type);
        register(frame);
        frame.buildWindow();
    }

    /**
     * Opens the table of the values sampled for a variable of an uncertainty analysis, one a
     * realization.
     */
    public void showUncertaintySamples(MonteCarloAnalysis analysis, ModelContext variable) {
        if (inDesktop()) {
            SummaryFrame view = new SummaryFrame(analysis, variable);
            view.showFrame();
            Hms.hmsFrame().addInternalFrame(view);
            return;
        }
        SummaryWindow2 window = new SummaryWindow2(analysis, variable);
        register(window);
        window.showWindow();
    }

    // ----- result windows

    /**
     * @return the run, forecast or depth-area analysis of that compute type and name, or null
     */
    private AbstractSnapshot findSnapshot(ComputeType type, String name) {
        Project project = getProject();
        if (project == null || type == null) {
            return null;
        }
        if (type.equals(ComputeType.RUN)) {
            return project.getRunManager().findRun(name);
        } else if (type.equals(ComputeType.TRIAL)) {
            return project.basinOptimizerManager().findTrialByName(name);
        } else if (type.equals(ComputeType.FORECAST)) {
            return project.getForecastManager().getForecastByName(name);
        } else if (type.equals(ComputeType.DEPTH_AREA)) {
            return project.getAnalysisManager().findAnalysis(name, AnalysisMethod.DEPTH_AREA, false);
        }
        return null;
    }

    /**
     * @return the forecast name of a forecast, the depth-area name of an analysis, else ""
     */
    private static String variantName(ComputeType type, String forecastName, String depthAreaName) {
        String name = ComputeType.DEPTH_AREA.equals(type) ? depthAreaName : forecastName;
        return name == null ? "" : name;
    }

    /**
     * @return true when result windows open in the main window's desktop, as they do unless the
     *         program settings have them float outside it or there is no main window (a plug-in)
     */
    private static boolean inDesktop() {
        return Hms.hmsFrame() != null && !DataManager.getModel().isDisplayResultsOutsideDesktop();
    }

    /**
     * Opens a result graph for each named element.
     */
    public void showGraph(ComputeType type, String name, String forecastName, String depthAreaName, List elements) {
        AbstractSnapshot snapshot = findSnapshot(type, name);
        if (snapshot == null || elements == null) {
            return;
        }
        String v = variantName(type, forecastName, depthAreaName);
        boolean b = v.length() > 0;
        for (Object element : elements) {
            String t = (String) element;
            ComponentType kind = elementType(snapshot, t);
            if (inDesktop()) {
                ResultsFrameBase view;
                if (ComponentType.SUB_BASIN.equals(kind)) {
                    view = b ? new SubGraphView(snapshot, v, t) : new SubGraphView(snapshot, t);
                } else if (ComponentType.REACH.equals(kind)) {
                    view = b ? new GraphWindow2(snapshot, v, t) : new GraphWindow2(snapshot, t);
                } else if (ComponentType.RESERVOIR.equals(kind)) {
                    view = b ? new ElementResultGraphWindow(snapshot, v, t) : new ElementResultGraphWindow(snapshot, t);
                } else if (ComponentType.JUNCTION.equals(kind)) {
                    view = b ? new JctGraphPanelFrame(snapshot, v, t) : new JctGraphPanelFrame(snapshot, t);
                } else if (ComponentType.SINK.equals(kind)) {
                    view = b ? new TitledResultsFrame(snapshot, v, t) : new TitledResultsFrame(snapshot, t);
                } else if (ComponentType.DIVERSION.equals(kind)) {
                    view = b ? new GraphWindow(snapshot, v, t) : new GraphWindow(snapshot, t);
                } else {
                    view = b ? new GraphDialog(snapshot, v, t) : new GraphDialog(snapshot, t);
                }
                view.layoutContent();
                Hms.hmsFrame().addInternalFrame(view);
                continue;
            }
            ResultsFrame2 frame;
            if (ComponentType.SUB_BASIN.equals(kind)) {
                frame = b ? new SubGraphWindow(snapshot, v, t) : new SubGraphWindow(snapshot, t);
            } else if (ComponentType.REACH.equals(kind)) {
                frame = b ? new SecondaryResultsFrame(snapshot, v, t) : new SecondaryResultsFrame(snapshot, t);
            } else if (ComponentType.RESERVOIR.equals(kind)) {
                frame = b ? new ResultGraphWindow(snapshot, v, t) : new ResultGraphWindow(snapshot, t);
            } else if (ComponentType.JUNCTION.equals(kind)) {
                frame = b ? new JctGraphFrame(snapshot, v, t) : new JctGraphFrame(snapshot, t);
            } else if (ComponentType.SINK.equals(kind)) {
                frame = b ? new GraphFrame2(snapshot, v, t) : new GraphFrame2(snapshot, t);
            } else if (ComponentType.DIVERSION.equals(kind)) {
                frame = b ? new ResultsFrame3(snapshot, v, t) : new ResultsFrame3(snapshot, t);
            } else {
                frame = b ? new GraphFrame(snapshot, v, t) : new GraphFrame(snapshot, t);
            }
            register(frame);
            frame.refresh2();
        }
    }

    /**
     * @return the type of the named element in the basin of the compute, or null
     */
    private ComponentType elementType(AbstractSnapshot snapshot, String element) {
        Basin2 basin = getProject().getBasinProxy(snapshot.getBasinName());
        if (basin == null) {
            return null;
        }
        BasinComponent component = basin.getModel().getComponent(element);
        basin.release();
        return component == null ? null : component.getComponentType();
    }

    /**
     * Opens a summary table for each named element.
     */
    public void showSummary(ComputeType type, String name, String forecastName, String depthAreaName, List elements) {
        AbstractSnapshot snapshot = findSnapshot(type, name);
        if (snapshot == null || elements == null) {
            return;
        }
        String v = variantName(type, forecastName, depthAreaName);
        boolean b = v.length() > 0;
        for (Object element : elements) {
            String t = (String) element;
            ComponentType kind = elementType(snapshot, t);
            if (inDesktop()) {
                ResultsDialog view;
                if (ComponentType.SUB_BASIN.equals(kind)) {
                    view = b ? new SummaryWindow3(snapshot, v, t) : new SummaryWindow3(snapshot, t);
                } else if (ComponentType.REACH.equals(kind)) {
                    view = b ? new ReachFrame(snapshot, v, t) : new ReachFrame(snapshot, t);
                } else if (ComponentType.RESERVOIR.equals(kind)) {
                    view = b ? new ResultsFrame8(snapshot, v, t) : new ResultsFrame8(snapshot, t);
                } else if (ComponentType.JUNCTION.equals(kind)) {
                    view = b ? new ElementSummaryDialog(snapshot, v, t) : new ElementSummaryDialog(snapshot, t);
                } else if (ComponentType.SOURCE.equals(kind)) {
                    view = b ? new ReachSummaryFrame(snapshot, v, t) : new ReachSummaryFrame(snapshot, t);
                } else if (ComponentType.DIVERSION.equals(kind)) {
                    view = b ? new SummaryWindowAlt(snapshot, v, t) : new SummaryWindowAlt(snapshot, t);
                } else {
                    view = b ? new SummaryDialog2(snapshot, v, t) : new SummaryDialog2(snapshot, t);
                }
                view.build();
                Hms.hmsFrame().addInternalFrame(view);
                continue;
            }
            if (ComponentType.DIVERSION.equals(kind)) {
                SummaryWindow window = b ? new SummaryWindow(snapshot, v, t) : new SummaryWindow(snapshot, t);
                register(window);
                window.buildSummary();
                continue;
            }
            ResultsFrame5 frame;
            if (ComponentType.SUB_BASIN.equals(kind)) {
                frame = b ? new SummaryDialog(snapshot, v, t) : new SummaryDialog(snapshot, t);
            } else if (ComponentType.REACH.equals(kind)) {
                frame = b ? new SummaryWindow4(snapshot, v, t) : new SummaryWindow4(snapshot, t);
            } else if (ComponentType.RESERVOIR.equals(kind)) {
                frame = b ? new ResultsDialog2(snapshot, v, t) : new ResultsDialog2(snapshot, t);
            } else if (ComponentType.JUNCTION.equals(kind)) {
                frame = b ? new ElementSummaryFrame(snapshot, v, t) : new ElementSummaryFrame(snapshot, t);
            } else if (ComponentType.SOURCE.equals(kind)) {
                frame = b ? new ElementSummaryFrame2(snapshot, v, t) : new ElementSummaryFrame2(snapshot, t);
            } else {
                frame = b ? new SummaryFrame2(snapshot, v, t) : new SummaryFrame2(snapshot, t);
            }
            register(frame);
            frame.build();
        }
    }

    /**
     * Opens a time-series table for each named element.
     */
    public void showTimeSeries(ComputeType type, String name, String forecastName, String depthAreaName, List elements) {
        AbstractSnapshot snapshot = findSnapshot(type, name);
        if (snapshot == null || elements == null) {
            return;
        }
        String v = variantName(type, forecastName, depthAreaName);
        boolean b = v.length() > 0;
        for (Object element : elements) {
            String t = (String) element;
            ComponentType kind = elementType(snapshot, t);
            if (inDesktop()) {
                ResultsFrame view;
                if (ComponentType.SUB_BASIN.equals(kind)) {
                    view = b ? new SeriesFrame(snapshot, v, t) : new SeriesFrame(snapshot, t);
                } else if (ComponentType.REACH.equals(kind)) {
                    view = b ? new ElementTimeSeriesWindow(snapshot, v, t) : new ElementTimeSeriesWindow(snapshot, t);
                } else if (ComponentType.RESERVOIR.equals(kind)) {
                    view = b ? new ResultsWindow2(snapshot, v, t) : new ResultsWindow2(snapshot, t);
                } else if (ComponentType.JUNCTION.equals(kind)) {
                    view = b ? new JunctionTableFrame(snapshot, v, t) : new JunctionTableFrame(snapshot, t);
                } else if (ComponentType.SOURCE.equals(kind)) {
                    view = b ? new TimeSeriesFrameAlt(snapshot, v, t) : new TimeSeriesFrameAlt(snapshot, t);
                } else if (ComponentType.DIVERSION.equals(kind)) {
                    view = b ? new DivisionSeriesFrame(snapshot, v, t) : new DivisionSeriesFrame(snapshot, t);
                } else {
                    view = b ? new TimeSeriesDialog(snapshot, v, t) : new TimeSeriesDialog(snapshot, t);
                }
                view.refreshContent();
                Hms.hmsFrame().addInternalFrame(view);
                continue;
            }
            ResultsDetailFrameBase frame;
            if (ComponentType.SUB_BASIN.equals(kind)) {
                frame = b ? new TimeSeriesFrame3(snapshot, v, t) : new TimeSeriesFrame3(snapshot, t);
            } else if (ComponentType.REACH.equals(kind)) {
                frame = b ? new ReachTimeSeriesWindow(snapshot, v, t) : new ReachTimeSeriesWindow(snapshot, t);
            } else if (ComponentType.RESERVOIR.equals(kind)) {
                frame = b ? new ResultsFrame9(snapshot, v, t) : new ResultsFrame9(snapshot, t);
            } else if (ComponentType.JUNCTION.equals(kind)) {
                frame = b ? new ElementDetailFrame(snapshot, v, t) : new ElementDetailFrame(snapshot, t);
            } else if (ComponentType.SOURCE.equals(kind)) {
                frame = b ? new TimeSeriesFrame2(snapshot, v, t) : new TimeSeriesFrame2(snapshot, t);
            } else if (ComponentType.DIVERSION.equals(kind)) {
                frame = b ? new DivisionSeriesDialog(snapshot, v, t) : new DivisionSeriesDialog(snapshot, t);
            } else {
                frame = b ? new TimeSeriesFrame(snapshot, v, t) : new TimeSeriesFrame(snapshot, t);
            }
            register(frame);
            frame.updateContent();
        }
    }

    /**
     * Opens one graph holding all the given series.
     */
    public void showMultiGraph(List dataInfos) {
        if (inDesktop()) {
            GraphInternalFrame frame = new GraphInternalFrame();
            frame.initializeContent();
            Hms.hmsFrame().addInternalFrame(frame);
            frame.addDataInfos(dataInfos);
            return;
        }
        ResultsWindow window = new ResultsWindow();
        register(window);
        window.showDefaultView();
        window.addDataDisplays(dataInfos);
    }

    /**
     * Opens one table holding all the given series.
     */
    public void showMultiTimeSeries(List dataInfos) {
        if (inDesktop()) {
            TimeSeriesTableFrame2 frame = new TimeSeriesTableFrame2();
            frame.initialize();
            Hms.hmsFrame().addInternalFrame(frame);
            frame.addInfos(dataInfos);
            return;
        }
        TimeSeriesTableFrame frame = new TimeSeriesTableFrame();
        register(frame);
        frame.refreshTable();
        frame.addDataInfos(dataInfos);
    }


    /**
     * Opens the summary table of all the elements of a simulation run.
     */
    public void showGlobalSummary(String runName) {
        Project project = getProject();
        Run run = project == null ? null : project.getRunManager().findRun(runName);
        if (run == null) {
            return;
        }
        if (inDesktop()) {
            GlobalSummaryInternalFrame view = new GlobalSummaryInternalFrame(run, null);
            view.refreshDisplay();
            Hms.hmsFrame().addInternalFrame(view);
            return;
        }
        GlobalSummaryFrame frame = new GlobalSummaryFrame(run, null);
        register(frame);
        frame.refreshDisplay();
    }

    /**
     * Opens the objective function summary of an optimization trial.
     */
    public void showTrialSummary(OptimizerTrial trial) {
        if (inDesktop()) {
            OptimizerSummaryInternalFrame view = new OptimizerSummaryInternalFrame(trial);
            view.refreshContent();
            Hms.hmsFrame().addInternalFrame(view);
            return;
        }
        OptimizerSummaryFrame frame = new OptimizerSummaryFrame(trial);
        register(frame);
        frame.refreshContent();
    }

    /**
     * Opens the summary of the parameters an optimization trial found.
     */
    public void showTrialParameters(OptimizerTrial trial) {
        if (inDesktop()) {
            OptimizerSummaryFrame2 view = new OptimizerSummaryFrame2(trial);
            view.refreshTitle();
            Hms.hmsFrame().addInternalFrame(view);
            return;
        }
        ResultsFrame7 frame = new ResultsFrame7(trial);
        register(frame);
        frame.refreshDisplay();
    }

    /**
     * Opens a graph of an optimization trial: 0 flow comparison, 1 residuals, 2 hydrographs,
     * 3 objective function by iteration.
     */
    public void showTrialGraph(OptimizerTrial trial, int graphType) {
        if (inDesktop()) {
            OptimizerResultsFrame view = new OptimizerResultsFrame(trial, graphType);
            view.showResultsLater();
            Hms.hmsFrame().addInternalFrame(view);
            return;
        }
        OptimizerResultGraphFrame frame = new OptimizerResultGraphFrame(trial, graphType);
        register(frame);
        frame.updateGraph();
    }

    /**
     * Opens the peak flow summary of a depth-area analysis.
     */
    public void showDepthAreaSummary(DepthAreaAnalysis analysis) {
        if (inDesktop()) {
            SummaryTableFrame2 view = new SummaryTableFrame2(analysis);
            view.showWindowLater();
            Hms.hmsFrame().addInternalFrame(view);
            return;
        }
        SummaryTableFrame frame = new SummaryTableFrame(analysis);
        register(frame);
        frame.showLater();
    }


    // ----- all windows

    /**
     * Closes every window the manager keeps.
     */
    public void closeAll() {
        closeAll(true);
    }

    /**
     * Closes every window the manager keeps; with managers false the project's managers (basin
     * models, meteorologic models, controls, data and computes) stay open, as they list the whole
     * project and close with it.
     */
    public void closeAll(boolean managers) {
        List<Window> kept = managers ? new ArrayList<Window>() : Arrays.asList(reportWindow, chartWindow, statusWindow,
            tableWindow, propertiesWindow, selectionWindow, summaryWindow, editorWindow, parameterWindow, logWindow, notesWindow);
        if (Hms.hmsFrame() != null && Hms.hmsFrame().getDesktop() != null) {
            // results frames in the main window's desktop close through their own closing path too
            for (JInternalFrame f : Hms.hmsFrame().getDesktop().getDesktop().getAllFrames()) {
                if (f instanceof Closeable) {
                    f.doDefaultCloseAction();
                }
            }
        }
        for (Window w : openWindows()) {
            if (kept.contains(w)) {
                continue;
            } else if (w instanceof ComponentEditor) {
                ((ComponentEditor) w).close(false);
            } else {
                if (w instanceof Closeable) {
                    // A results window closes through its own closing path, which lets go of
                    // its listeners, so no update of the closed project is queued after it.
                    w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
                }
                w.setVisible(false);
                w.dispose();
            }
        }
        synchronized (this) {
            windows.clear();
        }
        scheduleWindow = null;
        hydrographWindow = null;
        if (!managers) {
            return;
        }
        reportWindow = null;
        chartWindow = null;
        statusWindow = null;
        tableWindow = null;
        propertiesWindow = null;
        selectionWindow = null;
        summaryWindow = null;
        editorWindow = null;
        parameterWindow = null;
        logWindow = null;
        notesWindow = null;
    }

    public void closeProjectDialogs(Window except) { closeAll(); }

    /**
     * Hides every window the manager keeps, without closing it.
     */
    public void hideDialogs() {
        for (Window w : openWindows()) {
            w.setVisible(false);
        }
    }

    /**
     * Shows or blocks input to every window the manager keeps while the program works.
     */
    public void setBusy(boolean busy) {
        for (Window w : openWindows()) {
            if (w instanceof BusyDialog) {
                ((BusyDialog) w).setBusy(busy);
            } else if (w instanceof BusyFrame) {
                ((BusyFrame) w).setBusy(busy);
            }
        }
    }

    /**
     * Enables or disables every window the manager keeps.
     */
    public void setEnabled(boolean enabled) {
        for (Component w : openWindows()) {
            w.setEnabled(enabled);
        }
    }


    /**
     * Stops listening to the project manager.
     */
    public void release() {
        if (projectListener != null) {
            projectListener.detach();
            projectListener = null;
        }
    }
}
