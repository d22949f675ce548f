/*
 * Names the wire field that carries the intro text in update requests.
 */
package com.caldelix.uni.client.socket.model.action.localUser.updateintro;

public class UpdateIntroModelKey {

    //简介
    public final String intro = "p2";
}
