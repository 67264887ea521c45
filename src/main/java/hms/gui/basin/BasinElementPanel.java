/*
 * Base Swing panel that shows a basin model's name in bold caption and name labels and keeps that
 * name current. The constructor registers a BasinTextListener on the model. Its name callbacks
 * call setNameAsync, which queues a NameUpdateTask on the event thread to rewrite nameLabel.
 * buildControls creates nameLabel, so it must run before a queued task reaches the label. release
 * detaches the listener and drops the model references.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.basin.BasinModel;
import hms.model.basin.Diversion;

import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Base panel for an element that shows the name of its basin model.
 */

public abstract class BasinElementPanel extends ElementPanel {
  protected BasinModel basinModel;
  protected Diversion basinSource;

  protected JLabel nameLabel;
  protected JLabel captionLabel;
  protected JButton hiddenButton;

  private BasinTextListener listener;

  /**
   * @param aDiversion Diversion
   * @param bm BasinModel
   */
  public BasinElementPanel(final Diversion aDiversion, final BasinModel bm) {
    basinSource = aDiversion;
    basinModel = bm;

    // The listener holds this panel as its target, so model name changes come back through
    // setNameAsync.
    listener = new BasinTextListener(this, this, basinModel);
  }

  protected void setNameAsync(String str) {
    // The label text is changed later on the Swing event thread, not on the caller's thread.
    SwingUtilities.invokeLater(new NameUpdateTask(this, str));
  }


  public hms.model.basin.BasinComponent getBasin() {
    return basinSource;
  }


  public void buildControls() {
    Font tempFont = getFont();
    // Keeps the panel font's face and size and only makes it bold.
    Font boldFont = new Font(tempFont.getName(), Font.BOLD, tempFont.getSize());

    captionLabel = new JLabel(Messages.getString("Element_BasinName_L"));
    captionLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    captionLabel.setToolTipText(Messages.getString("Element_BasinName_TT"));
    captionLabel.setFont(boldFont);

    // Starts with the model's current name; later names arrive through setNameAsync.
    nameLabel = new JLabel(basinModel.name());
    nameLabel.setHorizontalAlignment(SwingConstants.LEADING);
    nameLabel.setFont(boldFont);

    hiddenButton = new JButton();
    hiddenButton.setVisible(false);
  }

  @Override
  public void release() {
    // The null check makes a second release call skip the listener.
    if (listener != null) {
      listener.detach();
      listener = null;
    }

    basinModel = null;
    basinSource = null;
  }
}
