/*
 * Lets logging be configured by supplying a Commons Logging Log.
 */
package automation.logging;

public interface LoggerFactoryInterface 
{
	public org.apache.commons.logging.Log getLogger();
}
