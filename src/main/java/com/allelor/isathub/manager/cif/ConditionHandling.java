package com.allelor.isathub.manager.cif;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * This class maintains a singleton instance of ConditionHandling
 * 
 * 
 */
public class ConditionHandling
{
    /**
     * Built once at class load and returned by every call, so LPTaskExecutor and
     * ServiceRequestProcessor share one lock and one condition.
     */
    private static ConditionHandling object = new ConditionHandling();

    private final Lock lock = new ReentrantLock();

    /**
     * Tied to lock: await and signalAll must run while lock is held.
     */
    private final Condition responseArrived = lock.newCondition();
    
    public static ConditionHandling createConditionHandler()
    {
        if (object == null)
        {
            object = new ConditionHandling();
        }
        return object;
    }

    /**
     * Get the instance of Condition
     * <p>
     * @return the Condition
     */
    public Condition getCondition()
    {
    	
        return responseArrived;
    }
    
    /**
     * Get the instance of Lock
     * <p>
     * @return the Lock
     */
    public Lock getLock()
    {
    	
        return lock;
    }
}
