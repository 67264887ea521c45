/*
 * A Runnable queued by TemperatureGridPanel.updateName that writes the new name into the panel's
 * bold name label on the event thread, skipping the write once the panel is closed.
 */
package hms.gui.basin;

/**
 * NameLabelSetTask.java
 */
class NameLabelSetTask implements Runnable {

    final TemperatureGridPanel owner;
    private final String text;

    NameLabelSetTask(TemperatureGridPanel g, String text) {
        owner = g;
        this.text = text;
    }

    @Override
    public void run()  {

        if (owner.closed == true) {
            return;
        }

        owner.nameLabel.setText(text);

    }

}
