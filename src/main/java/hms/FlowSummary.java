/*
 * Calls Hms.shutdownEngine when a window it listens to starts closing.
 */
package hms;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FlowSummary extends WindowAdapter {
    public void windowClosing(WindowEvent evt) {
        Hms.shutdownEngine();
    }
}
