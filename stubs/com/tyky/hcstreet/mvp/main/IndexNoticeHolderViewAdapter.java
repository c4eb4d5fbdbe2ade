// Replacement for IndexNoticeHolderViewAdapter (com.tyky.hcstreet.mvp.main, a module not in the tree):
// own code written from its callers (ChosenFragment, NormalFragment) and its sibling
// ExchangeNoticeHolderView; the MarqueeFactory that shows one notice (MsgModel) per line, its title.
package com.tyky.hcstreet.mvp.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.gongwen.marqueen.MarqueeFactory;
import com.welrenor.duomiread.mvp.message.model.MsgModel;

public class IndexNoticeHolderViewAdapter extends MarqueeFactory<View, MsgModel> {

    public IndexNoticeHolderViewAdapter(Context context) {
        super(context);
    }

    @Override
    public View generateMarqueeItemView(MsgModel data) {
        TextView notice = new TextView(mContext);
        notice.setSingleLine(true);
        notice.setEllipsize(TextUtils.TruncateAt.END);
        notice.setGravity(Gravity.CENTER_VERTICAL);
        notice.setText(data.getTitle());
        return notice;
    }
}
