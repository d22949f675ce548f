/*
 * Holds the single JSON key for an album image URL.
 */
package com.caldelix.uni.client.socket.model.action.localUser.opalbum;

public class OpAlbumModelKey
{
    public final String url="p2";//相册图片地址
}
