/*
 * Shows Family entries as selectable rows of nickname and number in a RecyclerView. Each bind
 * picks a display name and a number from the Family, with a fallback for each. A tap on the row
 * layout reports the tapped view and the position to the OnAdapterItemClickLisener set by
 * setOnItemClickLitener. The list given to the constructor is used as is, and getItemCount follows
 * its size.
 */
package com.ralsadex.person.baidu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.entity.Family;
import com.ralsadex.person.baidu.interfaces.OnAdapterItemClickLisener;
import com.ralsadex.person.baidu.util.TextUtilsForMain;
import com.ralsadex.person.baidu.util.Tools;

import java.util.ArrayList;

public class SelectListeningNumAdapter extends RecyclerView.Adapter<SelectListeningNumAdapter.ViewHolder> {

    Context context;
    ArrayList<Family> dataList;

    public SelectListeningNumAdapter(Context context, ArrayList<Family> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_num_listening_select, null);
        SelectListeningNumAdapter.ViewHolder viewHolder = new SelectListeningNumAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SelectListeningNumAdapter.ViewHolder viewHolder, final int position) {

        // position indexes dataList directly, so it must be below getItemCount.
        Family family = dataList.get(position);

        // TextUtils.isEmpty is true for a null or zero-length name, and either case shows the
        // text_not_has_nick_name string resource instead.
        if (!TextUtils.isEmpty(family.getFamily_name())) {
            viewHolder.tv_member_manager_name.setText(family.getFamily_name());
        } else {
            viewHolder.tv_member_manager_name.setText(Tools.getString(R.string.text_not_has_nick_name));
        }

        // The short number wins when present. Only when TextUtilsForMain.isEmpty reports it empty
        // is the full phone number shown, so a member with both numbers shows only the short one.
        if (TextUtilsForMain.isEmpty(family.getFamily_short_num())) {
            viewHolder.tv_member_manager_phone_num.setText(family.getFamily_phoneNum());
        } else {
            viewHolder.tv_member_manager_phone_num.setText(family.getFamily_short_num());
        }


        // The listener is replaced on every bind, so a recycled row reports its new position and
        // not the old one.
        viewHolder.ll_member_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    // v is the tapped row layout itself, passed together with the bound position.
                    mOnItemClickLitener.onAdapterItemClick(v, position);
                }

            }
        });


    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_member_manager;

        TextView tv_member_manager_name;        //昵称
        TextView tv_member_manager_phone_num;   //电话号码


        public ViewHolder(View view) {
            super(view);
            ll_member_manager = (LinearLayout) view.findViewById(R.id.ll_member_manager);
            tv_member_manager_name = (TextView) view.findViewById(R.id.tv_member_manager_name);
            tv_member_manager_phone_num = (TextView) view.findViewById(R.id.tv_member_manager_phone_num);

        }
    }

    /**
     * Null until setOnItemClickLitener is called; taps are ignored until then.
     */
    private OnAdapterItemClickLisener mOnItemClickLitener;

    public void setOnItemClickLitener(OnAdapterItemClickLisener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
