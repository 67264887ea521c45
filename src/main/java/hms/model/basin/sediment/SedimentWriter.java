/*
 * Writes per-step sediment results as fixed-width text to the file "<br>-Sediment" in the project
 * directory, but only while DataManager.isDebug() is true. The constructor opens the file.
 * writeRows and writeRowsWithBoundary each write a fresh header and then one line per segment and
 * grade band. close releases the file. Columns are aligned by padding with spaces up to the end of
 * each number's integer part. If the file cannot be opened, the writer stays null and every write
 * quietly does nothing.
 */
package hms.model.basin.sediment;

import hec.heclib.util.HecTime;

import hms.model.data.DataManager;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.FieldPosition;
import java.text.NumberFormat;

/**
 * Writes formatted sediment results for each time step to a text file in the project directory when sediment
 * output is enabled.
 */

public class SedimentWriter {


    /**
     * Null when output is disabled or opening failed; every method that writes checks it first.
     */
    private PrintWriter writer;

    /**
     * PrintWriter(File) truncates an existing file, so a rerun with the same br overwrites the
     * earlier output; createNewFile only makes sure the file exists.
     */
    public SedimentWriter(String br) {
        if (isOutputEnabled()) {
            String sedimentOutputFile = br + "-Sediment";
            File f = new File(DataManager.getProject().projectDirectory(), sedimentOutputFile);
            try {
                f.createNewFile();
                this.writer = new PrintWriter(f);
            } catch (IOException e) {
                this.writer = null;
            }
        } else {
            this.writer=null;
        }
    }

    /**
     * Prints a blank line before the column titles. Both row writers call this on every call, so
     * the header repeats once per time step.
     */
    protected void writeHeader(){
    	if(isOutputEnabled()){
    		StringBuilder sb = new StringBuilder();
    		sb.append("Date"+spaces(7));
    		sb.append("Time"+spaces(7));
    		sb.append("SR"+spaces(2));
    		sb.append("Grade"+spaces(13));
    		sb.append("Suspended"+spaces(9));
    		sb.append("Active"+spaces(7));
    		sb.append("Inactive"+spaces(2));
    		sb.append("Remaining D90"+spaces(6));
    		sb.append("Mixed D90"+spaces(9));
    		sb.append("Inflow"+spaces(8));
    		sb.append("Outflow"+spaces(5));
    		sb.append("Deposition"+spaces(7));
    		sb.append("Capacity");
    		
    		PrintWriter writer = this.getWriter();
    		if (writer != null) {
    			writer.println();
    			writer.println(sb);
    		}
    	}
    }

    protected void writeRows(HecTime t, RouteState results) {
        if(isOutputEnabled()){
            writeHeader();
            PrintWriter writer = this.getWriter();
            if (writer != null) {
                int segs = results.getElementCount();
                // sf formats the segment index with default settings, so 5.0 prints as "5". f
                // forces exactly four decimals and at most eight integer digits, and it keeps the
                // locale's grouping separators.
                NumberFormat sf = NumberFormat.getInstance();
                ElementSet es = results.getElements();
                int bands = es.getGradeCount();

                NumberFormat f = NumberFormat.getInstance();
                f.setMaximumIntegerDigits(8);
                f.setMinimumFractionDigits(4);
                f.setMaximumFractionDigits(4);

                // FieldPosition(0) tracks the integer field, so getEndIndex gives the length up to
                // the decimal point. Padding with 8 minus that length lines up the decimal points:
                // 12.3456 ends its integer part at 2 and gets 6 leading spaces.
                FieldPosition fp = new FieldPosition(0);

                String timeStamp = t.dateAndTime(4);

                // For each segment, one line per grade band: timestamp, segment index padded to
                // width 3, grade label padded to 12, then deposition, detachment and transport
                // values for that band.
                for (int i = 0; i < segs; i++) {
                    ElementVector eDelta = results.getDetachment(i);
                    ElementVector eTheta = results.getTransport(i);
                    ElementVector eOmega = results.getDeposition(i);
                    double vol = results.getAccumulated(i);
                    for (int j = 0; j < bands; j++) {
                        writer.print(timeStamp);
                        String tmp = sf.format((double) i, new StringBuffer(), fp).toString();
                        tmp = spaces(3 - fp.getEndIndex()) + tmp;
                        writer.print("  " + tmp);
                        StringBuilder sb = new StringBuilder(12);
                        sb.append(es.getGrade(j).getLabel());
                        // Labels longer than 12 characters are not cut, so they push later columns
                        // to the right.
                        if (12 - sb.length() > 0) {
                            sb.append(spaces(12 - sb.length()));
                        }
                        writer.print("  " + sb);
                        tmp = f.format(eOmega.getValue(j), new StringBuffer(), fp).toString();
                        tmp = spaces(8 - fp.getEndIndex()) + tmp;
                        writer.print("  " + tmp);

                        tmp = f.format(eDelta.getValue(j), new StringBuffer(), fp).toString();
                        tmp = spaces(8 - fp.getEndIndex()) + tmp;
                        writer.print("  " + tmp);
                        tmp = f.format(eTheta.getValue(j), new StringBuffer(), fp).toString();
                        tmp = spaces(8 - fp.getEndIndex()) + tmp;
                        writer.print("  " + tmp);
                        // Only the first band line of a segment carries the accumulated volume,
                        // after a 13-space gap; the other band lines end after transport.
                        if (j == 0) {
                            tmp = spaces(13);
                            writer.print("  " + tmp);
                            tmp = f.format(vol, new StringBuffer(), fp).toString();
                            tmp = spaces(8 - fp.getEndIndex()) + tmp;
                            writer.print("  " + tmp);
                        }

                        writer.println();
                    }
                }


            }
        }
    }

    /**
     * Same layout as writeRows, followed by initial accumulated and accumulated volume, then
     * per-band inflow, outflow, net deposition and capacity. The two volume fields appear only on
     * a segment's first band line; other bands get 13 spaces in their place so the later columns
     * stay aligned.
     */
    protected void writeRowsWithBoundary(HecTime t, RouteState results) {
        if(isOutputEnabled()){
            writeHeader();
            PrintWriter writer = this.getWriter();
            if (writer != null) {
                int segs = results.getElementCount();
                NumberFormat sf = NumberFormat.getInstance();
                ElementSet es = results.getElements();
                int bands = es.getGradeCount();

                NumberFormat f = NumberFormat.getInstance();
                f.setMaximumIntegerDigits(8);
                f.setMinimumFractionDigits(4);
                f.setMaximumFractionDigits(4);

                FieldPosition fp = new FieldPosition(0);

                String timeStamp = t.dateAndTime(4);

                for (int i = 0; i < segs; i++) {
                    ElementVector eDelta = results.getDetachment(i);
                    ElementVector eTheta = results.getTransport(i);
                    ElementVector eOmega = results.getDeposition(i);
                    ElementVector ePhi = results.getInflow(i);
                    ElementVector eXi = results.getOutflow(i);
                    ElementVector eSigma = results.getCapacity(i);
                    ElementVector eReservoirVolume = results.getNetDeposition(i);
                    double vol = results.getAccumulated(i);
                    double sr = results.getInitialAccumulated(i);
                    for (int j = 0; j < bands; j++) {
                        writer.print(timeStamp);
                        String tmp = sf.format((double) i, new StringBuffer(), fp).toString();
                        tmp = spaces(3 - fp.getEndIndex()) + tmp;
                        writer.print("  " + tmp);
                        StringBuilder sb = new StringBuilder(12);
                        sb.append(es.getGrade(j).getLabel());
                        if (12 - sb.length() > 0) {
                            sb.append(spaces(12 - sb.length()));
                        }
                        writer.print("  " + sb);

                        tmp = f.format(eOmega.getValue(j), new StringBuffer(), fp).toString();
                        tmp = spaces(8 - fp.getEndIndex()) + tmp;
                        writer.print("  " + tmp);

                        tmp = f.format(eDelta.getValue(j), new StringBuffer(), fp).toString();
                        tmp = spaces(8 - fp.getEndIndex()) + tmp;
                        writer.print("  " + tmp);
                        tmp = f.format(eTheta.getValue(j), new StringBuffer(), fp).toString();
                        tmp = spaces(8 - fp.getEndIndex()) + tmp;
                        writer.print("  " + tmp);
                        if (j == 0) {
                            tmp = f.format(sr, new StringBuffer(), fp).toString();
                            tmp = spaces(8 - fp.getEndIndex()) + tmp;
                            writer.print("  " + tmp);
                        } else {
                            tmp = spaces(13);
                            writer.print("  " + tmp);
                        }
                        if (j == 0) {
                            tmp = f.format(vol, new StringBuffer(), fp).toString();
                            tmp = spaces(8 - fp.getEndIndex()) + tmp;
                            writer.print("  " + tmp);
                        } else {
                            tmp = spaces(13);
                            writer.print("  " + tmp);
                        }
                        tmp = f.format(ePhi.getValue(j), new StringBuffer(), fp).toString();
                        tmp = spaces(8 - fp.getEndIndex()) + tmp;
                        writer.print("  " + tmp);
                        tmp = f.format(eXi.getValue(j), new StringBuffer(), fp).toString();
                        tmp = spaces(8 - fp.getEndIndex()) + tmp;
                        writer.print("  " + tmp);
                        tmp = f.format(eReservoirVolume.getValue(j), new StringBuffer(), fp).toString();
                        tmp = spaces(8 - fp.getEndIndex()) + tmp;
                        writer.print("  " + tmp);
                        // Capacity alone goes through formatValue, so very large capacities cannot
                        // overflow the eight-integer-digit format.
                        tmp = formatValue(eSigma.getValue(j), f, 8);
                        writer.print("  " + tmp);

                        writer.println();
                    }
                }
            }
        }
    }

    // Large values are written in plain double notation instead of the fixed-width format.
    private String formatValue(double val, NumberFormat f, int length) {
        String result;
        // Values below 10000000, negatives included, use the padded fixed format. Larger ones use
        // Double.toString without padding: 12345678.9 becomes "1.23456789E7" and shifts any later
        // text.
        if (val < 10000000) {
            FieldPosition fp = new FieldPosition(0);
            String tmp = f.format(val, new StringBuffer(), fp).toString();
            result = spaces(length - fp.getEndIndex()) + tmp;
        } else {
            StringBuilder sb1 = new StringBuilder(50);
            sb1.append(Double.toString(val));
            result = sb1.toString();
        }
        return result;
    }

    /**
     * Returns an empty string when n is 0 or less, so a number wider than its column just pushes
     * the line right instead of failing; for example, spaces(-2) gives "".
     */
    private static String spaces(int n) {
        String result = "";
        if (n > 0) {
            StringBuilder sb = new StringBuilder(n);
            for (int i = 0; i < n; i++) {
                sb.append(" ");
            }
            result = sb.toString();
        }
        return result;
    }

    /**
     * Does nothing when no file was opened.
     */
    protected void close() {
        PrintWriter writer = this.getWriter();
        if (writer != null) {
            writer.close();
        }
    }

    /**
     * Checked on each call rather than once. If debug is turned on after a constructor that opened
     * nothing, the null writer still causes the writes to be skipped.
     */
    private boolean isOutputEnabled() {
        return DataManager.isDebug();
    }

    private PrintWriter getWriter() {
        return writer;
    }
}
