/*
 * Asks the posts/update method for the account's last-update state. The first <update> element
 * becomes an UpdateImpl holding its converted time and inbox count. Conversion problems and a
 * missing element are reported as ApiException.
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

public class UpdateApiImpl extends AbstractApiImpl implements UpdateApi {

  private static final String POSTS_UPDATE = "posts/update";
  private static final String UPDATE_TAG = "update";
  private static final String TIME_ATTRIBUTE = "time";
  private static final String INBOX_NEW_ATTRIBUTE = "inboxnew";

  public UpdateApiImpl(ApiConfiguration apiConfiguration) throws ConfigurationException {
    super(apiConfiguration);
  }

  public final Update update() throws UnauthorizedException, ThrottledException, ApiException {

    Document response = executeMethod(POSTS_UPDATE);

    NodeList updateElements = response.getElementsByTagName(UPDATE_TAG);

    // Only the first <update> element is read; when there is none, control falls through to the
    // ApiException at the end.
    if (!Util.isEmpty(updateElements)) {
      Node updateElement = updateElements.item(0);

      String time = updateElement.getAttributes().getNamedItem(TIME_ATTRIBUTE).getNodeValue();
      String inboxNew = updateElement.getAttributes().getNamedItem(INBOX_NEW_ATTRIBUTE).getNodeValue();

      // An empty inboxnew attribute counts as zero, so it does not fail the Integer parsing below.
      if (inboxNew.equals("")) inboxNew = "0";
      
      // A time that convertUtcString rejects, or a non-numeric inbox count, is rethrown as
      // ApiException naming the bad text.
      try {
        Update update = new UpdateImpl(Convert.convertUtcString(time), new Integer(inboxNew));
        return update;
      }
      catch (ConvertException dce) {
        throw new ApiException("Problem converting time " + time, dce);
      }
      catch (NumberFormatException nfe) {
        throw new ApiException("Problem parsing inboxNew " + inboxNew, nfe);
      }
    }

    throw new ApiException("Missing expected <" + UPDATE_TAG + "> element");
  }
}
