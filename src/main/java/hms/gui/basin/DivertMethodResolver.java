package hms.gui.basin;

/**
 * Refreshes the diversion method selection on the panel.
 */
class DivertMethodResolver implements Runnable {

    final DiversionElementPanel owner;

    DivertMethodResolver(DiversionElementPanel parent) {

        owner = parent;

    }

    /**
     * Delegates to the panel so that method resolution runs wherever this runnable is scheduled.
     */
    @Override
    public void run() {

        owner.resolveDivertMethod();
    }
}
