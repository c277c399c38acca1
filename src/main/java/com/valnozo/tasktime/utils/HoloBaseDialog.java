/*
 * Base for a single-choice dialog. The constructor builds and shows an AlertDialog with a custom
 * layout and an OK button that dismisses it, then creates Options seeded with the subclass's
 * getPreferenceValue(). Subclasses then call add() once per choice, in order. Each option's view
 * id is its position, and the option whose position equals the stored value starts checked.
 * Tapping an option checks only that one and passes its position to onOptionClick, which saves it
 * through setPreferenceValue and closes the dialog.
 */
package com.valnozo.tasktime.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valnozo.tasktime.R;

import java.util.ArrayList;
import java.util.List;

public abstract class HoloBaseDialog {

    private LinearLayout content_ll;
    private ScrollView content_sv;
    private View view_v;
    private Options options;

    protected Activity mActivity;
    private AlertDialog dialog_ad;

    protected Context getContext() {
        // mActivity is assigned first in the constructor, so views built through this context in
        // add() and Option always have one.
        return mActivity.getApplicationContext();
    }
    /**
     * 1.定义dialog,并且让dialog显示
     * 2.将显示的View赋到定义的dialog里
     * 3.文字赋值
     * 4.加载界面 添加内容
     *
     * @param paramActivity
     */
    public HoloBaseDialog(Activity paramActivity) {
        mActivity = paramActivity;
        dialog_ad = new AlertDialog.Builder(paramActivity).create();
        dialog_ad.setCanceledOnTouchOutside(true); // 触摸其他部分消失
        view_v = paramActivity.getLayoutInflater().inflate(
                R.layout.holo_dialog_base, null);
        content_sv = (ScrollView) view_v.findViewById(R.id.content_sv);
        content_ll = (LinearLayout) view_v.findViewById(R.id.content_ll);

        Button localButton = (Button) view_v.findViewById(R.id.holo_button_positive_bv);
        localButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                dialog_ad.dismiss();
            }
        });
        localButton.setText("OK");
        // show() runs before setContentView because AlertDialog installs its own layout while
        // showing; setting the content afterwards replaces that layout with view_v.
        dialog_ad.show();
        dialog_ad.getWindow().setContentView(view_v);
        // Built last, and it calls the abstract getPreferenceValue() from the constructor. This
        // runs before subclass field initializers, so overrides must not depend on subclass
        // fields.
        options = new Options(getPreferenceValue());
    }

    /**
     * Returns this so a title and options can be set in one chained expression.
     */
    public HoloBaseDialog setTitle(String title) {
        if (view_v != null) {
            ((TextView) view_v.findViewById(R.id.holo_title_tv)).setText(title);
        }
        return this;
    }

    public HoloBaseDialog add(String text) {
        // Every option, including the last, is followed by a 1-pixel separator, so the children of
        // content_ll alternate option, separator.
        content_ll.addView(options.add(text));

        // 添加分割线
        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        LinearLayout localLinearLayout = new LinearLayout(getContext());
        localLinearLayout.setLayoutParams(localLayoutParams);
        localLinearLayout.setBackgroundResource(R.drawable.base_horizontal_separator);
        content_ll.addView(localLinearLayout);
        return this;
    }

    private static final int WRAP = LinearLayout.LayoutParams.WRAP_CONTENT;

    class Option {

        private LinearLayout layout;
        private TextView title;
        private ImageView checkbox;

        public Option(Context context, int id, String text) {
            super();
            layout = new LinearLayout(context);
            layout.setBackgroundResource(R.drawable.holo_selector_bg);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            // The minimum height and padding are raw pixels, so they look smaller on denser
            // screens.
            layout.setMinimumHeight(45);
            layout.setPadding(15, 20, 15, 20);
            layout.setId(id);
            title = new TextView(context);
            title.setText(text);

            title.setTextSize(16);
            layout.addView(title);

            LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            localLayoutParams.weight = 1.0f;
            title.setLayoutParams(localLayoutParams);
            title.setTextColor(Color.BLACK); // 字体颜色

            checkbox = new ImageView(context);
            checkbox.setImageResource(R.drawable.holo_selector_checkbox);
            ViewGroup.LayoutParams localLayoutParams1 = new ViewGroup.LayoutParams(
                    new LinearLayout.LayoutParams(WRAP, WRAP));
            checkbox.setLayoutParams(localLayoutParams1);
            layout.addView(checkbox);
        }

    }

    class Options implements View.OnClickListener {

        /**
         * Compared only in add(); a value outside 0..count-1 leaves no option checked at first.
         */
        private int selected;// 表示选中item的id号
        List<Option> list;

        public Options(int selected) {
            super();
            this.selected = selected;
            this.list = new ArrayList<Option>();
        }

        public LinearLayout add(String text) {
            // The id is taken before the option is appended, so ids run 0, 1, 2 in add order; for
            // example, the third add() gets id 2.
            int id = list.size();
            Option option = new HoloBaseDialog.Option(getContext(), list.size(), text);
            option.layout.setOnClickListener(this);
            list.add(option);
            if (id == selected) {
                option.checkbox.setSelected(true); // 选定当前项
            }
            return option.layout;
        }

        @Override
        public void onClick(View v) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).checkbox.setSelected(false); // 取消所有选中
            }
            // Uses the view id as a list index, which works only because each id equals its
            // option's position.
            list.get(v.getId()).checkbox.setSelected(true);
            onOptionClick(v.getId());
        }
    }

    /**
     * which is the zero-based position of the tapped option, and it is saved before the dialog is
     * dismissed.
     */
    public void onOptionClick(int which) {
        this.setPreferenceValue(which);
        dialog_ad.dismiss();
    }

    public abstract void setPreferenceValue(int which);

    public abstract int getPreferenceValue();

    public abstract String getPreferenceKey();

}
