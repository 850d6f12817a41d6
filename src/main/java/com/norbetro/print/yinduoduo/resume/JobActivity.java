/*
 * Parses the bundled asset jobList.xml into a list of job categories and shows each category's
 * name and mid-type text in a list. Parsing runs once in onCreate, and its result is stored in
 * resumeJobTypes. That one list feeds the adapter and is indexed by the click handler. Tapping a
 * row sends the chosen category to SelectJobActivity under request code 1004. A RESULT_OK reply
 * from it is passed back unchanged as this activity's own result, and the activity then closes.
 */
package com.norbetro.print.yinduoduo.resume;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Xml;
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

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class JobActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	@BindView(R.id.lvJobType)
	ListView lvJobType;
	
	@BindView(R.id.tv_title)
	TextView tvTitle;
	
	private List<ResumeJobType> resumeJobTypes = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job);
		ButterKnife.bind(this);
		
		// If parsing or reading throws, only the stack trace is printed, and resumeJobTypes keeps
		// its earlier value.
		try {
			resumeJobTypes = getJobs();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		this.tvTitle.setText("职位类别");
		
		lvJobType.setOnItemClickListener(this);
		// Each row shows the category name in tvMaxType and the text from getTypeStr in tvMidType.
		lvJobType.setAdapter(new CommonAdapter<ResumeJobType>(this, R.layout.item_job_type, resumeJobTypes) {
			@Override
			public void convert(ViewHolder holder, ResumeJobType item) {
				holder.setText(R.id.tvMaxType, item.getJobType());
				holder.setText(R.id.tvMidType, item.getTypeStr());
			}
		});
	}

	@Override
	protected void handleIntent(Intent intent) {
		
	}

	@OnClick({R.id.btn_back})
	public void onClick(){
		this.finish();
	}


	/**
	 * Pull-parses a fixed nesting: dicts holds midkey text then joblist, joblist holds dict
	 * entries, and each dict holds key text then job with string items. The objects under
	 * construction are held in locals. Each one is attached to its parent on the matching end tag:
	 * a ResumeJob at end of dict, and a ResumeJobType at end of dicts. Order matters: midkey must
	 * come before joblist and key before string, because those tags create the lists that the
	 * later tags fill.
	 */
	private List<ResumeJobType> getJobs() throws XmlPullParserException, IOException {
		List<ResumeJobType> resumeJobTypes = null;
		ResumeJobType resumeJobType = null;

		List<String> midTypes = null;
		List<ResumeJob> resumeJobs = null;
		ResumeJob resumeJob = null;
		List<String> jobs = null;

		XmlPullParser xmlPullParser = Xml.newPullParser();

		AssetManager assetManager = getAssets();
		InputStream is = assetManager.open("jobList.xml");
		try {

		xmlPullParser.setInput(is, "utf-8");
		int eventType = xmlPullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// START_DOCUMENT is the parser's first event, so the result list exists before any
				// tag is handled.
				resumeJobTypes = new ArrayList<>();
				break;
			case XmlPullParser.START_TAG:
				String startTag = xmlPullParser.getName();
				if (startTag.equals("dicts")) {
					// This next() consumes the event right after the tag, normally whitespace
					// text. The loop's own next() at the bottom then moves past it.
					xmlPullParser.next();
				} else if (startTag.equals("midkey")) {
					resumeJobType = new ResumeJobType();
					resumeJobs = new ArrayList<>();
					xmlPullParser.next();
					// After next() the parser sits on the element's text. For an empty element it
					// is already on the END_TAG, where getText returns null.
					String type = xmlPullParser.getText();
					resumeJobType.setJobType(type);
				} else if (startTag.equals("joblist")) {
					xmlPullParser.next();
					midTypes = new ArrayList<>();
				} else if (startTag.equals("dict")) {
					xmlPullParser.next();
				}
				else if (startTag.equals("key")) {
					resumeJob = new ResumeJob();
					jobs = new ArrayList<>();
					xmlPullParser.next();
					String midType = xmlPullParser.getText();
					resumeJob.setJobMidType(midType);
					// Each mid-type name goes both onto its ResumeJob and into the category's
					// midTypes, so midTypes and resumeJobs stay in the same order.
					midTypes.add(midType);
				} else if (startTag.equals("job")) {
					xmlPullParser.next();
				} else if (startTag.equals("string")) {
					xmlPullParser.next();
					String job = xmlPullParser.getText();
					jobs.add(job);
				}
				break;
			case XmlPullParser.END_TAG:
				if (xmlPullParser.getName().equals("dict")) {
					resumeJobs.add(resumeJob);
				} else if (xmlPullParser.getName().equals("job")) {
					resumeJob.setJobs(jobs);
				} else if (xmlPullParser.getName().equals("joblist")) {
					resumeJobType.setResumeJobs(resumeJobs);
					resumeJobType.setMidTypes(midTypes);
				} else if (xmlPullParser.getName().equals("dicts")) {
					resumeJobTypes.add(resumeJobType);
				}
				break;
			default:
				break;
			}
			eventType = xmlPullParser.next();
		}
		} finally {
			// The asset stream is closed even when parsing throws.
			is.close();
		}
		return resumeJobTypes;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// position indexes the same list the adapter was built from, so row and category line up.
		ResumeJobType resumeJobType = resumeJobTypes.get(position);
		Intent intent = new Intent(this, SelectJobActivity.class);
		intent.putExtra("jobsTypes", resumeJobType);
		startActivityForResult(intent, 1004);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode){
			case 1004:
				// Any other result leaves this screen open so another category can be picked;
				// RESULT_OK forwards the child's data intent to the caller.
				if (resultCode != RESULT_OK) {
					return;
				}else {
					setResult(resultCode, data);
					finish();
				}
				break;
		}
	}
}
