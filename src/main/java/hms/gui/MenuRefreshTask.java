package hms.gui;

import hms.model.project.ComputeRun;
import hms.model.project.ComputeType;

/**
 * Rebuilds dbMenu for the given project's compute type. A null project gets the same items as RUN
 * and as unknown types. helpAboutMenuItem is always last.
 */
class MenuRefreshTask implements Runnable {
  final MainFrame owner;


  private final ComputeRun project;

  MenuRefreshTask(MainFrame mainWindow, ComputeRun project2) {
    super();
    owner = mainWindow;
    this.project = project2;
  }


  @Override
public void run() {


        // The menu has not been built yet, so there is nothing to rebuild.
        if (owner.dbMenu == null) {
          return;
        }

        // Each branch lists the full menu from scratch, so clearing first keeps repeated refreshes
        // from adding items twice.
        owner.dbMenu.removeAll();

        // With no project open, the menu uses the same GIS import, project, export and layer
        // layout as RUN.
        if (project == null) {
          owner.dbMenu.add(owner.gisImportItem);
          owner.dbMenu.addSeparator();
          owner.dbMenu.add(owner.gisProjectItem);
          owner.dbMenu.add(owner.gisExportItem);
          owner.dbMenu.add(owner.gisLayerItem);
          owner.dbMenu.addSeparator();
          owner.dbMenu.add(owner.helpAboutMenuItem);
        }
        else if (project.getComputeType().equals(ComputeType.RUN)) {
          owner.dbMenu.add(owner.gisImportItem);
          owner.dbMenu.addSeparator();
          owner.dbMenu.add(owner.gisProjectItem);
          owner.dbMenu.add(owner.gisExportItem);
          owner.dbMenu.add(owner.gisLayerItem);
          owner.dbMenu.addSeparator();
          owner.dbMenu.add(owner.helpAboutMenuItem);
        }
        else if (project.getComputeType().equals(ComputeType.TRIAL)) {
          // Trial projects get map tools and display settings instead of the import and export
          // items.
          owner.dbMenu.add(owner.gisFeatureItem);
          owner.dbMenu.add(owner.gisSnapItem);
          owner.dbMenu.add(owner.gisZoomItem);
          owner.dbMenu.add(owner.flowCompareMenuItem);
          owner.dbMenu.add(owner.gisMeasureItem);
          owner.dbMenu.add(owner.gisPrintItem);
          owner.dbMenu.addSeparator();
          owner.dbMenu.add(owner.gisLabelItem);
          owner.dbMenu.add(owner.gisStyleItem);
          owner.dbMenu.add(owner.gisTableItem);
          owner.dbMenu.addSeparator();
          owner.dbMenu.add(owner.helpAboutMenuItem);
        }
        else if (project.getComputeType().equals(ComputeType.FORECAST)) {
          // Forecast projects get only the graph, summary table and overlay items before About.
          owner.dbMenu.add(owner.forGraphMenuItem);
          owner.dbMenu.add(owner.forSumTableMenuItem);
          owner.dbMenu.add(owner.gisOverlayItem);
          owner.dbMenu.addSeparator();
          owner.dbMenu.add(owner.helpAboutMenuItem);
        }
        else if (project.getComputeType().equals(ComputeType.DEPTH_AREA)) {
          // The depth-area menu holds pluginMenu, whose label SelectPointLabelUpdate sets.
          owner.dbMenu.add(owner.gisHelpItem);
          owner.dbMenu.addSeparator();
          owner.dbMenu.add(owner.pluginMenu);
          owner.dbMenu.add(owner.closeProjectMenuItem);
          owner.dbMenu.add(owner.pluginManagerItem);
          owner.dbMenu.add(owner.helpIndexMenuItem);
          owner.dbMenu.addSeparator();
          owner.dbMenu.add(owner.helpAboutMenuItem);
        }
        else {
          // default menu for any other compute type
          owner.dbMenu.add(owner.gisImportItem);
          owner.dbMenu.addSeparator();
          owner.dbMenu.add(owner.gisProjectItem);
          owner.dbMenu.add(owner.gisExportItem);
          owner.dbMenu.add(owner.gisLayerItem);
          owner.dbMenu.addSeparator();
          owner.dbMenu.add(owner.helpAboutMenuItem);
        }


    }
  }
