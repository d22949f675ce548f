/*
 * Holds the string keys for version data as instance fields, each equal to its own name; callers
 * such as VersionSendModel create an instance, which also exposes the inherited ModelKey keys.
 */
package com.caldelix.uni.client.socket.model.action.setting.version;

import com.caldelix.uni.client.socket.model.ModelKey;

public class VersionModekKey extends ModelKey {

    /**
     * 更新地址
     */
    public final String url = "url";

    /**
     * 更新标题
     */
    public final String title = "title";

    /**
     * 升级建议
     */
    public final String advice = "advice";

    /**
     * 版本更新的信息
     */
    public final String message = "message";

    /**
     * 发布时间
     */
    public final String releasetime = "releasetime";

    /**
     * 当前最新的版本号
     */
    public final String latestVersion = "latestVersion";

}
