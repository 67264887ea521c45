package hms.gui.basin;

/**
 * Runnable that calls updateReservoir on the panel. Unlike most tasks here, it runs even after the
 * panel is closed.
 */
class UpdateReservoirTask implements Runnable {
    final ReservoirEditPanel panel;
    
    UpdateReservoirTask(ReservoirEditPanel owner) {
        panel = owner;
    } // end constructor
    
    @Override
	public void run() {
        panel.updateReservoir();
    } // public void run(...) ...
} // end UpdateReservoirTask
