/*
 * Recomputes which subbasin and reach method-change menu items on the main window are enabled. All
 * nine items are switched off first. Items are switched back on only when a project, current basin
 * settings and a map frame all exist. The six subbasin items come back on if any subbasin exists,
 * and the three reach items if any reach exists. Components are read from the data manager's basin
 * array when it holds basins, and otherwise from the current basin model's elements.
 */
package hms.gui;

import hms.model.basin.BasinComponent;
import hms.model.basin.BasinModel;
import hms.model.basin.Basin2;
import hms.model.data.DataManager;
import hms.model.project.ComponentType;

import java.util.List;

class ComponentMenuUpdateTask implements Runnable {
  final MainFrame owner;

    ComponentMenuUpdateTask(MainFrame mainWindow) {
      super();
      owner = mainWindow;
    }

      @Override
	public void run() {
	// Starting from all disabled means any early exit, or a missing component type, leaves those
	// items off rather than keeping an older state.
	owner.changeSubbasinCanopyMenuItem.setEnabled(false);
        owner.changeSubbasinSurfaceMenuItem.setEnabled(false);
        owner.changeSubbasinLossMenuItem.setEnabled(false);
        owner.changeSubbasinTransformMenuItem.setEnabled(false);
        owner.changeSubbasinBaseflowMenuItem.setEnabled(false);
        owner.changeSubbasinErosionMenuItem.setEnabled(false);
        owner.changeReachLossMenuItem.setEnabled(false);
        owner.changeReachRouteMenuItem.setEnabled(false);
        owner.changeReachSedimentMenuItem.setEnabled(false);

        /**
         *  if currently a project has been created
         *  and
         *  a basin selected
         *  and
         *  a map for the basin is open in the map pane
         */
        if(owner.getProject() != null &&
            DataManager.getCurrentBasinSettings() != null &&
            owner.hasMapFrame()) {

          /**
           *  be sure that something is in the data manager
           */
          if(DataManager.getBasinCount() > 0) {
            /**
             *  if there are any sub basins enable the sub basin menu item
             *  and component tool menu item
             */

            BasinComponent[] bcArray = DataManager.getBasinArray();
            boolean shouldEnable = false;
            // The loop stops at the first subbasin. For example, [REACH, SUB_BASIN, REACH] sets
            // the flag at index 1 and skips the rest.
            for(int j = 0; j < bcArray.length; j++){
                if(bcArray[j].getComponentType().equals(ComponentType.SUB_BASIN)){
                    shouldEnable = true;
                    break;
                }
            }

            if(shouldEnable){
            owner.changeSubbasinCanopyMenuItem.setEnabled(true);
            owner.changeSubbasinSurfaceMenuItem.setEnabled(true);
            owner.changeSubbasinLossMenuItem.setEnabled(true);
            owner.changeSubbasinTransformMenuItem.setEnabled(true);
            owner.changeSubbasinBaseflowMenuItem.setEnabled(true);
            owner.changeSubbasinErosionMenuItem.setEnabled(true);
            }

            /**
             *  if there are any reaches enable the reach
             *  menu items
             */
            shouldEnable = false;
            // The flag was reset to false before this loop, so a subbasin found earlier cannot
            // switch on the reach items.
            for(int j = 0; j < bcArray.length; j++){
                if(bcArray[j].getComponentType().equals(ComponentType.REACH)){
                    shouldEnable = true;
                    break;
                }
            }

            if(shouldEnable){
            owner.changeReachLossMenuItem.setEnabled(true);
            owner.changeReachRouteMenuItem.setEnabled(true);
            owner.changeReachSedimentMenuItem.setEnabled(true);
            }
          }
          else {
            // With no basins in the data manager, the current basin model is searched instead. A
            // null or empty result list leaves that group disabled.
            Basin2 basin = DataManager.getCurrentBasinSettings();
            BasinModel model = basin.getModel();
            List list = model.getElementsOfType(ComponentType.SUB_BASIN);

            if(list != null && list.size() > 0) {
              owner.changeSubbasinCanopyMenuItem.setEnabled(true);
              owner.changeSubbasinSurfaceMenuItem.setEnabled(true);
              owner.changeSubbasinLossMenuItem.setEnabled(true);
              owner.changeSubbasinTransformMenuItem.setEnabled(true);
              owner.changeSubbasinBaseflowMenuItem.setEnabled(true);
              owner.changeSubbasinErosionMenuItem.setEnabled(true);
            }


            // The same model is reused for the reach lookup, so the settings are fetched once and
            // released once.
            list = model.getElementsOfType(ComponentType.REACH);

            if(list != null && list.size() > 0) {
              owner.changeReachLossMenuItem.setEnabled(true);
              owner.changeReachRouteMenuItem.setEnabled(true);
              owner.changeReachSedimentMenuItem.setEnabled(true);
            }

            // The settings object is released only after both element lookups have finished with
            // its model.
            basin.release();
          }
        }
	}
    }
