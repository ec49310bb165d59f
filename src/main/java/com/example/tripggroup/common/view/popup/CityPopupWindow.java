/*
 * Hosts a CityWebView, loaded from the constructor's URL, inside the base full-screen popup.
 * Callers set a request code and then call showAsBottom, which shows the window and passes that
 * code to the web view. The web view reports the chosen city through back, which stores its code
 * as the departure or return airport and forwards the model to the registered listener. The web
 * view's own back action closes the popup.
 */
package com.example.tripggroup.common.view.popup;

import android.app.Activity;
import android.view.View;

import com.example.tripggroup.common.view.h5.CityWebView;
import com.example.tripggroup.common.view.h5.model.CityInfoModel;
import com.example.tripggroup1.R;

public class CityPopupWindow extends BasePopupWindow implements CityWebView.CityInfoBack {
    private CityWebView cityWebView;
    private final int REQUEST_TRIP_CODE = 0x65;
    private final int REQUEST_BACK_CODE = 0x66;
    private int requestCode = 0;
    private OnBackListener listener;
    private String fromAirPortCode;
    private String toAirPortCode;

    @Override
    protected View createRootView(Activity context) {
        return createRootById(R.layout.layout_popup_city);
    }

    /**
     * Called from the base constructor after the root is inflated, so linear_root is found and its
     * clicks dismiss the popup.
     */
    @Override
    protected View getClickToDismissView() {
        return findViewById(R.id.linear_root);
    }

    public CityPopupWindow(Activity context, String url) {
        super(context);
        cityWebView = (CityWebView) findViewById(R.id.web_city);
        cityWebView.startWebViewUrl(url);
        cityWebView.setBackListener(new CityWebView.OnBackListener() {
            @Override
            public void callBack() {
                dismiss();
            }
        });
        //注册回调
        cityWebView.getInfo(this);
    }

    /**
     * Must be set before showAsBottom, which reads it; the default 0 matches neither request
     * constant.
     */
    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    @Override
    public void showAsBottom(int rootId) {
        super.showAsBottom(rootId);
        cityWebView.show(requestCode);
    }

    /**
     * A null argument is ignored, so once a listener is set it cannot be cleared through this
     * method.
     */
    public void setOnBackListener(OnBackListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    public CityPopupWindow setFromAirPortCode(String fromAirPortCode) {
        this.fromAirPortCode = fromAirPortCode;
        return this;
    }

    public CityPopupWindow setToAirPortCode(String toAirPortCode) {
        this.toAirPortCode = toAirPortCode;
        return this;
    }

    public String getFromAirPortCode() {
        return fromAirPortCode;
    }

    public String getToAirPortCode() {
        return toAirPortCode;
    }

    /**
     * Codes matching neither constant, such as 0, change no airport code and call no listener.
     */
    @Override
    public void back(int requestCode, CityInfoModel infoModel) {
        switch (requestCode) {
            case REQUEST_TRIP_CODE:
                this.fromAirPortCode = infoModel.getCityCode();
                if (listener != null) {
                    listener.tripCallBack(infoModel);
                }
                break;
            case REQUEST_BACK_CODE:
                this.toAirPortCode = infoModel.getCityCode();
                if (listener != null) {
                    listener.backCallBack(infoModel);
                }
                break;
        }
    }

    public interface OnBackListener {
        void tripCallBack(CityInfoModel infoModel);

        void backCallBack(CityInfoModel infoModel);
    }
}
