/*
 * Fills a chapter catalog list from TxtChapter items, reusing row views through a ViewHolder kept
 * in each row's tag. Each row shows the title, and the chapter's status decides the title color
 * and whether numTv and isFree are shown. The row at currentPositon is drawn in main_color, and
 * setPosition and reversePosition move that highlight and redraw the list.
 */
package com.welrenor.duomiread.mvp.read;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrenor.duomiread.R;
import com.welrenor.duomiread.widget.page.TxtChapter;

import java.util.ArrayList;
import java.util.List;

public class ListViewAdapter extends BaseAdapter {
    /**
     * Returns the live list, not a copy, so changes made through it show after the next notify.
     */
    public List<TxtChapter> getmData() {
        return mData;
    }

    private ArrayList<TxtChapter> mData = new ArrayList<>();
    private final Context context;
    private int currentPositon =0;

    public ListViewAdapter(Context context) {
        this.context = context;
    }

    public int getCurrentPositon(){
        return currentPositon;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public TxtChapter getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 加载布局为一个视图
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.catalog_item_layout, null);
            holder = new ViewHolder();
            holder.nameTv = convertView
                    .findViewById(R.id.nameTv);
            holder.numTv = convertView
                    .findViewById(R.id.numTv);
            holder.isFree= convertView
                    .findViewById(R.id.isFree);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TxtChapter txtChapter=mData.get(position);
        if(txtChapter.isStatus()){
            holder.nameTv
                    .setTextColor(context.getResources().getColor(R.color.title_color));
        }
        holder.nameTv.setText(txtChapter.getTitle()); // 设置名字
        // numTv and isFree are both shown when status is false and both hidden when it is true.
        holder.numTv.setVisibility((txtChapter.isStatus()?View.GONE:View.VISIBLE));
        holder.isFree.setVisibility((!txtChapter.isStatus()?View.VISIBLE:View.GONE));
        // 当前章节高亮显示
        holder.nameTv.setTextColor((txtChapter.isStatus())? context
                .getResources().getColor(R.color.title_color)
                : context.getResources().getColor(R.color.sub_color3));
        // The color set just above follows status, title_color when true and sub_color3 when
        // false, and replaces the one set earlier; the current row then overrides both with
        // main_color.
        if(currentPositon==position) {
            holder.nameTv.setTextColor(context
                    .getResources().getColor(R.color.main_color));
        }

        return convertView;
    }

    public void setNewData(ArrayList<TxtChapter> mData) {
        if(mData != null){
            // Keeps the caller's list itself; a null argument is ignored and the old data stays.
            this.mData = mData;
            notifyDataSetChanged();
        }
    }

    public void setPosition(int position) {
        currentPositon = position;
        notifyDataSetChanged();
    }
    public void reversePosition(){
        // Mirrors the highlight for a reversed list: with 10 chapters, position 2 becomes 10 - 2 -
        // 1 = 7. On an empty list it becomes -1, and no row is highlighted.
        currentPositon =mData.size()-currentPositon -1;
        notifyDataSetChanged();
    }

    public class ViewHolder {

        public TextView nameTv;
        public TextView numTv;
        public ImageView isFree;
    }
}
