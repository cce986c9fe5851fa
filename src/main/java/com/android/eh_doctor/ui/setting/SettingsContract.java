/*
 * The settings screen's view side, told once logout has succeeded.
 */
package com.android.eh_doctor.ui.setting;

import com.android.library.View.BaseView;

public class SettingsContract {

    interface SettingsView extends BaseView {

        void onLoggedOut();

    }
}
