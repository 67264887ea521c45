/*
 * Deferred task that closes the listener's editor with closeEditor(false); once detach has cleared
 * that frame, the resulting NullPointerException is ignored.
 */
package hms.gui;

class CloseLaterTask implements Runnable {

    final ProjectChangeListener5 owner;

    public void run() {
        try {
            owner.frame.closeEditor(false);
        } catch (NullPointerException npe) {
        }
    }

    CloseLaterTask(ProjectChangeListener5 listener)
    {
        owner = listener;
    }
}
