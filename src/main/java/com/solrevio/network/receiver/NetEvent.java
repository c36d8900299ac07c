package com.solrevio.network.receiver;

/**
 * 网络变化事件，由 NetReceiver 经 EventBus 发出
 */
public class NetEvent {
    private boolean isNet;

    public NetEvent(boolean isNet) {
        this.isNet = isNet;
    }

    public boolean isNet() {
        return isNet;
    }
}
