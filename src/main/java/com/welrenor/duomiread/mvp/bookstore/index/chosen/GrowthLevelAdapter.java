/*
 * Renders one card per growth level, showing level artwork, a reached-or-not state, growth-value
 * text, two prize lines and a claim button. The adapter is built with the level list, the index of
 * the user's current level and the current growth value as a string. onBindViewHolder picks the
 * artwork by position, chooses between the not-reached and reached layouts from each level's
 * flags, and formats prizes through getTip. Claim-button taps go to OnSubmitClickListener and card
 * taps go to OnItemClickListener, each with the adapter position.
 */
package com.welrenor.duomiread.mvp.bookstore.index.chosen;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrenor.duomiread.R;
import com.welrenor.duomiread.model.bean.GrowthSystemBean;

import java.util.List;

public class GrowthLevelAdapter extends RecyclerView.Adapter<GrowthLevelAdapter.ViewHolder> {
    private List<GrowthSystemBean.LevelInfos> list;//数据集合
    private Context ctx;//上下文环境
    /**
     * Index into list of the level the user is at now. Among reached levels, only the card at this
     * position shows the "当前" badge.
     */
    private int levelPos;
    private String currentExp;//当前成长值

    public GrowthLevelAdapter(List<GrowthSystemBean.LevelInfos> list, int levelPos, String currentExp, Context ctx) {
        this.list = list;
        this.ctx = ctx;
        this.levelPos = levelPos;
        this.currentExp = currentExp;
    }

    //重写关键函数onCreateViewHolder
    @Override
    public GrowthLevelAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_growth, parent, false));
    }

    /**
     * 创建一个ViewHolder
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_level1;
        ImageView iv_level2;
        TextView tv_state;
        TextView tv_current_exp;
        TextView tv_show_awards1;
        TextView tv_show_awards2;
        TextView btnSubmit;

        ViewHolder(View view) {
            super(view);
            iv_level1 = view.findViewById(R.id.iv_level1);
            iv_level2 = view.findViewById(R.id.iv_level2);
            tv_state = view.findViewById(R.id.tv_state);
            tv_current_exp = view.findViewById(R.id.tv_current_exp);
            // These three ids come from the com.welrenor.jingdianread R class; the rest come from
            // this package's R.
            tv_show_awards1 = view.findViewById(com.welrenor.jingdianread.R.id.tv_show_awards1);
            tv_show_awards2 = view.findViewById(com.welrenor.jingdianread.R.id.tv_show_awards2);
            btnSubmit = view.findViewById(com.welrenor.jingdianread.R.id.btnSubmit);
            // The claim button has its own listener, separate from the card's, so a tap on it
            // reports to onSubmitClickListener. The position can be RecyclerView.NO_POSITION (-1)
            // while the card is being removed.
            btnSubmit.setOnClickListener(clickView -> {
                if (onSubmitClickListener != null) {
                    onSubmitClickListener.onItemClick(clickView, getAdapterPosition());
                }
            });
            view.setOnClickListener(clickView -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(clickView, getAdapterPosition());
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(GrowthLevelAdapter.ViewHolder holder, final int position) {
        GrowthSystemBean.LevelInfos levelInfos = list.get(position);
        // Artwork is chosen by position, not by a field of the level. Positions 0 to 3 get the
        // level1 to level4 images, and position 4 or later reuses the level4 images.
        if (position == 0) {
            holder.iv_level1.setImageResource(R.drawable.item_growth_level1);
            holder.iv_level2.setImageResource(R.drawable.item_growth_icon1);
        } else if (position == 1) {
            holder.iv_level1.setImageResource(R.drawable.item_growth_level2);
            holder.iv_level2.setImageResource(R.drawable.item_growth_icon2);
        } else if (position == 2) {
            holder.iv_level1.setImageResource(R.drawable.item_growth_level3);
            holder.iv_level2.setImageResource(R.drawable.item_growth_icon3);
        } else if (position == 3) {
            holder.iv_level1.setImageResource(R.drawable.item_growth_level4);
            holder.iv_level2.setImageResource(R.drawable.item_growth_icon4);
        } else {
            holder.iv_level1.setImageResource(R.drawable.item_growth_level4);
            holder.iv_level2.setImageResource(R.drawable.item_growth_icon4);
        }
        // An isArrive of 0 marks a level not yet reached; null falls to the reached branch, like
        // any non-zero value. For example, a needEmpiricalValues of 500 shows "达到500成长值可升级" and
        // the claim button is hidden.
        if (levelInfos.getIsArrive() != null && levelInfos.getIsArrive() == 0) {
            holder.tv_state.setVisibility(View.VISIBLE);
            holder.tv_state.setBackgroundResource(R.drawable.item_growth_undo);
            holder.tv_state.setText("");
            holder.tv_current_exp.setText("达到" + levelInfos.getNeedEmpiricalValues() + "成长值可升级");
            holder.btnSubmit.setVisibility(View.GONE);
        } else {
            // For reached levels, the badge shows only at levelPos; with levelPos 2, reached cards
            // 0 and 1 hide tv_state.
            if (levelPos == position) {
                holder.tv_state.setVisibility(View.VISIBLE);
                holder.tv_state.setText("当前");
            } else {
                holder.tv_state.setVisibility(View.GONE);
            }
            holder.tv_current_exp.setText("当前成长值：" + currentExp);
            // The claim button shows only when isReceivePrize is exactly 0; null or any other
            // value hides it.
            if (levelInfos.getIsReceivePrize() != null && levelInfos.getIsReceivePrize() == 0) {
                holder.btnSubmit.setVisibility(View.VISIBLE);
            } else {
                holder.btnSubmit.setVisibility(View.GONE);
            }
        }
        // Each level must carry at least two prizes because indices 0 and 1 are read directly; any
        // further prizes are not shown.
        holder.tv_show_awards1.setText(getTip(levelInfos.getPrizes().get(0)));
        holder.tv_show_awards2.setText(getTip(levelInfos.getPrizes().get(1)));
    }

    /**
     * Builds one prize line from the prize's type and amount, with types 1 to 7 each mapped to a
     * label. For example, type 5 with amount 7 gives "畅读卡: 7天", and any other type gives an empty
     * string.
     */
    public String getTip(GrowthSystemBean.LevelInfos.Prize prizes) {
        StringBuffer stringBuffer = new StringBuffer();
        if (prizes.getPrizeType() == 1) {
            stringBuffer.append("书豆: " + prizes.getPrizeNum());
        } else if (prizes.getPrizeType() == 2) {
            stringBuffer.append("书券: " + prizes.getPrizeNum());
        } else if (prizes.getPrizeType() == 3) {
            stringBuffer.append("书券碎片: " + prizes.getPrizeNum());
        } else if (prizes.getPrizeType() == 4) {
            stringBuffer.append("活跃度: " + prizes.getPrizeNum());
        } else if (prizes.getPrizeType() == 5) {
            stringBuffer.append("畅读卡: " + prizes.getPrizeNum() + "天");
        } else if (prizes.getPrizeType() == 6) {
            stringBuffer.append("经验: " + prizes.getPrizeNum());
        } else if (prizes.getPrizeType() == 7) {
            stringBuffer.append("书币: " + prizes.getPrizeNum());
        }
        return stringBuffer.toString();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 点击事件
     */
    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * 提交点击事件
     */
    public OnSubmitClickListener onSubmitClickListener;

    /**
     * The submit listener is kept apart from the card listener, so both can be set and each
     * receives only its own taps.
     */
    public void setOnSubmitClickListener(OnSubmitClickListener onItemClickListener) {
        this.onSubmitClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnSubmitClickListener {
        void onItemClick(View view, int position);
    }
}
