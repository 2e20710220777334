/*
 * Default factory that returns, on each call, a Commons Logging Log named after this class.
 */
package automation.logging;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LoggerFactorySimple implements LoggerFactoryInterface
{

	public LoggerFactorySimple()
	{
		
	}
	@Override
	public Log getLogger() 
	{		
		return LogFactory.getLog(this.getClass()); 
	}


}
