package automation.parser;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * La classe che ne deriva ha il compito di parsare in maniera automatica
 * ciascun oggetto della classe "BEAN" 
 * 
 * @param <T>
 */
public interface BeanParser<T>
{

	/**
	 * Dato un qualsiasi {@link ResultSet} restituisce un oggetto di tipo T
	 * 
	 */
	public T parseBean(ResultSet rs) throws SQLException ;
}
