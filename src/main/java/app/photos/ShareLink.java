/*
 * Holds a link id, a label and a list of ids. Equality and hashing cover all three fields, and
 * toString gives a readable form.
 */
package app.photos;

import java.util.ArrayList;

public final class ShareLink {
  public final int linkId;

  public final String linkLabel;

  public final ArrayList linkIds;

  public ShareLink(final int linkId, final String linkLabel, final ArrayList linkIds) {
    this.linkId = linkId;
    this.linkLabel = linkLabel;
    this.linkIds = linkIds;
  }

  @Override
  public final boolean equals(final Object other) {
    if (this != other) {
      if (other instanceof ShareLink) {
        ShareLink link = (ShareLink) other;
        if (this.linkId == link.linkId && this.linkLabel.equals(link.linkLabel)
            && this.linkIds.equals(link.linkIds)) {
          return true;
        }
      }
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    // Passes the id hash times 31, the multiplier 31 and the label to a_2.d, then adds the list's
    // hashCode to that result.
    int hash = com.google.android.gms.internal.mlkit_vision_text_common.a_2.d(
        Integer.hashCode(this.linkId) * 31, 31, this.linkLabel);
    return this.linkIds.hashCode() + hash;
  }

  @Override
  public final String toString() {
    // Prints, for example, Link(id=7, label=Trip, ids=[1, 2]), using ArrayList's own bracketed
    // form.
    return "Link(id=" + this.linkId + ", label=" + this.linkLabel + ", ids=" + this.linkIds + ")";
  }
}
