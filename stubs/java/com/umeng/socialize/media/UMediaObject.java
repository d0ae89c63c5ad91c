// Stand-in for the Umeng social sharing SDK (com.umeng.socialize), written for this project.
package com.umeng.socialize.media;

/** Anything that can be handed to the share service as the shared media. */
public interface UMediaObject {
}
