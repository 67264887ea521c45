/*
 * Implements the snow method that computes nothing. Run hooks, time, list and message calls are
 * empty, and every query answers empty, null or zero. Its only work is installing a NoSnowListener
 * as the handler.
 */
package hms.model.met.snow;

import hec.heclib.util.HecTime;

import hms.model.data.TimeSeriesData;
import hms.model.met.Subbasin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class NoSnowComputation extends SnowComputation {
   public NoSnowComputation(int index, Subbasin subbasin, SnowModel model) {
      super(index, subbasin, model);
   }

   public NoSnowComputation(NoSnowComputation source, Subbasin subbasin, SnowModel model) {
      super(source, subbasin, model);
   }

   @Override
   public SnowMethod getSnowMethod() {
      return SnowMethod.NONE;
   }

   @Override
   public Set getMethods() {
      return Collections.emptySet();
   }

   @Override
   public void startRun() {
   }

   @Override
   public void finishRun() {
   }

   @Override
   public void initHandler() {
      // initHandler must run before the inherited handler* calls, because they dereference this
      // field.
      this.handler = new NoSnowListener(this);
   }

   @Override
   public void setList(List items) {
   }

   @Override
   public void setTime(HecTime time, boolean flag) {
   }

   @Override
   public List getSeries(String name) {
      // Returns a fresh empty list on each call, so a caller may add to it without affecting later
      // calls.
      return new ArrayList();
   }

   @Override
   public List getSeriesNames() {
      return new ArrayList();
   }

   @Override
   public TimeSeriesData getOutput() {
      // No output series exists, so callers receive null rather than an empty series.
      return null;
   }

   @Override
   public void sendMessage(String first, String second, String third) {
   }

   @Override
   public void sendTimes(HecTime start, HecTime end, int interval) {
   }

   @Override
   public int getCount() {
      return 0;
   }
}
