/*
 * Works like BookDataAdapter, but rows come from item_book_image1 and each shows the novel's grade
 * text next to its rounded cover. Row taps go to the optional OnItemClickListener with the tapped
 * position. The list is kept by reference, so changes to it need an adapter notify call.
 */
package com.welrenor.duomiread.mvp.bookstore.index.chosen;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorex.appbase.imageload.ImageLoadUtils;
import com.welrenor.duomiread.R;
import com.welrenor.duomiread.model.bean.IndexTabBean;

import java.util.ArrayList;

public class BookDataAdapter1 extends RecyclerView.Adapter<BookDataAdapter1.ViewHolder> {
    private ArrayList<IndexTabBean.Lists.DicType.Novel> list;//数据集合
    private Context ctx;//上下文环境

    public BookDataAdapter1(ArrayList<IndexTabBean.Lists.DicType.Novel> list,Context ctx) {
        this.list = list;
        this.ctx = ctx;
    }

    //重写关键函数onCreateViewHolder
    @Override
    public BookDataAdapter1.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_book_image1, parent, false));
    }

    /**
     * 创建一个ViewHolder
     * 绑定视图
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView tv_rank;

        ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.image);
            tv_rank = view.findViewById(R.id.tv_rank);
            // onItemClickListener is read only when the tap happens, so setting it after binding
            // still works. The position passed can be RecyclerView.NO_POSITION (-1) while the row
            // is being removed.
            view.setOnClickListener(clickView->{
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(clickView, getAdapterPosition());
                    }
            });
        }
    }


    @Override
    public void onBindViewHolder(BookDataAdapter1.ViewHolder holder, final int position) {
        ImageLoadUtils.loadImageWithRound(ctx, list.get(position).getImgUrl(), holder.imageView);
        // getGrade() must be non-null here because toString() is called on it directly; the grade
        // shows as its plain string, with no unit.
        holder.tv_rank.setText(list.get(position).getGrade().toString());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 点击事件
     */
    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(BookDataAdapter1.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
