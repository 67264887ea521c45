package hms.gui;

import hms.model.basin.Basin2;
import hms.model.data.DataManager;
import hms.model.project.ComponentType;

import java.util.List;

/**
 * Enables inventoryMenuItem only when a project, current basin settings and a map frame all exist,
 * and there is a basin or an unspecified element.
 */
class ComponentButtonEnableTask implements Runnable {
  final MainFrame owner;


        ComponentButtonEnableTask(MainFrame mainWindow) {
      super();
      owner = mainWindow;
	}

      @Override
	public void run() {
          // disable the button by default
          owner.inventoryMenuItem.setEnabled(false);

          /**
           *  if a project has been created
           *  and a basin has been selected
           *  and a map frame has been created
           */
          if(owner.getProject() != null &&
              DataManager.getCurrentBasinSettings() != null &&
              owner.hasMapFrame()) {

              // With an empty data manager, the basin model itself is checked for unspecified
              // elements.
              if(DataManager.getBasinCount() < 1) {
                /**
                 *  with no basins in the data manager, enable the button
                 *  only if the basin model has unspecified elements
                 */
                Basin2 basin = DataManager.getCurrentBasinSettings();

                List list = basin.getModel().getElementsOfType(ComponentType.UNSPECIFIED);

                if(list != null && list.size() > 0) {
                  owner.inventoryMenuItem.setEnabled(true);
                }

                // Releases the settings fetched above; both outcomes of the size check reach this
                // call.
                basin.release();
              }
              else {
                // at least one basin is available in the data manager
                owner.inventoryMenuItem.setEnabled(true);
              }
          }
	}
    }
