package automation.logging;

import java.util.ResourceBundle;

/**
 * Questa classe si occupa di generare i log a runtime.
 * L'utente ha la possibilita di utilizzare una sua factory
 * per inizializzare in maniera personalizzata un qualsiasi
 * sistema di log (log4j, logback, etc ...).
 * L'interfaccia della factory da estendere e' la "LoggerFactoryInterface".
 * Ovviamente il sistema generera log solo se l'utente ASSICURA che le librerie di cui
 * ha bisogno sono in classpath
 */
public class LoggerAutoDaoUtil {

	private static LoggerAutoDaoUtil instance;
	
	private LoggerFactoryInterface logFactory;
		
	private boolean systemOutEnabled;
	
	private boolean sqlLogEnabled;
	
	private String sqlLoggerFactoryClass;
	
	public static LoggerAutoDaoUtil getInstance()
	{
		if (instance == null)
			instance = new LoggerAutoDaoUtil();
		return instance;
	}
	
	
	private LoggerAutoDaoUtil()
	{
		ResourceBundle autoDaoProp = ResourceBundle.getBundle("automation_dao");
		sqlLoggerFactoryClass = autoDaoProp.getString("sql_logger_factory_class");
		systemOutEnabled = Boolean.valueOf(autoDaoProp.getString("system_out_enabled"));
		sqlLogEnabled = Boolean.valueOf(autoDaoProp.getString("sql_log_enabled"));
		if (sqlLogEnabled)
		{
			try
			{
				Class<?> clazz = Class.forName(sqlLoggerFactoryClass);
				logFactory = (LoggerFactoryInterface)clazz.newInstance();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				sqlLogEnabled = false;
			}
		}
	}
	
	public void print(String sql)
	{
		if (systemOutEnabled)
			System.out.println(sql);	
		if (sqlLogEnabled)
			logFactory.getLogger().info(sql);
		
	}
	
}
