package hms.gui.widgets;

import hms.DialogStrings;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * Simple panel used to show an image
 */
public class ImagePanel extends JPanel {

    private Image image;

    /**
     * Basic constructor, just get the image into memory
     * @param name Image name
     */
    public ImagePanel(String name) {
        // image stays null if loading gives nothing; paint then draws only the panel background.
        image = DialogStrings.loadImage(name);
    }

    /**
     * And this will paint it whenever asked
     */
    @Override
    public void paint(Graphics g) {
        super.paint(g);
        if (image != null) {
            Dimension d = getSize();
            Insets i = getInsets();
            // The image is scaled to fill the area inside the border insets, ignoring its aspect
            // ratio.
            g.drawImage(image, i.left, i.top, d.width - i.left - i.right, d.height - i.top - i.bottom, this);
        }
    }
}
