/*
 * Closes the watcher's current frame; once detach has cleared it, the NullPointerException is
 * caught and ignored.
 */
package hms.gui;

class ProjectRefreshTask implements Runnable {
    @Override
	public void run() {
        try {
            watcher.frame.closeWindow(false);
        }
        catch (NullPointerException e) {}
    }

    ProjectRefreshTask(ProjectChangeWatcher watcher) {
        this.watcher = watcher;
    }

    final ProjectChangeWatcher watcher;
}
