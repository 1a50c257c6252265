/*
 * Holds an update time and an inbox count, with no setters, and compares and hashes on exactly
 * those two fields.
 */
package de.belrivia.deliciousj.impl;

import de.belrivia.commons.util.EqualsUtil;
import de.belrivia.commons.util.HashCodeUtil;
import de.belrivia.commons.util.StringUtil;
import de.belrivia.deliciousj.Update;

import java.util.Date;

public final class UpdateImpl implements Update {

  private Date time = null;
  private int inboxNew = -1;

  public UpdateImpl(Date time, int inboxNew) {
    this.time = time;
    this.inboxNew = inboxNew;
  }

  public int getInboxNew() {
    return inboxNew;
  }

  public Date getTime() {
    return time;
  }

  @Override
  public boolean equals(Object that) {
    if (this == that) return true;
    // Accepts any Update and compares through the getters, so another implementation with the same
    // time and count counts as equal.
    if (!(that instanceof Update)) return false;
    Update thatUpdate = (Update) that;
    return EqualsUtil.fieldEquals(this.getTime(), thatUpdate.getTime())
            && 
           EqualsUtil.fieldEquals(this.getInboxNew(), thatUpdate.getInboxNew());
  }

  @Override
  public int hashCode() {
    // Seeded with 31, then folds in time and inboxNew, the same two fields equals compares, so
    // equal objects hash alike.
    int hashCode = 31;
    hashCode = HashCodeUtil.fieldHashCode(hashCode, this.getTime());
    hashCode = HashCodeUtil.fieldHashCode(hashCode, this.getInboxNew());
    return hashCode;
  }

  @Override
  public String toString() {
    String stringPresentation =
            StringUtil.createStringPresentation(
                    UpdateImpl.class, new Object[]{this.getTime(), this.getInboxNew()});
    return stringPresentation;
  }
}
