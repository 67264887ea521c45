/*
 * Waits the run dialog's pollInterval in milliseconds, then closes it; an interrupt cuts the wait
 * short, but the dialog still closes.
 */
package hms.gui;

class DelayedClose
implements Runnable {
    final FinishUpdater finisher;

    DelayedClose(FinishUpdater finisher) {
        this.finisher = finisher;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(this.finisher.dialog.pollInterval);
        }
        catch (InterruptedException interruptedException) {
            // empty catch block
        }
        this.finisher.dialog.close();
    }
}
