/*
 * Runs a select through the DAO and bean that a FactoryInterface supplies, and can key the results
 * by the factory parser's id.
 */
package automation.dao;

import automation.bean.AutomationBean;
import automation.factory.FactoryInterface;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class SqlServiceUtils {
	
	/**
	 * Has to be set through setFactory before select or selectMap; it starts null.
	 */
	FactoryInterface<AutomationBean> factory;
	
	public ArrayList<AutomationBean> select(Connection conn) throws SQLException {
		
		AutomationBean bean = factory.getBean();
		GenericDao<AutomationBean> dao = factory.getDao(); 
		
		return dao.select(bean, conn);
	}
	
	public HashMap<Object, AutomationBean> selectMap(Connection conn) throws Exception {
		
		HashMap<Object, AutomationBean> map = new HashMap<>();
		
		for (AutomationBean b : select(conn)) {
			// When ids repeat, the last bean in select order is the one kept.
			map.put(factory.getParser().getId(b), b);
		}
		
		return map;
	}
	
	public FactoryInterface getFactory() {
		return factory;
	}
	
	public void setFactory(FactoryInterface factory) {
		this.factory = factory;
	}
}
