/*
 * Delays a flow series by a lag using a circular buffer, for LagRouting. initialize sizes the
 * buffer from the lag and time step. It must run before resetFlows, fill, routeFlow,
 * interpolateOutflow or writeTable, since each of them indexes the array. readTable loads optional
 * starting flows that resetFlows copies in, while fill sets every slot to one flow. Each routeFlow
 * call moves three wrapped indexes forward together, stores the inflow in the oldest slot and
 * returns a blend of two neighbouring slots weighted by the lag left over after whole time steps;
 * rewind steps all three back once.
 */
package hms.model.basin.routing;

import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.List;

public class LagTable {
    //Lag Table init
                private int size;           // Number of flows in the table
                /**
                 * Sets the interpolation weight (interval - remainder) / interval toward the next
                 * slot, so a remainder of 0 returns the next slot exactly.
                 */
                private int remainder;      // lag modulo the time interval
                /**
                 * Must be nonzero and in the same units as the lag, since initialize divides the
                 * lag by it; a zero step makes initialize throw ArithmeticException.
                 */
                private int interval;  // time step
                /**
                 * Circular buffer of size pending flows; null until initialize and again after
                 * clearTable.
                 */
                private double[] table;
                /**
                 * readIndex, nextIndex and writeIndex start at 0, 1 and size - 1 and always move
                 * together, so nextIndex stays one slot after readIndex and writeIndex one slot
                 * before it, modulo size.
                 */
                private int readIndex;
                private int nextIndex;
                private int writeIndex;
                /**
                 * Starting flows from readTable; may hold fewer stored values than initialCount,
                 * leaving zeros in the tail, and stays unallocated unless a positive count was
                 * read.
                 */
                private double[] initialFlows;
                private int initialCount;
                
                /** 
                 * Create an uninitialized lag table. 
                 */
                public LagTable()
                {
                        this.size = 0;
                        this.remainder = 0;
                        this.interval = 0;
                        this.readIndex = 0;
                        this.nextIndex = 0;
                        this.writeIndex = 0;
                        this.table = null;
                        this.initialFlows = null;
                        this.initialCount = 0;
                }
                
                /**
                 * Copies the counters and duplicates each array element by element, so the copy
                 * does not share arrays with the source; an array is copied only when it is
                 * non-null and its count is positive, otherwise the copy holds null.
                 */
                public LagTable(LagTable source) 
                {
                        this.size = source.size;
                        this.remainder = source.remainder;
                        this.interval = source.interval;  
                        this.readIndex = source.readIndex;
                        this.nextIndex = source.nextIndex;
                        this.writeIndex = source.writeIndex;  
                        this.initialCount = source.initialCount;         
                        
                        if (source.table != null && this.size > 0) {
                                this.table = new double[this.size];
                                for (int i=0; i<this.size; i++) {
                                        this.table[i] = source.table[i];
                                }
                        }
                        else {
                                this.table = null;
                        }
                        if (source.initialFlows != null && this.initialCount > 0) {
                                this.initialFlows = new double[this.initialCount];
                                for (int i=0; i<this.initialCount; i++) {
                                        this.initialFlows[i] = source.initialFlows[i];
                                }
                        }
                        else {
                                this.initialFlows = null;
                        }
                }

                /**
                 * Keeps size and the indexes; initialize must run again before any method reads
                 * the table.
                 */
                public void clearTable() {
                        this.table = null;
                }
                
                /**
                        Create the lag table with all 0 residual flows.
                        @return nothing
                */
                public void initialize(int lag_value, int delta_t)
                {
                        this.interval = delta_t;
                        // Two slots beyond the whole steps of lag hold the interpolation pair plus
                        // the incoming flow. Example: lag 50 with step 15 gives size 50/15 + 2 = 5
                        // and remainder 5; any lag below one step gives size 2.
                        this.size =  (lag_value / this.interval ) + 2;
                        
                        if (this.table != null) {
                                this.table = null;
                        }
                        
                        this.table = new double[this.size];
                        
                        for (int j=0; j < this.size ; j++)
                        {
                                this.table[j]=0;
                        }//j
                        
                        this.readIndex = 0;
                        this.nextIndex = 1;
                        this.writeIndex = this.size - 1;
                        
                        this.remainder =  lag_value % delta_t;
                        
                } //initialize
                
                /** Reset the table to the stored initial flows, padded with zeros, or to all zeros.
                 @param _isComputed true to use the stored initial flows
                 */
                public void resetFlows(boolean _isComputed)
                {
                		int i;
                		if (_isComputed) {
                			// Stored flows fill the front slots and the rest are zeroed; extra
                			// stored flows beyond size are dropped. Example: 10, 20, 30 in a size
                			// 5 table give 10, 20, 30, 0, 0.
                			if (this.initialCount <= this.size) {                				
                                for (i=0; i<this.initialCount; i++) this.table[i] = this.initialFlows[i];
                                for (; i < this.size; i++) this.table[i] = 0;
                			}
                			else {
                				for (i=0; i<this.size; i++) this.table[i] = this.initialFlows[i];
                			}
                		}
                		else {
                                for (i=0; i < this.size; i++) this.table[i] = 0;
                		}
                }
                
                /**
                 * Reads the physical last slot, not one chosen by the circular indexes; directly
                 * after initialize that slot is the writeIndex slot.
                 */
                protected double getLastValue()
                {
                        int length = this.table.length;
                        return this.table[length-1];
                } //getLastValue

                /** Fill lag table with baseflow (used as initial flow).
                 @param _baseflow base flow value
                 @return nothing
                 */
                public void fill(double _baseflow) {
                        // ignore the missing-value marker
                        if (_baseflow == -3.4028234663852886E38) {
                                // The table is left unchanged; fill never moves the indexes in
                                // either case.
                                return;
                        }
                        // Fill the entire typical sized table with the initial inflow value
                        for (int i = 0; i < this.size; i++)
                        {
                                table[i] = _baseflow;
                        }
                } //fill

                /** 
                 @param _flow runoff flow entering lag table
                 @return outflow value from lag table
                 */
                public double routeFlow(double _flow) {
                        // Trace with lag 30, step 15: size 4, remainder 0, slots 0. Call 1 writes
                        // f1 to slot 0 and returns slot 2 (0); call 2 writes slot 1 and returns
                        // slot 3 (0); call 3 writes slot 2 and returns slot 0, which is f1, so
                        // each inflow leaves two steps later. With lag 40 the weight is 5/15, so
                        // call 4 returns f1 + (f2 - f1)/3.
                        this.readIndex++;
                        this.nextIndex++;
                        this.writeIndex++;
                        if (this.writeIndex > (this.size - 1)) {
                                this.writeIndex = 0;
                        }
                        if (this.nextIndex > (this.size - 1)) {
                                this.nextIndex = 0;
                        }
                        
                        // When size is 2, writeIndex lands on nextIndex, so the inflow just stored
                        // enters this call's blend; with remainder 0 the call returns that inflow.
                        if (this.readIndex > (this.size - 1)) {
                                this.readIndex = 0;
                        }
                        
                        // Move the incoming flow into the lag table
                        this.table[this.writeIndex] = _flow;
                        
                        // Linear interpolation y=y1+(y2-y1)(x-x1)/(x2-x1)
                        double outflow = this.table[this.readIndex] + ((this.table[this.nextIndex] - this.table[this.readIndex]) * (this.interval-this.remainder)
                                        / this.interval);
                        // Negative results are returned as 0; stored flows are not changed.
                        outflow = (outflow < 0.0 ) ? 0.0 : outflow ;
                        return outflow;
                } //routeFlow
                
                /** Step the indexes back one position, wrapping around the table.
                 @return nothing
                 */
                protected void rewind()
                {
                        // Undoes the last routeFlow's index advance without restoring values, so
                        // the next routeFlow overwrites the slot holding the last inflow.
                        this.readIndex--;
                        this.nextIndex--;
                        this.writeIndex--;
                        if( this.readIndex < 0 )
                        {
                                this.readIndex=this.size-1;
                        }
                        if( this.nextIndex < 0 )
                        {
                                this.nextIndex=this.size-1;
                        }
                        if( this.writeIndex < 0 )
                        {
                                this.writeIndex=this.size-1;
                        }
                }//rewind

                
                /** @return the most recently written flow.
                 */
                public double getCurrentFlow() {
                        return this.table[this.writeIndex];
                } //getCurrentFlow

                /** 
                 @return the interpolated outflow at the current position
                 */
                public double interpolateOutflow() {
                        // Linear interpolation y=y1+(y2-y1)(x-x1)/(x2-x1)
                        double outflow = this.table[this.readIndex] + 
                        ((this.table[this.nextIndex] - this.table[this.readIndex]) *
                                        (this.interval-this.remainder)) / this.interval;
                        // Same blend as routeFlow at the current indexes, without moving them or
                        // storing a flow.
                        outflow = (outflow < 0.0 ? 0.0 : outflow);
                        return outflow;
                } //interpolateOutflow

                /**
                   Print the formatted summary of lag routing table information.
                   @param pw to print to.
                   @return an integer return code.
                   */
                public int writeTable(PrintWriter pw)
                {
                    pw.println("    Lag Table Number Flows: " + this.size);
                    // Prints every slot once in circular order starting at readIndex; the result
                    // is always 0.
                    int index = this.readIndex;
                    for (int k = 0; k < this.size; k++) {
                        pw.println("      Lag Table Flow: " + this.table[index]);
                        index++;
                        if (index > (this.size - 1)) {
                            index = 0; //wrap around table
                        } //index ==0
                    } //k < size
                    pw.println("    End Lag Table:");
                    return 0;
                } //writeTable
                
                /** 
                   Read the initial lag table flows from the given list.
                   @param properties list of property records
                   @return -1 if there are more flows than declared, otherwise 0.
                   */
                public int readTable(List properties)
                {
                    // Consumed records are marked used so later readers skip them; reading stops
                    // at EndLagTable or at the end of the list, both returning 0.
                    int size = properties.size();
                    int j = 0;
                    PropertyRecord aProperty;

                    for (int i = 0; i < size; i++)
                    {
                                aProperty =	(PropertyRecord) properties.get(i);
                                if (!aProperty.used) {
                                        if (aProperty.key.compareToIgnoreCase("LagTableNumberFlows") == 0)
                                        {
                                                // Throws NumberFormatException for a non-integer
                                                // value; a count of 0 or less allocates nothing.
                                                this.initialCount = Integer.parseInt(aProperty.value);
                                                aProperty.used = true;
                                                
                                                // Construct the initial table
                                                if (this.initialCount > 0)
                                                {
                                                        this.initialFlows = new double[this.initialCount];
                                                        j = 0;
                                                }
                                        }
                                        else if (aProperty.key.compareToIgnoreCase("LagTableFlow") == 0)
                                        {
                                                // We may have fewer than initialCount flow values,
                                                // but never more.
                                                if (j >= this.initialCount)
                                                {
                                                        // A flow beyond initialCount ends the read with -1,
                                                        // leaving later records unused; for example a count
                                                        // of 2 followed by three flows.
                                                        return -1;
                                                }
                                                this.initialFlows[j] = 
                                                        Double.parseDouble(aProperty.value);
                                                j++;
                                                aProperty.used = true;
                                        }
                                        else if (aProperty.key.compareToIgnoreCase("EndLagTable") == 0)
                                        {
                                                aProperty.used = true;
                                                return 0;
                                        }
                                }
                        } //i<size
                    return 0;
                }// end read Table
} //LagTable
