package com.example.tripggroup.login.model;

/**
 * One account row a person with several accounts picks from in the second login step.
 */
public class PersonAcountModel {

    /**
     * The name the dialog sends back with the uuid in the second login step.
     */
    private String userName;
    private String displayMsg;
    /**
     * Only the dialog's first selection. The presenter sets it for the first entry alone, and the
     * dialog reads it once when it builds the buttons.
     */
    private boolean checked;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDisplayMsg() {
        return displayMsg;
    }

    public void setDisplayMsg(String displayMsg) {
        this.displayMsg = displayMsg;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
