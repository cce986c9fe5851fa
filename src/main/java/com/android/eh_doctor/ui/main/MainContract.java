/*
 * Declares the one callback MainPresenter uses to pass the queried doctor profile to the main
 * screen.
 */
package com.android.eh_doctor.ui.main;

import com.android.eh_doctor.bean.DoctorClientSimple;
import com.android.library.View.BaseView;

public class MainContract {
    interface MainView extends BaseView {

        void showDoctorInfo(DoctorClientSimple doctorClient);
    }
}
