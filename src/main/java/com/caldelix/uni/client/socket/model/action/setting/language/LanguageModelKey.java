/*
 * Holds the JSON key under which the language setting is sent.
 */
package com.caldelix.uni.client.socket.model.action.setting.language;

public class LanguageModelKey {

    public final String language = "p2";

    public LanguageModelKey() {

    }
}
