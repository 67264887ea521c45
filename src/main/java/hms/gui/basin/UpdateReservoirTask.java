package hms.gui.basin;

/**
 * Runnable that applies the chosen route method on the panel (getRouteMethodValue). Unlike most
 * tasks here, it runs even after the panel is closed.
 */
class UpdateReservoirTask implements Runnable {
    final ReservoirEditPanel panel;
    
    UpdateReservoirTask(ReservoirEditPanel owner) {
        panel = owner;
    } // end constructor
    
    @Override
	public void run() {
        panel.getRouteMethodValue();
    } // public void run(...) ...
} // end UpdateReservoirTask
