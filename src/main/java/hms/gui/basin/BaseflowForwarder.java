/*
 * Relays change events from a nonlinear Boussinesq baseflow to a BlbPanel: each BaseflowObserver
 * callback calls one refresh method on the target panel. The baseflow goes to the superclass.
 * detach clears the target after the superclass detach, so a callback that still arrives throws a
 * NullPointerException, which the handler swallows as a no-op. Threshold ratio and threshold flow
 * changes share updateThresholdValue, and initial baseflow and flow ratio changes share
 * updateBaseflowInit.
 */
package hms.gui.basin;

import hms.ParameterValue;
import hms.model.basin.baseflow.BaseflowObserver;
import hms.model.basin.baseflow.NonlinearBoussinesqBaseflow;

class BaseflowForwarder extends BaseflowObserver {
   /**
    * Not final because detach clears it; each handler reads it without a null check and relies on
    * its catch instead.
    */
   private BlbPanel target;
   final BlbPanel owner;

   public BaseflowForwarder(BlbPanel owner, BlbPanel target, NonlinearBoussinesqBaseflow baseflow) {
      super(baseflow);
      this.owner = owner;
      this.target = target;
   }

   @Override
   public void detach() {
      // The superclass detach runs before the target is cleared.
      super.detach();
      this.target = null;
   }

   @Override
   public void onThresholdRatioChanged(ParameterValue value) {
      try {
         this.target.updateThresholdValue();
      } catch (NullPointerException ignored) {
         ;
      }

   }

   @Override
   public void onPeakModeChanged() {
      try {
         // Passes false to the target, as the flow ratio mode handler does; the flag's effect is
         // decided in BlbPanel.
         this.target.setThresholdType(false);
      } catch (NullPointerException ignored) {
         ;
      }

   }

   @Override
   public void onInitialBaseflowChanged(ParameterValue value) {
      try {
         this.target.updateBaseflowInit();
      } catch (NullPointerException ignored) {
         ;
      }

   }

   @Override
   public void onFlowRatioModeChanged() {
      try {
         this.target.applyFlowRatioMode(false);
      } catch (NullPointerException ignored) {
         ;
      }

   }

   @Override
   public void onFlowRatioChanged(ParameterValue value) {
      try {
         this.target.updateBaseflowInit();
      } catch (NullPointerException ignored) {
         ;
      }

   }

   @Override
   public void onThresholdFlowChanged(ParameterValue value) {
      try {
         this.target.updateThresholdValue();
      } catch (NullPointerException ignored) {
         ;
      }

   }

   @Override
   public void onCharacteristicLengthChanged(ParameterValue value) {
      try {
         this.target.updateCharacteristicLength();
      } catch (NullPointerException ignored) {
         ;
      }

   }

   @Override
   public void onHydraulicConductivityChanged(ParameterValue value) {
      try {
         this.target.updateHydraulicConductivity();
      } catch (NullPointerException ignored) {
         ;
      }

   }

   @Override
   public void onPorosityChanged(ParameterValue value) {
      try {
         this.target.updatePorosity();
      } catch (NullPointerException ignored) {
         ;
      }

   }
}
