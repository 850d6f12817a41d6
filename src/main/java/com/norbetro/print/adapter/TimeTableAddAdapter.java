/*
 * Binds editable time slots for a course being added: each row shows a slot's location, weeks and
 * weekday/section range. Tapping a field opens a text dialog, a week dialog or a three-level
 * wheel, and each writes its result straight into that row's CourselistBean and TextView. After a
 * section pick, the slot is checked against the courses in the attached MyTimeTableResp and
 * against the adapter's other slots, its text turns red or grey, and the OnSectionConflictListener
 * is told. setMyTimeTable must be called before picking for saved courses to count; until then
 * only the other slots are compared.
 */
package com.norbetro.print.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norbetro.print.bean.timetable.AddCourseModel;
import com.norbetro.print.bean.timetable.MyTimeTableResp;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.ColorUtil;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.view.YDSelectWeekDialog;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;

import java.util.ArrayList;
import java.util.List;

public class TimeTableAddAdapter extends BaseQuickAdapter<AddCourseModel.CourselistBean, BaseViewHolder> {
    private Context mContext;
    /**
     * Kept as a field so the custom layout's OK and Cancel buttons can reach the picker; a new
     * picker replaces it each time showSectionWheel runs.
     */
    OptionsPickerView mTermOption;
    private OnSectionConflictListener onSectionConflictListener;
    /**
     * Source of saved courses for the conflict check; only the first element of its data list is
     * read, and while this is null that part of the check is skipped.
     */
    private MyTimeTableResp mMyTimeTable;

    public TimeTableAddAdapter(Context context) {
        super(R.layout.item_time_table_add, new ArrayList<>());
        this.mContext = context;
    }

    public void setMyTimeTable(MyTimeTableResp myTimeTable) {
        mMyTimeTable = myTimeTable;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AddCourseModel.CourselistBean courseModel) {
        TextView etAddress = baseViewHolder.getView(R.id.et_address);
        TextView etWeek = baseViewHolder.getView(R.id.et_week);
        TextView etSection = baseViewHolder.getView(R.id.et_section);
        ImageButton btnDelete = baseViewHolder.getView(R.id.btn_close);
        // Positions are treated as 1-based here: the first slot sits at position 1, so it reads
        // 时段1 and is the only row without a delete button.
        baseViewHolder.setText(R.id.tv_period, String.format("时段%1$s", baseViewHolder.getAdapterPosition()));
        baseViewHolder.setVisible(R.id.btn_close, baseViewHolder.getAdapterPosition() != 1);

        baseViewHolder.setText(R.id.et_address, courseModel.getCourseaddress());
        baseViewHolder.setText(R.id.et_week, courseModel.getPeriod());
        baseViewHolder.setText(R.id.et_section, courseModel.getSectionStr());

        etAddress.setOnClickListener(view -> showInputDialog(courseModel, etAddress));
        etWeek.setOnClickListener(view -> showWeekWheel(etWeek, courseModel));
        etSection.setOnClickListener(view -> showSectionWheel(etSection, courseModel));

        // 删除时段
        btnDelete.setOnClickListener(view -> {
            // The position is read at click time, so rows shifted by earlier deletions still
            // remove the right slot; -1 means the holder is no longer bound, and the click then
            // only shows a toast.
            int currentPosition = baseViewHolder.getAdapterPosition();
            if (currentPosition != -1) {
                // The data index is position minus one, matching the 1-based labels; the range
                // refresh rebinds the rows that moved up so their 时段N labels are renumbered.
                this.remove(baseViewHolder.getAdapterPosition() - 1);
                notifyItemRangeChanged(currentPosition, getData().size() - currentPosition + 1);
            } else {
                Toast.makeText(YDApplication.getInstance().getApplicationContext(), "操作太快了，慢点儿", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showInputDialog(AddCourseModel.CourselistBean courseModel, TextView etAddress) {
        MaterialDialog.Builder dialog = new MaterialDialog.Builder(mContext);
        // The current address prefills the dialog; confirming writes the input to both the model
        // and the row's view, so no rebind is needed.
        dialog.input("请输入上课地点", courseModel.getCourseaddress(), new MaterialDialog.InputCallback() {
            @Override
            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                courseModel.setCourseaddress(input.toString());
                etAddress.setText(input.toString());
            }
        }).negativeText("取消").positiveText("确认").show();
    }

    private void showWeekWheel(TextView etWeek, AddCourseModel.CourselistBean courseModel) {
        // The dialog is seeded with the slot's current period string and its result replaces it in
        // the model and the view; the cast needs mContext to be a BaseActivity.
        new YDSelectWeekDialog().setWeekStr(courseModel.getPeriod())
                .setOnWeekSelectedListener(new YDSelectWeekDialog.OnWeekSelectedListener() {
                    @Override
                    public void onWeekSelected(String msg) {
                        etWeek.setText(msg);
                        courseModel.setPeriod(msg);
                    }
                })
                .show(((BaseActivity) mContext).getSupportFragmentManager(), mContext);
    }

    private void showSectionWheel(TextView etSection, AddCourseModel.CourselistBean courseModel) {

        final List<String> optionsItems1 = new ArrayList<>(); // 选项1 (星期)
        final List<List<String>> optionsItems2 = new ArrayList<>(); // 选项2 (开始课节)
        final List<List<List<String>>> optionsItem3 = new ArrayList<>(); // 选项3 (结束课节)

        // 添加星期
        for (int i = 1; i <= 7; i++) {
            // The picked index plus one becomes the stored week, so 周 labels 1 to 7 map to weeks 1
            // to 7.
            optionsItems1.add(String.format("周%1$s", Tools.intToZH(i)));
        }

        // 添加开始课节列表
        for (int iLevel1 = 1; iLevel1 <= 7; iLevel1++) {
            ArrayList<String> optionsItems2_1 = new ArrayList<>();
            for (int i = 1; i <= 12; i++) {
                optionsItems2_1.add(String.valueOf(i));
            }
            optionsItems2.add(optionsItems2_1);
        }

        // 添加结束课节列表
        for (int iLevel1 = 1; iLevel1 <= 7; iLevel1++) {
            ArrayList<List<String>> optionsItem3_1 = new ArrayList<>();
            for (int iLevel2 = 1; iLevel2 <= 12; iLevel2++) {
                ArrayList<String> optionsItem3_1_1 = new ArrayList<>();
                // End choices for start section s run from s to 12, so an end before the start
                // cannot be picked; with s = 10 the list is 到10, 到11, 到12.
                for (int i = iLevel2; i <= 12; i++) {
                    optionsItem3_1_1.add(String.format("到%1$s", i));
                }
                optionsItem3_1.add(optionsItem3_1_1);
            }
            optionsItem3.add(optionsItem3_1);
        }
        //创建
        mTermOption = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String week = optionsItems1.get(options1); // 星期
                courseModel.setWeek(options1 + 1);
                // Values are parsed back from the wheel strings: start index 2 gives section 3,
                // and end index 1 under it reads 到4, which parses to 4 once 到 is removed.
                int start = Integer.parseInt(optionsItems2.get(options1).get(option2)); // 开始课节
                int end = Integer.parseInt(optionsItem3.get(options1).get(option2).get(options3).replace("到","")); // 结束课节
                courseModel.setSectionstart(String.valueOf(start));
                courseModel.setSectionend(String.valueOf(end));
                String sectionStr;
                if (start == end) {
                    sectionStr = week + "  第" + start + "节";
                } else {
                    sectionStr = week + "  " + start + "-" + end + "节";
                }
                etSection.setText(sectionStr);
                courseModel.setSectionStr(sectionStr);
                // After every pick, a slot that overlaps a course or another slot turns red and is
                // reported as a conflict; a free one is grey again and reported as free.
                boolean conflict = isConflictWeekAndSection(courseModel);
                etSection.setTextColor(conflict ? ColorUtil.YD_COLOR_RED : Color.parseColor("#616161"));
                if (onSectionConflictListener != null) {
                    if (conflict) {
                        onSectionConflictListener.conflict();
                    } else {
                        onSectionConflictListener.unConflict();
                    }
                }
            }
        }).setLayoutRes(R.layout.dialog_time_table_section, new CustomListener() {
            @Override
            public void customLayout(View v) {
                // The custom layout replaces the picker's own buttons, so OK must call returnData
                // to fire onOptionsSelect and Cancel must dismiss the picker itself.
                final Button btnOk = (Button) v.findViewById(R.id.btn_ok);
                Button btnCancel = (Button) v.findViewById(R.id.btn_cancel);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTermOption.returnData(btnOk);
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTermOption.dismiss();
                    }
                });
            }
        }).isDialog(true)
                .setDividerType(WheelView.DividerType.FILL)
                .setLineSpacingMultiplier(1.8f)
                .setBgColor(0x00000000)
                .setContentTextSize(17)
                .build();

        // Parallel lists: the second and third levels are indexed by weekday index, the third also
        // by start index.
        mTermOption.setPicker(optionsItems1, optionsItems2, optionsItem3);
        // Preselects the stored weekday and start section, which needs getWeek() of at least 1 and
        // a numeric getSectionstart(), or parseInt throws; the end wheel starts at its first
        // entry.
        mTermOption.setSelectOptions(courseModel.getWeek() - 1, Integer.parseInt(courseModel.getSectionstart()) - 1);
        mTermOption.show();
    }

    /**
     * 判断所选时段是否与已有课程或其他时段冲突
     */
    private boolean isConflictWeekAndSection(AddCourseModel.CourselistBean courseModel) {
        // Only slots without a positive id are checked; a slot with a positive id returns false at
        // once.
        if (courseModel.getId() <= 0) {
            int week1 = courseModel.getWeek();
            int section1Start = Integer.parseInt(courseModel.getSectionstart());
            int section1End = Integer.parseInt(courseModel.getSectionend());
            if (mMyTimeTable != null) {
                 for(MyTimeTableResp.DataBean.CourseListBean course : mMyTimeTable.getData().get(0).getCourseList()){
                    int week2 = course.getWeek();
                    int section2Start = course.getSectionStart();
                    int section2End = course.getSectionEnd();
                    // Together the two tests catch any overlap of inclusive ranges on the same
                    // weekday, since one range must start inside the other. New 3-4 against saved
                    // 4-6 fails the first test but passes the second, as 4 lies within 3 to 4.
                    if (week1 == week2  && (section1Start >= section2Start && section1Start <= section2End)) {
                        return true;
                    }
                    if (week1 == week2  && (section2Start >= section1Start && section2Start <= section1End)) {
                        return true;
                    }
                }
            }
            // Other slots are matched by reference so a slot never conflicts with itself; their
            // section strings are parsed, so each needs numeric sectionstart and sectionend.
            for (AddCourseModel.CourselistBean dTable : this.getData()) {
                if (dTable != courseModel) {
                    int week2 = dTable.getWeek();
                    int section2Start = Integer.parseInt(dTable.getSectionstart());
                    int section2End = Integer.parseInt(dTable.getSectionend());
                    if (week1 == week2  && (section1Start >= section2Start && section1Start <= section2End)) {
                        return true;
                    }
                    if (week1 == week2  && (section2Start >= section1Start && section2Start <= section1End)) {
                        return true;
                    }
                }
            }
            return false;
        }else {
            return false;
        }
    }

    public void setOnSectionConflictListener(OnSectionConflictListener onSectionConflictListener) {
        this.onSectionConflictListener = onSectionConflictListener;
    }

    /**
     * Both callbacks fire only after a confirmed section pick; deleting a slot calls neither.
     */
    public interface OnSectionConflictListener {
        void conflict();
        void unConflict();
    }
}
