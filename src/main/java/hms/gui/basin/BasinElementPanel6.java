/*
 * Base for element parameter panels that show the name of the basin model an element belongs to.
 * The constructor registers a BasinStateListener on the basin, so a basin rename calls
 * setBasinName, which queues the label update onto the Swing event thread. buildFields must have
 * created basinNameLabel before any such update runs. release detaches the listener and drops the
 * basin and element references.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;

import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 *
 *
 * <p>Description: Parameter panel for the editing some common
 * basin element data</p>
 *
 */

public abstract class BasinElementPanel6 extends ElementPanel
{
  protected BasinModel basin;
  
  protected BasinElement2 element;

  protected JLabel basinNameLabel;
  
  protected JLabel basinNameTitle;
  
  protected JButton spacer;

  /**
   * reference to observer
   */
  private BasinStateListener listener;
  

  public BasinElementPanel6(BasinElement2 _element, BasinModel basin)
  {
    element = _element;

    this.basin = basin;
    
    // The panel is passed as both owner and target; detach later clears only the target.
    listener = new BasinStateListener(this, this, this.basin);
  }
  

  
  /**
   *  Updates basin label on this panel.
   * 
   * @param _basinName  (Updated) name of the basin
   */
  protected void setBasinName(String _basinName)
  {
    // Deferred through invokeLater so the label is changed only on the event thread; the queued
    // task skips the update once the panel is closed.
    SwingUtilities.invokeLater(new SetBasinNameText(this, _basinName));
  }
  
  /**
   * Returns the element field, typed as a BasinComponent.
   */
  public BasinComponent getBasin() {
    return element;
  }

  public void buildFields()
  {
    Font plainFont = getFont();
    // Both labels use a bold copy of the panel's own font, keeping its family and size.
    Font boldFont = new Font(plainFont.getName(), Font.BOLD, plainFont.getSize());

    basinNameTitle = new JLabel(Messages.getString("Element_BasinName_L"));
    basinNameTitle.setHorizontalTextPosition(SwingConstants.RIGHT);
    basinNameTitle.setToolTipText(Messages.getString("Element_BasinName_TT"));
    basinNameTitle.setFont(boldFont);

    basinNameLabel = new JLabel(basin.name());
    basinNameLabel.setHorizontalAlignment(SwingConstants.LEADING);
    basinNameLabel.setFont(boldFont);

    spacer = new JButton();
    spacer.setVisible(false);
  }
  
  @Override
  public void release()
  {
    // release listeners
    if(listener != null) {
      listener.detach();
      listener = null;
    }
    
    basin = null;
    element = null;
  }
    
}
