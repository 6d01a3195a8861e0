/*
 * Shows family members in a list, each row with a name, a phone number and an identity icon taken
 * from a Family entry. Empty fields fall back to string resources. The short number is shown in
 * place of the full one when both are set. A sort value of 1 marks the administrator. Row taps go
 * to the OnAdapterItemClickLisener with the row index, and notifyDataChanged swaps in a new list
 * and redraws every row.
 */
package com.ralsadex.person.baidu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.entity.Family;
import com.ralsadex.person.baidu.interfaces.OnAdapterItemClickLisener;
import com.ralsadex.person.baidu.util.TextUtilsForMain;
import com.ralsadex.person.baidu.util.Tools;

import java.util.ArrayList;

public class MemberManagerAdapter extends RecyclerView.Adapter<MemberManagerAdapter.RecyclerHolder> {

    public Context context;
    ArrayList<Family> dataList;

    private OnAdapterItemClickLisener mOnItemClickLitener;

    public MemberManagerAdapter(Context context, ArrayList<Family> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public MemberManagerAdapter.RecyclerHolder onCreateViewHolder(ViewGroup viewGroup, int arg1) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_member_manager, null);
        return new MemberManagerAdapter.RecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(final MemberManagerAdapter.RecyclerHolder holder, final int index) {
        Family mFamily = dataList.get(index);
        // An empty or null name shows the no-nickname text from resources.
        if (!TextUtils.isEmpty(mFamily.getFamily_name())) {
            holder.tv_member_manager_name.setText(mFamily.getFamily_name());
        } else {
            holder.tv_member_manager_name.setText(Tools.getString(R.string.text_not_has_nick_name));
        }

        // The short number is considered only when a full number exists. With both set, the short
        // one shows; with only the full number, that shows; with no full number, the not-set tip
        // shows even if a short number exists.
        if (!TextUtils.isEmpty(mFamily.getFamily_phoneNum())) {
            if (!TextUtilsForMain.isEmpty(mFamily.getFamily_short_num())) {
                holder.tv_member_manager_phone_num.setText(mFamily.getFamily_short_num());
            } else {
                holder.tv_member_manager_phone_num.setText(mFamily.getFamily_phoneNum());
            }
        } else {
            holder.tv_member_manager_phone_num.setText(Tools.getString(R.string.text_not_set_phone_num_tip));
        }

        // Sort 1 gets the administrator icon and a visible identity label; any other value gets
        // the member icon, and the label is removed from layout. Both branches set both views
        // because rows are reused, so a member row has to undo an administrator row's state.
        if (mFamily.getSort() == 1) {
            holder.iv_member_identity.setImageResource(R.drawable.member_manager_administrators);
            holder.tv_member_identity.setVisibility(View.VISIBLE);
        } else {
            holder.iv_member_identity.setImageResource(R.drawable.member_manager_member);
            holder.tv_member_identity.setVisibility(View.GONE);
        }

        holder.ll_member_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener is set, and the index reported is the one
                // captured when the row was bound.
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onAdapterItemClick(v, index);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setOnItemClickLitener(OnAdapterItemClickLisener listener) {
        this.mOnItemClickLitener = listener;
    }

    public void notifyDataChanged(ArrayList<Family> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    public class RecyclerHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_member_manager;
        TextView tv_member_manager_name;
        TextView tv_member_manager_phone_num;
        TextView tv_member_identity;
        ImageView iv_member_identity;

        public RecyclerHolder(View view) {
            super(view);
            ll_member_manager = (LinearLayout) view.findViewById(R.id.ll_member_manager);
            tv_member_manager_name = (TextView) view.findViewById(R.id.tv_member_manager_name);
            tv_member_manager_phone_num = (TextView) view.findViewById(R.id.tv_member_manager_phone_num);
            tv_member_identity = (TextView) view.findViewById(R.id.tv_member_identity);
            iv_member_identity = (ImageView) view.findViewById(R.id.iv_member_identity);
        }

    }

}
