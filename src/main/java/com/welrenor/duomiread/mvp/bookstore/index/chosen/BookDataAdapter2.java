/*
 * Binds each recommended book list to a card with a title, a type label, an indented description
 * and three featured novels, each showing a cover, a name and a score. onBindViewHolder reads one
 * IndexTabItemBean per position and takes the card text from its book list detail. It then either
 * fills the three novel slots from its novel list, with detail-page tap handlers, or resets them.
 * A tap on the card goes to the optional OnItemClickListener, while a tap on a novel slot opens
 * BookDetailActivity for that novel directly.
 */
package com.welrenor.duomiread.mvp.bookstore.index.chosen;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennorex.appbase.imageload.ImageLoadUtils;
import com.welrenor.duomiread.R;
import com.welrenor.duomiread.model.bean.IndexTabItemBean;
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity;

import java.util.ArrayList;

public class BookDataAdapter2 extends RecyclerView.Adapter<BookDataAdapter2.ViewHolder> {
    private ArrayList<IndexTabItemBean> list;//数据集合
    private Context ctx;//上下文环境

    public BookDataAdapter2(ArrayList<IndexTabItemBean> list, Context ctx) {
        this.list = list;
        this.ctx = ctx;
    }

    //重写关键函数onCreateViewHolder
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each card is inflated from new_index_type6_item_layout, which must hold every id the
        // ViewHolder looks up.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.new_index_type6_item_layout, parent, false));
    }

    /**
     * 创建一个ViewHolder
     * 绑定视图
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;//推荐榜单1
        TextView tv_type;//推荐标签1
        TextView tv_bookListDesp;//推荐原因1
        ImageView coverIv1;//推荐书籍封面图片1
        ImageView coverIv2;//推荐书籍封面图片2
        ImageView coverIv3;//推荐书籍封面图片3
        TextView name1Tv;//书名1
        TextView name2Tv;//书名2
        TextView name3Tv;//书名3
        TextView tv_grade1;//等级1
        TextView tv_grade2;//等级2
        TextView tv_grade3;//等级3
        /**
         * These three layouts are the tap targets of the three novel slots; their listeners are
         * set or removed on every bind.
         */
        LinearLayout ll_book1;
        LinearLayout ll_book2;
        LinearLayout ll_book3;

        ViewHolder(View view) {
            super(view);
            // These three ids are looked up from the com.welrenor.jingdianread R class, not this
            // package's R. The inflated layout has to contain them under that id.
            nameTv = view.findViewById(com.welrenor.jingdianread.R.id.nameTv);
            tv_type = view.findViewById(com.welrenor.jingdianread.R.id.tv_type);
            tv_bookListDesp = view.findViewById(com.welrenor.jingdianread.R.id.tv_bookListDesp);
            coverIv1 = view.findViewById(R.id.coverIv1);
            coverIv2 = view.findViewById(R.id.coverIv2);
            coverIv3 = view.findViewById(R.id.coverIv3);
            name1Tv = view.findViewById(R.id.name1Tv);
            name2Tv = view.findViewById(R.id.name2Tv);
            name3Tv = view.findViewById(R.id.name3Tv);
            tv_grade1 = view.findViewById(R.id.tv_grade1);
            tv_grade2 = view.findViewById(R.id.tv_grade2);
            tv_grade3 = view.findViewById(R.id.tv_grade3);
            ll_book1 = view.findViewById(R.id.ll_book1);
            ll_book2 = view.findViewById(R.id.ll_book2);
            ll_book3 = view.findViewById(R.id.ll_book3);
            // The whole card reports taps to onItemClickListener, which is read at tap time. The
            // position comes from getAdapterPosition and is RecyclerView.NO_POSITION (-1) while
            // the card is being removed.
            view.setOnClickListener(clickView -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(clickView, getAdapterPosition());
                }
            });
        }
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        IndexTabItemBean listsBean = list.get(position);
        holder.nameTv.setText(listsBean.getBookListDetail().getTitle());
        holder.tv_type.setText(listsBean.getBookListDetail().getTypeLable());
        holder.tv_bookListDesp.setText("　　" + listsBean.getBookListDetail().getHomeReferrals());
        // The three novel slots are filled only when the list is non-null and holds at least three
        // novels. Otherwise the slots are cleared by this bind. With five novels, only
        // indices 0-2 are shown.
        if (listsBean.getNovelList() != null && listsBean.getNovelList().size() >= 3) {
            ImageLoadUtils.loadImageWithRound(ctx, listsBean.getNovelList().get(0).getImgUrl(), holder.coverIv1);
            ImageLoadUtils.loadImageWithRound(ctx, listsBean.getNovelList().get(1).getImgUrl(), holder.coverIv2);
            ImageLoadUtils.loadImageWithRound(ctx, listsBean.getNovelList().get(2).getImgUrl(), holder.coverIv3);
            holder.name1Tv.setText(listsBean.getNovelList().get(0).getNovelName());
            holder.name2Tv.setText(listsBean.getNovelList().get(1).getNovelName());
            holder.name3Tv.setText(listsBean.getNovelList().get(2).getNovelName());
            // Scores get the unit 分 appended, so a grade of 8.5 shows as "8.5分". Each grade must
            // be non-null because toString() is called on it.
            holder.tv_grade1.setText(listsBean.getNovelList().get(0).getGrade().toString() + "分");
            holder.tv_grade2.setText(listsBean.getNovelList().get(1).getGrade().toString() + "分");
            holder.tv_grade3.setText(listsBean.getNovelList().get(2).getGrade().toString() + "分");
            // Each slot listener captures this bind's listsBean and reads the novel id only when
            // tapped, so tapping slot two opens BookDetailActivity with the novel at index 1 of
            // the list this card was bound to.
            holder.ll_book1.setOnClickListener(view -> {
                BookDetailActivity.startActivity(ctx, listsBean.getNovelList().get(0).getNovelId());
            });
            holder.ll_book2.setOnClickListener(view -> {
                BookDetailActivity.startActivity(ctx, listsBean.getNovelList().get(1).getNovelId());
            });
            holder.ll_book3.setOnClickListener(view -> {
                BookDetailActivity.startActivity(ctx, listsBean.getNovelList().get(2).getNovelId());
            });
        } else {
            Glide.with(ctx).clear(holder.coverIv1);
            Glide.with(ctx).clear(holder.coverIv2);
            Glide.with(ctx).clear(holder.coverIv3);
            holder.name1Tv.setText("");
            holder.name2Tv.setText("");
            holder.name3Tv.setText("");
            holder.tv_grade1.setText("");
            holder.tv_grade2.setText("");
            holder.tv_grade3.setText("");
            holder.ll_book1.setOnClickListener(null);
            holder.ll_book2.setOnClickListener(null);
            holder.ll_book3.setOnClickListener(null);
            // setOnClickListener(null) does not make a view non-clickable by itself, so clickable
            // is turned off here. Setting a non-null listener in the fill branch turns it back on.
            holder.ll_book1.setClickable(false);
            holder.ll_book2.setClickable(false);
            holder.ll_book3.setClickable(false);
        }
    }

    @Override
    public int getItemCount() {
        // One card per book list; an empty list shows no cards.
        return list.size();
    }

    /**
     * 点击事件
     */
    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
