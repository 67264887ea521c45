package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens for actions from the 'new' button as it submits a request
 * to the Basin Optimizer Dialog for processing.
 *
 */
class NewButtonListener3 implements ActionListener {

  /**
   * Set once; every press goes to this dialog.
   */
  final BasinOptimizerDialog owner;

  /**
   * Create a listener for the supplied Basin-Optimizer dialog.
   */
  NewButtonListener3( BasinOptimizerDialog default_owner ){
    this.owner = default_owner;
  }

   /**
    * User has selected the 'new' button. Forward this request to the
    * basin optimizer dialog for processing.
    *
    * @param ev is the ActionEvent raised by interacting with the 'new' button.
    */
  @Override
  public void actionPerformed( ActionEvent ev ) {
    // No selection check is needed because New does not act on a listed trial.
    owner.onNew();
  }
}
