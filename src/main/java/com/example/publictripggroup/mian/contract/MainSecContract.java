/*
 * A smaller screen contract: its view can only run jumpAnim, its presenter handles grid item
 * clicks and Cancle, and its interactor declares no methods.
 */
package com.example.publictripggroup.mian.contract;

import android.view.View;
import android.widget.AdapterView;

import com.example.tripggroup.base.contract.BaseContract;

public interface MainSecContract {
    interface MainSecViewInter extends BaseContract.BaseViewInter {
        void jumpAnim();
    }

    interface MainSecInteractorInter {

    }

    interface MainSecPresenterInter extends BaseContract.BasePresenterInter<MainSecViewInter> {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
        void Cancle();
    }
}
