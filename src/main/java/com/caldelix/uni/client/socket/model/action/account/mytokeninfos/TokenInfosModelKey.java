package com.caldelix.uni.client.socket.model.action.account.mytokeninfos;

import com.caldelix.uni.client.socket.model.ModelKey;

/**
 * Keys of the own accounts' reply; the request has no params of its own.
 */
public class TokenInfosModelKey extends ModelKey {
}
