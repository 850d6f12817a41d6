/*
 * Finds Word, PDF, Excel and PowerPoint documents on external storage and shows them in four
 * ViewPager pages, with radio buttons to switch between them. initView first reads the four cached
 * lists through InputUtil. The pager adapter is set straight away only when all four read back
 * non-null; otherwise the lists are reset to empty and a scan runs. A scan spreads directory walks
 * over a fixed thread pool, which fill the synchronized mFiles list. A separate thread then waits
 * for the pool, sorts the matches into the four static lists by extension (newest first), writes
 * them back to the cache and messages FilterHandler, which rebuilds the adapter on the main thread
 * and stops the refresh spinner.
 */
package com.norbetro.print.ui.file;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.norbetro.print.adapter.LocalFilePagerAdapter;
import com.norbetro.print.bean.LocalFileBean;
import com.norbetro.print.ui.base.BaseFragment;
import com.norbetro.print.utils.InputUtil;
import com.norbetro.print.utils.OutputUtil;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.yinduoduo.R;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @hide 本地文件
 */

public class LocalFileFragment extends BaseFragment {

    @BindView(R.id.rbExcel)
    RadioButton rbExcel;
    @BindView(R.id.rbPdf)
    RadioButton rbPdf;
    @BindView(R.id.rbPPT)
    RadioButton rbPPT;
    @BindView(R.id.rbWord)
    RadioButton rbWord;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.vpFiles)
    ViewPager vpFiles;

    /**
     * Raw scan results from all filter tasks. It is replaced by a fresh synchronized list at the
     * start of each scan and is read by the processing thread only after the pool has terminated.
     */
    private List<File> mFiles;

    /**
     * Shared per-type results, one list per pager tab. They are filled from the cache, or cleared
     * and refilled in place by convertToLocalFileBean on the processing thread.
     */
    public static List<LocalFileBean> localWordFiles;
    public static List<LocalFileBean> localExcelFiles;
    public static List<LocalFileBean> localPPTFiles;
    public static List<LocalFileBean> localPDFdFiles;

    /**
     * Carries the scan outcome back to the thread whose Looper was current when it was created;
     * loadData creates it on the main thread. It holds the fragment only weakly, so the fragment
     * can be collected while a scan runs, and a message that arrives after that is ignored.
     */
    private static class FilterHandler extends Handler {
        WeakReference<LocalFileFragment> reference;
        FilterHandler(LocalFileFragment fragment){
            reference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            LocalFileFragment fragment = reference.get();
            if (fragment == null) {
                return;
            }
            // what == 1 means the lists were rebuilt and cached. Only then is a new adapter
            // installed and the first tab (Word) selected. what == 0 skips this but still stops
            // the spinner below.
            if(msg.what == 1 && fragment.getVpFiles() != null) {
                fragment.getVpFiles().setAdapter(new LocalFilePagerAdapter(fragment.getChildFragmentManager()));
                fragment.setCurrentIndex(0);
            }

            if(fragment.getSwipeRefreshLayout() != null) {
                fragment.getSwipeRefreshLayout().setRefreshing(false);
            }
        }
    }

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        tvTitle.setText("本地文件");
        // With a limit of 3, the current page plus up to three neighbours stay alive, so all four
        // tabs are kept at once.
        vpFiles.setOffscreenPageLimit(3);
        vpFiles.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the radio buttons in step when the user swipes instead of tapping.
                setCurrentIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));

        // Pull-to-refresh always rescans storage and ignores the cache.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            loadData();
        });
        loadFileFromCache();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_local_file;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Button-to-page mapping: Word 0, PDF 1, Excel 2, PPT 3. It must stay in step with the index
     * switch in setCurrentIndex.
     */
    @OnClick({R.id.btn_back, R.id.rbWord, R.id.rbPdf, R.id.rbExcel, R.id.rbPPT})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                removeFragment();
                break;
            case R.id.rbWord:
                setCurrentIndex(0);
                break;
            case R.id.rbPdf:
                setCurrentIndex(1);
                break;
            case R.id.rbExcel:
                setCurrentIndex(2);
                break;
            case R.id.rbPPT:
                setCurrentIndex(3);
                break;
            default:
                break;
        }
    }

    /**
     * Switches page without animation, then checks the matching radio button. An index outside 0
     * to 3 moves the pager but checks no button. Nothing happens once vpFiles is null.
     */
    private void setCurrentIndex(int index) {
        if (vpFiles != null) {
            vpFiles.setCurrentItem(index, false);
            switch (index){
                case 0:
                    rbWord.setChecked(true);
                    break;
                case 1:
                    rbPdf.setChecked(true);
                    break;
                case 2:
                    rbExcel.setChecked(true);
                    break;
                case 3:
                    rbPPT.setChecked(true);
                    break;
            }
        }
    }

    /**
     * If any one of the four caches reads back null, all four are discarded and a full scan runs,
     * so the tabs never mix cached and fresh lists.
     */
    private void loadFileFromCache() {

        localWordFiles = new InputUtil<LocalFileBean>().readListFromSdCard("LocalWord.out");
        localExcelFiles = new InputUtil<LocalFileBean>().readListFromSdCard("LocalExcel.out");
        localPPTFiles = new InputUtil<LocalFileBean>().readListFromSdCard("LocalPPT.out");
        localPDFdFiles = new InputUtil<LocalFileBean>().readListFromSdCard("LocalPDF.out");
        if (localWordFiles != null && localExcelFiles != null && localPPTFiles != null &&localPDFdFiles != null) {
            vpFiles.setAdapter(new LocalFilePagerAdapter(getChildFragmentManager()));
        } else {
            localWordFiles = new ArrayList<>();
            localExcelFiles = new ArrayList<>();
            localPPTFiles = new ArrayList<>();
            localPDFdFiles = new ArrayList<>();
            loadData();
        }
    }

    /**
     * 加载文件夹下文件数据并进行处理的handler
     */
    private void loadData() {
        // Each scan gets its own handler, bound to the calling thread.
        loadLocalFiles(new FilterHandler(this));
    }

    /**
     * 加载文件
     *
     */
    private void loadLocalFiles(Handler handler) {
        // The spinner is shown at once; FilterHandler hides it when the scan ends, whether
        // conversion succeeded or not.
        swipeRefreshLayout.setRefreshing(true);
        Log.e("LoadFileAsyncTask", "start_time=" + TimeUtils.millis2String(System.currentTimeMillis()));
        Log.e("LoadFileAsyncTask", "process_num=" + Runtime.getRuntime().availableProcessors());
        // One worker per available core. Each filterFiles call below queues one directory walk.
        final ExecutorService fixedThreadPool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        //多个扫描线程同时写入，需线程安全的列表
        mFiles = Collections.synchronizedList(new ArrayList<File>());
        //扫描根目录
        String rootPath = Environment.getExternalStorageDirectory().toString();
        // The root is walked non-recursively, so only files directly under it are collected; its
        // subfolders get one recursive task each below.
        filterFiles(rootPath, false, fixedThreadPool);

        List<File> dirs = FileUtils.listFilesInDir(rootPath, false);
        for (File dir : dirs) {
            // Skips hidden folders and folders whose names contain the listed strings, so the
            // recursive walks stay out of them. The two tencent download folders are then queued
            // as their own tasks.
            if (dir.isDirectory() && !dir.getName().contains("SolleDor")
                    && !dir.getName().contains("tencent") && !dir.getName().contains("Tencent") && !dir.getName().contains("alipay")
                    && !dir.getName().startsWith(".")) {//过滤掉隐藏文件夹
                filterFiles(dir.getAbsolutePath(), true, fixedThreadPool);
            }
        }

        //微信和QQ文件单独扫描
        filterFiles(rootPath+"/tencent/QQfile_recv", true, fixedThreadPool);
        filterFiles(rootPath+"/tencent/MicroMsg/Download", true, fixedThreadPool);

        //线程池跑完之后理论上程序没问题，整个文件列表才不为空
        fixedThreadPool.shutdown();
        //处理数据的线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                //阻塞程序，当所有扫描文件线程池中的任务执行完之后才结束，否则一直等待
                while (true) {
                    // Polls until every queued walk has finished, so mFiles is complete before
                    // conversion. The earlier shutdown is what lets the pool reach the terminated
                    // state.
                    if (fixedThreadPool.isTerminated()) {
                        break;
                    }
                }
                // converted stays false if conversion or the cache write throws. In that case the
                // handler receives 0, which only stops the spinner.
                boolean converted = false;
                try {
                    convertToLocalFileBean(mFiles);
                    converted = true;
                } catch (Exception e) {
                    Log.e("LoadFileAsyncTask", "convert failed", e);
                }
                handler.sendEmptyMessage(converted ? 1 : 0);
                Log.e("LoadFileAsyncTask", "end_time=" + TimeUtils.millis2String(System.currentTimeMillis()));
                Log.e("LoadFileAsyncTask", "end_time=" + mFiles.size() + "=" + mFiles.toString());
            }
        }).start();
    }

    /**
     *
     * @param files 要处理的文件列表
     * @throws Exception
     */
    private void convertToLocalFileBean(List<File> files) throws Exception {

        // The shared lists are cleared in place, so old results are dropped even when the scan
        // finds nothing. Null entries and directories are skipped. Matching uses case-sensitive
        // suffixes: report.docx goes to Word, but report.DOCX matches no branch.
        localWordFiles.clear();
        localExcelFiles.clear();
        localPPTFiles.clear();
        localPDFdFiles.clear();
        for (File file : files) {
            if (file == null || file.isDirectory()) {
                continue;
            }
            String name = file.getName();
            String path = file.getPath();
            String time = Tools.convertTimeToStr(file.lastModified());
            // Every branch builds the same bean: name, path, formatted modification time, and the
            // raw millis that sortByTime compares.
            if (name.endsWith(".doc") || name.endsWith(".docx")) {
                LocalFileBean bean = new LocalFileBean();
                bean.setFileName(name);
                bean.setFilePath(path);
                bean.setModifyTime(time);
                bean.setTimeMills(file.lastModified());
                localWordFiles.add(bean);
            } else if (name.endsWith(".pdf")){
                LocalFileBean bean = new LocalFileBean();
                bean.setFileName(name);
                bean.setFilePath(path);
                bean.setModifyTime(time);
                bean.setTimeMills(file.lastModified());
                localPDFdFiles.add(bean);
            } else if (name.endsWith(".xls") || name.endsWith(".xlsx")) {
                LocalFileBean bean = new LocalFileBean();
                bean.setFileName(name);
                bean.setFilePath(path);
                bean.setModifyTime(time);
                bean.setTimeMills(file.lastModified());
                localExcelFiles.add(bean);
            } else if (name.endsWith(".ppt") || name.endsWith(".pptx")) {
                LocalFileBean bean = new LocalFileBean();
                bean.setFileName(name);
                bean.setFilePath(path);
                bean.setModifyTime(time);
                bean.setTimeMills(file.lastModified());
                localPPTFiles.add(bean);
            }
        }
        /**
         * 四个列表进行排序
         */
        sortByTime(localWordFiles);
        sortByTime(localExcelFiles);
        sortByTime(localPPTFiles);
        sortByTime(localPDFdFiles);

        // Every list is written even after an earlier failure, because &= always evaluates its
        // right side. Any false result fails the whole conversion, and the handler is then sent 0.
        boolean written = new OutputUtil<LocalFileBean>().writeListIntoSDcard("LocalWord.out", localWordFiles);
        written &= new OutputUtil<LocalFileBean>().writeListIntoSDcard("LocalExcel.out", localExcelFiles);
        written &= new OutputUtil<LocalFileBean>().writeListIntoSDcard("LocalPPT.out", localPPTFiles);
        written &= new OutputUtil<LocalFileBean>().writeListIntoSDcard("LocalPDF.out", localPDFdFiles);
        if (!written) {
            throw new Exception("cache write failed");
        }
        Log.e("LoadFileAsyncTask", "finished=" + TimeUtils.millis2String(System.currentTimeMillis()));
    }






    /**
     * Sorts newest first: when t1 is later, diff is positive and t0 sorts after it. Returning only
     * the sign avoids truncation; for example, a difference of 4294967296 ms cast to int would be
     * 0.
     */
    private void sortByTime(List<LocalFileBean> list) {
        Collections.sort(list, new Comparator<LocalFileBean>() {
            @Override
            public int compare(LocalFileBean t0, LocalFileBean t1) {
                long diff = t1.getTimeMills() - t0.getTimeMills();
                if (diff > 0) {
                    return 1;
                } else if (diff == 0) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }

    /**
     * Queues one walk of dir on the pool and appends every match that passes YDFileFilter to
     * mFiles. A null result adds nothing.
     */
    private void filterFiles(final String dir, final boolean isRecursive, final ExecutorService fixedThreadPool) {

        Runnable filterRunnable = new Runnable() {
            @Override
            public void run() {
                List<File> childDirs = FileUtils.listFilesInDirWithFilter(dir, new YDFileFilter(), isRecursive);
                if (childDirs != null) {
                    // addAll on the synchronized list holds its lock for the whole batch, so
                    // concurrent tasks cannot interleave inside one batch.
                    mFiles.addAll(childDirs);
                }
            }
        };
        fixedThreadPool.execute(filterRunnable);
    }

    /**
     * Accessors used by FilterHandler, which null-checks both because its message can arrive after
     * the views are gone.
     */
    public ViewPager getVpFiles() {
        return vpFiles;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    private class YDFileNameFilter implements FilenameFilter {

        @Override
        public boolean accept(File dir, String filename) {
            // The name is lowercased first, so this filter matches suffixes regardless of case.
            filename = filename.toLowerCase();
            //筛选指定类型的文件
            return filename.endsWith(".pptx")
                    || filename.endsWith(".ppt")
                    || filename.endsWith(".doc")
                    || filename.endsWith(".docx")
                    || filename.endsWith(".pdf")
                    || filename.endsWith(".xls")
                    || filename.endsWith(".xlsx");
        }
    }

    /**
     * Accepts names ending in one of seven suffixes, compared case-sensitively. A directory with
     * such a name would pass too, but convertToLocalFileBean skips directories.
     */
    private class YDFileFilter implements FileFilter {

        @Override
        public boolean accept(File pathname) {
            String name = pathname.getName();

            return name.endsWith(".pptx")
                    || name.endsWith(".ppt")
                    || name.endsWith(".doc")
                    || name.endsWith(".docx")
                    || name.endsWith(".pdf")
                    || name.endsWith(".xls")
                    || name.endsWith(".xlsx");
        }
    }
}
