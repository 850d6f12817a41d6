/*
 * Carries one EventType through EventBus; subscribers look at getType to decide what to refresh or
 * close.
 */
package com.norbetro.print.event;

/**
 * EventBus 消息：由 type 区分事件，订阅者（BaseActivity/BaseFragment 的子类）按 type 处理
 */
public class YDMessageEvent {

    public enum EventType {
        // 文件上传/生成成功，刷新文件列表
        UPLOAD_SUCCESS,
        // 签到或支付成功，刷新用户信息
        SIGN_IN_SUCCESS,
        // 刷新账号绑定状态
        REFRESH_ACCOUNT_BIND,
        // 关闭认证流程中的页面
        CLOSE_ACTIVITY
    }

    /**
     * Final, so an event's type cannot change after it is posted.
     */
    private final EventType type;

    public YDMessageEvent(EventType type) {
        this.type = type;
    }

    public EventType getType() {
        return type;
    }

    @Override
    public String toString() {
        return "YDMessageEvent{type=" + type + "}";
    }
}
