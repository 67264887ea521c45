package hms.util;

import javax.print.DocFlavor;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;

/**
 * Loads the system default printer and its attributes in a background thread.
 * Methods of PrintUtil set up the thread and wait for it before printing.
 */
class PrintServiceLoader implements Runnable {
    
    PrintServiceLoader() {
    
    }
    
    @Override
    public void run() {
        // Any Throwable, including errors from the print system, disables printing rather than
        // ending the thread.
        try {
            // Default printer and its attributes.
            PrintUtil.printService = PrintServiceLookup.lookupDefaultPrintService();
            // print copies this set, so it is assigned before the latch opens.
            PrintUtil.printAttributes = PrintUtil.defaultPrintAttributes();
            
            // The result of this lookup is not used.
            DocFlavor flavor = DocFlavor.SERVICE_FORMATTED.PAGEABLE;
            HashPrintRequestAttributeSet printAttributes = new HashPrintRequestAttributeSet(PrintUtil.printAttributes);
            // This lookup result is not used.
            PrintServiceLookup.lookupPrintServices(flavor, printAttributes);
            
        } catch (Throwable possible) {
            PrintUtil.printingEnabled.set(false);
            
        } finally {
            // Counting down in finally releases every waiting print call, whether the lookup
            // succeeded or failed.
            PrintUtil.startLatch.countDown();
        }
    }

}
