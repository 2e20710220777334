package automation.parser;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Fornire il parser dei bean si rende obbligatorio da parte degli utenti, questo
 * oltre a generare necessariamente i campi da parsare dal ResultSet, si assicura
 * che l'id corretto sia ritornato dal risultato(questa informazione é necessaria per il Dao)
 * 
 * @param <T>
 */
public interface BeanParserEsp<T>
{

	public T parseBean(ResultSet rs) throws SQLException ;

	public Object getId(T bean) throws Exception ;
}
