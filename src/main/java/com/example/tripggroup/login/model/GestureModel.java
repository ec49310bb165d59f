package com.example.tripggroup.login.model;

import java.io.Serializable;

/**
 * One gesture-password record: the account and password it logs in with, the gesture (cell
 * indexes such as "0124"), whether it is enabled, whether the account is one of several of a
 * person, and when it was last used.
 */
public class GestureModel implements Serializable {

    /**
     * A fixed id lets saved records still deserialise after compatible class changes.
     */
    private static final long serialVersionUID = 1L;

    private String account;
    private String password;
    /**
     * Example: "0124" is cells 0, 1, 2 and 4 in drawing order.
     */
    private String gesture;
    /**
     * A record can keep its gesture while switched off.
     */
    private boolean open;
    private boolean multiAccount;
    private long lastTime;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getGesture() {
        return gesture;
    }

    public void setGesture(String gesture) {
        this.gesture = gesture;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isMultiAccount() {
        return multiAccount;
    }

    public void setMultiAccount(boolean multiAccount) {
        this.multiAccount = multiAccount;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }
}
