package hms.gui.basin;

import hms.Messages;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinModel;
import hms.model.basin.Reach;

import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * An abstract base class for element panels that shows the name of the basin model.
 * Subclasses add the controls for the element itself.
 */
public abstract class BasinTypedPanel extends ElementPanel {

  protected BasinModel modelData;
  protected Reach basinRecord;

  protected JLabel nameLabel;
  protected JLabel captionLabel;
  protected JButton hiddenButton;

  /**
   * Created in the constructor and disposed only by release().
   */
  private TypedBasinListener listener;


  public BasinTypedPanel(final Reach reach, final BasinModel bm) {

    basinRecord = reach;
    modelData = bm;
    listener = new TypedBasinListener(this, this, modelData);
    // Marks the panel open so that queued name tasks will apply their text.
    this.closed=false;
  }

  /**
   * Name updates may come from a non-event thread, so they are posted to the event thread.
   */
  protected void setNameAsync(String str) {
    SwingUtilities.invokeLater(new TypedNameUpdateTask(this, str));
  }

  public BasinComponent getBasin() {
    return basinRecord;
  }

  public void buildControls() {

    Font tempFont = getFont();
    Font boldFont = new Font(tempFont.getName(), Font.BOLD, tempFont.getSize());

    captionLabel = new JLabel(Messages.getString("Element_BasinName_L"));
    captionLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    captionLabel.setToolTipText(Messages.getString("Element_BasinName_TT"));
    captionLabel.setFont(boldFont);

    // Initial text comes from the model; later changes arrive through setNameAsync.
    nameLabel = new JLabel(modelData.name());
    nameLabel.setHorizontalAlignment(SwingConstants.LEADING);
    nameLabel.setFont(boldFont);

    hiddenButton = new JButton();
    hiddenButton.setVisible(false);

  }

  @Override
  public void release() {
    // Marks the panel closed so that queued name tasks no longer apply their text.
    this.closed=true;
    // Dispose before nulling the model so no further callbacks arrive; a repeated release is
    // harmless.
    if (listener != null) {
      listener.detach();
      listener=null;
    }
    modelData = null;
    basinRecord = null;
    super.release();
  }
}
