/*
 * Lists DailyNotificationDTO items in a RecyclerView, inflating list_item_notification for each
 * row and filling it with message, notification type, incident date and module. The list given to
 * the constructor drives both getItemCount and binding. The optional OnItemClickListener set
 * through setOnItemClickListener is looked up on each tap by the inner ViewHolder, so it may be
 * registered at any point.
 */
package com.melletor.datavis1.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melletor.datavis1.R;
import com.melletor.datavis1.model.DailyNotificationDTO;

import java.util.List;

/**
 * @Class: DailyNotificationAdpater
 *   @Desc: Daily notification listing adapter.
 */
public class DailyNotificationAdpater extends RecyclerView.Adapter<DailyNotificationAdpater.ViewHolder> {

    Context mContext;
    /**
     * Stored as given rather than copied, so the displayed rows follow later changes to the
     * caller's list.
     */
    List<DailyNotificationDTO> notificationList;
    OnItemClickListener mItemClickListener;

    public DailyNotificationAdpater(Context mContext, List<DailyNotificationDTO> notificationList) {
        this.mContext = mContext;
        this.notificationList = notificationList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_notification, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each of the four fields is set on every bind, so a recycled holder never keeps text from
        // the previous item.
        DailyNotificationDTO notificationDTO = notificationList.get(position);
        holder.textMessage.setText(notificationDTO.getMessage());
        holder.textNotifyType.setText(notificationDTO.getNotificationType());
        // The incident date is shown exactly as the DTO returns it, with no formatting here.
        holder.textNotifyDate.setText(notificationDTO.getIncidentDate());
        holder.textNotifyModule.setText(notificationDTO.getModule());
    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * The hosting screen implements this to learn which notification row was tapped.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView textNotifyType, textNotifyDate, textMessage, textNotifyModule;
        public LinearLayout placeHolder;

        public ViewHolder(View itemView) {
            super(itemView);

            // Views are looked up once per holder and reused for every item bound to it later.
            placeHolder = (LinearLayout) itemView.findViewById(R.id.layout_content);
            textNotifyDate = (TextView) itemView.findViewById(R.id.txt_notify_date);
            textNotifyType = (TextView) itemView.findViewById(R.id.txt_notify_type);
            textMessage = (TextView) itemView.findViewById(R.id.txt_notify_message);
            textNotifyModule = (TextView) itemView.findViewById(R.id.txt_notify_module);

            // Click handling is attached to the layout_content container only, not to the whole
            // row view.
            placeHolder.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                // Reports the full row view and its adapter position, and skips the call when no
                // listener has been set.
                mItemClickListener.onItemClick(itemView, getPosition());
            }
        }
    }
}
