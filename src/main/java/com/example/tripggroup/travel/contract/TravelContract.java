package com.example.tripggroup.travel.contract;

import android.content.Context;
import android.view.View;

import com.example.tripggroup.base.contract.BaseContract;
import com.example.tripggroup.login.contract.LoginBusinessContract;

/**
 * Contracts of the travel screens: mine, orders and the service protocol.
 */
public interface TravelContract {

    interface MineViewInter extends BaseContract.BaseViewInter {
        /** The transition after opening another screen. */
        void jumpAnim();
    }

    interface MinePresenterInter extends BaseContract.BasePresenterInter<MineViewInter> {
        /** A tap on the entry with this view id. */
        void OnClick(int viewId);

        /**
         * Differs from OnClick only in case. MineActivity sends its taps through OnClick with the
         * view id.
         */
        void onClick(View v);
    }

    interface MineInteractorInter {
    }

    interface OrderViewInter extends BaseContract.BaseViewInter {
        void jumpAnim();

        /** The "call the service line" dialog shown for an order kind the user may not open. */
        void showMakeCallDialog(String message);
    }

    interface OrderPresenterInter extends BaseContract.BasePresenterInter<OrderViewInter> {
        void OnClick(int viewId);

        /** Cancel of the call dialog. */
        void Cancle();
    }

    interface ServiceProtocolViewInter extends BaseContract.BaseViewInter {
    }

    interface ServiceProtocolPresenterInter extends BaseContract.BasePresenterInter<ServiceProtocolViewInter> {
        /**
         * userCode is an empty string when no user code is saved.
         */
        void serviceProtocol(Context context, String userCode);
    }

    interface ServiceProtocolInteractorInter {
        /**
         * The listener gets success only when Result.content is non-empty. Any other answer and
         * any transport error arrive as a failure message.
         */
        void serviceProtocol(Context context, String userCode, LoginBusinessContract.ServiceProtocolListener listener);
    }
}
