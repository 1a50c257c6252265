/*
 * Calls posts/update with no parameters and reads the time and inboxnew attributes of the first
 * <update> element in the reply into an UpdateImpl. A conversion failure in either attribute, or a
 * reply without any update element, surfaces as ApiException.
 */
package de.belrivia.deliciousj.impl;

import de.belrivia.commons.util.Util;
import de.belrivia.deliciousj.ApiConfiguration;
import de.belrivia.deliciousj.Update;
import de.belrivia.deliciousj.UpdateApi;
import de.belrivia.deliciousj.errorhandling.ApiException;
import de.belrivia.deliciousj.errorhandling.ConfigurationException;
import de.belrivia.deliciousj.errorhandling.ConvertException;
import de.belrivia.deliciousj.errorhandling.ThrottledException;
import de.belrivia.deliciousj.errorhandling.UnauthorizedException;
import de.belrivia.deliciousj.util.Convert;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implementation of UpdateApi.
 */
public class UpdateApiImpl extends AbstractApiImpl implements UpdateApi {

    private static final String POSTS_UPDATE = "posts/update";

    private static final String UPDATE_TAG = "update";

    private static final String TIME_ATTRIBUTE = "time";

    private static final String INBOX_NEW_ATTRIBUTE = "inboxnew";

    /**
     * @see UpdateApi
     */
    public UpdateApiImpl(ApiConfiguration apiConfiguration) throws ConfigurationException {
        super(apiConfiguration);
    }


    public final Update update() throws UnauthorizedException, ThrottledException, ApiException {
        Document response = executeMethod(POSTS_UPDATE);

        NodeList updateElements = response.getElementsByTagName(UPDATE_TAG);

        // Only the first update element is read, and any further ones are ignored.
        if (!Util.isEmpty(updateElements)) {
            Node updateElement = updateElements.item(0);
            String time = updateElement.getAttributes().getNamedItem(TIME_ATTRIBUTE).getNodeValue();
            String inboxNew = updateElement.getAttributes().getNamedItem(INBOX_NEW_ATTRIBUTE).getNodeValue();

            // time is parsed as a UTC string and inboxnew as an integer, so "3" gives 3; either
            // failure wraps its cause in an ApiException that names the raw value.
            try {
                Update update = new UpdateImpl(Convert.convertUtcString(time), new Integer(inboxNew));
                return update;
            } catch (ConvertException dce) {
                throw new ApiException("Problem converting time " + time, dce);
            } catch (NumberFormatException nfe) {
                throw new ApiException("Problem parsing inboxNew " + inboxNew, nfe);
            }
        } else {
            // A reply with no update element is reported as an error rather than returning null.
            throw new ApiException("Missing expected <update> element");
        }
    }

}
