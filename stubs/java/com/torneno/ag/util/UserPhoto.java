/* Stand-in for the Torneno platform: a user's photo (a user-profile element's photo document); one size is kept. */
package com.torneno.ag.util;

public class UserPhoto {

  private final Long _documentId;

  public UserPhoto(Long documentId) {
    _documentId = documentId;
  }

  /** The id of the photo's document, or null if the user has no photo. */
  public Long getThumbnailId(UserPhotos.ThumbnailSize size) {
    return _documentId;
  }
}
