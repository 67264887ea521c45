/*
 * Runnable queued by refreshUpstream that writes the K text through setInitialText, skipped once
 * the panel is closed.
 */
package hms.gui.basin;

class UpstreamValueSetter implements Runnable {
    UpstreamValueSetter(BasinEditPanel basinEditPanel, String s) {
        panel = basinEditPanel;
        text = s;
    }

    final BasinEditPanel panel;
    private final String text;

    public void run() {
        if (panel.closed) return;
        panel.upstreamField.setInitialText(text);
    }
}
