package com.example.tripggroup.speech.event;

/**
 * The EventBus events of the app, each a nested class posted as new InitSwitchEvent.X(...).
 */
public class InitSwitchEvent {

    /** The update notes (HTML) shown by HMUpdateTipActivity. */
    public static class sendUpdateTip {
        /**
         * EventBus delivers by class, so each nested class is its own subscription. Classes
         * without fields carry their meaning in the type alone.
         */
        private String mUpdateTip;

        public sendUpdateTip(String updateTip) {
            this.mUpdateTip = updateTip;
        }

        public String getmUpdateTip() {
            return mUpdateTip;
        }
    }

    /** Shows the first-order dialog, then the main-page dialog with the image. */
    public static class showFirstOrderDialogEvent {
        /**
         * Both values are set only in the constructor and have no setters, so a posted event
         * cannot change.
         */
        private boolean isShow;
        private String imageUrl;

        public showFirstOrderDialogEvent(boolean isShow, String imageUrl) {
            this.isShow = isShow;
            this.imageUrl = imageUrl;
        }

        public boolean isShow() {
            return isShow;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }

    /** Shows the new-user guide overlay of the main screen. */
    public static class showGoStudyPage {
    }

    /** Asks the main screen to refresh the user's info and switches. */
    public static class initSwitchRefresh {
    }

    /** The user's info was refreshed; the main screen reloads it for this user. */
    public static class updateUserInfo {
        private String mUserName;

        public updateUserInfo(String userName) {
            this.mUserName = userName;
        }

        public String getmUserName() {
            return mUserName;
        }
    }

    /** Second login step of a company-portal login with the chosen account. */
    public static class ToThirdSecondLogin {
        /**
         * Same fields as ToSecondLogin but a separate type, so subscribers of one never receive
         * the other.
         */
        private String mUserName;
        private String mUuid;

        public ToThirdSecondLogin(String userName, String uuid) {
            this.mUserName = userName;
            this.mUuid = uuid;
        }

        public String getmUserName() {
            return mUserName;
        }

        public String getmUuid() {
            return mUuid;
        }
    }

    /** Refreshes the info of the saved user. */
    public static class updateUser {
    }

    /** Reopens the car booking. */
    public static class carToForwardHome {
    }

    /** Reopens the hotel booking. */
    public static class hotelToForwardHome {
    }

    /** Reopens the international flight booking. */
    public static class interToForwardHome {
    }

    /** Reopens the domestic flight booking. */
    public static class planeToForwardHome {
    }

    /** Reopens the train booking. */
    public static class trainToForwardHome {
    }

    /** Second login step with the chosen account. */
    public static class ToSecondLogin {
        /**
         * Same fields as ToThirdSecondLogin but a separate type, so the two login flows stay
         * apart.
         */
        private String mUserName;
        private String mUuid;

        public ToSecondLogin(String userName, String uuid) {
            this.mUserName = userName;
            this.mUuid = uuid;
        }

        public String getmUserName() {
            return mUserName;
        }

        public String getmUuid() {
            return mUuid;
        }
    }

    /** Clears the SMS-code field of the login screen. */
    public static class clearDataOperate {
    }

    /** Starts the resend countdown of the SMS code. */
    public static class sendCountDownTimeOperate {
    }

    /** Sets the login screen's second-verification flag. */
    public static class changeSecondVertifyStatus {
        private int mSecondVerifyFlag;

        public changeSecondVertifyStatus(int secondVerifyFlag) {
            this.mSecondVerifyFlag = secondVerifyFlag;
        }

        public int getmSecondVerifyFlag() {
            return mSecondVerifyFlag;
        }
    }

    /** Login done: the login screen saves the accounts and opens the main screen. */
    public static class toForwardMainPage {
        private String mUserName;

        public toForwardMainPage(String userName) {
            this.mUserName = userName;
        }

        public String getmUserName() {
            return mUserName;
        }
    }

    /** The service protocol text was loaded. */
    public static class serviceProtocolSuccess {
        /**
         * HMServiceProtocalActivity shows this text as it stands in its content view.
         */
        private String content;

        public serviceProtocolSuccess(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }
    }

    /** Loading the service protocol failed. */
    public static class serviceProtocolFail {
        /**
         * HMServiceProtocalActivity shows this message as a toast.
         */
        private String message;

        public serviceProtocolFail(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
