/* Stand-in for the Torneno platform: the sizes of users' photos. */
package com.torneno.ag.util;

public class UserPhotos {

  public enum ThumbnailSize {
    Normal
  }
}
