/*
 * Loads a two-level list of trades from the asset tradeList.xml and shows it in an expandable
 * list, with trade types as groups and trade names as children. Tapping a child returns that name
 * as the "trade" extra with RESULT_OK and finishes. The parsed trades list is shared by the
 * adapter and the click handler, which both index into it by group and child position. Nothing
 * changes the list after onCreate.
 */
package com.norbetro.print.yinduoduo.resume;

import android.content.Intent;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.print.bean.ResumeTrade;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.yinduoduo.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 简历行业选择页面
 */

public class TradeActivity extends BaseActivity implements ExpandableListView.OnChildClickListener
{

    @BindView(R.id.expLvTrade)
    ExpandableListView expLvTrades;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Set only when getTrades returns normally; the adapter and onChildClick read it directly.
     */
    private List<ResumeTrade> trades = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trades);
        ButterKnife.bind(this);
        // Parse and I/O errors are caught and logged, and setup goes on with whatever trades
        // holds.
        try
        {
            trades = getTrades();
        }
        catch (XmlPullParserException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        tvTitle.setText("行业类别");
        expLvTrades.setAdapter(new TradeAdapter());
        expLvTrades.setOnChildClickListener(this);
    }

    @Override
    protected void handleIntent(Intent intent)
    {

    }

    @OnClick({R.id.iv_back})
    public void onClick()
    {
        finish();
    }

    /**
     * 获取行业类型
     *
     */
    private List<ResumeTrade> getTrades() throws XmlPullParserException, IOException
    {
        // Expected shape: each dict holds a key, which gives the group name, then string elements,
        // which give that group's trade names. The list itself is created at START_DOCUMENT.
        List<ResumeTrade> trades = null;
        ResumeTrade resumeTrade = null;
        List<String> trade = null;
        XmlPullParser parser = Xml.newPullParser();
        // The stream is closed in the finally block even when parsing throws.
        InputStream is = getAssets().open("tradeList.xml");
        try
        {
        parser.setInput(is, "utf-8");
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT)
        {
            switch (eventType)
            {
                case XmlPullParser.START_DOCUMENT:
                    trades = new ArrayList<>();
                    break;
                case XmlPullParser.START_TAG:
                    String nodeName = parser.getName();
                    // dict and trade tags carry no text. The extra next() steps past the event
                    // after the tag before the loop advances again.
                    if (nodeName.equals("dict"))
                    {
                        parser.next();
                        break;
                    }
                    else if (nodeName.equals("key"))
                    {
                        // Each key starts a new group with a fresh child list, so a key must come
                        // before the strings that belong to it.
                        resumeTrade = new ResumeTrade();
                        trade = new ArrayList<>();
                        parser.next();
                        String typename = parser.getText();
                        resumeTrade.setTradeType(typename);
                        break;
                    }
                    else if (nodeName.equals("trade"))
                    {
                        parser.next();
                        break;
                    }
                    else if (nodeName.equals("string"))
                    {
                        // Moves to the string's text event and appends it to the group opened by
                        // the latest key.
                        eventType = parser.next();
                        String detailTraded = parser.getText();
                        trade.add(detailTraded);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    String name = parser.getName();
                    // A closing dict adds the current group. For example, dict, key "A", string
                    // "x", string "y", end dict yields one ResumeTrade "A" with the trades [x, y].
                    if (name.equals("dict"))
                    {
                        resumeTrade.setTrades(trade);
                        trades.add(resumeTrade);
                    }
                    break;
            }
            // Every pass advances at least one event, so the loop always reaches END_DOCUMENT.
            eventType = parser.next();
        }
        }
        finally
        {
            is.close();
        }
        return trades;
    }


    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
    {
        Intent intent = getIntent();
        // Group and child positions index straight into trades and each group's list.
        intent.putExtra("trade", trades.get(groupPosition).getTrades().get(childPosition));
        setResult(RESULT_OK, intent);
        finish();
        return false;
    }

    class GroupHolder
    {
        public TextView tvTradeType;
    }

    class ChildHolder
    {
        public TextView tvTrade;
    }

    /**
     * All counts, items and views come straight from the trades field, by position.
     */
    class TradeAdapter extends BaseExpandableListAdapter
    {

        @Override
        public int getGroupCount()
        {
            return trades.size();
        }

        @Override
        public int getChildrenCount(int groupPosition)
        {
            return trades.get(groupPosition).getTrades().size();
        }

        @Override
        public Object getGroup(int groupPosition)
        {
            return trades.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition)
        {
            return trades.get(groupPosition).getTrades().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition)
        {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition)
        {
            return childPosition;
        }

        /**
         * Ids are positions, and they stay stable because trades is never changed after loading.
         */
        @Override
        public boolean hasStableIds()
        {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
        {
            GroupHolder groupHolder;
            // Standard holder pattern: inflate once, cache the TextView in the view's tag, and
            // reuse it when a view is recycled.
            if (convertView == null)
            {
                convertView = getLayoutInflater().inflate(R.layout.item_range, null);
                groupHolder = new GroupHolder();
                groupHolder.tvTradeType = (TextView) convertView.findViewById(R.id.tvRangeName);
                convertView.setTag(groupHolder);
            }
            else
            {
                groupHolder = (GroupHolder) convertView.getTag();
            }
            groupHolder.tvTradeType.setText(trades.get(groupPosition).getTradeType());
            // Groups use blue text with a 100 px left inset, and children use 150 px, so the
            // children look nested under their group.
            groupHolder.tvTradeType.setTextColor(getResources().getColor(R.color.text_color_content_blue));
            groupHolder.tvTradeType.setPadding(100, 40, 40, 40);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                ViewGroup parent)
        {
            ChildHolder childHolder;
            if (convertView == null)
            {
                convertView = getLayoutInflater().inflate(R.layout.item_range, null);
                childHolder = new ChildHolder();
                childHolder.tvTrade = (TextView) convertView.findViewById(R.id.tvRangeName);
                convertView.setTag(childHolder);
            }
            else
            {
                childHolder = (ChildHolder) convertView.getTag();
            }
            childHolder.tvTrade.setText(trades.get(groupPosition).getTrades().get(childPosition));
            childHolder.tvTrade.setPadding(150, 40, 40, 40);
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition)
        {
            return true;
        }
    }
}
