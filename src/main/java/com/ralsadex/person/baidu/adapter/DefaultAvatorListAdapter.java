/*
 * Lists selectable default avatars in a RecyclerView, each cell showing an image and a title from
 * a DefaultAvatorEntity. Images are looked up by drawable resource name through ResourceUtil. An
 * entity whose isClick is true shows its selected-state image. Taps go to the
 * OnAdapterItemClickLisener with the cell position, and setDataChanged swaps in a new list and
 * redraws every cell.
 */
package com.ralsadex.person.baidu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.entity.DefaultAvatorEntity;
import com.ralsadex.person.baidu.interfaces.OnAdapterItemClickLisener;
import com.ralsadex.person.baidu.util.ResourceUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class DefaultAvatorListAdapter extends RecyclerView.Adapter<DefaultAvatorListAdapter.ViewHolder> {

    ArrayList<DefaultAvatorEntity> listData;

    Context mContext;
    private OnAdapterItemClickLisener mOnItemClickLitener;

    /**
     * The given list is held by reference, so changes to it appear only after a notify call such
     * as setDataChanged.
     */
    public DefaultAvatorListAdapter(Context mContext, ArrayList<DefaultAvatorEntity> listData) {
        this.listData = listData;
        this.mContext = mContext;
    }

    @Override
    public DefaultAvatorListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating without a parent means the inflater does not apply the item layout's own
        // layout parameters.
        View view = View.inflate(mContext, R.layout.item_default_avator, null);
        return new DefaultAvatorListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DefaultAvatorListAdapter.ViewHolder holder, final int position) {
        DefaultAvatorEntity mDefaultAvatorEntity = listData.get(position);
        // The selected image name is used while isClick is true, so a tapped avatar shows its
        // highlighted drawable after the next rebind.
        if(mDefaultAvatorEntity.isClick()){
            holder.civ_avator.setImageResource(ResourceUtil.getResId(mContext, mDefaultAvatorEntity.getImageClickResName(), "drawable"));
        }else{
            holder.civ_avator.setImageResource(ResourceUtil.getResId(mContext, mDefaultAvatorEntity.getImageResName(), "drawable"));
        }
        holder.tv_avator_name.setText(mDefaultAvatorEntity.getTitle());

        holder.ll_default_avator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called directly, so setOnItemClickLitener must be called before
                // the first tap; the position is the one captured when the cell was bound.
                mOnItemClickLitener.onAdapterItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }


	public void setDataChanged(ArrayList<DefaultAvatorEntity> list) {
		this.listData = list;
		notifyDataSetChanged();
	}

    public void setOnItemClickLitener(OnAdapterItemClickLisener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_default_avator;
        TextView tv_avator_name;
        CircleImageView civ_avator;

        public ViewHolder(View view) {
            super(view);
            ll_default_avator = (LinearLayout) view.findViewById(R.id.ll_default_avator);
            civ_avator = (CircleImageView) view.findViewById(R.id.civ_avator);
            tv_avator_name = (TextView) view.findViewById(R.id.tv_avator_name);
        }
    }

}
