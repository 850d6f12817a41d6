/*
 * Lets the user pick a job in two side-by-side lists: categories from the "jobsTypes" extra on the
 * left, and the job names of the highlighted category on the right. Tapping a category moves the
 * highlight and refills the right list. Tapping a job returns its name as the "job" extra with
 * RESULT_OK and closes the screen. The adapters keep the two lists and are only told to refresh,
 * so the lists are cleared and refilled in place rather than replaced.
 */
package com.norbetro.print.yinduoduo.resume;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.print.adapter.CommonAdapter;
import com.norbetro.print.bean.ResumeJob;
import com.norbetro.print.bean.ResumeJobType;
import com.norbetro.print.holder.ViewHolder;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.yinduoduo.R;

import java.util.ArrayList;
import java.util.List;

public class SelectJobActivity extends BaseActivity implements AdapterView.OnItemClickListener
{

    @BindView(R.id.lvMidType)
    ListView lvMidType;
    @BindView(R.id.lvJobs)
    ListView lvJobs;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Full category tree from the launching intent; the category click handler rebuilds the left
     * list and its selection flags from it.
     */
    private ResumeJobType jobType = null;

    private List<ResumeJob> mMinTypes = null;
    private List<String> mJobs = null;

    private CommonAdapter<ResumeJob> mMidTypeAdapter = null;
    private CommonAdapter<String> mJobsAdapter = null;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_job);
        // Views must be bound first, and initVariables must run before initResource, because
        // initResource sets the adapters that initVariables creates.
        ButterKnife.bind(this);
        initVariables();
        initResource();
    }

    @Override protected void handleIntent(Intent intent)
    {

    }

    @OnClick({ R.id.iv_back }) public void onClick()
    {
        finish();
    }

    private void initResource()
    {
        tvTitle.setText("职位选择");
        lvMidType.setOnItemClickListener(this);
        lvJobs.setOnItemClickListener(this);
        lvMidType.setAdapter(mMidTypeAdapter);
        lvJobs.setAdapter(mJobsAdapter);
    }

    private void initVariables()
    {
        // Precondition: the extra must be present and hold at least one category, or the get(0)
        // calls below fail.
        jobType = (ResumeJobType) getIntent().getSerializableExtra("jobsTypes");
        mMinTypes = new ArrayList<>();
        mMinTypes.addAll(jobType.getResumeJobs());
        // The first category starts highlighted so the right list has content before any tap.
        mMinTypes.get(0).setSelected(true);
        mJobs = new ArrayList<>();
        mJobs.addAll(mMinTypes.get(0).getJobs());

        mMidTypeAdapter = new CommonAdapter<ResumeJob>(this, R.layout.item_range, mMinTypes)
        {

            @Override public void convert(ViewHolder holder, ResumeJob resumeJob)
            {
                // -1 as an ARGB int is 0xFFFFFFFF, opaque white, so the selected category is white
                // and the rest are light gray.
                if (resumeJob.isSelected())
                    holder.getConvertView().setBackgroundColor(-1);
                else
                    holder.getConvertView().setBackgroundColor(getResources().getColor(R.color.super_light_gray));
                holder.setText(R.id.tvRangeName, resumeJob.getJobMidType());

            }
        };

        mJobsAdapter = new CommonAdapter<String>(this, R.layout.item_range, mJobs)
        {

            @Override public void convert(ViewHolder holder, String typeName)
            {
                holder.setText(R.id.tvRangeName, typeName);
                // Job rows are always white, since there is no selection state to show.
                holder.getConvertView().setBackgroundColor(-1);
            }
        };

    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Both lists share this listener, so the parent's id decides which list was tapped.
        switch (parent.getId())
        {
            case R.id.lvMidType:
                // Exactly one flag ends up true. For example, tapping position 2 of 4 sets the
                // flags to false, false, true, false. The list is then refilled from the tree so
                // the adapter redraws with the new highlight.
                mMinTypes.clear();
                List<ResumeJob> resumeJobs = jobType.getResumeJobs();
                for (int i = 0; i < resumeJobs.size(); i++)
                {
                    if (i == position)
                        resumeJobs.get(i).setSelected(true);
                    else
                        resumeJobs.get(i).setSelected(false);
                }
                mMinTypes.addAll(resumeJobs);
                mMidTypeAdapter.notifyDataSetChanged();
                mJobs.clear();
                // The right list is refilled with the tapped category's jobs.
                mJobs.addAll(mMinTypes.get(position).getJobs());
                mJobsAdapter.notifyDataSetChanged();
                break;
            case R.id.lvJobs:
                String jobName = mJobs.get(position);
                // The launching intent is reused to carry the result back to the caller.
                Intent intent = getIntent();
                intent.putExtra("job", jobName);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

}
