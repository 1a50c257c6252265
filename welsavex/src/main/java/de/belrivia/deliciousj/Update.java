package de.belrivia.deliciousj;

import java.util.Date;

/**
 * The Update represents some infos about updates.
 */
public interface Update {
		
	/**
	 * 
	 * @return the time/date/timestamp of the update
	 */
	public Date getTime();
	
	/**
	 * 
	 * @return indicator for new entries in the delicious inbox
	 */
	public int getInboxNew();
	
}
