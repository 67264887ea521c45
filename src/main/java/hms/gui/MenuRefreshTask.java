/*
 * Empties the main window's results menu and refills it with the items for the compute type of the
 * run captured at construction. TRIAL, FORECAST and DEPTH_AREA each get their own groups, with
 * separators between groups. Every other case gets the run layout.
 */
package hms.gui;

import hms.model.project.ComputeRun;
import hms.model.project.ComputeType;

/**
 * Rebuilds resultsMenu for the given project's compute type. A null project gets the same items as RUN
 * and as unknown types. graphPropertiesMenuItem is always last.
 */
class MenuRefreshTask implements Runnable {
  final MainFrame owner;


  /**
   * The run is fixed when the task is built. The menu follows this value even if the current run
   * changes before run executes.
   */
  private final ComputeRun project;

  MenuRefreshTask(MainFrame mainWindow, ComputeRun project2) {
    super();
    owner = mainWindow;
    this.project = project2;
  }


  @Override
public void run() {


        // A main window whose results menu does not exist yet is left untouched.
        if (owner.resultsMenu == null) {
          return;
        }

        // Clearing first means each refresh yields exactly one branch's items, so repeated
        // refreshes never pile up entries or separators.
        owner.resultsMenu.removeAll();

        // The null case is tested before any getComputeType call, so a missing run never gets
        // dereferenced.
        if (project == null) {
          owner.resultsMenu.add(owner.runGlobalTableMenuItem);
          owner.resultsMenu.addSeparator();
          owner.resultsMenu.add(owner.runGraphMenuItem);
          owner.resultsMenu.add(owner.runSumTableMenuItem);
          owner.resultsMenu.add(owner.runTimeSeriesTableMenuItem);
          owner.resultsMenu.addSeparator();
          owner.resultsMenu.add(owner.graphPropertiesMenuItem);
        }
        else if (project.getComputeType().equals(ComputeType.RUN)) {
          owner.resultsMenu.add(owner.runGlobalTableMenuItem);
          owner.resultsMenu.addSeparator();
          owner.resultsMenu.add(owner.runGraphMenuItem);
          owner.resultsMenu.add(owner.runSumTableMenuItem);
          owner.resultsMenu.add(owner.runTimeSeriesTableMenuItem);
          owner.resultsMenu.addSeparator();
          owner.resultsMenu.add(owner.graphPropertiesMenuItem);
        }
        else if (project.getComputeType().equals(ComputeType.TRIAL)) {
          // Six optimization result items come first, then the trial graph, summary and
          // time-series views.
          owner.resultsMenu.add(owner.optObjFunctionSummaryMenuItem);
          owner.resultsMenu.add(owner.optParamsSummaryMenuItem);
          owner.resultsMenu.add(owner.optHydrographCompareMenuItem);
          owner.resultsMenu.add(owner.flowCompareMenuItem);
          owner.resultsMenu.add(owner.optResidualsMenuItem);
          owner.resultsMenu.add(owner.optObjFunctionGraphMenuItem);
          owner.resultsMenu.addSeparator();
          owner.resultsMenu.add(owner.optGraphMenuItem);
          owner.resultsMenu.add(owner.optSumTableMenuItem);
          owner.resultsMenu.add(owner.optTimeSeriesTableMenuItem);
          owner.resultsMenu.addSeparator();
          owner.resultsMenu.add(owner.graphPropertiesMenuItem);
        }
        else if (project.getComputeType().equals(ComputeType.FORECAST)) {
          // Forecasts get no global table or separator ahead of their three result views.
          owner.resultsMenu.add(owner.forGraphMenuItem);
          owner.resultsMenu.add(owner.forSumTableMenuItem);
          owner.resultsMenu.add(owner.forTimeSeriesTableMenuItem);
          owner.resultsMenu.addSeparator();
          owner.resultsMenu.add(owner.graphPropertiesMenuItem);
        }
        else if (project.getComputeType().equals(ComputeType.DEPTH_AREA)) {
          // The depth-area menu holds daaSelectPointMenu, whose label SelectPointLabelUpdate sets.
          owner.resultsMenu.add(owner.daaPeakFlowSummaryMenuItem);
          owner.resultsMenu.addSeparator();
          // The select-point entry sits between the peak-flow summary and the three views. Its
          // label is set separately, so rebuilding this menu keeps whatever text it already has.
          owner.resultsMenu.add(owner.daaSelectPointMenu);
          owner.resultsMenu.add(owner.daaGraphMenuItem);
          owner.resultsMenu.add(owner.daaSumTableMenuItem);
          owner.resultsMenu.add(owner.daaTimeSeriesTableMenuItem);
          owner.resultsMenu.addSeparator();
          owner.resultsMenu.add(owner.graphPropertiesMenuItem);
        }
        else {
          // default menu for any other compute type
          owner.resultsMenu.add(owner.runGlobalTableMenuItem);
          // The layout is the same as the RUN branch, so unrecognised compute types still get
          // usable run result views.
          owner.resultsMenu.addSeparator();
          owner.resultsMenu.add(owner.runGraphMenuItem);
          owner.resultsMenu.add(owner.runSumTableMenuItem);
          owner.resultsMenu.add(owner.runTimeSeriesTableMenuItem);
          owner.resultsMenu.addSeparator();
          owner.resultsMenu.add(owner.graphPropertiesMenuItem);
        }


    }
  }
