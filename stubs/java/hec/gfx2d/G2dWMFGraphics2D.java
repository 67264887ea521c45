// Stand-in for an outside plotting library: the graphics a plot paints into for a clipboard picture.
package hec.gfx2d;

import rma.util.wmf.WMF;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

public class G2dWMFGraphics2D {
	private final Graphics2D graphics;

	public G2dWMFGraphics2D(G2dPanel panel, WMF wmf, int width, int height, Color foreground, Color background) {
		BufferedImage image = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_RGB);
		wmf.setImage(image);
		graphics = image.createGraphics();
		graphics.setColor(background);
		graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
		graphics.setColor(foreground);
	}

	public Graphics2D getGraphics() {
		return graphics;
	}

	public AffineTransform getTransform() {
		return graphics.getTransform();
	}

	public void setRenderingHint(RenderingHints.Key key, Object value) {
		graphics.setRenderingHint(key, value);
	}

	public void dispose() {
		graphics.dispose();
	}
}
