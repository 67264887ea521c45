// Stand-in for an outside utility library: a picture for the clipboard (held as an image, not a metafile).
package rma.util.wmf;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;

public class WMF {
	private BufferedImage image;

	public BufferedImage getImage() {
		return image;
	}

	public void setImage(BufferedImage image) {
		this.image = image;
	}

	/** Puts the part of the picture at (x, y) of the given size on the system clipboard. */
	public void writePlaceableWMFToClipboard(int x, int y, int width, int height, int resolution) {
		if (image == null)
			return;
		int w = Math.max(1, Math.min(width, image.getWidth() - x));
		int h = Math.max(1, Math.min(height, image.getHeight() - y));
		final Image part = image.getSubimage(x, y, w, h);
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] { DataFlavor.imageFlavor };
			}

			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return DataFlavor.imageFlavor.equals(flavor);
			}

			public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
				if (!isDataFlavorSupported(flavor))
					throw new UnsupportedFlavorException(flavor);
				return part;
			}
		}, null);
	}
}
