/*
 * JTextArea for DescriptionPanel that keeps JTextArea's preferred viewport height but always
 * reports a preferred viewport width of 160 pixels.
 */
package hms.gui.widgets;

import java.awt.Dimension;

import javax.swing.JTextArea;

/**
 * Internal text area to attach to the scroll pane
 */
class DescriptionTextArea extends JTextArea {

    final DescriptionPanel owner;

    DescriptionTextArea(DescriptionPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        Dimension dim = super.getPreferredScrollableViewportSize();
        dim.width = 160;
        return dim;
    }
}
