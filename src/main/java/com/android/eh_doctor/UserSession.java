/*
 * Holds the logged-in user's profile fields and request keys in one process-wide instance that
 * PrefReflector restores, saves and clears. init must store a context before getInstance is used,
 * and the first getInstance call creates the instance and restores its fields. Setters change only
 * memory until register passes the object to PrefReflector.save. clear wipes the stored values and
 * every in-memory field together.
 */
package com.android.eh_doctor;

import android.content.Context;

import com.android.library.tools.prefs.PrefReflector;

public class UserSession {

    private static UserSession instance;
    private static Context appContext;

    public static void init(Context context) {
        UserSession.appContext = context;
    }

    /**
     * A null appContext means init never ran, so the check comes before any instance is created;
     * the context itself is not read here.
     */
    public static UserSession getInstance() {
        if (appContext == null) {
            throw new RuntimeException("must call init first");
        }

        if (instance == null) {
            instance = new UserSession();
            instance.startModule();
        }

        return instance;
    }

    /**
     * A user counts as logged in whenever userId is non-null, so an empty string still counts as
     * logged in.
     */
    public static boolean isLoggedIn() {
        return getInstance().getUserId() != null;
    }

    public void register() {
        PrefReflector.save(this);
    }

    /**
     * Stored values for the class are cleared first, then all thirteen fields are nulled to match.
     * loginKey and signKey go too, so later signed requests carry nulls.
     */
    public void clear() {
        PrefReflector.clearPrefs(UserSession.class);
        slotA = null;
        userId = null;
        slotC = null;
        slotD = null;
        slotE = null;
        slotF = null;
        slotG = null;
        slotH = null;
        slotI = null;
        slotJ = null;
        slotK = null;
        loginKey = null;
        signKey = null;
    }

    /**
     * App calls this again right after init, on top of the restore that getInstance already
     * performs when it first creates the instance.
     */
    public void startModule() {
        PrefReflector.restore(this, UserSession.class);
    }

    private String slotA;
    private String userId;
    private String slotC;
    private String slotD;
    private String slotE;
    private String slotF;
    private String slotG;
    private String slotH;
    private String slotI;
    private String slotJ;
    private String slotK;
    private String loginKey;
    private String signKey;

    public void setDoctorId(String doctorId) {
        slotA = doctorId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Getters and setters can share a field under different names. For example, getLevel returns
     * what setClinicalTitleName stores, and getDepartment reads what setFirstClassDepartment
     * writes.
     */
    public String getLevel() {
        return slotC;
    }

    public void setClinicalTitleName(String clinicalTitleName) {
        this.slotC = clinicalTitleName;
    }

    public String getName() {
        return slotD;
    }

    public void setName(String name) {
        this.slotD = name;
    }

    public String getDepartment() {
        return slotE;
    }

    public void setFirstClassDepartment(String firstClassDepartment) {
        this.slotE = firstClassDepartment;
    }

    /**
     * slotA, slotF, slotG, slotH and slotK have setters but no getters in this class.
     */
    public void setSecondClassDepartment(String secondClassDepartment) {
        this.slotF = secondClassDepartment;
    }

    public void setThirdClassDepartment(String thirdClassDepartment) {
        this.slotG = thirdClassDepartment;
    }

    public void setOtherDepartment(String otherDepartment) {
        this.slotH = otherDepartment;
    }

    public String getHospital() {
        return slotI;
    }

    public void setHospitalName(String hospitalName) {
        this.slotI = hospitalName;
    }

    public String getAvatarUrl() {
        return slotJ;
    }

    public void setUserLogoUrl(String userLogoUrl) {
        this.slotJ = userLogoUrl;
    }

    public void setAuthStatusName(String authStatusName) {
        this.slotK = authStatusName;
    }

    public String getLoginKey() {
        return loginKey;
    }

    public void setLoginKey(String loginKey) {
        this.loginKey = loginKey;
    }

    public String getSignKey() {
        return signKey;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }
}
