package hms.command;

import hms.Hms;

/**
 * The shutdown task that is run on the AWT event thread when exiting.
 */
class ShutdownTask implements Runnable {

    /**
     * The command handler that requested the shutdown.
     */
    final ClientNotifier handler;

    /**
     * Ctor.
     * @param handler The parent handler of this command.
     */
    ShutdownTask(ClientNotifier handler) {
        // Queued by closeHms on the Swing event thread. run() only shuts down the engine.
        this.handler = handler;
    }

    /**
     * Run.
     */
    @Override
    public void run() {
        //
        // Shutdown the engine...
        //
        Hms.shutdownEngine();
    } 
}
