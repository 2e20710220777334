package automation.parser;

import java.util.Set;

/**
 * Questa interfaccia permette di intercettare i cambiamenti tra due oggetti.
 * L'utente se vuole puo' specializzare il tipo di verifica che la
 * classe automation effettua.
 * Piu' i campi saranno logici e semplici da verfiicare (chiavi
 * primarie, chiavi uniche, ...) piu' la classe sara' in grado di
 * rilevare differenze correttamente 
 * 
 * @param <BEAN>
 */
public interface ComparatorInterface<BEAN> 
{
	/**
	 * Verifica se i due bean sono uguali, quindi se hanno gli stessi campi chiave
	 * valori.
	 * Questa funzione e' molto importante, in quanto identifica due bean che sono
	 * uguali semanticamente
	 * 
	 * 
	 * @param o1 primo bean
	 * @param o2 secondo bean
	 * @return true se uguali, altrimenti false
	 */
	public boolean equals(BEAN o1, BEAN o2);
	
	/**
	 * Questo insieme viene utilizzato per verificare se due bean sono differenti tra loro
	 * Quindi i campi da verificare sono quelli appartenenti a questo campo. 
	 * 
	 * @return Set di campi da verificare
	 */
	public Set<String> getKeys();
	
	/**
	 * Sostituisce l'insieme di campi da verificare con quello che viene fornito dal parametro
	 * 
	 * 
	 * @param keys
	 */
	public void setKeys(Set<String> keys);
}
