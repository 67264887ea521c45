package hms.gui;

/**
 * Always disables inventoryMenuItem; it is the counterpart of ComponentButtonEnableTask.
 */
class ButtonDisableTask implements Runnable {
  final MainFrame owner;


        ButtonDisableTask(MainFrame mainWindow) {
      super();
      owner = mainWindow;
	}

      @Override
	public void run() {
          owner.inventoryMenuItem.setEnabled(false);
	}
    }
