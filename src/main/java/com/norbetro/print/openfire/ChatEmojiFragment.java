/*
 * Builds a paged emoji picker from assets: each folder under emoji is a group, and each file in
 * that folder is an emoji. The groups are read first. initCur then numbers their pages,
 * getChatEmojiList cuts them into pages of eight for EmojiPagerAdapter, and initTab gives the tab
 * indicator one icon and one start page per group. A page change is mapped back to its group
 * through the current and size ranges; the circle indicator moves within the group and the tab
 * moves to the group. Clicks go to the OnEmojiClickListener passed to newInstance.
 */
package com.norbetro.print.openfire;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norbetro.print.adapter.EmojiPagerAdapter;
import com.norbetro.print.yinduoduo.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 表情主界面fragment
 *
 */
public class ChatEmojiFragment extends Fragment {

    private OnEmojiClickListener onEmojiClickListener;//表情点击事件
    private ArrayList<ChatEmojiGroup> mEmojiGroups;//所有表情组

    /**
     * Asset folder that holds one subfolder per group; it is also the prefix of every emoji path.
     */
    public static final String EMOJI_PATH = "emoji";

    private ViewPager viewpager;
    private EmojiCirclePage mCirclePage;
    private EmojiTabPageIndicator mEmojiTab;
    private EmojiPagerAdapter eadapter;

    public ChatEmojiFragment() {
    }

    public static ChatEmojiFragment newInstance(OnEmojiClickListener listener) {
        ChatEmojiFragment fragment = new ChatEmojiFragment();
        fragment.setOnEmojiClickListener(listener);
        return fragment;
    }


    public void setOnEmojiClickListener(OnEmojiClickListener onEmojiClickListener) {
        this.onEmojiClickListener = onEmojiClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_emoji, container, false);
        viewpager = (ViewPager) view.findViewById(R.id.chat_emojiPager);
        mCirclePage = (EmojiCirclePage) view
                .findViewById(R.id.chat_emojiCircle);
        mEmojiTab = (EmojiTabPageIndicator) view.findViewById(R.id.chat_emojiTab);
        // The groups must exist before the adapter is built from them, and the adapter must exist
        // before initTab, which fills it with tab icons and start pages.
        initChatEmojiGroup();

        eadapter = new EmojiPagerAdapter(getActivity(),
                getChatEmojiList(), onEmojiClickListener);

        initTab();

        viewpager.setAdapter(eadapter);
        mEmojiTab.setViewPager(viewpager);
        // ViewPager.setOnPageChangeListener keeps a single listener and replaces any set earlier,
        // such as one the tab may register in setViewPager; onPageSelected therefore updates both
        // the tab and the circle itself.
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // With groups of 2 and 3 pages starting at pages 0 and 2, page 3 falls in the
                // second group. The circle then shows 3 dots at position 3 - 2 = 1, and the tab
                // moves to index 1.
                ChatEmojiGroup cg = getChatEmojiGroup(arg0);
                int cur = arg0 - cg.current;
                mCirclePage.setCurrentItem(cg.size, cur);
                mEmojiTab.setCurrentItem(cg.index);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        return view;
    }

    /**
     * cur is a group index, not a page; the pager jumps without animation to that group's first
     * page.
     */
    public void setCurrentGroup(int cur) {
        ChatEmojiGroup cg = mEmojiGroups.get(cur);
        viewpager.setCurrentItem(cg.current, false);
    }

    /**
     * 初始化表情组名
     */
    private void initChatEmojiGroup() {
        mEmojiGroups = new ArrayList<>();
        try {
            // The asset listing order decides the order of groups and pages. An IOException stops
            // the reading but keeps the groups gathered so far, and initCur still numbers them.
            String[] fileNameList = getActivity().getAssets().list(EMOJI_PATH);
            for (String fileName : fileNameList) {
                ChatEmojiGroup group = new ChatEmojiGroup();
                group.group = fileName;
                group.emojis = new ArrayList<>();
                mEmojiGroups.add(group);
                String[] cfileNameList = getActivity().getAssets()
                        .list(EMOJI_PATH + File.separator + fileName);
                for (String childFileName : cfileNameList) {
                    ChatEmoji emoji = new ChatEmoji();
                    emoji.group = group.group;
                    emoji.id = childFileName;
                    emoji.path = EMOJI_PATH + File.separator + fileName
                            + File.separator + childFileName;
                    // emojiId joins the group and the file name, for example smile/a.png.
                    emoji.emojiId = emoji.group + File.separator + emoji.id;
                    group.emojis.add(emoji);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        initCur();
    }

    private void initCur() {
        for (int i = 0; i < mEmojiGroups.size(); i++) {
            // A group starts where the previous one ends. This reads the previous group's size,
            // which the previous pass set, so size must be set after current in each pass.
            mEmojiGroups.get(i).current = i == 0 ? 0 : mEmojiGroups.get(i - 1).current
                    + mEmojiGroups.get(i - 1).size;
            // The page count is count / 8 rounded up: 17 emojis give 16 / 8 + 1 = 3 pages, and 8
            // emojis give 1.
            mEmojiGroups.get(i).size = (mEmojiGroups.get(i).emojis.size() - 1)
                    / 8 + 1;
            mEmojiGroups.get(i).index = i;
        }
    }

    private void initTab() {
        List<String> iconPaths = new ArrayList<>();
        List<Integer> groupStartPages = new ArrayList<>();
        for (int i = 0; i < mEmojiGroups.size(); i++) {
            // Each tab shows its group's first emoji as an asset URL. So every group needs at
            // least one emoji, and at least one group must exist for the circle setup below.
            iconPaths.add("file:///android_asset/"
                    + mEmojiGroups.get(i).emojis.get(0).path);
            groupStartPages.add(mEmojiGroups.get(i).current);
        }
        eadapter.setTabCurs(groupStartPages);
        eadapter.setTabIcons(iconPaths);
        mCirclePage.setCurrentItem(mEmojiGroups.get(0).size, 0);
    }

    public List<ArrayList<ChatEmoji>> getChatEmojiList() {
        List<ArrayList<ChatEmoji>> pages = new ArrayList<ArrayList<ChatEmoji>>(0);
        ArrayList<ChatEmoji> page = null;
        for (ChatEmojiGroup cg : mEmojiGroups) {
            for (int i = 0; i < cg.emojis.size(); i++) {
                // A new page starts at every eighth emoji and at the start of each group, so
                // groups never share a page. Groups of 10 and 3 give pages of 8, 2 and 3, matching
                // initCur's counts.
                if (i % 8 == 0) {
                    page = new ArrayList<ChatEmoji>();
                    pages.add(page);
                }
                page.add(cg.emojis.get(i));
            }
        }
        return pages;
    }

    public ChatEmojiGroup getChatEmojiGroup(int index) {
        for (ChatEmojiGroup cg : mEmojiGroups) {
            // Pages from current up to, but not including, current + size belong to the group; an
            // index past the last group gives null.
            if (cg.current <= index && cg.current + cg.size > index) {
                return cg;
            }
        }
        return null;
    }
}
