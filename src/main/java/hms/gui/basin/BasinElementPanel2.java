package hms.gui.basin;

import hms.Messages;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.surface.SurfaceMethod;

import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * BasinElementPanel2.java
 *
 * A class to be used as the parent for all basin elementPanels.  Handles the 
 * basin name as well as keeping tack of the basin element's active status.
 *
 */

public abstract class BasinElementPanel2 extends ElementPanel {

	/**
	 * Both fields become null on release, so subclasses must not use them afterwards.
	 */
	protected BasinModel model;
	protected BasinElement2 basin;
	
  protected JLabel nameValue;
  protected JLabel nameLabel;
  protected JButton hiddenButton;

  /** Listens for basin model name changes. */
  private BasinModelAdapter listener;

  /**
   * Constructor for creating an instance of the this panel.
   *
   * @param basin  basin element
   * @param model  basin model
   */
  public BasinElementPanel2(BasinElement2 basin, BasinModel model) {
	
	this.basin = basin;
	this.model = model;
	
	// Created in the constructor; subclasses must call release for it to be disposed.
	listener = new BasinModelAdapter(this, this, this.model);
  }
  
  /** 
   * Applies the given basin element to the panel.
   *
   * @param curBasin - active basin OR point of panel creation
   */
  protected abstract void applyBasin(BasinElement2 curBasin);
  
 /** 
  * Updates on-screen basin name.
  */

  public abstract void applyName(String name);

    /**
     * Returns the surface method of this panel; unspecified by default.
     */

    public SurfaceMethod getSurfaceMethod() {
        return SurfaceMethod.UNSPECIFIED;
    }

   /**
   * Returns basin element for this panel.
   *
   * @return current basin
   */
  public BasinComponent getBasin() {
	return basin;
  }

  /**
   * showName - link to BasinNameUpdater class to ensure that
   * the basin name can be changed by non-GUI items.
   */

  protected void showName(String s) {
  	// Queued on the event thread because name changes can come from non-GUI code.
  	SwingUtilities.invokeLater(new BasinNameUpdater(this, s));
  }


  public void buildComponents() {
    final Font font1 = getFont();
    final Font font1Bold = new Font(font1.getName(), Font.BOLD, font1.getSize());

    nameLabel = new JLabel(Messages.getString("Element_BasinName_L"));
    nameLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    nameLabel.setToolTipText(Messages.getString("Element_BasinName_TT"));
    nameLabel.setFont(font1Bold);
    // nameValue needs model to still be set, so this must run before release.
    nameValue = new JLabel(model.name());
    nameValue.setHorizontalAlignment(SwingConstants.LEADING);
    nameValue.setFont(font1Bold);

    // hidden button
    hiddenButton = new JButton();
    // The button is created but never shown.
    hiddenButton.setVisible(false);
  }

       /** Release resources for garbage collection.  */
    @Override
    public void release() {

        // The listener is disposed before model is cleared so no name event reaches a released
        // panel.
        if (listener != null) {
            listener.detach();
            listener = null;
        }

        model = null;
        basin = null;
    }

}
