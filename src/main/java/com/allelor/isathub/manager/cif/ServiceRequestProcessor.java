package com.allelor.isathub.manager.cif;

import com.allelor.isathub.connection.ConnectionFactory;
import com.allelor.isathub.utils.Actor;
import com.allelor.isathub.utils.CommandRegistry;
import com.allelor.isathub.utils.DisconnectNotification;
import com.allelor.isathub.utils.LPLog;
import com.allelor.isathub.utils.RegisteredActor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionException;

/**
 * This class is responsible for processing the request to the device.
 * 
 */
public class ServiceRequestProcessor implements Actor, DisconnectNotification
{
	/** the error id's */
    private static final int REQUEST_TIMEOUT = 1;

	private static final int CONNECTION_LOST = 2;

	private static final int BUSY_IN_PROCESSING = 3;

	/**
	 * Return codes: 0 response arrived, 1 none in time or an error, 2 send failed or link down, 3
	 * busy or executor refused.
	 */
	private static final int SUCCESFULL_PROCESSING = 0;

	/** the timeout */
	private static final int timeout = 50000;

	/** the Tag */
	private static final String TAG = ServiceRequestProcessor.class.getName();

	/** the instance of processor */
	private static ServiceRequestProcessor processor = null;

	/** response flag */
	private int responseArrived = 0;

	/** busy flag */
	private boolean busyInProcessing = false;

	/** current command */
	private String strCommandName = null;

	/** the executor service */
	private ExecutorService es = Executors.newSingleThreadExecutor();

	/** the task to be send */
	private LPTaskExecutor task = new LPTaskExecutor();

	/**
	 * Method to get the value for the busy processing
	 * 
	 * @return true if busy otherwise false
	 */
	public boolean isBusyProcessingRequest()
	{
		return busyInProcessing;
	}

	/**
	 * Get the instance of ServiceRequestProcessor
	 * <p>
	 * @return the processor
	 */
	public static ServiceRequestProcessor createRequestProcessor()
	{
		// Rebuilt after notifyDisconnect nulls processor, giving a fresh executor; callers holding
		// the old instance keep its shut-down executor.
		if (processor == null)
		{
			processor = new ServiceRequestProcessor();
		}
		return processor;
	}

	/**
	 * Method will process the command
	 * 
	 * @param commandName
	 * @param requestString
	 * @return
	 */
	public synchronized int processRequest(
			final String commandName,
			final String requestString)
	{
		return processRequest(commandName, requestString, timeout);
	}

	/**
	 * method to process the request
	 * 
	 * @param strCommandName
	 *            - the command
	 * @param requestString
	 *            - the request string
	 * @param timeoutMillis
	 *            - the timeout
	 * @return
	 */
	public int processRequest(
			final String strCommandName,
			final String requestString,
			final int timeoutMillis)
	{
		// Requests are serialised by locking this instance, so a disconnect that nulls the static
		// field does not affect entering the block.
		int retVal = 0;
		// this synchronization block will not allow the request to be processed
		// if any other request is being processed
		synchronized (this)
		{
			System.out.println("ServiceRequestProcessor.processRequest() "
					+ strCommandName + " Timeout is " + timeoutMillis);

			// check if connection is established
			if (ConnectionFactory.getCurrentConnection() == null
					|| ConnectionFactory.getCurrentConnection().isClosed())
				return CONNECTION_LOST;

			// if processor is busy processing the current request then notify
			// the listener
			if (busyInProcessing)
				return BUSY_IN_PROCESSING;
			this.strCommandName = strCommandName;

			// register the command to be processed
			CommandRegistry.getCommandRegistry()
					.register(strCommandName);

			busyInProcessing = true;
			// Preset to REQUEST_TIMEOUT (1): if the wait ends without notifyResponseArrived, 1 is
			// what the caller gets.
			responseArrived = 1;

			// register the processor to listen
			RegisteredActor.getRegisteredActor()
					.registerActor(this);

			// set the request string
			task.setCommand(requestString);

			// set the timeout
			task.setTimeout(timeoutMillis);

			try
			{
				// not more than 1 request is processed at a time
				FutureTask<Boolean> f1 = new FutureTask<Boolean>(task);
				es.submit(f1);
				// get() blocks until the task ends, up to timeoutMillis after sending, so the call
				// is synchronous for the caller.
				if (!f1.get())
				{
					LPLog.d(
							TAG,
							"ServiceRequestProcessor.processRequest()~~~~if~~~~~responseArrived~~~~~~~~~~~~~~~~"
									+ responseArrived
									+ "~~~~~"
									+ requestString);
					// The task returns false only when sending failed.
					responseArrived = CONNECTION_LOST;

					// unregister the actor
					RegisteredActor.getRegisteredActor()
							.unregisterActor(this);
				}
				else
				{
					// unregister the actor
					RegisteredActor.getRegisteredActor()
							.unregisterActor(this);
				}
			}
			catch (RejectedExecutionException e)
			{
				// After notifyDisconnect shuts the executor down, submits on this instance are
				// rejected and reported as busy (3).
				busyInProcessing = false;
				responseArrived = BUSY_IN_PROCESSING;

				// unregister the actor
				RegisteredActor.getRegisteredActor()
						.unregisterActor(this);

				System.out.println(
						"\n!!!!!!!!!!!!!!!!!!!!!!!!****RejectedExecutionException****!!!!!!!!!!!!!!!!!!!!!!!!");
				System.out.println(
						"ServiceRequestProcessor.processRequest()-----------------------" + e.toString());
				System.out.println(
						"!!!!!!!!!!!!!!!!!!!!!!!!****--------------------------****!!!!!!!!!!!!!!!!!!!!!!!!\n");
			}
			catch (Exception e)
			{

				System.out.println(
						"\n!!!!!!!!!!!!!!!!!!!!!!!!****Exception****!!!!!!!!!!!!!!!!!!!!!!!!");
				System.out.println(
						"ServiceRequestProcessor.processRequest()-----------------------" + e.toString());
				System.out.println(
						"!!!!!!!!!!!!!!!!!!!!!!!!****---------****!!!!!!!!!!!!!!!!!!!!!!!!\n");

				responseArrived = REQUEST_TIMEOUT;

				// unregister the actor
				RegisteredActor.getRegisteredActor()
						.unregisterActor(this);
			}
			// Cleared on each handled outcome, so a failed request does not leave the processor
			// busy.
			busyInProcessing = false;
			retVal = responseArrived;
		}
		return retVal;
	}

	/**
	 * method will notify of response arrived
	 */
	@Override
	public void notifyResponseArrived()
	{
		// Result and registry are updated before signalling, so the woken task, or one not yet
		// waiting, sees the empty registry and does not wait.
		responseArrived = SUCCESFULL_PROCESSING;

		// remove the command from the registry
		CommandRegistry.getCommandRegistry()
				.unRegister(strCommandName);
		sendSignal();
	}

	/**
	 * method to send the signal
	 */
	private void sendSignal()
	{
		// signalAll requires holding the condition's lock.
		try
		{
			// lock the condition
			ConditionHandling.createConditionHandler().getLock().lock();

			// signal all the methods which is waiting for the response
			ConditionHandling.createConditionHandler().getCondition()
					.signalAll();
		}
		finally
		{
			// un lock the condition
			ConditionHandling.createConditionHandler().getLock().unlock();
		}
	}

	/**
	 * method to notify disconnect
	 */
	@Override
	public void notifyDisconnect()
	{
		// Order: clear registries and busy flag, stop the executor, wake any waiting task, then
		// drop the instance so the next createRequestProcessor builds a fresh one.
		LPLog.e(TAG, "ServiceRequestProcessor.notifyDisconnect()");
		// Overwrites any pending result, so an in-flight processRequest returns 2.
		responseArrived = CONNECTION_LOST;

		// clear all actors
		RegisteredActor.getRegisteredActor()
				.clearRegisteredActors();

		// clear all commands from the registry
		CommandRegistry.getCommandRegistry()
				.resetCommandRegistry();

		// reset the busy flag
		busyInProcessing = false;

		// shut down the executor service
		es.shutdown();

		// signal all the waiting threads
		sendSignal();

		// reset the processor object
		processor = null;
		LPLog.e(TAG, "ServiceRequestProcessor.notifyDisconnect()");

	}
}
