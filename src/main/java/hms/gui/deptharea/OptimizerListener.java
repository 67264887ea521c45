package hms.gui.deptharea;

import hms.model.project.optimizer.BasinOptimizerManager;
import hms.model.project.optimizer.OptimizerManagerListener;
import hms.model.project.optimizer.OptimizerTrial;

/**
 *
 * Extension of the OptimizerManagerListener class to support dispose()
 * and to supply a specialized constructor.
 *
 */
class OptimizerListener extends  OptimizerManagerListener {

   /**
    * Set once and never cleared, unlike dialog.
    */
   final BasinOptimizerDialog owner;

   /** The BasinOptimizerDialog to listen for. */
   protected BasinOptimizerDialog dialog;

   /**
    * Constructs and assigns listener for the observable to notify.
    *
    * @param observable is the BasinOptimizerManager to observe. */

  public OptimizerListener( BasinOptimizerDialog default_owner, BasinOptimizerDialog dialog,
                                   BasinOptimizerManager observable ) {
    super( observable );
    this.owner = default_owner;
    this.dialog = dialog;
  }

  /** Routinely call when done with this listener. */
  @Override
  public void detach() {
    super.detach();
    // After dispose a late event calling dialog would throw a NullPointerException; dispose is
    // expected to detach the listener first.
    dialog = null;
  }

  /**
   * A new optimizer has been added.
   *
   * @param trial is the new OptimizerTrial that was added.
   */
  @Override
  public void onValueChanged( OptimizerTrial trial ) {
    dialog.addToList( trial.getTrialName() );
  }

  /**
   * Process the removal notice as an event.
   *
   * @param trialName is the name of the trial that was removed.
   */
  @Override
  public void onMessage( String trialName ) {
    dialog.removeFromList( trialName );
  }

  /**
   * Process an optimizer rename as a combination removal/addition event.
   *
   * @param oldName is the original name of the trial that was renamed.
   * @param newName is the renamed trial name.
   */
  @Override
  public void onNamedMessage( String oldName, String newName ) {
    // A rename is a remove then an add, so the new name lands in its sorted slot; both are queued
    // in this order on the event thread.
    dialog.removeFromList( oldName );
    dialog.addToList( newName );
  }
}
