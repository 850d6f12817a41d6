/*
 * Shows the scanned images passed in under path_list as a three-column grid where pages can be
 * dragged into a new order or deleted, then returns the list. handleIntent stores the incoming
 * list in mPathList, onCreate builds the drag adapter on that field, and the finish button sends
 * mPathList back with RESULT_OK while cancel returns nothing. Page numbers come from adapter
 * positions, so both the end of a drag and a deletion rebind the grid.
 */
package com.norbetro.print.ui.scan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.norbetro.print.bean.file.FilterItem;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.yinduoduo.R;

import java.util.ArrayList;
import java.util.List;

public class PdfSortActivity extends BaseActivity {

    @BindView(R.id.rv_img_list)
    RecyclerView rvImgList;

    private ItemDragAdapter mAdapter;
    private ArrayList<FilterItem> mPathList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_sort);
        ButterKnife.bind(this);
        // The adapter is given mPathList as its data, so the delete button works on the same list
        // that finish returns.
        mAdapter = new ItemDragAdapter(mPathList);
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);

        rvImgList.setLayoutManager(new GridLayoutManager(this, 3));
        rvImgList.setAdapter(mAdapter);
        //实现拖动排序功能
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(rvImgList);
        // Drags start from the thumbnail view img_sort_img, through the touch helper attached
        // above.
        mAdapter.enableDragItem(itemTouchHelper,R.id.img_sort_img, true);
        mAdapter.setOnItemDragListener(dragListener);
    }

    @Override
    protected void handleIntent(Intent intent) {
        mPathList = (ArrayList<FilterItem>) intent.getSerializableExtra("path_list");
    }

    @OnClick({R.id.btn_cancel, R.id.btn_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_finish:
                Intent intent = new Intent();
                // Sends the list back under the same key it was read from, so the caller can read
                // it the same way.
                intent.putExtra("path_list", mPathList );
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
    /**
     *拖拽监听
     * **/
    OnItemDragListener dragListener = new OnItemDragListener() {
        @Override
        public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
        }

        @Override
        public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
        }

        @Override
        public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
            // Rebinds every cell so that after a move the page labels, which come from adapter
            // position plus one, follow the new order.
            mAdapter.notifyDataSetChanged();
        }
    };

    public class ItemDragAdapter extends BaseItemDraggableAdapter<FilterItem, BaseViewHolder> {

        public ItemDragAdapter(List<FilterItem> data) {
            super(R.layout.item_sort_image, data);
        }

        @Override
        protected void convert(final BaseViewHolder baseViewHolder, FilterItem path) {
            // Page label is position plus one, so the first cell reads 1.
            baseViewHolder.setText(R.id.tv_page,String.valueOf(baseViewHolder.getAdapterPosition()+1));
            // Loads the filtered image when isShowFilter is true, otherwise the original.
            Glide.with(PdfSortActivity.this).load(path.isShowFilter()?path.getFilterPath():path.getOriginalPath()).into((ImageView) baseViewHolder.getView(R.id.img_sort_img));
            baseViewHolder.getView(R.id.img_delete_img).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the holder's current position rather than the one at bind time;
                    // setNewData then rebinds the grid, so deleting page 2 of 4 relabels the rest
                    // as 1 to 3.
                    mPathList.remove(baseViewHolder.getAdapterPosition());
                    mAdapter.setNewData(mPathList);
                }
            });
        }
    }

}
