package com.allelor.isathub.manager.cif;

import com.allelor.isathub.connection.ConnectionFactory;
import com.allelor.isathub.utils.CommandRegistry;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * This class will send the request to the device asynchronously.
 * 
 */
public class LPTaskExecutor implements Callable<Boolean>
{
	/** the request string to be send to the device */
	private String requestString = "";

	/** the time to be wait for a responce to be received */
	private int timeOut = 50000;

	/**
	 * the method returns false if the request could not be sent, true
	 * otherwise
	 */
	@Override
	public Boolean call() throws Exception
	{
		// Never changed below, so a timeout, interrupt or other exception while waiting still
		// returns true; only a failed send returns false.
		boolean result = true;

		// send the request and return false on error
		if (!ConnectionFactory.getCurrentConnection().sendData(requestString))
			return false;
		
		// The registry check and the await run under the same lock that sendSignal takes, so a
		// response signalled after the check cannot be missed.
		try
		{
			// lock the condition to wait for the response
			ConditionHandling.createConditionHandler().getLock().lock();

			// check whether the command is still registered. If yes then the
			// response has not arrived yet, so wait on the condition to occur.
			if (!CommandRegistry.getCommandRegistry()
					.getRegisteredCommand()
					.equals(""))
			{
				// Returns on signal or after timeOut milliseconds; the default 50000 is 50
				// seconds.
				ConditionHandling.createConditionHandler().getCondition()
						.await(timeOut, TimeUnit.MILLISECONDS);
			}
			else
			{
				System.out.println("Response already received");
			}
		}
		catch (InterruptedException exc)
		{
			System.out.println("MyTask.call() InterruptedException");
		}
		catch (Exception e)
		{
			System.out.println("MyTask.call() Exception");
			System.out.println(
					"Check Exception - problem");
		}
		finally
		{
			// un lock the resource
			ConditionHandling.createConditionHandler().getLock().unlock();
		}
		return result;
	}

	/**
	 * Method to set request string to be send to the device
	 * 
	 * @param requestString
	 */
	public void setCommand(final String requestString)
	{
		this.requestString = requestString;
	}

	/**
	 * method to set the timeout
	 * 
	 * @param timeOut
	 */
	public void setTimeout(final int timeOut)
	{
		this.timeOut = timeOut;
	}
}
