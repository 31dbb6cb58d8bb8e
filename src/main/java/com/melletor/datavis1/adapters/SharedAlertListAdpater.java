/*
 * Lists shared Alert records in a RecyclerView using the same list_item_alert layout as the
 * realtime alert list, filled with customer name, reason, call date and joined address. The
 * alert-number view in that layout is hidden in every holder, so only the date, without the time,
 * and the other three fields appear. Row taps go through the inner ViewHolder to an optional
 * OnItemClickListener that is read when the tap happens.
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
import com.melletor.datavis1.model.Alert;

import java.util.List;

/**
 * @Class: SharedAlertListAdpater
 *   @Desc: To list shared alers adapter
 */
public class SharedAlertListAdpater extends RecyclerView.Adapter<SharedAlertListAdpater.ViewHolder> {

    Context mContext;
    OnItemClickListener mItemClickListener;
    /**
     * Kept as passed in, so counts and binding track the caller's list directly.
     */
    List<Alert> alertList;

    public SharedAlertListAdpater(Context mContext, List<Alert> alertList) {
        this.mContext = mContext;
        this.alertList = alertList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_alert, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Alert alert = alertList.get(position);
        holder.textCustomerName.setText(alert.getCustomerName());
        holder.textReason.setText(alert.getReasonText());
        // Only the call date is shown here; the call time is not added to it.
        holder.textCallDate.setText(alert.getCallDate());

        // Comma-joins street, city and state: "5 Oak Rd", "Dover", "DE" becomes "5 Oak Rd, Dover,
        // DE".
        String addr = alert.getStreetAddress() + ", " + alert.getCity() + ", " + alert.getState();
        // Drops one trailing ", ", so an empty state leaves "5 Oak Rd, Dover". An empty middle
        // part is kept as ", , ".
        addr = addr.replaceAll(", $", "");
        holder.textAddress.setText(addr);
    }

    @Override
    public int getItemCount() {
        return alertList.size();
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView textCustomerName, textCallDate, textReason, textAddress, textalertNo;
        public LinearLayout placeHolder;

        public ViewHolder(View itemView) {
            super(itemView);

            placeHolder = (LinearLayout) itemView.findViewById(R.id.layout_content);
            textReason = (TextView) itemView.findViewById(R.id.txt_alert_reason);
            textCustomerName = (TextView) itemView.findViewById(R.id.txt_alert_customer);
            textCallDate = (TextView) itemView.findViewById(R.id.txt_alert_calldate);
            textAddress = (TextView) itemView.findViewById(R.id.txt_alert_address);
            textalertNo = (TextView) itemView.findViewById(R.id.txt_alert_no);
            // The shared layout contains the alert-number view, but this list hides it with GONE,
            // so it takes no space in the row.
            textalertNo.setVisibility(View.GONE);
            // Only the layout_content container is registered, so taps outside it do not reach the
            // listener.
            placeHolder.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                // Sends the whole row view and its adapter position, and does nothing if no
                // listener is registered.
                mItemClickListener.onItemClick(itemView, getPosition());
            }
        }
    }
}
