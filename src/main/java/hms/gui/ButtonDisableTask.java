package hms.gui;

/**
 * Always disables analysisEditItem; it is the counterpart of ComponentButtonEnableTask.
 */
class ButtonDisableTask implements Runnable {
  final MainWindow owner;


        ButtonDisableTask(MainWindow mainWindow) {
      super();
      owner = mainWindow;
	}

      @Override
	public void run() {
          owner.analysisEditItem.setEnabled(false);
	}
    }
