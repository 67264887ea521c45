package hms.util;

import java.util.concurrent.ThreadFactory;

/**
 * Provides control of the names of worker threads and their job priority.
 */
public class ServiceThreadFactory implements ThreadFactory {
    
    private int threadCount;
    /**
     * Creates factory with sequence.
     */
    public ServiceThreadFactory() {
        super();
        this.threadCount = 0;
    }
    /**
     * Creates a numbered service thread with normal priority for the given task.
     */
    @Override
    public Thread newThread(Runnable r) {
        
        Thread result = new Thread(r);
        // Names run HMS-SERVICE-0, HMS-SERVICE-1 and so on, because the counter is read before it
        // is incremented.
        result.setName("HMS-SERVICE-"+this.threadCount++);
        // Adding 0 keeps normal priority.
        result.setPriority(Thread.NORM_PRIORITY+0);
        
        return result;
    }
    
}
