package hms.util;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;

import java.awt.print.Printable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUI;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;

/**
 * Prints Printable documents using a print service looked up in a background thread.
 */
public class PrintUtil {
    
    /**
     * printService and printAttributes are written by the loader thread. Readers wait on
     * startLatch first, and because the latch is one-shot the lookup runs only once.
     */
    static PrintService printService;
    static PrintRequestAttributeSet printAttributes;
    static CountDownLatch startLatch;
    private static AtomicBoolean threadStarted = new AtomicBoolean(false);
    static AtomicBoolean printingEnabled = new AtomicBoolean(true);
    
    static {
        startLatch = new CountDownLatch(1);
    }
    
    /**
     * Starts the background thread that gets list of print services available as a
     * one-time triggered of a background thread.
     */
    public synchronized static void startPrintThread() {
        
        // The synchronized method and the flag together allow at most one loader thread.
        if(threadStarted.get()) {
            return;
        }
        PrintServiceLoader loader = new PrintServiceLoader();
        Thread loaderThread = new Thread(loader);
        loaderThread.setName("HMS-UTILITY-PRINTERS");
        // The loader runs below normal priority.
        loaderThread.setPriority(Thread.NORM_PRIORITY-2);
        loaderThread.start();
        threadStarted.set(true);
    }
    
    public static void disablePrinting() {
        printingEnabled.set(false);
    }
    
    public static boolean isPrintingEnabled() {
        return printingEnabled.get();
    }
    
    /** 
     * Creates a set of default attributes for printing a document:
     * one copy, US letter media and portrait orientation.
     *
     * @return HashPrintRequestAttributeSet containing the default attributes
     */
    static HashPrintRequestAttributeSet defaultPrintAttributes() {
        
        HashPrintRequestAttributeSet req = new HashPrintRequestAttributeSet();
        req.add(new Copies(1));
        req.add(MediaSizeName.NA_LETTER);
        req.add(OrientationRequested.PORTRAIT);
        return req;
    }
    
    private static void copyAttributes(HashPrintRequestAttributeSet myset) {
        
        // Only copies, media, orientation and printable area carry over to the next job. Other
        // dialog choices are lost.
        PrintUtil.printAttributes.clear();
        if (myset.containsKey(Copies.class)) {
            PrintUtil.printAttributes.add(myset.get(Copies.class));
        }
        if (myset.containsKey(Media.class)) {
            PrintUtil.printAttributes.add(myset.get(Media.class));
        }
        if (myset.containsKey(OrientationRequested.class)) {
            PrintUtil.printAttributes.add(myset.get(OrientationRequested.class));
        }
        if (myset.containsKey(MediaPrintableArea.class)) {
            PrintUtil.printAttributes.add(myset.get(MediaPrintableArea.class));
        }
        
    }
    
    /**
     * Sends a Printable object to the current print service using the attributes kept
     * from the last successful print job.
     * 
     * @param printable Printable description of the document that print
     * @param useDialog true to give the user an opportunity to override the print service and other
     * attributes, false produces document
     */
    public static void print(Printable printable, boolean useDialog) {
        
        if (!PrintUtil.printingEnabled.get()) {
            return;
        }
        
        try {
            if (!PrintUtil.threadStarted.get()) {
                PrintUtil.startPrintThread();
            }
            // This blocks until the loader counts down. The loader does so even when the lookup
            // fails.
            PrintUtil.startLatch.await();
        } catch (InterruptedException ie) {
            // An interrupt disables printing for the rest of the run, not just for this call.
            printingEnabled.set(false);
        } finally {
            if (!PrintUtil.printingEnabled.get()) {
                // exit because we cannot print
                return;
            }
        }
        
        DocFlavor flavor = DocFlavor.SERVICE_FORMATTED.PRINTABLE;
        // The job works on a copy, so dialog changes reach the stored attributes only through
        // copyAttributes after a successful job.
        HashPrintRequestAttributeSet myset = new HashPrintRequestAttributeSet(PrintUtil.printAttributes);
        
        if (useDialog) {
            // Get the set of printers capable of printing the flavor
            PrintService[] services = PrintServiceLookup.lookupPrintServices(flavor, PrintUtil.defaultPrintAttributes());
            if (services == null || services.length == 0) {
                ErrorProcessor.notifyError(14550, null,
                        ErrorLevel.ERROR, ErrorDestination.POPUP);
                return;
            }
            
            // Display the dialog
            PrintService chosen = ServiceUI.printDialog(null, 100, 100,
                    services, PrintUtil.printService, flavor, myset);
            if (chosen == null) {
                return;
            }
            PrintUtil.printService = chosen;
            
        } // end of block that searched/used dialog for printer service
        
        
        // A cancelled dialog returns early and keeps the stored printService. Calls without the
        // dialog print nothing until a printer is available.
        if (PrintUtil.printService != null) {
            // Doc contains a set of data to print.
            SimpleDoc doc = new SimpleDoc(printable, flavor, null);
            DocPrintJob job = PrintUtil.printService.createPrintJob();
            
            try {
                job.print(doc, myset);
                // Attributes are kept only when print returns without error. A PrintException is
                // dropped silently.
                PrintUtil.copyAttributes(myset);
                
            } catch (PrintException ex) {
                // return/do nothing
            }
        }
        
        
    }
    
}
