package de.belrivia.deliciousj;

import de.belrivia.deliciousj.errorhandling.ApiException;
import de.belrivia.deliciousj.errorhandling.ThrottledException;
import de.belrivia.deliciousj.errorhandling.UnauthorizedException;

/**
 * The UpdateApi gives basic information about updates such as if there is something 
 * in the inbox which needs the users attention.
 */
public interface UpdateApi {
	
	/**
	 * Get some basic info about update.
	 * 
	 * @return some basic info about update.
	 * @throws UnauthorizedException if authentication is required but failed
	 * @throws ThrottledException if too many request were done in a to short time
	 * @throws ApiException if the delicious API reported a problem
	 */
	public Update update() throws UnauthorizedException, ThrottledException, ApiException;	
	
	
}
