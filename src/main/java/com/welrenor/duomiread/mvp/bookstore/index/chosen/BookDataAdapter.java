/*
 * Shows a RecyclerView list of novel covers, one rounded cover image per entry of the given novel
 * list. Rows are inflated from item_book_image, and each ViewHolder sends a row tap to the
 * optional OnItemClickListener. onBindViewHolder loads the cover URL of the novel at the bound
 * position. The list is kept by reference, so a caller that changes it must notify the adapter
 * itself.
 */
package com.welrenor.duomiread.mvp.bookstore.index.chosen;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zennorex.appbase.imageload.ImageLoadUtils;
import com.welrenor.duomiread.R;
import com.welrenor.duomiread.model.bean.IndexTabBean;

import java.util.ArrayList;

public class BookDataAdapter extends RecyclerView.Adapter<BookDataAdapter.ViewHolder> {
    private ArrayList<IndexTabBean.Lists.DicType.Novel> list;//数据集合
    private Context ctx;//上下文环境

    public BookDataAdapter(ArrayList<IndexTabBean.Lists.DicType.Novel> list,Context ctx) {
        this.list = list;
        this.ctx = ctx;
    }

    //重写关键函数onCreateViewHolder
    @Override
    public BookDataAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves attaching the row to RecyclerView, while parent
        // still supplies the layout params.
        return new BookDataAdapter.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_book_image, parent, false));
    }

    /**
     * 创建一个ViewHolder
     * 绑定视图
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;//书籍封面
        ImageView image_rank;//书籍评级

        ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.image);
            image_rank = view.findViewById(R.id.image_rank);
            // The listener field is read when the tap happens, not when the row is built, so a
            // listener set after rows exist still works; with none set, taps do nothing.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // getAdapterPosition gives the row's current data position, which is
                        // RecyclerView.NO_POSITION (-1) while the item is being removed; that
                        // value is passed on unchanged.
                        onItemClickListener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }


    @Override
    public void onBindViewHolder(BookDataAdapter.ViewHolder holder, final int position) {
        ImageLoadUtils.loadImageWithRound(ctx, list.get(position).getImgUrl(), holder.imageView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 点击事件
     */
    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(BookDataAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
