/*
 * Dialog whose content comes from a layout id supplied by a subclass. The layout is inflated in
 * onCreate and passed through convert so the subclass can bind its views before it becomes the
 * content view. Size, dim, gravity, animation and cancel settings are stored by chainable setters
 * and written to the window in onStart, so they must be set before show to apply to that showing.
 * When bottomSheetMode is true, wrapContent places the content in the design library's sheet
 * container with a BottomSheetBehavior, and the cancelable, canceledOnTouchOutside and
 * touchOutsideResolved fields then govern hiding, outside taps and accessibility dismiss.
 */
package com.android.library.View.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.android.library.R;
import com.android.library.tools.Utils.ScreenUtils;
import com.android.library.tools.Utils.display.ColorUtils;

/**
 * 自定义实现的Dialog(居中、底部)，需要自定义布局
 */
public abstract class BaseBottomDialog extends Dialog {

    /**
     * Set by calling the abstract getLayoutId during construction, before any subclass field
     * initializers run. BottomDialog's override returns this very field, so there it starts at 0
     * and must be set with setLayoutId before onCreate inflates it.
     */
    protected int layoutId = getLayoutId();
    protected Context context;
    //宽度 默认包裹内容
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    //高度 默认包裹内容
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    //背景暗度
    private float dimAmount = 0.5f;
    //是否可以取消 默认true
    private boolean cancelableFlag = true;
    //是否使用dp 默认使用
    private boolean useDp = true;
    //对齐方式
    private int gravity = Gravity.NO_GRAVITY;
    //距水平方向的偏移量
    private int horizontalMargin;
    //底部对齐
    private boolean alignBottom;
    //距底部的距离
    private int verticalOffset;
    //window动画
    private int animationRes;
    //x方向的偏移量
    private int offsetX;
    //y方向的偏移量
    private int offsetY;

    /**
     * Mirrors the last value given to setCancelable and gates sheet hiding, outside-tap cancel and
     * the accessibility dismiss action.
     */
    boolean cancelable = true;

    private boolean canceledOnTouchOutside = true;

    /**
     * Stays false until setCanceledOnTouchOutside or shouldCancelOnTouchOutside fixes
     * canceledOnTouchOutside; while it is false, the value is read lazily from the theme.
     */
    private boolean touchOutsideResolved;

    /**
     * Created only in wrapContent on the bottom-sheet path and null otherwise, so every use is
     * null-checked.
     */
    protected BottomSheetBehavior<FrameLayout> behavior;

    //底部弹出模式的折叠高度（dp）
    private int peekHeight = 200;

    /**
     * Nothing sets it, so wrapContent returns the plain view and behavior stays null.
     */
    private boolean bottomSheetMode;

    /**
     * Dragging or flinging the sheet fully hidden counts as a user cancel, so cancel listeners
     * fire as they would for a back press.
     */
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback =
            new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                    // 底部关闭
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        cancel();
                    }
                }

                @Override
                public void onSlide(View bottomSheet, float slideOffset) {
                }
            };

    public BaseBottomDialog(Context context) {
        super(context, R.style.dialog_base);
        this.context = context;
    }

    /**
     * 获取布局的layoutId
     */
    public abstract int getLayoutId();

    /**
     * 界面初始化
     *
     * @param holder ViewHolder
     * @param dialog Dialog
     */
    public abstract void convert(ViewHolder holder, BaseBottomDialog dialog);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so the layout params of the layout root are dropped. convert
        // binds the views before they become content, so it can assume the views exist but not
        // that the dialog is showing.
        View view = View.inflate(getContext(), layoutId, null);
        convert(ViewHolder.create(view), this);
        setContentView(wrapContent(0, view, null));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so setter changes made while the dialog is hidden take effect the
        // next time it is shown. It also overrides any earlier direct setCancelable or
        // setCanceledOnTouchOutside call with cancelableFlag.
        applyWindowParams();
        if (behavior != null) {
            // Each start reopens the sheet at its peek height rather than in the state it was left
            // in.
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 应用窗口参数
     */
    private void applyWindowParams() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams p = window.getAttributes();
            p.dimAmount = this.dimAmount; //背景灰色深度
            if (alignBottom || bottomSheetMode) {
                p.gravity = Gravity.BOTTOM; //底部
                // A bottom-aligned dialog with no explicit animation gets the bottom slide style.
                // The field itself is written, so the choice sticks for later starts.
                if (animationRes == 0) {
                    animationRes = R.style.dialog_anim_bottom;
                }
                // verticalOffset is in dp and lifts the window off the bottom edge; a nonzero
                // offsetY below replaces it with a raw pixel value.
                p.y = ColorUtils.dpToPx(context, verticalOffset);
            } else {
                p.gravity = gravity;
            }

            // -1 is MATCH_PARENT, and sheet mode always takes this branch. The width is the screen
            // minus a margin on each side, e.g. a 1080px screen with a 16dp margin at density 3
            // gives 1080 - 48*2 = 984px.
            if (width == -1 || bottomSheetMode) {
                //左右沾满
                p.width = ScreenUtils.getScreenWidth(context) - ColorUtils.dpToPx(context, horizontalMargin) * 2;
            } else if (width == WindowManager.LayoutParams.WRAP_CONTENT) {
                //自适应
                p.width = WindowManager.LayoutParams.WRAP_CONTENT;
            } else {
                // Explicit widths are in dp unless useDp is cleared, e.g. 300 at density 2 becomes
                // 600px.
                p.width = useDp ? ColorUtils.dpToPx(context, width) : width;
            }

            if (height == WindowManager.LayoutParams.WRAP_CONTENT) {
                //自适应
                p.height = WindowManager.LayoutParams.WRAP_CONTENT;
            } else {
                // Only positive heights are converted, so MATCH_PARENT (-1) passes through
                // unchanged.
                p.height = useDp && height > 0 ?
                        ColorUtils.dpToPx(getContext(), height) : height;
            }

            // Offsets are raw pixels with no dp conversion. OR-ing LEFT here, and TOP below, makes
            // the window manager measure x and y from that edge.
            if (offsetX != 0) {
                p.x = offsetX;
                p.gravity = p.gravity | Gravity.LEFT;
            }

            if (offsetY != 0) {
                p.y = offsetY;
                p.gravity = p.gravity | Gravity.TOP;
            }

            //设置进场出栈动画
            window.setWindowAnimations(animationRes);
            window.setAttributes(p);
        }

        //设置可以被返回键盘退出
        setCancelable(cancelableFlag);
        setCanceledOnTouchOutside(cancelableFlag);
    }

    //设置宽度（dp）
    public BaseBottomDialog setWidth(int width) {
        this.width = width;
        return this;
    }

    //设置高度（dp）
    public BaseBottomDialog setHeight(int height) {
        this.height = height;
        return this;
    }

    //设置背景深度
    public BaseBottomDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    //设置是否可以被取消
    public BaseBottomDialog setCancelableFlag(boolean cancelable) {
        this.cancelableFlag = cancelable;
        return this;
    }

    @Override
    public void show() {
        // The cast requires an Activity context. A finishing Activity is skipped, so no window is
        // added to it.
        if (!((Activity) context).isFinishing()) {
            super.show();
        }
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        // The hideable flag of the behavior changes only on an actual change; while cancel is off,
        // the sheet cannot be swiped away.
        if (cancelable != flag) {
            cancelable = flag;
            if (behavior != null) {
                behavior.setHideable(flag);
            }
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        // Turning on outside-touch cancel also turns on cancelable, because the outside-tap
        // handler requires it; turning it off leaves cancelable as it is. Marking the value
        // resolved stops shouldCancelOnTouchOutside from reading the theme.
        if (cancel && !cancelable) {
            cancelable = true;
        }
        canceledOnTouchOutside = cancel;
        touchOutsideResolved = true;
    }

    private View wrapContent(
            int layoutResId, View view, ViewGroup.LayoutParams params) {
        // Without sheet mode the content is used as is. Otherwise it goes into the design
        // library's sheet frame, with a behavior, outside-tap handling, accessibility dismiss and
        // touch consumption attached.
        if (!bottomSheetMode) {
            return view;
        }
        View container = View.inflate(getContext(), android.support.design.R.layout.design_bottom_sheet_dialog, null);
        FrameLayout bottomSheet = (FrameLayout) container.findViewById(android.support.design.R.id.design_bottom_sheet);
        behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setBottomSheetCallback(bottomSheetCallback);
        behavior.setHideable(cancelable);
        // peekHeight is in dp, so 200 at density 3 gives a 600px collapsed height.
        behavior.setPeekHeight(ColorUtils.dpToPx(getContext(), peekHeight));
        if (params == null) {
            bottomSheet.addView(view);
        } else {
            bottomSheet.addView(view, params);
        }
        // We treat the CoordinatorLayout as outside the dialog though it is technically inside
        container.findViewById(android.support.design.R.id.touch_outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An outside tap cancels only when the dialog is cancelable, still showing, and
                // has outside-touch cancel enabled, either explicitly or by the theme.
                if (cancelable && isShowing() && shouldCancelOnTouchOutside()) {
                    cancel();
                }
            }
        });
        // Handle accessibility events
        ViewCompat.setAccessibilityDelegate(bottomSheet, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Accessibility services are offered a dismiss action only while the dialog is
                // cancelable, matching the tap and swipe rules.
                if (cancelable) {
                    info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS);
                    info.setDismissable(true);
                } else {
                    info.setDismissable(false);
                }
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS && cancelable) {
                    cancel();
                    return true;
                }
                return super.performAccessibilityAction(host, action, args);
            }
        });
        bottomSheet.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Consume the event and prevent it from falling through
                return true;
            }
        });
        return container;
    }

    /**
     * Returns the explicit setting if one was made. Otherwise it reads windowCloseOnTouchOutside
     * from the dialog theme once, defaulting to true and always using true before API 11, and
     * caches the result.
     */
    boolean shouldCancelOnTouchOutside() {
        if (!touchOutsideResolved) {
            if (Build.VERSION.SDK_INT < 11) {
                canceledOnTouchOutside = true;
            } else {
                TypedArray array = getContext()
                        .obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
                canceledOnTouchOutside = array.getBoolean(0, true);
                array.recycle();
            }
            touchOutsideResolved = true;
        }
        return canceledOnTouchOutside;
    }
}
