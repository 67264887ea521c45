/*
 * Runnable queued by refreshDownstream that writes the X text through setInitialText, skipped once
 * the panel is closed.
 */
package hms.gui.basin;

class DownstreamValueSetter implements Runnable {
    DownstreamValueSetter(BasinEditPanel basinEditPanel, String s) {
        panel = basinEditPanel;
        text = s;
    }

    final BasinEditPanel panel;
    private final String text;

    public void run() {
        if (panel.closed) return;
        panel.downstreamField.setInitialText(text);
    }
}
