/*
 * Binds job postings to list rows showing the title, top and status icons, a salary line, city,
 * education, internship, company and update time. A tap on the row opens the job detail by job id.
 * A tap on the company avatar opens the company detail by company id. Education and internship
 * codes become text through EmUtil, and the time is shortened by getTime.
 */
package com.norbetro.print.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norbetro.print.bean.empolyment.EmploymentFirstBean;
import com.norbetro.print.ui.employment.CompanyDetailsActivity;
import com.norbetro.print.ui.employment.JobDetailActivity;
import com.norbetro.print.utils.employment.EmUtil;
import com.norbetro.print.yinduoduo.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class JobListAdapter extends BaseQuickAdapter<EmploymentFirstBean.DataBean.DatasBean, BaseViewHolder> {

    private Context mContext;

    public JobListAdapter(Context context) {
        super(R.layout.item_job_list, new ArrayList<EmploymentFirstBean.DataBean.DatasBean>());
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final EmploymentFirstBean.DataBean.DatasBean datasBean) {

        baseViewHolder.setText(R.id.tv_job_name, datasBean.getJobname());
        // The top marker is shown only for a positive sort id; zero or below hides it.
        baseViewHolder.getView(R.id.iv_on_top).setVisibility(datasBean.getSortid() > 0 ? View.VISIBLE : View.GONE);
        baseViewHolder.getView(R.id.iv_urgent).setVisibility(datasBean.getIsurgent() == 1 ? View.GONE : View.VISIBLE);
        baseViewHolder.getView(R.id.iv_formal).setVisibility(datasBean.getIsformal() == 1 ? View.GONE : View.VISIBLE);
        // Salary type 1 shows the salary text. Type 2 shows the salary text when the defined flag
        // is 0, or the start value followed by the type text when it is 1. Any other combination
        // does not set the salary view, so it keeps whatever it held before.
        if (datasBean.getSalaryType() == 1) {
            baseViewHolder.setText(R.id.tv_salary_first, "¥" + datasBean.getSalaryText());
        } else if (datasBean.getSalaryType() == 2) {
            if (datasBean.getSalaryisdefined() == 0) {
                baseViewHolder.setText(R.id.tv_salary_first, "¥" + datasBean.getSalaryText());
            } else if (datasBean.getSalaryisdefined() == 1) {
                baseViewHolder.setText(R.id.tv_salary_first, "¥" + datasBean.getSalarystart() + datasBean.getSalaryTypeText());
            }
        }
        baseViewHolder.setText(R.id.tv_location_employment, datasBean.getCityName());
        baseViewHolder.setText(R.id.tv_academic_employment, EmUtil.getAcademicStr(datasBean.getAcademic()));
        baseViewHolder.setText(R.id.tv_intern_employment_first, EmUtil.getInternship(datasBean.getInternship()));
        // The avatar is loaded only when a URL is present.
        if (!TextUtils.isEmpty(datasBean.getAvatarUrl())){
            Glide.with(mContext).load(datasBean.getAvatarUrl()).into(((ImageView)baseViewHolder.getView(R.id.iv_avatar)));
        }
        baseViewHolder.setText(R.id.tv_company_name, datasBean.getCompanyName());

        // Attached to the whole item view, while the avatar has its own listener, so a tap on the
        // avatar opens the company rather than the job.
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent toJobDetail = new Intent(mContext, JobDetailActivity.class);
                toJobDetail.putExtra("jobId",datasBean.getId());
                mContext.startActivity(toJobDetail);
            }
        });
        baseViewHolder.getView(R.id.iv_avatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CompanyDetailsActivity.class);
                intent.putExtra("companyId", datasBean.getCompanyId());
                mContext.startActivity(intent);
            }
        });
        // The shortened time is followed by "更新".
        baseViewHolder.setText(R.id.tv_update_time, getTime(datasBean.getCreatetime()) + "更新");
    }


    /**
     * The time string is parsed with the utility's default pattern. If it lies more than 365 days
     * from now it is shown as a two-digit year, month and day; otherwise only month and day are
     * shown.
     */
    private String getTime(String time) {
        if (TimeUtils.getTimeSpanByNow(time, TimeConstants.DAY) > 365) {
            return TimeUtils.millis2String(TimeUtils.string2Millis(time), new SimpleDateFormat("yy-MM-dd"));
        }
        return TimeUtils.millis2String(TimeUtils.string2Millis(time), new SimpleDateFormat("MM-dd"));
    }
}
