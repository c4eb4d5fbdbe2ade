/*
 * Binds recommended book lists to cards showing the list title, its description, three featured
 * novels, view and share counts, and the total novel count. Each position reads one
 * BookListDetailsBean: the card text comes from its book list, and the three slots come from the
 * first three entries of its novels. Tapping a novel slot opens BookDetailActivity for that novel.
 * Tapping the know-more text opens RecommendBookListActivity for the whole list. Tapping elsewhere
 * on the card goes to the optional OnItemClickListener.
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

import com.zennorex.appbase.imageload.ImageLoadUtils;
import com.welrenor.duomiread.R;
import com.welrenor.duomiread.model.bean.BookListDetailsBean;
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity;
import com.welrenor.duomiread.mvp.bookstore.recommend.RecommendBookListActivity;

import java.util.List;

public class BookDataAdapter3 extends RecyclerView.Adapter<BookDataAdapter3.ViewHolder> {
    private List<BookListDetailsBean> list;//数据集合
    private Context ctx;//上下文环境

    public BookDataAdapter3(List<BookListDetailsBean> list, Context ctx) {
        this.list = list;
        this.ctx = ctx;
    }

    //重写关键函数onCreateViewHolder
    @Override
    public BookDataAdapter3.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cards are inflated from item_booklist_center, which must contain every id the ViewHolder
        // looks up.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_booklist_center, parent, false));
    }

    /**
     * 创建一个ViewHolder
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;//推荐榜单
        TextView tv_bookListDesp;//推荐原因
        ImageView coverIv1;//推荐书籍封面图片1
        ImageView coverIv2;//推荐书籍封面图片2
        ImageView coverIv3;//推荐书籍封面图片3
        TextView name1Tv;//书1
        TextView name2Tv;//书2
        TextView name3Tv;//书3
        LinearLayout ll_book1;
        LinearLayout ll_book2;
        LinearLayout ll_book3;
        TextView tv_know_more;//了解更多
        TextView tv_read_count;//阅读次数
        TextView tv_share_count;//分享次数
        TextView tv_book_count;//书籍数量

        ViewHolder(View view) {
            super(view);
            // The nameTv, tv_bookListDesp, tv_read_count and tv_share_count ids come from the
            // com.welrenor.jingdianread R class. The other ids come from this package's R.
            nameTv = view.findViewById(com.welrenor.jingdianread.R.id.nameTv);
            tv_bookListDesp = view.findViewById(com.welrenor.jingdianread.R.id.tv_bookListDesp);
            coverIv1 = view.findViewById(R.id.coverIv1);
            coverIv2 = view.findViewById(R.id.coverIv2);
            coverIv3 = view.findViewById(R.id.coverIv3);
            name1Tv = view.findViewById(R.id.name1Tv);
            name2Tv = view.findViewById(R.id.name2Tv);
            name3Tv = view.findViewById(R.id.name3Tv);
            ll_book1 = view.findViewById(R.id.ll_book1);
            ll_book2 = view.findViewById(R.id.ll_book2);
            ll_book3 = view.findViewById(R.id.ll_book3);
            tv_know_more = view.findViewById(R.id.tv_know_more);
            tv_read_count = view.findViewById(com.welrenor.jingdianread.R.id.tv_read_count);
            tv_share_count = view.findViewById(com.welrenor.jingdianread.R.id.tv_share_count);
            tv_book_count = view.findViewById(R.id.tv_book_count);
            // The card-level tap is forwarded with getAdapterPosition, which is
            // RecyclerView.NO_POSITION (-1) while the card is being removed; with no listener set,
            // the tap is ignored.
            view.setOnClickListener(clickView -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(clickView, getAdapterPosition());
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(BookDataAdapter3.ViewHolder holder, final int position) {
        BookListDetailsBean bookListDetailsBean = list.get(position);
        holder.nameTv.setText(bookListDetailsBean.getBookList().getTitle());
        holder.tv_bookListDesp.setText(bookListDetailsBean.getBookList().getHomeReferrals());
        // Indices 0, 1 and 2 are read with no size check, so each bean's novel list must hold at
        // least three novels; with fewer, get throws IndexOutOfBoundsException during binding.
        // Every bind overwrites all three slots, so no separate reset path exists here.
        ImageLoadUtils.loadImageWithRound(ctx, bookListDetailsBean.getNovels().get(0).getImgUrl(), holder.coverIv1);
        ImageLoadUtils.loadImageWithRound(ctx, bookListDetailsBean.getNovels().get(1).getImgUrl(), holder.coverIv2);
        ImageLoadUtils.loadImageWithRound(ctx, bookListDetailsBean.getNovels().get(2).getImgUrl(), holder.coverIv3);
        holder.name1Tv.setText(bookListDetailsBean.getNovels().get(0).getNovelName());
        holder.name2Tv.setText(bookListDetailsBean.getNovels().get(1).getNovelName());
        holder.name3Tv.setText(bookListDetailsBean.getNovels().get(2).getNovelName());
        // Each listener captures this bind's bean, and every rebind of a recycled card replaces
        // the earlier listeners. A tap therefore opens the novel currently shown in that slot.
        holder.ll_book1.setOnClickListener(clickView -> {
            BookDetailActivity.startActivity(ctx, bookListDetailsBean.getNovels().get(0).getNovelId());
        });
        holder.ll_book2.setOnClickListener(clickView -> {
            BookDetailActivity.startActivity(ctx, bookListDetailsBean.getNovels().get(1).getNovelId());
        });
        holder.ll_book3.setOnClickListener(clickView -> {
            BookDetailActivity.startActivity(ctx, bookListDetailsBean.getNovels().get(2).getNovelId());
        });
        // Counts are shown with the unit 次; for example, a view count of 120 becomes "120次".
        holder.tv_read_count.setText(bookListDetailsBean.getBookList().getViewCount() + "次");
        holder.tv_share_count.setText(bookListDetailsBean.getBookList().getShareCount() + "次");
        // The book count is the full size of the novel list, not just the three shown: with eight
        // novels, the text is "共8部".
        holder.tv_book_count.setText("共" + bookListDetailsBean.getNovels().size() + "部");
        // Know-more opens the list's own page by its book list id, independently of the card-level
        // OnItemClickListener.
        holder.tv_know_more.setOnClickListener(clickView -> {
            RecommendBookListActivity.startActivity(ctx, bookListDetailsBean.getBookList().getId());
        });
    }

    @Override
    public int getItemCount() {
        // One card per BookListDetailsBean; an empty list shows no cards.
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
