/*
 * Supplies, for one bean type T, its result-set parser, a bean instance and its DAO.
 */
package automation.factory;

import automation.bean.AutomationBean;
import automation.dao.GenericDao;
import automation.parser.BeanParserEsp;

public interface FactoryInterface<T extends AutomationBean> 
{
	public BeanParserEsp<T> getParser();
	public T getBean(); 
	public GenericDao<T> getDao();
}
