package hms.gui;

/**
 * Always disables analysisEditItem; it is the counterpart of ComponentButtonEnableTask.
 */
class ButtonDisableTask implements Runnable {
  final MainFrame owner;


        ButtonDisableTask(MainFrame mainWindow) {
      super();
      owner = mainWindow;
	}

      @Override
	public void run() {
          owner.analysisEditItem.setEnabled(false);
	}
    }
