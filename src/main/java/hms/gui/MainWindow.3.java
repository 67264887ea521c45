package hms.gui;
import hec.appInterface.ApplicationFrame;
import hec.map.appInterface.MapApplicationFrame;
import hec.model.UserInterface;
import hms.Hms;
import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.sediment.ErosionMethod;
import hms.model.basin.sediment.SedimentRouteMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataManager;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSplitPane;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class MainWindow extends RoutingListener implements
		ApplicationFrame, MapApplicationFrame, UserInterface,
		ClipboardOwner, ActionListener, PropertyChangeListener, InternalFrameListener,
		TreeSelectionListener {

	ProjectManager projectManager;

	// Menus
	JMenuBar menuBar;
	JMenu fileMenu;
	JMenu editMenu;
	private JMenuItem newProjectItem;
	private JMenuItem openProjectItem;
	JMenuItem saveProjectItem;
	JMenuItem saveProjectAsItem;
	JMenuItem closeProjectItem;
	JMenu viewMenu;
	private JMenuItem undoItem;
	private JMenuItem redoItem;
	JMenuItem cutItem;
	JMenuItem copyItem;
	JMenuItem pasteItem;
	JMenuItem deleteItem;
	JMenuItem renameItem;
	JCheckBoxMenuItem showToolbarCheck;
	JCheckBoxMenuItem showStatusBarCheck;
	JCheckBoxMenuItem showGridCheck;
	JCheckBoxMenuItem showLabelsCheck;
	JMenuItem zoomInItem;
	JMenuItem zoomOutItem;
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
	private JMenu componentsMenu;
	JMenuItem basinModelItem;
	JMenuItem meteorologicModelItem;
	JMenuItem controlSpecificationsItem;
	JMenuItem timeSeriesDataItem;
	JMenuItem pairedDataItem;
	JMenuItem gridDataItem;
	private JMenu parametersMenu;
	JMenuItem parameterTableItem;
	JMenu computeMenu;
	JMenuItem createRunItem;
	JMenuItem runManagerItem;
	JMenuItem computeItem;
	JMenu resultsMenu;
	JMenuItem resultsTableItem;
	JMenu toolsMenu;
	JMenuItem reportsItem;
	JMenuItem dataStorageItem;
	JMenuItem scriptsItem;
	JMenuItem projectSummaryItem;
	JMenuItem optionsItem;
	JMenuItem validationItem;
	JMenuItem cleanupItem;
	private JMenu windowMenu;
	JMenu helpMenu;
	JMenuItem helpContentsItem;
	JMenuItem usersManualItem;
	JMenuItem releaseNotesItem;
	JMenuItem aboutItem;

	JSplitPane mainSplitPane;

	hms.gui.explorer.ExplorerPanel explorerPanel;

	LogSplitPane desktop;

	private Vector forecastItems; // listeners for the project's forecasts

	private Vector analysisItems; // listeners for the project's analyses

	ProjectTimeListener layerView;

	/**
	 * Selects the open basin frame whose sediment route method equals lrm, or else opens an editor
	 * for it on the current basin settings. Returns true if a frame was selected or if
	 * openMethodEditor returned true.
	 */
	private boolean focusSedimentRouteWindow(SedimentRouteMethod lrm) {
		boolean foc = false;
		if (desktop != null) {
			JInternalFrame[] w = getAllFrames2();
			// The scan runs only when more than one frame is open. With zero or one frame, the
			// method goes straight to opening the method editor.
			if ((w != null) && (w.length > 1)) {
				for (int i = 0; i < w.length; i++) {
					try {
						hms.gui.global.BasinInternalFrame df = (hms.gui.global.BasinInternalFrame) w[i];
						if (df.getSedimentRouteMethod().equals(lrm)) {
							try {
								// A vetoed selection is ignored, but the method still reports the
								// frame as focused and no editor is opened.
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
			foc = Hms.hmsDialogManager().openMethodEditor(bas, lrm);
		}
		return foc;
	}
	
	/**
	 * Same search-then-open rule as focusSedimentRouteWindow, matched on the canopy method.
	 */
	private boolean focusCanopyWindow(hms.model.basin.canopy.CanopyMethod cm) {
		boolean foc = false;
		if (desktop != null) {
			JInternalFrame[] w = getAllFrames2();
			if ((w != null) && (w.length > 1)) {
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
			foc = Hms.hmsDialogManager().openMethodEditor(bas, cm);
		}
		return foc;
	}
	
	/**
	 * Same search-then-open rule, matched on the surface method.
	 */
	private boolean focusSurfaceWindow(hms.model.basin.surface.SurfaceMethod sm) {
		boolean foc = false;
		if (desktop != null) {
			JInternalFrame[] w = getAllFrames2();
			if ((w != null) && (w.length > 1)) {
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
			foc = Hms.hmsDialogManager().openMethodEditor(bas, sm);
		}
		return foc;
	}
	
	/**
	 * Same search-then-open rule, matched on the loss rate method.
	 */
	private boolean focusLossRateWindow(hms.model.basin.lossrate.LossRateMethod lrm) {
		boolean foc = false;
		if (desktop != null) {
			JInternalFrame[] w = getAllFrames2();
			if ((w != null) && (w.length > 1)) {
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
			foc = Hms.hmsDialogManager().openMethodEditor(bas, lrm);
		}
		return foc;
	}

	/**
	 * Same search-then-open rule, matched on the transform method.
	 */
	private boolean focusTransformWindow(TransformMethod tm) {
		boolean foc = false;
		if (desktop != null) {
			JInternalFrame[] w = getAllFrames2();
			if ((w != null) && (w.length > 1)) {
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
			foc = Hms.hmsDialogManager().openMethodEditor(bas, tm);
		}
		return foc;
	}

	/**
	 * Same search-then-open rule, matched on the baseflow method.
	 */
	private boolean focusBaseflowWindow(BaseflowMethod bm) {
		boolean foc = false;
		if (desktop != null) {
			JInternalFrame[] w = getAllFrames2();
			if ((w != null) && (w.length > 1)) {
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
			foc = Hms.hmsDialogManager().openMethodEditor(bas, bm);
		}		
		return foc;
	}

	/**
	 * Same search-then-open rule, matched on the erosion method.
	 */
	private boolean focusErosionWindow(ErosionMethod em) {
		boolean foc = false;
		if (desktop != null) {
			JInternalFrame[] w = getAllFrames2();
			if ((w != null) && (w.length > 1)) {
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
			foc = Hms.hmsDialogManager().openMethodEditor(bas, em);
		}		
		return foc;
	}

	/**
	 * True if any open frame is an ElementInventoryFrame. Like the focus methods, this returns
	 * false when fewer than two frames are open.
	 */
	private boolean hasDataFrame() {
		boolean foc = false;
		if (desktop != null) {
			JInternalFrame[] w = getAllFrames2();
			if ((w != null) && (w.length > 1)) {
				for (int i = 0; i < w.length; i++) {
					if (w[i] instanceof hms.gui.global.ElementInventoryFrame) {
						foc = true;
					}
				}
			}
		}
		return foc;
	}

	final void resetProjectComponents() {
		// The project is cleared before any of the calls below are made.
		setProject((Project) null);
		scheduleTaskA();
		closeProjectLater();
		scheduleTaskF();
		redoLater();
		showBasinLater();
		showSubbasinLater();
		showReachLater();
		showSourceLater();
		updateViewMenuLater();
		copyLater();
		refreshLater();
		runBasinLater();
		runTrialLater();
		updateComputeLater();
		updateForecastLater();
		showLegendLater();
		showGridLater();
		showToolbarLater();
		showLegendPanelLater();
		showAttributesLater();
		showHistoryLater();
		showPrintPreviewLater();
		showImportLater();
		showUnitsLater();
		scheduleTaskH();
		scheduleTaskJ();
		showRunMenus();
	}

	private void initProjectComponents(Project project) {

		// The new project is set before any of the calls below are made.
		setProject(project);

		scheduleTaskB();
		openProjectLater();
		scheduleTaskE();
		saveAsProjectLater();
		showReservoirLater();
		showJunctionLater();

		undoLater();
		showSinkLater();

		stopComputeLater();
		updateTrialLater();

		updateMonteCarloLater();		

		updateFrameMenusLater();

		showStatusBarLater();

		showScaleLater();
		showLabelsLater();
		showOverviewLater();
		showNotesLater();
		showSnapshotLater();
		showExportLater();
		showAboutLater();
		showUpdatesLater();
		scheduleTaskG();
		scheduleTaskI();
		// The basin list is cleared last, after the project and the scheduled updates are set.
		DataManager.setBasins((List) null, MainWindow.class);
	}

	public Dimension getInitialSize() {
		Dimension d = null;
		// A stored size is used only when both dimensions are positive. Otherwise the frame gets
		// half the screen, e.g. 960x540 on a 1920x1080 screen.
		if ((projectManager.screenWidth > 0) && (projectManager.screenHeight > 0)) {
			d = new Dimension(projectManager.screenWidth, projectManager.screenHeight);
		} else {
			Toolkit kit = Toolkit.getDefaultToolkit();
			Dimension sd = kit.getScreenSize();
			d = new Dimension(sd.width / 2, sd.height / 2);
		}
		return d;
	}

	public Point getInitialLocation() {
		Point p = null;
		// A stored position is used only when both coordinates are zero or greater. A single
		// negative value falls back to centring.
		if ((projectManager.screenX >= 0) && (projectManager.screenY >= 0)) {
			p = new Point((int) projectManager.screenX, (int) projectManager.screenY);
		} else {
			Toolkit kit = Toolkit.getDefaultToolkit();
			Dimension sd = kit.getScreenSize();
			Dimension wd = getSize();
			// Centres the current frame size on the screen. For example, a 1920x1080 screen and a
			// 960x540 frame give (480, 270).
			p = new Point((int) (sd.width - wd.width) / 2, (int) (sd.height - wd.height) / 2);
		}
		return p;
	}

	
	private void restoreLayout() {
		
		// Size must be set before location, because getInitialLocation centres the frame using
		// getSize().
		setSize(getInitialSize());
		setLocation(getInitialLocation());

		// Matched case-insensitively. Any value other than horizontal, vertical or both restores
		// the normal state.
		if (projectManager.screenMaximized.equalsIgnoreCase("horizontal")) {
			setExtendedState(JFrame.MAXIMIZED_HORIZ);
		} else if (projectManager.screenMaximized.equalsIgnoreCase("vertical")) {
			setExtendedState(JFrame.MAXIMIZED_VERT);
		} else if (projectManager.screenMaximized.equalsIgnoreCase("both")) {
			setExtendedState(MAXIMIZED_BOTH);
		} else {
			setExtendedState(JFrame.NORMAL);
		}

		if (projectManager.splitVertical >= 0) {
			mainSplitPane.setDividerLocation(projectManager.splitVertical);
		} else {
			// A negative divider location makes the split pane reset the divider to honour its
			// components' preferred sizes.
			mainSplitPane.setDividerLocation(-1);
		}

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

	@Override
	public void valueChanged(TreeSelectionEvent event) {
		updateMonteCarloLater();
	}

	private void replaceProjectLoader(hms.model.project.AbstractSnapshot anal) {
		// Detaches the old listener before dropping it, so at most one ProjectTimeListener is ever
		// attached. A null anal leaves none.
		if (layerView != null) {
			layerView.detach();
			layerView = null;
		}
		if (anal != null) {
			layerView = new ProjectTimeListener(this, anal, this);
		}
	}

	private void loadForecasts() {
		// With no project, nothing is loaded and any existing listeners stay attached.
		if (getProject() != null) {
			if (forecastItems == null) {
				forecastItems = new Vector();
			} else {
				// Existing listeners are detached and cleared before reloading, so repeated calls
				// do not attach duplicates.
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

	
	private void loadAnalyses() {
		// With no project, nothing is loaded and existing analysis listeners stay attached.
		if (getProject() != null) {
			if (analysisItems == null) {
				analysisItems = new Vector();
			} else {
				// Detaches and clears earlier listeners so a reload does not duplicate them.
				if (analysisItems.size() > 0) {
					clearAnalyses();
				}
			}
			// retrieve the list of analyses from the project
			hms.model.project.analysis.AnalysisManager am = getProject().getAnalysisManager();
			if (am != null) {
				// Only depth-area analyses get listeners. Each returned item is cast to
				// DepthAreaAnalysis.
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
		// analysisItems must already exist, which means loadAnalyses must have run with a project.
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
		// forecastItems must already exist, which means loadForecasts must have run with a
		// project.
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
	 * Adds a listener without checking for duplicates. ensureAnalysis does that check. If no
	 * depth-area analysis has this name, nothing is added.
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

	private void removeAnalysis(String name) {
		// remove the matching analysis listener from the vector
		if ((name != null) && (name.length() > 0)
				&& (analysisItems != null) && (analysisItems.size() > 0)) {
			for (Iterator it = analysisItems.iterator(); it.hasNext();) {
				ProjectElementListener anl = (ProjectElementListener) it.next();
				if (anl != null) {
					if (hms.model.data.DataUtil.getNameComparator().compare(anl.getName(), name) == 0) {
						anl.detach();
						// The break is required: removing from the Vector and then calling next()
						// on the same iterator would throw ConcurrentModificationException. Only
						// the first listener with a matching name is detached and removed.
						analysisItems.remove(anl);
						break;
					}
				}
			}
		}
	}

	final void clearAnalyses() {
		if (analysisItems == null) {
			return;
		}
		// Each listener is detached before the list is cleared, so none stays attached after its
		// entry is gone. A null list is a no-op.
		for (Iterator it = analysisItems.iterator(); it.hasNext();) {
			ProjectElementListener anl = (ProjectElementListener) it.next();
			anl.detach();
		}
		analysisItems.clear();
	}

	/**
	 * Adds a listener without checking for duplicates. ensureForecast does that check. If no
	 * forecast has this name, nothing is added.
	 */
	private void addForecast(String name) {
		if (getProject() != null) {
			hms.model.forecast.ForecastManager fm = getProject().getForecastManager();
			if (fm != null) {
				hms.model.forecast.Forecast fc = fm.getForecast(name);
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
						// The break is required because the Vector is changed outside the
						// iterator. Only the first matching forecast listener is detached and
						// removed.
						forecastItems.remove(cs);
						break;
					}
				}
			}
		}
	}

	final void clearForecasts() {
		if (forecastItems == null) {
			return;
		}
		// Each listener is detached before the list is cleared. A null list is a no-op.
		for (Iterator it = forecastItems.iterator(); it.hasNext();) {
			ForecastSettingsListener cs = (ForecastSettingsListener) it
					.next();
			cs.detach();
		}
		forecastItems.clear();
	}

}
