/*
 * Base for the snow computation of one subbasin inside a snow model. Listener registration, begin,
 * release and mode changes are forwarded to the handler field, which initHandler must set first or
 * those calls throw NullPointerException. As a Callable it can run on an executor: call runs
 * runCompute, which adds the result count to a shared counter and counts down a shared latch.
 * Parameter changes reach the registered SnowTask listeners through notifyTask and
 * notifyTaskBegin.
 */
package hms.model.met.snow;

import hec.heclib.util.HecTime;

import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.basin.ElementValues;
import hms.model.data.TimeSeriesData;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.MetComponentType;
import hms.model.met.SnowComputationBase;
import hms.model.met.Subbasin;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class SnowComputation extends SnowComputationBase implements Callable {
   private SnowModel parentModel;
   private boolean finished = false;
   protected SnowListener handler;
   /**
    * Zero means ready to compute; any other value makes runCompute return -1.
    */
   protected int status;
   /**
    * Optional. It is counted down at most once per assignment, because runCompute clears it
    * afterwards.
    */
   protected CountDownLatch latch;
   /**
    * Optional shared total, to which each successful run adds its result count.
    */
   protected AtomicInteger counter;

   public SnowComputation(int index, Subbasin subbasin, SnowModel parentModel) {
      super(subbasin, index);
      this.parentModel = parentModel;
   }

   public SnowComputation(SnowComputation source, Subbasin subbasin, SnowModel parentModel) {
      super(source, subbasin);
      this.parentModel = parentModel;
   }

   public SnowMethod getSnowMethod() {
      return SnowMethod.UNDEFINED;
   }

   public abstract Set getMethods();

   protected SnowModel getParentModel() {
      return this.parentModel;
   }

   protected String getMethodName() {
      return this.getSubbasin().getName();
   }

   public abstract void startRun();

   public abstract void finishRun();

   public abstract void initHandler();

   public void handlerBegin() {
      this.handler.begin();
   }

   public void handlerAddListener(ElementValues values) {
      this.handler.addListener(values);
   }

   public void handlerRelease() {
      this.handler.release();
   }

   public void handlerRemoveListener(ElementValues values) {
      this.handler.removeListener(values);
   }

   public void handlerSetMode(int mode) {
      this.handler.setMode(mode);
   }

   public abstract TimeSeriesData getOutput();

   public abstract void sendMessage(String first, String second, String third);

   public abstract void sendTimes(HecTime start, HecTime end, int interval);

   @Override
   public synchronized void setMode(int mode) {
      super.setMode(mode);
   }

   @Override
   public MetComponentType getComponentType() {
      return MetComponentType.unknownSnow;
   }

   public boolean isGridded() {
      return false;
   }

   public ParameterValue getParameters() {
      return this.getSubbasin().getParameters();
   }

   public abstract void setTime(HecTime time, boolean flag);

   public abstract List getSeries(String name);

   public abstract List getSeriesNames();

   public int getResultCount() {
      return 0;
   }

   public synchronized int writeReport(PrintWriter writer) {
      return 0;
   }

   public abstract void setList(List items);

   public int getFlag() {
      return 0;
   }

   /**
    * Example: with status 0 and getResultCount 0 (the base value), the counter gains 0, the latch
    * counts down once and 0 is returned. A later call finds the latch null and does not count down
    * again. With a nonzero status the counter and latch are untouched.
    */
   public Integer runCompute() {
      if (this.status == 0) {
         int result = this.getResultCount();
         if (this.counter != null) {
            this.counter.addAndGet(result);
         }

         if (this.latch != null) {
            this.latch.countDown();
            this.latch = null;
         }

         return result;
      } else {
         return -1;
      }
   }

   public abstract int getCount();

   protected void releaseAll() {
      this.notifyTaskBegin();
   }

   /**
    * Finishes every task first, then applies the parameter to each listener that is a SnowTask;
    * other listener types are skipped by catching the cast failure. The list is copied under its
    * lock, so tasks run without holding it.
    */
   protected void notifyTask(ModelParameter parameter) {
      this.notifyTaskBegin();
      List copy;
      synchronized(this.listeners) {
         copy = new ArrayList(this.listeners);
      }

      Iterator iterator = copy.iterator();

      while(iterator.hasNext()) {
         try {
            SnowTask task = (SnowTask)iterator.next();
            task.apply(parameter);
         } catch (ClassCastException e) {
         }
      }

   }

   /**
    * Calls finish on each SnowTask in a snapshot of the listener list, skipping other types.
    */
   protected void notifyTaskBegin() {
      List copy;
      synchronized(this.listeners) {
         copy = new ArrayList(this.listeners);
      }

      Iterator iterator = copy.iterator();

      while(iterator.hasNext()) {
         try {
            SnowTask task = (SnowTask)iterator.next();
            task.finish();
         } catch (ClassCastException e) {
         }
      }

   }

   public int renameGageByType(String oldName, String newName, TimeSeriesGageType type) {
      return 0;
   }

   public int clearGage(String name, TimeSeriesGageType type) {
      return 0;
   }

   public int computeSnowGrids(List elements, int step, HecTime time, int timeStepMinutes) {
      return 0;
   }

   protected List getSeriesList() {
      return this.getSubbasin().getElements();
   }

   /**
    * Lets an executor run the computation; the returned Integer comes from runCompute.
    */
   @Override
   public Object call() throws Exception {
      return this.runCompute();
   }
}
