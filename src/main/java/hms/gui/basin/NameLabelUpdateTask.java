/*
 * A Runnable that sets the name label text of a MetGridPanel on the event thread, doing nothing
 * once the panel is marked closed.
 */
package hms.gui.basin;

/**
 * NameLabelUpdateTask.java
 */
class NameLabelUpdateTask implements Runnable {

    final MetGridPanel owner;
    private final String text;

    NameLabelUpdateTask(MetGridPanel o, String text) {
        owner = o;
        this.text = text;
    }

    @Override
    public void run() {
        if (owner.closed) {
            return;
        }
        owner.nameLabel.setText(text);
    }

}
