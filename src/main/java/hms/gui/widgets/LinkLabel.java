/*
 * A blue label that opens its url in the desktop browser when clicked and underlines its text.
 * With linkStyle 1 the underline appears only while the mouse is over the label; with linkStyle 2
 * it is always drawn. initDefaults sets the style to 1 and no shown method changes it. Mouse enter
 * and exit events set the underlined flag and the hand cursor, and paint draws the underline from
 * that flag.
 */
package hms.gui.widgets;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JLabel;

/**
 *  A label that acts like an HTML link.
 */
public class LinkLabel extends JLabel
{

    private boolean underlined;
    private int linkStyle;
    private Color underlineColor;
    private String url;

    public LinkLabel()
    {
        super();
        this.initDefaults();
    }

    public LinkLabel(final String text)
    {
        super(text);
        this.initDefaults();
    }

    private void initDefaults()
    {
        this.underlined = false;
        this.url = "";
        this.linkStyle = 1; // LINK_STYLE_ON_HOVER
        this.underlineColor = Color.blue;
        // Mouse events must be enabled so processMouseEvent receives them even when no mouse
        // listener is registered.
        this.enableEvents(MouseEvent.MOUSE_EVENT_MASK);
        this.setForeground(this.underlineColor);
    }

    private void setUnderlined(final boolean state)
    {
        this.underlined = state;
    }

    public void setUrl(final String url)
    {
        this.url = url;
    }

    @Override
    public void paint(final Graphics g)
    {
        // The underline is drawn after the label has painted, so it lies on top. It runs along the
        // bottom pixel row from x 2 to the text width minus 2; for text 60 pixels wide, that is x
        // 2 to 58.
        super.paint(g);
        if (this.underlined == true ||
            this.linkStyle == 2) // LINK_STYLE_ALWAYS
        {
            // The caller's colour is restored so later painting with the same Graphics is not
            // drawn in the underline colour.
            final Color saved = g.getColor();

            final FontMetrics fontMetrics = ((Graphics2D) g).getFontMetrics(this.getFont());
            final int width = fontMetrics.stringWidth(this.getText());
            g.setColor(this.underlineColor);
            g.drawLine(2, this.getHeight() - 1, width - 2, this.getHeight() - 1);
            g.setColor(saved);
        }
    }

    @Override
    public void processMouseEvent(final MouseEvent me)
    {
        if (me.getID() == MouseEvent.MOUSE_CLICKED)
        {
            try
            {
                // Browsing happens only when the platform supports it; otherwise a click does
                // nothing. A malformed url or a failed browse is silently ignored.
                if (Desktop.isDesktopSupported())
                {
                    Desktop desktop = Desktop.getDesktop();
                    if (desktop.isSupported(Desktop.Action.BROWSE))
                    {
                        desktop.browse(new URI(url));
                    }
                }
            }
            catch (URISyntaxException ex)
            {
            }
            catch (IOException e)
            {
            }
        }
        else if (me.getID() == MouseEvent.MOUSE_ENTERED)
        {
            if (this.linkStyle == 1) // LINK_STYLE_ON_HOVER
            {
                this.setUnderlined(true);
            }

            this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            this.repaint();
        }
        else if (me.getID() == MouseEvent.MOUSE_EXITED)
        {
            // Leaving the label always clears the flag, but with linkStyle 2 paint still draws the
            // underline.
            this.setUnderlined(false);
            this.setCursor(Cursor.getDefaultCursor());
            this.repaint();
        }

        // The event is still passed on so that registered mouse listeners receive it.
        super.processMouseEvent(me);
    }
}
