/*
 * Listens to a Monte Carlo analysis through the simulation project adapter and passes each change
 * on to a target results panel. Time, description, basin, modification, execution and data-flag
 * events each map to one of that panel's update methods. Once detach runs the target is null, and
 * every handler catches the resulting NullPointerException, so events that arrive late do nothing.
 */
package hms.gui.results;

import hec.heclib.util.HecTime;

import hms.model.montecarlo.MonteCarloAnalysis;
import hms.model.montecarlo.SimulationProjectAdapter;
import hms.model.project.ProjectSettings2;

class ResultsEventForwarder extends SimulationProjectAdapter {
   // Cleared by dispose(); events arriving afterwards are ignored.
   private SampleResultsPanel target;
   final SampleResultsPanel owner;

   public ResultsEventForwarder(SampleResultsPanel owner, MonteCarloAnalysis analysis, SampleResultsPanel target) {
      super(analysis);
      this.owner = owner;
      this.target = target;
   }

   /**
    * Detaches from the analysis first and then drops the target, so events already on their way
    * reach no panel.
    */
   @Override
   public void detach() {
      super.detach();
      this.target = null;
   }

   @Override
   public void startTimeChanged(HecTime time) {
      try {
         this.target.updateStartTime(time);
      } catch (NullPointerException ignored) {
         ;
      }

   }

   @Override
   public void endTimeChanged(HecTime time) {
      try {
         this.target.updateEndTime(time);
      } catch (NullPointerException ignored) {
         ;
      }

   }

   @Override
   public void descriptionChanged(String message) {
      try {
         this.target.updateLabelText(message);
      } catch (NullPointerException ignored) {
         ;
      }

   }

   @Override
   public void basinModelChanged(String message) {
      try {
         this.target.updateLabelTextLater(message);
      } catch (NullPointerException ignored) {
         ;
      }

   }

   @Override
   public void onTimeChanged(HecTime modificationTime) {
      try {
         this.target.showExpiredLater();
      } catch (NullPointerException ignored) {
         ;
      }

   }

   @Override
   public void onExecutionTimeChanged(HecTime currentTime) {
      try {
         // Only a null or undefined execution time closes the panel; a defined time is ignored
         // here.
         if(currentTime == null || !currentTime.isDefined()) {
            this.target.closeAndNotify();
         }
      } catch (NullPointerException ignored) {
         ;
      }

   }

   @Override
   public void onDataEventFlagged(ProjectSettings2 settings, boolean result) {
      try {
         // A complete snapshot gets a status refresh, and any other snapshot makes the panel show
         // its expired state.
         if(this.getSnapshot().isComplete()) {
            this.target.updateStatus();
         } else {
            this.target.showExpired();
         }
      } catch (NullPointerException ignored) {
         ;
      }

   }
}
