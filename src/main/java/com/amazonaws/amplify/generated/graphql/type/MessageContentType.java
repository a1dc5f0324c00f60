package com.amazonaws.amplify.generated.graphql.type;

/**
 * Names the content kinds a message may carry: image, text or video.
 */
public enum MessageContentType {
  Image,

  Text,

  Video
}
