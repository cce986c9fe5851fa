/*
 * Turns a server JSON response into feedback on the hosting screen. The response is wrapped in an
 * ErrorBean and checked in priority order. A login-jump flag sends the user to login. A non-empty
 * detail message is shown as it is. Otherwise the error name picks one of these: a blocking
 * dialog, a fixed toast message, silence, or the error's own message. Both MVP base classes create
 * one handler per screen and forward every handleError call to it. BasePresenter forwards every
 * response, so what happens depends only on the fields ErrorBean reads.
 */
package com.android.eh_doctor.base;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.android.eh_doctor.R;
import com.android.eh_doctor.util.LoginNavigator;
import com.android.library.View.BaseView;
import com.android.library.View.dialog.BaseBottomDialog;
import com.android.library.View.dialog.BottomDialog;
import com.android.library.View.dialog.ViewConvertListener;
import com.android.library.View.dialog.ViewHolder;
import com.android.library.bean.ErrorBean;
import com.android.library.tools.Utils.ScreenUtils;
import com.android.library.tools.Utils.display.ColorUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 响应错误处理器
 */
public class ResponseErrorHandler {
    /**
     * The same object as activity, cast once so that messages go through BaseView.showMessage.
     */
    private BaseView view;

    private Activity activity;
    private Dialog dialog;

    public ResponseErrorHandler(Activity activity) {
        // The cast throws ClassCastException unless the activity implements BaseView, so only
        // BaseView screens may construct this handler.
        this.view = (BaseView) activity;
        this.activity = activity;
    }

    public void handleError(JSONObject response) {
        // A null response produces no feedback at all.
        if (response == null) {
            return;
        }
        ErrorBean errorBean = new ErrorBean(response);

        // The login redirect wins over any message, so a response with both a jump flag and a
        // detail message only navigates.
        if (errorBean.jumpLogin) {
            LoginNavigator.navigateToLogin(activity);
            return;
        }

        if (!TextUtils.isEmpty(errorBean.detailMessage)) {
            view.showMessage(errorBean.detailMessage);
            return;
        }

        // Without a named error object there is nothing left to show, so the handler stays silent.
        if (errorBean.getError() == null) {
            return;
        }

        String errorName = errorBean.getError().getName();
        String errorMessage = errorBean.getError().getMessage();
        // A null errorName matches none of the names below and falls through to showing
        // errorMessage.
        if (TextUtils.equals("DOCTOR_INFO_NOT_COMPLETE", errorName)) {
            showImproveInfoDialog(errorMessage);
        } else if ("POST_FORBIDDEN".equals(errorName)) {
            // 禁言错误比较特殊，要单独处理
            handlePostForbidden(response);
        } else if ("USER_ID_REQUIRED".equals(errorName)) {
            // 不做处理
        } else if ("LOGIN_FORBIDDEN".equals(errorName)) {
            // LOGIN_FORBIDDEN and ROLE_LOGIN_FORBID show the same fixed message, ignoring the
            // server text.
            showLoginForbidden();
        } else if ("ROLE_LOGIN_FORBID".equals(errorName)) {
            showLoginForbidden();
        } else {
            // Any unrecognised error name shows the server's own message.
            view.showMessage(errorMessage);
        }
    }

    /**
     * 醫生未完善資料對話框
     *
     * @param errorMessage 錯誤訊息
     */
    private void showImproveInfoDialog(String errorMessage) {
        // The dialog width is 93.2% of the screen width before pxToDp conversion. For example, a
        // 1080 px wide screen gives 1006.56 px.
        BaseBottomDialog dialog = BottomDialog.create(activity)
                .setLayoutId(R.layout.dialog_improve_infomation)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convert(ViewHolder holder, BaseBottomDialog dialog) {
                        holder.setText(R.id.textView, errorMessage);
                        holder.setOnClickListener(R.id.btn_confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .setDimAmount(0.3f)
                .setWidth(ColorUtils.pxToDp(activity, ScreenUtils.getScreenWidth(activity) * 0.932f))
                .setHeight(-1);
        // With cancelling turned off and outside touches ignored, the confirm button's dismiss is
        // what closes the dialog.
        dialog.setCancelableFlag(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void showLoginForbidden() {
        view.showMessage("该账户已禁止登陆~");
    }

    /**
     * Receives the whole response, not just the error object, and reads gmtExpired and
     * forbiddenReason from its top level. A JSONException is caught and printed rather than passed
     * to the caller.
     */
    private void handlePostForbidden(JSONObject errorObject) {
        try {
            // The fields are read only when no dialog is currently showing.
            if (dialog == null || !dialog.isShowing()) {
                if (errorObject.has("gmtExpired")) {
                    errorObject.getString("gmtExpired");
                }

                if (errorObject.has("forbiddenReason")) {
                    errorObject.getString("forbiddenReason");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
